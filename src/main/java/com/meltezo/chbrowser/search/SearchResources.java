package com.meltezo.chbrowser.search;

/**
 * Holds the integer IDs used by the search code for layouts and views. Every field is public
 * static final int, and the two nested classes are final, so nothing here can be subclassed or
 * reassigned. Most fields are compile-time constants, and their values are copied into any class
 * that reads them. Changing such a value only takes effect in callers after they are recompiled.
 */
public final class SearchResources {


	/**
	 * Layout IDs, listed by name. Except for activity_search, values rise by one per entry from
	 * 2130903040 up to 2130903131, with gaps at some points. In hexadecimal, 2130903040 is
	 * 0x7F030000, so the low 16 bits count up from zero within this class. Two different layouts
	 * must not share a value.
	 */
	public static final class Layout {
		/**
		 * This is the lowest value in Layout: 2130903040 (0x7F030000). abc_tooltip, 26 entries
		 * later, is 2130903066 (0x7F03001A).
		 */
		public static final int abc_action_bar_title_item = 2130903040;
		public static final int abc_action_bar_up_container = 2130903041;
		public static final int abc_action_menu_item_layout = 2130903042;
		public static final int abc_action_menu_layout = 2130903043;
		public static final int abc_action_mode_bar = 2130903044;
		public static final int abc_action_mode_close_item_material = 2130903045;
		public static final int abc_activity_chooser_view = 2130903046;
		public static final int abc_activity_chooser_view_list_item = 2130903047;
		public static final int abc_alert_dialog_button_bar_material = 2130903048;
		public static final int abc_alert_dialog_material = 2130903049;
		public static final int abc_alert_dialog_title_material = 2130903050;
		public static final int abc_dialog_title_material = 2130903051;
		public static final int abc_expanded_menu_layout = 2130903052;
		public static final int abc_list_menu_item_checkbox = 2130903053;
		public static final int abc_list_menu_item_icon = 2130903054;
		public static final int abc_list_menu_item_layout = 2130903055;
		public static final int abc_list_menu_item_radio = 2130903056;
		public static final int abc_popup_menu_header_item_layout = 2130903057;
		public static final int abc_popup_menu_item_layout = 2130903058;
		public static final int abc_screen_content_include = 2130903059;
		public static final int abc_screen_simple = 2130903060;
		public static final int abc_screen_simple_overlay_action_mode = 2130903061;
		public static final int abc_screen_toolbar = 2130903062;
		public static final int abc_search_dropdown_item_icons_2line = 2130903063;
		public static final int abc_search_view = 2130903064;
		public static final int abc_select_dialog_material = 2130903065;
		public static final int abc_tooltip = 2130903066;
		public static final int activity_base_list = 2130903067;
		public static final int activity_common_fragment = 2130903068;
		/**
		 * This field is declared without a value, so it is not a compile-time constant. Other
		 * classes read it at run time instead of copying the number into their own code. It also
		 * cannot be used as a switch case label or an annotation value. If the static block below
		 * is removed, compilation fails, because a blank static final must be assigned exactly
		 * once.
		 */
		public static final int activity_search;
		public static final int banner = 2130903075;
		public static final int base_title_bar = 2130903076;
		public static final int ctoast_view = 2130903082;
		public static final int design_bottom_navigation_item = 2130903083;
		public static final int design_bottom_sheet_dialog = 2130903084;
		public static final int design_layout_snackbar = 2130903085;
		public static final int design_layout_snackbar_include = 2130903086;
		public static final int design_layout_tab_icon = 2130903087;
		public static final int design_layout_tab_text = 2130903088;
		public static final int design_menu_item_action_area = 2130903089;
		public static final int design_navigation_item = 2130903090;
		public static final int design_navigation_item_header = 2130903091;
		public static final int design_navigation_item_separator = 2130903092;
		public static final int design_navigation_item_subheader = 2130903093;
		public static final int design_navigation_menu = 2130903094;
		public static final int design_navigation_menu_item = 2130903095;
		public static final int design_text_input_password_icon = 2130903096;
		public static final int dialog_loading = 2130903097;
		public static final int info_layout = 2130903101;
		public static final int layout_google_hook_footer = 2130903103;
		public static final int layout_google_hook_header = 2130903104;
		public static final int layout_search_bar = 2130903105;
		public static final int notification_action = 2130903107;
		public static final int notification_action_tombstone = 2130903108;
		public static final int notification_media_action = 2130903109;
		public static final int notification_media_cancel_action = 2130903110;
		public static final int notification_template_big_media = 2130903111;
		public static final int notification_template_big_media_custom = 2130903112;
		public static final int notification_template_big_media_narrow = 2130903113;
		public static final int notification_template_big_media_narrow_custom = 2130903114;
		public static final int notification_template_custom_big = 2130903115;
		public static final int notification_template_icon_group = 2130903116;
		public static final int notification_template_lines_media = 2130903117;
		public static final int notification_template_media = 2130903118;
		public static final int notification_template_media_custom = 2130903119;
		public static final int notification_template_part_chronometer = 2130903120;
		public static final int notification_template_part_time = 2130903121;
		public static final int popup_base = 2130903122;
		public static final int popup_bubble = 2130903123;
		public static final int recycler_pull_to_refresh = 2130903124;
		public static final int select_dialog_item_material = 2130903125;
		public static final int select_dialog_multichoice_material = 2130903126;
		public static final int select_dialog_singlechoice_material = 2130903127;
		public static final int support_simple_spinner_dropdown_item = 2130903128;
		public static final int view_bottom_bar = 2130903129;
		public static final int view_load_more = 2130903130;
		public static final int view_toolbar = 2130903131;

		static {
			// This is the only assignment of activity_search. It runs once, when Layout is first
			// initialised. The value 2130903071 falls in a gap between activity_common_fragment
			// (2130903068) and banner (2130903075). Neighbouring names are not guaranteed
			// consecutive values, so never derive one value from another by adding or subtracting.
			activity_search = 2130903071;
		}
	}

	/**
	 * View IDs, listed by name rather than by value. For example, above is 2131558538 while
	 * action0 is 2131558697. The range runs from 2131558400 (0x7F0D0000) to 2131558734
	 * (0x7F0D014E), with gaps. Values must not be assumed to follow the alphabetical order.
	 * search_et, search_ll_root and search_tv_search are set in the static block instead of
	 * inline.
	 */
	public static final class Id {
		/**
		 * This is the lowest value in Id: 2131558400 (0x7F0D0000). The four BaseAdapter_* entries
		 * take the first four numbers, 2131558400 to 2131558403.
		 */
		public static final int BaseAdapter_databinding_support = 2131558400;
		public static final int BaseAdapter_dragging_support = 2131558401;
		public static final int BaseAdapter_swiping_support = 2131558402;
		public static final int BaseAdapter_viewholder_support = 2131558403;
		public static final int above = 2131558538;
		public static final int action0 = 2131558697;
		public static final int action_bar = 2131558578;
		public static final int action_bar_activity_content = 2131558404;
		public static final int action_bar_container = 2131558577;
		public static final int action_bar_root = 2131558573;
		public static final int action_bar_spinner = 2131558405;
		public static final int action_bar_subtitle = 2131558545;
		public static final int action_bar_title = 2131558544;
		public static final int action_container = 2131558694;
		public static final int action_context_bar = 2131558579;
		public static final int action_divider = 2131558701;
		public static final int action_image = 2131558695;
		public static final int action_menu_divider = 2131558406;
		public static final int action_menu_presenter = 2131558407;
		public static final int action_mode_bar = 2131558575;
		public static final int action_mode_bar_stub = 2131558574;
		public static final int action_mode_close_button = 2131558546;
		public static final int action_text = 2131558696;
		public static final int actions = 2131558710;
		public static final int activity_chooser_view_content = 2131558547;
		public static final int activity_main = 2131558596;
		public static final int add = 2131558463;
		public static final int alertTitle = 2131558566;
		public static final int alignBottom = 2131558502;
		public static final int alignLeft = 2131558503;
		public static final int alignRight = 2131558504;
		public static final int alignTop = 2131558505;
		public static final int always = 2131558533;
		public static final int async = 2131558516;
		public static final int auto = 2131558479;
		public static final int bannerDefaultImage = 2131558408;
		public static final int beginning = 2131558526;
		public static final int blew = 2131558539;
		public static final int blocking = 2131558517;
		public static final int body = 2131558664;
		public static final int bottom = 2131558482;
		public static final int btn_home = 2131558723;
		public static final int btn_home_layout = 2131558722;
		public static final int btn_left = 2131558717;
		public static final int btn_left_layout = 2131558716;
		public static final int btn_more = 2131558721;
		public static final int btn_more_layout = 2131558720;
		public static final int btn_right = 2131558719;
		public static final int btn_right_layout = 2131558718;
		public static final int buttonPanel = 2131558553;
		public static final int cancel_action = 2131558698;
		public static final int cbx_shortcut_switch = 2131558682;
		public static final int center = 2131558471;
		public static final int center_crop = 2131558472;
		public static final int center_inside = 2131558473;
		public static final int checkbox = 2131558569;
		public static final int chronometer = 2131558706;
		public static final int classic = 2131558540;
		public static final int collapseActionView = 2131558534;
		public static final int container = 2131558603;
		public static final int contentPanel = 2131558556;
		public static final int coordinator = 2131558653;
		public static final int ctoast_icon = 2131558649;
		public static final int ctoast_text = 2131558650;
		public static final int custom = 2131558563;
		public static final int customPanel = 2131558562;
		public static final int decor_content_parent = 2131558576;
		public static final int default_activity_button = 2131558550;
		public static final int design_bottom_sheet = 2131558655;
		public static final int design_menu_item_action_area = 2131558662;
		public static final int design_menu_item_action_area_stub = 2131558661;
		public static final int design_menu_item_text = 2131558660;
		public static final int design_navigation_view = 2131558659;
		public static final int disableHome = 2131558451;
		public static final int edit_query = 2131558580;
		public static final int end = 2131558485;
		public static final int end_padder = 2131558712;
		public static final int expand_activities_button = 2131558548;
		public static final int expanded_menu = 2131558568;
		public static final int fill = 2131558495;
		public static final int fit_center = 2131558474;
		public static final int fit_end = 2131558475;
		public static final int fit_start = 2131558476;
		public static final int fit_xy = 2131558477;
		public static final int fixed = 2131558542;
		public static final int follow = 2131558506;
		public static final int forever = 2131558518;
		public static final int fragment_position = 2131558597;
		public static final int ghost_view = 2131558409;
		public static final int googleProgress = 2131558686;
		public static final int height = 2131558511;
		public static final int home = 2131558410;
		public static final int homeAsUp = 2131558452;
		public static final int horizontal_reverse = 2131558498;
		public static final int horizontal_same = 2131558499;
		public static final int icon = 2131558552;
		public static final int icon_group = 2131558711;
		public static final int ifRoom = 2131558535;
		public static final int image = 2131558549;
		public static final int img_btn_back = 2131558606;
		public static final int img_left = 2131558675;
		public static final int img_right = 2131558680;
		public static final int info = 2131558707;
		public static final int infoBlack = 2131558522;
		public static final int infoDefault = 2131558523;
		public static final int infoRed = 2131558524;
		public static final int infoYellow = 2131558525;
		public static final int invisible = 2131558480;
		public static final int italic = 2131558519;
		public static final int item_touch_helper_previous_elevation = 2131558411;
		public static final int iv_banner_default_Image = 2131558604;
		public static final int largeLabel = 2131558652;
		public static final int left = 2131558487;
		public static final int line1 = 2131558412;
		public static final int line3 = 2131558413;
		public static final int linearlayout_left = 2131558676;
		public static final int listMode = 2131558448;
		public static final int list_item = 2131558551;
		public static final int ll_banner_container = 2131558414;
		public static final int ll_circle_indicator = 2131558415;
		public static final int ll_content = 2131558713;
		public static final int ll_indicator_inside = 2131558416;
		public static final int ll_title_view = 2131558417;
		public static final int load_more_load_end_view = 2131558729;
		public static final int load_more_load_fail_view = 2131558727;
		public static final int load_more_loading_view = 2131558724;
		public static final int loading_msg = 2131558665;
		public static final int loading_progress = 2131558725;
		public static final int loading_text = 2131558726;
		public static final int masked = 2131558734;
		public static final int matrix = 2131558478;
		public static final int media_actions = 2131558700;
		public static final int message = 2131558593;
		public static final int middle = 2131558520;
		public static final int mini = 2131558515;
		public static final int multiply = 2131558464;
		public static final int navigation_header_container = 2131558658;
		public static final int never = 2131558536;
		public static final int none = 2131558453;
		public static final int normal = 2131558449;
		public static final int notification_background = 2131558709;
		public static final int notification_main_column = 2131558703;
		public static final int notification_main_column_container = 2131558702;
		public static final int parallax = 2131558491;
		public static final int parentPanel = 2131558555;
		public static final int parent_matrix = 2131558418;
		public static final int pin = 2131558492;
		public static final int progress_circular = 2131558419;
		public static final int progress_horizontal = 2131558420;
		public static final int radio = 2131558571;
		public static final int recycler_view = 2131558595;
		public static final int right = 2131558488;
		public static final int right_icon = 2131558708;
		public static final int right_side = 2131558704;
		public static final int root_layout = 2131558594;
		public static final int save_image_matrix = 2131558421;
		public static final int save_non_transition_alpha = 2131558422;
		public static final int save_scale_type = 2131558423;
		public static final int scale = 2131558541;
		public static final int screen = 2131558465;
		public static final int scrollIndicatorDown = 2131558561;
		public static final int scrollIndicatorUp = 2131558557;
		public static final int scrollView = 2131558558;
		public static final int scrollable = 2131558543;
		public static final int search_badge = 2131558582;
		public static final int search_bar = 2131558581;
		public static final int search_button = 2131558583;
		public static final int search_close_btn = 2131558588;
		public static final int search_edit_frame = 2131558584;
		/**
		 * Like the other two blank finals in Id, search_et has no initializer. Its value is set in
		 * the static block at the end of the class. Because it is read at run time, a change there
		 * reaches every caller without recompiling them. The same does not hold for the constant
		 * fields around it.
		 */
		public static final int search_et;
		public static final int search_go_btn = 2131558590;
		/**
		 * search_ll_root is a blank final and is assigned in the static block at the end of Id,
		 * not here. Code that needs a compile-time constant, such as a case label, cannot use it.
		 */
		public static final int search_ll_root;
		public static final int search_mag_icon = 2131558585;
		public static final int search_plate = 2131558586;
		public static final int search_rl_search = 2131558687;
		public static final int search_src_text = 2131558587;
		/**
		 * search_tv_search is also assigned in the static block. Together with search_et and
		 * search_rl_search it uses numbers 2131558687 to 2131558689. The first two are only known
		 * once the class is initialised.
		 */
		public static final int search_tv_search;
		public static final int search_voice_btn = 2131558591;
		public static final int select_dialog_listview = 2131558592;
		public static final int shortcut = 2131558570;
		public static final int showCustom = 2131558454;
		public static final int showHome = 2131558455;
		public static final int showTitle = 2131558456;
		public static final int single = 2131558521;
		public static final int smallLabel = 2131558651;
		public static final int snackbar_action = 2131558657;
		public static final int snackbar_text = 2131558656;
		public static final int spacer = 2131558554;
		public static final int split_action_bar = 2131558424;
		public static final int src_atop = 2131558466;
		public static final int src_in = 2131558467;
		public static final int src_over = 2131558468;
		public static final int start = 2131558489;
		public static final int status_bar_latest_event_content = 2131558699;
		public static final int submenuarrow = 2131558572;
		public static final int submit_area = 2131558589;
		public static final int swipeToLoadLayout = 2131558715;
		public static final int swipe_load_more_footer = 2131558425;
		public static final int swipe_refresh_header = 2131558426;
		public static final int swipe_target = 2131558427;
		public static final int tabMode = 2131558450;
		public static final int tag_transition_group = 2131558428;
		public static final int text = 2131558429;
		public static final int text2 = 2131558430;
		public static final int textSpacerNoButtons = 2131558560;
		public static final int textSpacerNoTitle = 2131558559;
		public static final int text_input_password_toggle = 2131558663;
		public static final int textinput_counter = 2131558431;
		public static final int textinput_error = 2131558432;
		public static final int time = 2131558705;
		public static final int title = 2131558433;
		public static final int titleDividerNoCustom = 2131558567;
		public static final int title_bar_root = 2131558605;
		public static final int title_template = 2131558565;
		public static final int toBottom = 2131558507;
		public static final int toLeft = 2131558508;
		public static final int toRight = 2131558509;
		public static final int toTop = 2131558510;
		public static final int toast_root = 2131558648;
		public static final int toolbar = 2131558434;
		public static final int toolbar_back = 2131558435;
		public static final int toolbar_right = 2131558730;
		public static final int toolbar_title = 2131558436;
		public static final int top = 2131558490;
		public static final int topPanel = 2131558564;
		public static final int topur_layout = 2131558674;
		public static final int touch_outside = 2131558654;
		public static final int transition_current_scene = 2131558437;
		public static final int transition_layout_save = 2131558438;
		public static final int transition_position = 2131558439;
		public static final int transition_scene_layoutid_cache = 2131558440;
		public static final int transition_transform = 2131558441;
		public static final int triangle_view = 2131558714;
		public static final int tv_banner_title = 2131558442;
		public static final int tv_num_indicator = 2131558443;
		public static final int tv_num_indicator_inside = 2131558444;
		public static final int tv_prompt = 2131558728;
		public static final int tv_right = 2131558608;
		public static final int tv_title_label = 2131558607;
		public static final int txt_arrow = 2131558679;
		public static final int txt_left = 2131558677;
		public static final int txt_left_sub = 2131558678;
		public static final int txt_right = 2131558681;
		public static final int uniform = 2131558469;
		public static final int up = 2131558445;
		public static final int useLogo = 2131558457;
		public static final int vertical_reverse = 2131558500;
		public static final int vertical_same = 2131558501;
		public static final int view_offset_helper = 2131558446;
		public static final int visible = 2131558481;
		public static final int vp_banner = 2131558447;
		public static final int width = 2131558512;
		public static final int withText = 2131558537;
		public static final int wrap_content = 2131558470;
		public static final int x = 2131558513;
		public static final int y = 2131558514;

		static {
			// These three assignments must stay inside the static block and occur only once each.
			// Assigning a blank static final anywhere else, or a second time, does not compile.
			// Before this block runs, the fields read as 0 if Id is still being initialised.
			search_et = 2131558689;
			search_ll_root = 2131558602;
			search_tv_search = 2131558688;
		}
	}
}
