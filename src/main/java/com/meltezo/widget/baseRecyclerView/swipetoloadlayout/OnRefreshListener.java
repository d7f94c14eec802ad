/*
 * Invoked synchronously, after the header's onStartRefresh and once its slide-in animation has
 * started.
 */
package com.meltezo.widget.baseRecyclerView.swipetoloadlayout;

/**
 * Called by {@link SwipeToLoadLayout} when a refresh starts, from a pull or from
 * {@link SwipeToLoadLayout#setRefreshing(boolean)}.
 */
public interface OnRefreshListener {
    void onRefresh();
}
