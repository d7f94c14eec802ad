/*
 * A mutable page counter that FeedServiceImpl reads and advances.
 */
package com.meltezo.model.data.feed.request;

import com.meltezo.commonutil.EmptyUtils;

import java.util.List;

/**
 * What a news request sends. The feed is read as a stream of pages: each answered page moves on to
 * the next, and an empty one starts over at the first.
 */
public class FeedRequestParams {

    public int page = 1;

    public void next(List<?> answered) {
        // After page 3 returns items the page becomes 4; an empty answer resets it to 1.
        page = EmptyUtils.isEmpty(answered) ? 1 : page + 1;
    }
}
