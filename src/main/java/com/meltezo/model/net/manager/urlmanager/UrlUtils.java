/*
 * Parses a string into an OkHttp HttpUrl, throwing InvalidUrlException instead of returning null
 * when parsing fails.
 */
package com.meltezo.model.net.manager.urlmanager;

import okhttp3.HttpUrl;

/**
 * Describe:URL的工具类
 */
class UrlUtils {

    static HttpUrl parseUrl(String url) {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            throw new InvalidUrlException(url);
        }
        return parsed;
    }
}
