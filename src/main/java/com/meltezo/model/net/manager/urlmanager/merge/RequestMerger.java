package com.meltezo.model.net.manager.urlmanager.merge;

import okhttp3.t;

/**
 * RequestMerger用于合并两个{@link t}。
 * 如果希望其他的合并方式，可以实现{@link RequestMerger#merge(t, t)}方法。
 */
public interface RequestMerger {

    /**
     * 合并两个t
     *
     * @param top    被合并的{@link t}
     * @param bottom 被合并在其上面的{@link t}
     * @return 合并之后的{@link t}
     */
    t merge(t top, t bottom);
}
