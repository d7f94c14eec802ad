package com.meltezo.model.net.manager.urlmanager;

import okhttp3.HttpUrl;

/**
 * URL变化监听器
 */
public interface UrlChangeListener {

    /**
     * 当URL变化时候调用
     */
    void onUrlChanged(HttpUrl oldUrl, HttpUrl newUrl);
}
