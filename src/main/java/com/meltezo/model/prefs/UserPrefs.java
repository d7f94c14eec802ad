/*
 * Reads the account id and device uuid from the "com.chbrowser.user" shared preferences file and
 * writes the flavor, debug flag and environment index into it, all through
 * SharedPreferencesHelper.
 */
package com.meltezo.model.prefs;

import com.meltezo.commonbusiness.utils.sharedpreference.SharedPreferencesHelper;

public class UserPrefs {

    // preference file name
    private static final String PREF_USER_INFO = "com.chbrowser.user";


    // user
    private static final String KEY_ACCOUNT_ID = "meltezo_account_id";
    private static final String KEY_DEVICE_UUID = "device_uuid";


    /**
     * Both getters return "" when nothing is stored under their key.
     */
    public static String getAccountId() {
        return SharedPreferencesHelper.getString(PREF_USER_INFO, KEY_ACCOUNT_ID, "");
    }

    public static String getDeviceUuid() {
        return SharedPreferencesHelper.getString(PREF_USER_INFO, KEY_DEVICE_UUID, "");
    }

    /**
     * These three setters use literal keys inline rather than constants, and no getter here reads
     * them back.
     */
    public static void setFlavor(String flavor) {
        SharedPreferencesHelper.putString(PREF_USER_INFO, "flavor", flavor);
    }

    public static void setDebug(boolean isDebug) {
        SharedPreferencesHelper.putBoolean(PREF_USER_INFO, "debug", isDebug);
    }

    public static void setEnvironment(int index) {
        SharedPreferencesHelper.putInt(PREF_USER_INFO, "environment", index);
    }
}
