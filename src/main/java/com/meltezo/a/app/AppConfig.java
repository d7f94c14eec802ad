/*
 * Mutable holder for startup settings, built by BaseApplication.initConfig. Its debug flag
 * switches Logger output and turns on ARouter logging and debug mode.
 */
package com.meltezo.a.app;

public class AppConfig {
    public boolean debug;
    public String host;
    public String key;
    public String channel;
    public int versionCode;
    public String versionName;
    public boolean cacheEnabled;
    public int cacheSize;

    public AppConfig(boolean debug, String host, String key, String channel, int versionCode,
                     String versionName, boolean cacheEnabled, int cacheSize) {
        this.debug = debug;
        this.host = host;
        this.key = key;
        this.channel = channel;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.cacheEnabled = cacheEnabled;
        this.cacheSize = cacheSize;
    }
}
