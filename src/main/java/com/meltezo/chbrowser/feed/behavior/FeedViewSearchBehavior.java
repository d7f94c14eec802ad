/*
 * Behavior for the search box that follows the scrolling header. As the header translates, a ratio
 * moving from 1 toward 0 shrinks the box's height, side margins and bottom offset, and switches
 * its background at the end points. layoutDependsOn accepts only the scrolling header and caches
 * the inner search layout, which onDependentViewChanged then restyles. FeedContentBehavior also
 * uses dpToPx.
 */
package com.meltezo.chbrowser.feed.behavior;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.meltezo.chbrowser.feed.R;

public class FeedViewSearchBehavior extends ViewOffsetBehavior<View> {

    /**
     * The inner search layout, found in layoutDependsOn; it must be set before
     * onDependentViewChanged changes a background.
     */
    private View searchView;

    /** ----------------------------------------------------------------------------
     * constructor
     */

    public FeedViewSearchBehavior() {
    }

    public FeedViewSearchBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** ----------------------------------------------------------------------------
     * method
     */

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        return super.onLayoutChild(parent, child, layoutDirection);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        boolean isHeader = isScrollingHeader(dependency);
        if (isHeader) {
            searchView = child.findViewById(R.id.feed_view_search_layout);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // Given in dp, like the other sizes here; each size is converted with dpToPx before use.
        float bottomMargin = 20;
        // ratio is 1 at rest and 0 once the header moves its height minus 52dp; past that it goes
        // negative.
        float ratio = 1.f - Math.abs(dependency.getTranslationY() / (dependency.getMeasuredHeight() - dpToPx(child.getContext(), 52)));
        // Offset runs from 3dp at ratio 0 to 20dp at ratio 1.
        float bottomOffset = dpToPx(child.getContext(), 3) + (dpToPx(child.getContext(), bottomMargin) - dpToPx(child.getContext(), 3)) * ratio;
        child.setTranslationY(bottomOffset);
        // These are exact float compares: the background changes only when ratio is exactly 0 or
        // 1, and any value in between keeps whichever background was set last.
        if (ratio == 0) {
            searchView.setBackgroundResource(R.drawable.bg_search_border);
        } else if (ratio == 1) {
            searchView.setBackgroundResource(R.drawable.rounded_corner_white);
        }
        // Side margins run from 5dp to 10dp as ratio goes from 0 to 1.
        float marginOff = dpToPx(child.getContext(), 5) + (dpToPx(child.getContext(), 10) - dpToPx(child.getContext(), 5)) * ratio;
        int minHeight = dpToPx(child.getContext(), 41);
        int maxHeight = dpToPx(child.getContext(), 48);
        // Height runs from 41dp to 48dp; at density 2, ratio 0.5 gives 82 + 14 * 0.5 = 89 px.
        int height = (int) (minHeight + (maxHeight - minHeight) * ratio);
        // Height and margins are applied through layout params and setLayoutParams, so each header
        // move asks for a new layout of the search box.
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
        lp.height = height;
        lp.setMargins((int) marginOff, 0, (int) marginOff, 0);
        child.setLayoutParams(lp);
        return false;
    }

    /** ---------------------------------------------
     * help
     */

    private boolean isScrollingHeader(View dependency) {
        return dependency != null && dependency.getId() == R.id.feed_view_scrolling_header_layout;
    }

    /**
     * Rounds to the nearest pixel: at density 2.625, 24 dp gives 63 + 0.5 = 63.5, which truncates
     * to 63.
     */
    public static int dpToPx(Context context, float dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (int) (displayMetrics.density * dp + 0.5f);
    }
}
