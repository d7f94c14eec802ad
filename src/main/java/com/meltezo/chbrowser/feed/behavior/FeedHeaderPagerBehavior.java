/*
 * Moves the feed header between translationY 0 and the feed_header_offset dimension as the list
 * sends nested touch scrolls, flings and releases, then animates it to one end. The reading flag
 * changes only in onArrived, when a settle animation finishes at an end, and it decides whether
 * nested scrolls are taken at all. collapse() can act only after layoutChild has run, because
 * layoutChild records the views that collapse() uses.
 */
package com.meltezo.chbrowser.feed.behavior;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

import com.meltezo.chbrowser.feed.R;

import java.lang.ref.WeakReference;

/**
 * The feed header's behaviour. In home mode the header shows in full (translationY 0) and the news
 * list's nested scroll moves it; once it has folded to feed_header_offset the page is in reading
 * mode, where isExpanded() is true and the list scrolls on its own, until collapse() brings the
 * header back.
 */
public class FeedHeaderPagerBehavior extends ViewOffsetBehavior<View> {

    private static final int DURATION = 300;

    public interface OnHeaderStateListener {
        /** The header has folded away: reading mode. */
        void onHeaderCollapsed();

        /** The header shows in full again: home mode. */
        void onHeaderExpanded();
    }

    /**
     * Set only when a settle animation ends: true at the offset, false at 0. Dragging alone never
     * changes it.
     */
    private boolean reading;
    private ValueAnimator animator;
    /**
     * Weak references, refreshed on every layout, so the behaviour does not keep a detached page
     * alive.
     */
    private WeakReference<CoordinatorLayout> parentRef;
    private WeakReference<View> childRef;
    private OnHeaderStateListener listener;

    public FeedHeaderPagerBehavior() {
    }

    public FeedHeaderPagerBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnHeaderStateListener(OnHeaderStateListener listener) {
        this.listener = listener;
    }

    /**
     * True in reading mode, while the header is folded away.
     */
    public boolean isExpanded() {
        return reading;
    }

    /**
     * Animates back to home mode.
     */
    public void collapse() {
        // Does nothing before the first layout or after the header view is gone.
        if (parentRef != null && childRef != null && childRef.get() != null) {
            settle(parentRef.get(), childRef.get(), 0);
        }
    }

    @Override
    protected void layoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        super.layoutChild(parent, child, layoutDirection);
        parentRef = new WeakReference<>(parent);
        childRef = new WeakReference<>(child);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout parent, @NonNull View child,
                                       @NonNull View directTargetChild, @NonNull View target,
                                       int axes, int type) {
        // Takes only finger-driven vertical scrolls, and none while reading or while a settle
        // animation runs, so reading mode leaves the list to itself and a drag never fights an
        // animation.
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0 && type == ViewCompat.TYPE_TOUCH
                && !reading && !isAnimating();
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout parent, @NonNull View child,
                                  @NonNull View target, int dx, int dy, @NonNull int[] consumed,
                                  int type) {
        // Moving the finger up folds the header; moving it down unfolds it only while the list
        // is at its top.
        if (dy == 0 || reading || (dy < 0 && target.canScrollVertically(-1))) {
            return;
        }
        // With an offset of -300, translation -100 and dy 40, next is -140 and 40 px are marked
        // consumed, so the list does not also scroll by them.
        int current = (int) child.getTranslationY();
        int next = MathUtils.constrain(current - dy, getHeaderOffset(child), 0);
        if (next != current) {
            moveTo(parent, child, next);
            consumed[1] = current - next;
        }
    }

    @Override
    public boolean onNestedPreFling(@NonNull CoordinatorLayout parent, @NonNull View child,
                                    @NonNull View target, float velocityX, float velocityY) {
        // When the header is already home, or the page is in reading mode, the fling is left to
        // the list.
        if (reading || child.getTranslationY() == 0) {
            return false;
        }
        // A positive velocity folds the header and a zero or negative one unfolds it. Returning
        // true keeps the list from flinging as well.
        settle(parent, child, velocityY > 0 ? getHeaderOffset(child) : 0);
        return true;
    }

    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout parent, @NonNull View child,
                                   @NonNull View target, int type) {
        // A release part way goes on to reading mode past a third of the way, else back home.
        if (!reading && !isAnimating() && child.getTranslationY() != 0) {
            // Skipped while a fling's settle is running. With an offset of -300 the split is -100:
            // a release at -150 folds the header, and one at -60 sends it home.
            int offset = getHeaderOffset(child);
            settle(parent, child, child.getTranslationY() <= offset / 3f ? offset : 0);
        }
    }

    private boolean isAnimating() {
        return animator != null && animator.isRunning();
    }

    private void settle(final CoordinatorLayout parent, final View child, final int target) {
        // Cancelling runs the old animator's cancel and then its end callbacks. Its cancelled flag
        // keeps that end from snapping to the old target or changing the mode.
        if (isAnimating()) {
            animator.cancel();
        }
        // Starts from the current translation, so a settle begun mid-drag or mid-animation does
        // not jump.
        animator = ValueAnimator.ofFloat(child.getTranslationY(), target);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo(parent, child, (Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Snaps to the exact target and then reports arrival; any non-zero target counts
                // as folded.
                if (!cancelled) {
                    moveTo(parent, child, target);
                    onArrived(target != 0);
                }
            }
        });
        animator.start();
    }

    private void onArrived(boolean folded) {
        // Arriving at the end that is already held, as with collapse() while home, notifies
        // nobody.
        if (folded == reading) {
            return;
        }
        reading = folded;
        if (listener != null) {
            if (folded) {
                listener.onHeaderCollapsed();
            } else {
                listener.onHeaderExpanded();
            }
        }
    }

    private void moveTo(CoordinatorLayout parent, View child, float translationY) {
        child.setTranslationY(translationY);
        parent.dispatchDependentViewsChanged(child);
    }

    private int getHeaderOffset(View child) {
        return child.getResources().getDimensionPixelOffset(R.dimen.feed_header_offset);
    }
}
