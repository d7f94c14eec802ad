/*
 * Base CoordinatorLayout behavior that places a child directly under a header view and measures it
 * tall enough to fill the parent once the header scrolls away. Subclasses choose the header from
 * the child's dependencies with findHeaderView, and may change getScrollRange and getOverlapRatio.
 * onMeasureChild sizes the child from the parent height, the header height and the scroll range;
 * layoutChild then positions it below the header's bottom, less an overlap. When no header is
 * found, layout goes to the superclass and measuring returns false for default handling.
 */
package com.meltezo.chbrowser.feed.behavior;

import android.content.Context;
import android.graphics.Rect;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

abstract public class HeaderScrollingViewBehavior extends ViewOffsetBehavior<View> {

    /**
     * Scratch rects reused so that layoutChild allocates nothing on each pass.
     */
    private final Rect childRect = new Rect();
    private final Rect outRect = new Rect();
    /**
     * Distance between the child's top and the header's bottom from the last layout; 0 when no
     * header was found.
     */
    private int childOffset = 0;
    /**
     * While this is 0, getOverlapPixels returns 0 and the child sits right at the header's bottom.
     */
    private int maxOffset;

    /** ----------------------------------------------------------------------------
     * constructor
     */

    public HeaderScrollingViewBehavior() {
    }

    public HeaderScrollingViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** ----------------------------------------------------------------------------
     * method
     */

    @Override
    protected void layoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        final View header = findHeaderView(parent.getDependencies(child));
        if (header != null) {
            final CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
            final Rect available = childRect;
            // The bottom edge adds header.getBottom, which gives the child a space as tall as the
            // parent so it can fill it once the header is gone.
            available.set(parent.getPaddingLeft() + lp.leftMargin,
                    header.getBottom() + lp.topMargin,
                    parent.getWidth() - parent.getPaddingRight() - lp.rightMargin,
                    parent.getHeight() + header.getBottom() - parent.getPaddingBottom() - lp.bottomMargin);

            final Rect out = outRect;
            GravityCompat.apply(resolveGravity(lp.gravity), child.getMeasuredWidth(),
                    child.getMeasuredHeight(), available, out, layoutDirection);

            // Shifting both top and bottom by the overlap moves the child up without changing its
            // height.
            final int overlap = getOverlapPixels(header);
            child.layout(out.left, out.top - overlap, out.right, out.bottom - overlap);
            // Gravity can push out.top below the header's bottom; this records by how much.
            childOffset = out.top - header.getBottom();
        } else {
            // If we don't have a dependency, let super handle it
            super.layoutChild(parent, child, layoutDirection);
            childOffset = 0;
        }
    }

    @Override
    public boolean onMeasureChild(CoordinatorLayout parent, View child, int parentWidthMeasureSpec,
                                  int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        // Only match_parent and wrap_content children are resized; a fixed height returns false
        // and gets default measuring.
        final int childLpHeight = child.getLayoutParams().height;
        if (childLpHeight == ViewGroup.LayoutParams.MATCH_PARENT ||
                childLpHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
            // If the child's height is set to match_parent/wrap_content then measure it
            // with the maximum visible height

            final List<View> dependencies = parent.getDependencies(child);
            final View header = findHeaderView(dependencies);
            if (header != null) {
                // A header that fits system windows needs a child that also does, or the two would
                // be inset differently.
                if (ViewCompat.getFitsSystemWindows(header) &&
                        !ViewCompat.getFitsSystemWindows(child)) {
                    // If the header is fitting system windows then we need to also
                    ViewCompat.setFitsSystemWindows(child, true);

                    // Reading the flag after setting it confirms the change took effect; the child
                    // is remeasured on the requested layout, so this pass returns true without
                    // measuring.
                    if (ViewCompat.getFitsSystemWindows(child)) {
                        // If the set succeeded, trigger a new layout and return true
                        child.requestLayout();
                        return true;
                    }
                }

                // The header's measured height is needed, so the child is sized this way only
                // after the header has been laid out.
                if (ViewCompat.isLaidOut(header)) {
                    int availableHeight = View.MeasureSpec.getSize(parentHeightMeasureSpec);
                    // An unspecified parent height spec can have size 0, so the parent's current
                    // height is used instead.
                    if (availableHeight == 0) {
                        availableHeight = parent.getHeight();
                    }

                    // With 1000 px available, a 300 px header and the default range of 300, height
                    // is 1000 - 300 + 300 = 1000, so the child fills the parent once the header
                    // has scrolled away.
                    int height = availableHeight - header.getMeasuredHeight();
                    height += getScrollRange(header);

                    final int heightMeasureSpec;
                    // match_parent becomes an exact height and wrap_content becomes an upper
                    // bound.
                    if (childLpHeight == ViewGroup.LayoutParams.MATCH_PARENT) {
                        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height,
                                View.MeasureSpec.EXACTLY);
                    } else {
                        // wrap_content
                        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height,
                                View.MeasureSpec.AT_MOST);
                    }

                    parent.onMeasureChild(child, parentWidthMeasureSpec, widthUsed,
                            heightMeasureSpec, heightUsed);
                    // As we're using the real height we just return true
                    return true;
                }
            }
        }
        return false;
    }

    /** ---------------------------------------------
     * 偏移控制
     */

    protected int getScrollRange(View v) {
        // The default range is the whole measured height; subclasses can narrow it.
        return v.getMeasuredHeight();
    }

    float getOverlapRatio(View v) {
        return 1;
    }

    final int getOverlapPixels(View header) {
        // The ratio times maxOffset is rounded and passed to MathUtils.constrain with bounds 0 and
        // maxOffset; when maxOffset is 0, no overlap is applied.
        return maxOffset != 0 ? MathUtils.constrain(Math.round(getOverlapRatio(header) * maxOffset), 0, maxOffset) : 0;
    }

    private static int resolveGravity(int gravity) {
        // NO_GRAVITY becomes top-start, so the child is placed at the top-left of the available
        // rect in left-to-right layouts.
        return gravity == Gravity.NO_GRAVITY ? GravityCompat.START | Gravity.TOP : gravity;
    }

    /** ---------------------------------------------
     * feed
     */

    /**
     * @return The view to use as the dependency, or {@code null} if not found
     */
    abstract protected View findHeaderView(List<View> dependencies);
}
