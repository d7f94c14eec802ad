/*
 * Holds Android string resource identifiers as int constants grouped in the nested string class,
 * so code in this module can pass them to resource lookups such as ResourceUtils.getString, as
 * RxUtils does with common_net_error. The fields are static final compile-time constants, so their
 * values are copied into the code that reads them, and the values must agree with the resource
 * table packaged with the app for lookups to find the intended strings. The constants are listed
 * by name, and the numbers do not rise in the same order.
 */
package com.meltezo.model;

public final class Res {

    // string resource ids of this module
    public static final class string {
        /**
         * These abc_ entries are declared one after another in name order, but the values are not
         * contiguous with the font family group below.
         */
        public static final int abc_action_bar_home_description = 2131099648;
        public static final int abc_action_bar_up_description = 2131099649;
        public static final int abc_action_menu_overflow_description = 2131099650;
        public static final int abc_action_mode_done = 2131099651;
        public static final int abc_activity_chooser_view_see_all = 2131099652;
        public static final int abc_activitychooserview_choose_application = 2131099653;
        public static final int abc_capital_off = 2131099654;
        public static final int abc_capital_on = 2131099655;
        /**
         * The font family entries carry higher values than the search and share entries that
         * follow them by name.
         */
        public static final int abc_font_family_body_1_material = 2131099667;
        public static final int abc_font_family_body_2_material = 2131099668;
        public static final int abc_font_family_button_material = 2131099669;
        public static final int abc_font_family_caption_material = 2131099670;
        public static final int abc_font_family_display_1_material = 2131099671;
        public static final int abc_font_family_display_2_material = 2131099672;
        public static final int abc_font_family_display_3_material = 2131099673;
        public static final int abc_font_family_display_4_material = 2131099674;
        public static final int abc_font_family_headline_material = 2131099675;
        public static final int abc_font_family_menu_material = 2131099676;
        public static final int abc_font_family_subhead_material = 2131099677;
        public static final int abc_font_family_title_material = 2131099678;
        public static final int abc_search_hint = 2131099656;
        public static final int abc_searchview_description_clear = 2131099657;
        public static final int abc_searchview_description_query = 2131099658;
        public static final int abc_searchview_description_search = 2131099659;
        public static final int abc_searchview_description_submit = 2131099660;
        public static final int abc_searchview_description_voice = 2131099661;
        public static final int abc_shareactionprovider_share_with = 2131099662;
        public static final int abc_shareactionprovider_share_with_application = 2131099663;
        public static final int abc_toolbar_collapse_description = 2131099664;
        /**
         * Entries from app_name onward are the module's own strings, used for messages such as
         * errors, loading states and dialogs.
         */
        public static final int app_name = 2131099679;
        public static final int appbar_scrolling_view_behavior = 2131099680;
        public static final int bottom_sheet_behavior = 2131099684;
        public static final int cancel = 2131099685;
        public static final int character_counter_pattern = 2131099686;
        /**
         * RxUtils.nullToError reads this string as the message of the ApiException it emits for a
         * null item.
         */
        public static final int common_net_error = 2131099688;
        public static final int confirm = 2131099689;
        public static final int data_error = 2131099690;
        public static final int goon = 2131099694;
        public static final int load_end = 2131099696;
        public static final int load_failed = 2131099697;
        public static final int loading = 2131099698;
        public static final int no_net = 2131099699;
        public static final int nothing = 2131099700;
        public static final int password_toggle_content_description = 2131099701;
        public static final int path_password_eye = 2131099702;
        public static final int path_password_eye_mask_strike_through = 2131099703;
        public static final int path_password_eye_mask_visible = 2131099704;
        public static final int path_password_strike_through = 2131099705;
        public static final int reload = 2131099706;
        public static final int search_hint = 2131099708;
        /**
         * This entry and the one after it break the ascending order of the surrounding values.
         */
        public static final int search_menu_title = 2131099665;
        public static final int server_error = 2131099709;
        public static final int status_bar_notification_info_overflow = 2131099666;
        /**
         * The last two entries have the highest values in the class.
         */
        public static final int unknown_error = 2131099720;
        public static final int user_login_expire = 2131099721;
    }
}
