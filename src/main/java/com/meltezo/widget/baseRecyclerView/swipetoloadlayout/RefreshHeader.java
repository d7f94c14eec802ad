package com.meltezo.widget.baseRecyclerView.swipetoloadlayout;

/**
 * Callbacks a refresh header view of {@link SwipeToLoadLayout} receives.
 */
public interface RefreshHeader {

    /** The layout entered the refreshing state; called before the refresh listener. */
    void onStartRefresh();

    /**
     * The header offset changed.
     *
     * @param scrollDistance how far the content is pulled down, in pixels (0 or positive)
     * @param refreshEnabled true while the layout is refreshing or hiding after a refresh,
     *                       false while the user pulls (or a cancelled pull springs back)
     * @param pull           true while a finger drives the offset, false while it is animated
     */
    void onPull(int scrollDistance, boolean refreshEnabled, boolean pull);

    /** Refreshing was stopped; the header is about to hide. */
    void onStopRefresh();

    /** The header is hidden again after a refresh. */
    void onComplete();
}
