/*
 * resetProgress is called on the header or footer that a new pull drags, before its first onPull.
 */
package com.meltezo.widget.baseRecyclerView.swipetoloadlayout;

/**
 * A header or footer that shows a progress indicator. {@link SwipeToLoadLayout} calls
 * {@link #resetProgress()} when a pull starts.
 */
public interface ProgressIndicator {

    void stopProgress();

    void resetProgress();
}
