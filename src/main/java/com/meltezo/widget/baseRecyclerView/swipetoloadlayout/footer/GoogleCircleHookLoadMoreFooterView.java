/*
 * Drives a circular progress indicator inside a load-more footer: onFinishInflate finds the
 * googleProgress child and sets its four colors and starting arc, onPull fades it in and turns it
 * in proportion to how far the content is dragged, and onComplete resets it back to full opacity.
 * The two dimensions read in the constructor are the divisors for those pull fractions, and every
 * callback uses progressView, so the view must finish inflating before the swipe layout calls it.
 */
package com.meltezo.widget.baseRecyclerView.swipetoloadlayout.footer;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.meltezo.widget.R;
import com.meltezo.widget.baseRecyclerView.swipetoloadlayout.GoogleCircleProgressView;
import com.meltezo.widget.baseRecyclerView.swipetoloadlayout.LoadMoreFooter;
import com.meltezo.widget.baseRecyclerView.swipetoloadlayout.ProgressIndicator;

/**
 * <p>Description : Google circle load more footer view.</p>
 */
public class GoogleCircleHookLoadMoreFooterView extends FrameLayout implements LoadMoreFooter,
        ProgressIndicator {
    private GoogleCircleProgressView progressView;

    private int footerHeight = 0;
    private int finalOffset = 0;

    public GoogleCircleHookLoadMoreFooterView(Context context) {
        this(context, null);
    }

    public GoogleCircleHookLoadMoreFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoogleCircleHookLoadMoreFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        footerHeight = context.getResources().getDimensionPixelOffset(R.dimen
                .load_more_footer_height_google);
        finalOffset = context.getResources().getDimensionPixelOffset(R.dimen.load_more_final_offset_google);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        progressView = (GoogleCircleProgressView) findViewById(R.id.googleProgress);
        progressView.setColorSchemeResources(R.color.google_blue, R.color.google_red,
                R.color.google_yellow, R.color.google_green);
        // A trim from 0 to 0.75 draws three quarters of the circle; resetProgress restores this
        // same arc.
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
    public void onStartLoading() {
    }

    @Override
    public void onPull(int scrollDistance, boolean refreshEnabled, boolean pull) {
        // Footer pulls arrive as negative distances, so negating gives a positive fraction: -60
        // with a footer height of 120 yields alpha 0.5.
        float percent = -scrollDistance / (float) footerHeight;

        ViewCompat.setAlpha(progressView, percent);

        // Rotation follows the pull only when refreshEnabled is false, as a fraction of the final
        // offset.
        if (!refreshEnabled) {
            progressView.setProgressRotation(-scrollDistance / (float) finalOffset);
        }
    }

    @Override
    public void onStopLoading() {
    }

    @Override
    public void onComplete() {
        progressView.reset();
        // make progress visible, because progressive disappear in swipe layout
        ViewCompat.setAlpha(progressView, 1f);
    }
}
