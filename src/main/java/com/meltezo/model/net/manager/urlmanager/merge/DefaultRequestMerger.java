/*
 * Implements RequestMerger by rebuilding bottom with top's scheme, host and port, so bottom's
 * path, query and other parts stay as they were.
 */
package com.meltezo.model.net.manager.urlmanager.merge;

import okhttp3.HttpUrl;

/**
 * 默认的合并器。以bottom为基础，用top的三项属性覆盖；top为null时直接返回bottom。
 */
public class DefaultRequestMerger implements RequestMerger {
    @Override
    public HttpUrl merge(HttpUrl top, HttpUrl bottom) {
        return top != null ? bottom.newBuilder().scheme(top.scheme()).host(top.host()).port(top.port()).build(): bottom;
    }
}
