/*
 * Application class that installs MultiDex and sets the app's runtime configuration before the
 * base application starts. initAppConfig sets UserPrefs debug, flavor and environment, then passes
 * the build values to the base class's initConfig.
 */
package com.meltezo.chbrowser.application;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.meltezo.model.prefs.UserPrefs;
import com.meltezo.a.app.BaseApplication;

/**
 * manifest的application name
 */
public class CApplication extends BaseApplication {

    /*****************************************************************************************
     * extend
     *****************************************************************************************/

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex.install runs in attachBaseContext, after super, so secondary dex files are
        // loaded before other app code needs their classes.
        super.attachBaseContext(base);
        // 分包
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        // initAppConfig runs before super.onCreate so the prefs and config are already set when
        // the base onCreate runs.
        initAppConfig();
        super.onCreate();
    }

    /** ----------------------------------------------------------------------------
     * method
     */

    public void initAppConfig() {
        // 0 初始化
        initUtils();
        // 1 app配置
        UserPrefs.setDebug(false);
        // The same flavor and environment values appear again in the initConfig call below, so
        // keep both places in step.
        UserPrefs.setFlavor("online");
        UserPrefs.setEnvironment(2);
        // 2 基础配置
        initConfig(false,
                "com.meltezo.chbrowser",
                "release",
                "online",
                100000,
                "1.0.0.0",
                true,
                2);
    }
}
