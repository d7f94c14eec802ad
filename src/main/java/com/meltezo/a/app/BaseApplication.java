/*
 * Application base that keeps a static instance and, in onCreate, initialises ARouter, Logger,
 * PrefsManager and an ImageLoaderManager backed by Glide. onCreate reads getConfig().debug, so a
 * subclass must call initConfig before super.onCreate; otherwise config is still null at that
 * point. initUtils is a separate hook that initialises AppContext.
 */
package com.meltezo.a.app;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.meltezo.commonutil.AppContext;
import com.meltezo.commonutil.image.ImageLoaderConfig;
import com.meltezo.commonutil.image.ImageLoaderManager;
import com.meltezo.commonutil.image.ImageLoaderType;
import com.meltezo.commonutil.image.glide.GlideImageLoaderHolder;
import com.meltezo.commonutil.log.Logger;
import com.meltezo.commonutil.prefs.PrefsManager;

public class BaseApplication extends Application {
    private static BaseApplication instance;
    protected AppConfig config;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ARouter.init(this);
        Logger.debug(getConfig().debug);
        PrefsManager.init(this);
        initImageLoader();
    }

    private void initImageLoader() {
        ImageLoaderConfig imageLoaderConfig = new ImageLoaderConfig.Builder(ImageLoaderType.GLIDE,
                new GlideImageLoaderHolder()).build();
        ImageLoaderManager.getInstance().init(this, imageLoaderConfig);
    }

    public AppConfig getConfig() {
        return config;
    }

    protected void initUtils() {
        AppContext.init(this);
    }

    protected void initConfig(boolean debug, String host, String key, String channel,
                              int versionCode, String versionName, boolean cacheEnabled, int cacheSize) {
        config = new AppConfig(debug, host, key, channel, versionCode, versionName, cacheEnabled,
                cacheSize);
        // When debug is true, ARouter logging and debug mode are turned on. Calling initConfig
        // before super.onCreate also places these calls before ARouter.init.
        if (debug) {
            ARouter.openLog();
            ARouter.openDebug();
        }
    }
}
