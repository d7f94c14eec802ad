/*
 * CoordinatorLayout behavior for the feed's scrolling content. It lays the content out below the
 * header through HeaderScrollingViewBehavior, and whenever the header moves it shifts the content
 * and animates a title bar. The header's translation is mapped to a content offset, and also to a
 * progress value that drives the title bar's vertical slide and its blend between two colors. The
 * title bar is looked up each time layoutDependsOn runs and is then reused by offsetChildAsNeeded.
 */
package com.meltezo.chbrowser.feed.behavior;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import com.meltezo.chbrowser.feed.R;
import com.meltezo.commonutil.AppContext;
import com.meltezo.commonutil.ResourceUtils;
import com.meltezo.commonutil.log.Logger;

import java.util.List;

/**
 * 滚动的内容
 */

public class FeedContentBehavior extends HeaderScrollingViewBehavior {

    /**
     * Interpolates the title bar color from progress; titleBar is set in layoutDependsOn and used
     * in offsetChildAsNeeded.
     */
    private ArgbEvaluator colorEvaluator;
    private View titleBar;

    /** ----------------------------------------------------------------------------
     * constructor
     */

    public FeedContentBehavior() {
        colorEvaluator = new ArgbEvaluator();
    }

    public FeedContentBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both constructors create the evaluator that offsetChildAsNeeded uses.
        colorEvaluator = new ArgbEvaluator();
    }

    /** ----------------------------------------------------------------------------
     * method
     */

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // Looked up on every call so titleBar is set before onDependentViewChanged uses it; only
        // the header counts as the dependency.
        titleBar = parent.findViewById(R.id.feed_view_scrolling_header_layout);
        return isHeaderView(dependency);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        Logger.debug("FeedContentBehavior", "onDependentViewChanged");
        offsetChildAsNeeded(parent, child, dependency);
        return false;
    }

    /** ---------------------------------------------
     * help
     */

    private void offsetChildAsNeeded(CoordinatorLayout parent, View child, View dependency) {
        // Maps header translation to content offset: with translationY -50, a header offset of 100
        // px and a scroll range of 300, the result is 50 / 100 * 300 = 150.
        int translationY = (int) (-dependency.getTranslationY() / (getHeaderOffset() * 1.0f) * getScrollRange(dependency));
        Logger.info("FeedContentBehavior", "offsetChildAsNeeded: " + "translationY=" + translationY);
        child.setTranslationY(translationY);

        int offset = FeedViewSearchBehavior.dpToPx(child.getContext(), 24);
        // At density 2 the offset is 48 px; with a header height of 448 and a translation of -40,
        // progress is 1 - 200 / 400 = 0.5, and it reaches 0 or below once the header has moved 80
        // px.
        float progress = 1.f - Math.abs(dependency.getTranslationY() * 5 / (dependency.getMeasuredHeight() - offset));
        // Progress 0.5 gives -(48 - 24) = -24 and progress 1 gives 0; at or below 0 the bar sits
        // at -48.
        float titleY = progress <= 0 ? -offset : -(offset - progress * offset);
        titleBar.setTranslationY(titleY);
        // Notifies views that depend on the title bar, since its translation just changed.
        parent.dispatchDependentViewsChanged(titleBar);
        // Negative progress is clamped to 0 for the evaluator, so the bar shows the first color
        // when scrolled far and the second color at rest.
        titleBar.setBackgroundColor((Integer) colorEvaluator.evaluate(progress <= 0 ? 0 : progress,
                ResourceUtils.getColor(R.color.gray_1_fafafa), ResourceUtils.getColor(R.color.blue_main_4a90e2)));
    }

    /** ---------------------------------------------
     * feed
     */

    @Override
    protected View findHeaderView(List<View> dependencies) {
        // Returns the first dependency whose id is the header layout, or null if there is none.
        for (int i = 0, z = dependencies.size(); i < z; i++) {
            final View view = dependencies.get(i);
            if (isHeaderView(view)) {
                return view;
            }
        }
        return null;
    }

    /** ---------------------------------------------
     * help
     */

    private boolean isHeaderView(View headerView) {
        return headerView != null && headerView.getId() == R.id.feed_view_header_layout;
    }

    /**
     * header 的滚动区域为其高度减去底部保留区域
     */
    @Override
    protected int getScrollRange(View v) {
        // With the zero bottom inset, the header's range equals its measured height; other views
        // fall back to the base range.
        return isHeaderView(v) ? Math.max(0, v.getMeasuredHeight() - getScrollBottomInset()) : super.getScrollRange(v);
    }

    /** ---------------------------------------------
     * 偏移
     */

    private int getHeaderOffset() {
        return AppContext.getResources().getDimensionPixelOffset(R.dimen.feed_header_offset);
    }

    private int getScrollBottomInset() {
        return 0;
    }
}
