/*
 * Invoked synchronously, after the footer's onStartLoading and once its slide-in animation has
 * started.
 */
package com.meltezo.widget.baseRecyclerView.swipetoloadlayout;

/**
 * Called by {@link SwipeToLoadLayout} when loading more starts, from a pull or from
 * {@link SwipeToLoadLayout#setLoadingMore(boolean)}.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
