package com.meltezo.widget.baseRecyclerView.swipetoloadlayout;

/**
 * Callbacks a load-more footer view of {@link SwipeToLoadLayout} receives.
 */
public interface LoadMoreFooter {

    /** The layout entered the loading state; called before the load-more listener. */
    void onStartLoading();

    /**
     * The footer offset changed.
     *
     * @param scrollDistance how far the content is pulled up, in pixels (0 or negative)
     * @param refreshEnabled true while the layout is loading or hiding after loading,
     *                       false while the user pulls (or a cancelled pull springs back)
     * @param pull           true while a finger drives the offset, false while it is animated
     */
    void onPull(int scrollDistance, boolean refreshEnabled, boolean pull);

    /** Loading was stopped; the footer is about to hide. */
    void onStopLoading();

    /** The footer is hidden again after loading. */
    void onComplete();
}
