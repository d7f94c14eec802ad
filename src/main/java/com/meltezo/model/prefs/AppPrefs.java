/*
 * Reads and writes app-wide values: the ticket and device id go through a MultiProcessPrefs store,
 * while the server time interval and last page URL use the "com.chbrowser.common" shared
 * preferences file through SharedPreferencesHelper. The ticket and device id getters fall back to
 * that file when the store has nothing and copy a found value into the store, so later reads are
 * served from the store.
 */
package com.meltezo.model.prefs;

import com.meltezo.commonbusiness.utils.sharedpreference.SharedPreferencesHelper;
import com.meltezo.commonutil.CommonUtils;
import com.meltezo.commonutil.multiprocess.MultiProcessPrefs;

public class AppPrefs {
    /**
     * Shared by every static method for the ticket and device id.
     */
    private static final MultiProcessPrefs store = new MultiProcessPrefs();

    // preference file name
    private static final String PREF_COMMON = "com.chbrowser.common";

    private static final String KEY_TICKET = "meltezo_ticket";
    private static final String KEY_DEVICE_ID = "key_device_id";

    private static final String KEY_SERVER_TIME_INTERVAL = "server_time_interval";

    private static final String KEY_LAST_PAGE_URL = "key_last_page_url";

    private static void saveString(String key, String value) {
        SharedPreferencesHelper.putString(PREF_COMMON, key, value);
    }

    private static String loadString(String key, String def) {
        return SharedPreferencesHelper.getString(PREF_COMMON, key, def);
    }

    private static long loadLong(String key, final long def) {
        return SharedPreferencesHelper.getLong(PREF_COMMON, key, def);
    }


    /**
     * Returns "" when neither the store nor the preferences file holds a value, and an empty
     * fallback result is not copied into the store.
     */
    public static String getDeviceId() {
        String id = store.getString(KEY_DEVICE_ID, "");
        if (CommonUtils.isEmpty(id)) {
            // fall back to the plain shared preferences and copy a found value into the store
            id = loadString(KEY_DEVICE_ID, "");
            if (CommonUtils.isNotEmpty(id)) {
                AppPrefs.setDeviceId(id);
            }
        }

        return id;
    }

    /**
     * Writes only to the store, never to the preferences file used as the fallback.
     */
    public static void setDeviceId(String id) {
        store.putItem(KEY_DEVICE_ID, id);
    }

    public static String getTicket() {
        String ticket = store.getString(KEY_TICKET, "");
        if (CommonUtils.isEmpty(ticket)) {
            // fall back to the plain shared preferences and copy a found value into the store
            ticket = loadString(KEY_TICKET, "");
            if (CommonUtils.isNotEmpty(ticket)) {
                setTicket(ticket);
            }
        }
        return ticket;
    }

    public static void setTicket(String ticket) {
        store.putItem(KEY_TICKET, ticket);
    }

    /**
     * Read-only here; returns 0 when no value has been saved in the preferences file.
     */
    public static long getServerTimeInterval() {
        return loadLong(KEY_SERVER_TIME_INTERVAL, 0);
    }

    public static String getLastPageUrl() {
        return loadString(KEY_LAST_PAGE_URL, "");
    }

    /**
     * The last page URL lives only in the preferences file and never passes through the store.
     */
    public static void setLastPageUrl(String url) {
        saveString(KEY_LAST_PAGE_URL, url);
    }
}
