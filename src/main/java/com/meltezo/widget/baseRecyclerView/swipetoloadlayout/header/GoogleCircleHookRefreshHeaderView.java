/*
 * Drives a circular progress indicator inside a pull-to-refresh header: onFinishInflate finds the
 * googleProgress child and sets its colors and starting arc, onPull fades and turns it as the
 * header is dragged, onStopRefresh shrinks it away, and onComplete resets it and restores opacity
 * and scale. The header height and final offset read in the constructor are the divisors for the
 * pull fractions.
 */
package com.meltezo.widget.baseRecyclerView.swipetoloadlayout.header;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.meltezo.widget.R;
import com.meltezo.widget.baseRecyclerView.swipetoloadlayout.GoogleCircleProgressView;
import com.meltezo.widget.baseRecyclerView.swipetoloadlayout.RefreshHeader;
import com.meltezo.widget.baseRecyclerView.swipetoloadlayout.ProgressIndicator;

/**
 * <p>Description : Google circle refresh header view.</p>
 */
public class GoogleCircleHookRefreshHeaderView extends FrameLayout implements RefreshHeader,
        ProgressIndicator {
    private GoogleCircleProgressView progressView;

    private int headerHeight = 0;
    private int finalOffset = 0;

    public GoogleCircleHookRefreshHeaderView(Context context) {
        this(context, null);
    }

    public GoogleCircleHookRefreshHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoogleCircleHookRefreshHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        headerHeight = context.getResources().getDimensionPixelOffset(R.dimen
                .refresh_header_height_google);
        finalOffset = context.getResources().getDimensionPixelOffset(R.dimen.refresh_final_offset_google);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        progressView = (GoogleCircleProgressView) findViewById(R.id.googleProgress);
        progressView.setColorSchemeResources(R.color.google_blue, R.color.google_red,
                R.color.google_yellow, R.color.google_green);
        progressView.setStartEndTrim(0, 0.75f);
    }

    @Override
    public void stopProgress() {
        progressView.stop();
    }

    @Override
    public void resetProgress() {
        progressView.setStartEndTrim(0, 0.75f);
    }

    @Override
    public void onStartRefresh() {
    }

    @Override
    public void onPull(int scrollDistance, boolean refreshEnabled, boolean pull) {
        // Header pulls arrive as positive distances: 60 with a header height of 120 gives alpha
        // 0.5.
        float percent = scrollDistance / (float) headerHeight;

        ViewCompat.setAlpha(progressView, percent);

        // Only while refreshEnabled is false does the rotation track the drag, e.g. 90 over a
        // final offset of 180 gives 0.5.
        if (!refreshEnabled) {
            progressView.setProgressRotation(scrollDistance / (float) finalOffset);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    @Override
    public void onStopRefresh() {
        // Scales the indicator to zero over 300 ms; a property animator starts on its own, so no
        // start call is needed.
        progressView.animate().scaleX(0f).scaleY(0f).setDuration(300);
    }

    @Override
    public void onComplete() {
        progressView.reset();
        // make progress visible, because progressive disappear in swipe layout
        ViewCompat.setAlpha(progressView, 1f);

        // Undoes the shrink from onStopRefresh; without it the next pull would fade in an
        // indicator still at zero scale.
        ViewCompat.setScaleX(progressView, 1f);
        ViewCompat.setScaleY(progressView, 1f);
    }
}
