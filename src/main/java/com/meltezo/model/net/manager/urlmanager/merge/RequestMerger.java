package com.meltezo.model.net.manager.urlmanager.merge;

import okhttp3.HttpUrl;

/**
 * RequestMerger用于合并两个{@link HttpUrl}。
 * 如果希望其他的合并方式，可以实现{@link RequestMerger#merge(HttpUrl, HttpUrl)}方法。
 */
public interface RequestMerger {

    /**
     * 合并两个HttpUrl
     *
     * @param top    被合并的{@link HttpUrl}
     * @param bottom 被合并在其上面的{@link HttpUrl}
     * @return 合并之后的{@link HttpUrl}
     */
    HttpUrl merge(HttpUrl top, HttpUrl bottom);
}
