/*
 * Holds the application context and creates editors for the default preferences file.
 */
package com.meltezo.commonutil.prefs;

import android.content.Context;

public class PrefsManager{
    private static Context appContext;

    public static void init(Context context) {
        appContext = context;
    }

    public static PrefsEditor getDefaultPrefs(){
        // init must be called first, or appContext is null; the name matches Android's default
        // preferences file naming.
        return new PrefsEditor(appContext.getPackageName() + "_preferences", appContext);
    }
}
