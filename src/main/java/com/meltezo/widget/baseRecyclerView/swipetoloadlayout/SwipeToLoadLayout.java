/*
 * Two entry paths converge on startWorking and stopWorking. Touch events run through trackTouch,
 * startDragIfNeeded, drag and release, while setRefreshing and setLoadingMore go through
 * setWorking. Every offset change, whether from a finger or from the single offset animator, goes
 * through setOffset, which lays the children out at the new offset and reports it to the header or
 * footer of the current cycle. All paths share state and bottom. bottom must be set before
 * restingOffset is read, and a running animation is always ended, with its end action, before the
 * next one starts.
 */
package com.meltezo.widget.baseRecyclerView.swipetoloadlayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.meltezo.widget.R;

/**
 * Pull-to-refresh and pull-up-to-load-more around a scrolling target. The children are found by
 * id: swipe_refresh_header (optional), swipe_target and swipe_load_more_footer (optional). The
 * target fills the layout; the header sits right above it and the footer right below it, both
 * invisible while the content offset is 0. Pulling moves the target and the header (or footer)
 * by the offset.
 *
 * <p>States: IDLE, PULLING (finger drags the header or footer), RELEASING (a pull too short to
 * trigger springs back), WORKING (refreshing or loading more), COMPLETING (hiding after
 * setRefreshing(false) / setLoadingMore(false)). A separate flag tells whether the current cycle
 * belongs to the footer. State changes and listener calls are synchronous; only the offset is
 * animated.
 */
public class SwipeToLoadLayout extends ViewGroup {
    private static final int STATE_IDLE = 0;
    private static final int STATE_PULLING = 1;
    private static final int STATE_RELEASING = 2;
    private static final int STATE_WORKING = 3;
    private static final int STATE_COMPLETING = 4;

    /** Offset gained per pixel of finger movement. */
    private static final float DRAG_RATE = 0.5f;
    /** The pull is capped at this many header (footer) heights. */
    private static final int MAX_PULL_FACTOR = 2;
    /**
     * Length of every offset animation: the slide-in on start, the spring-back, and the hide that
     * follows COMPLETE_DELAY.
     */
    private static final long ANIMATION_DURATION = 250;
    /** How long the header (footer) stays shown after refreshing stops, before it slides away. */
    private static final long COMPLETE_DELAY = 300;

    private View headerView;
    private View target;
    private View footerView;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;

    private int state = STATE_IDLE;
    /** True when the current cycle is a load-more one (footer), false for refresh (header). */
    private boolean bottom = false;
    /** Content offset in pixels: positive while the header shows, negative for the footer. */
    private int offset = 0;
    /**
     * The unrounded pull offset, so finger moves smaller than two pixels still accumulate; offset
     * is its rounded value.
     */
    private float pullDistance = 0f;

    /**
     * Minimum finger travel, in pixels, before a move counts as a pull.
     */
    private final int touchSlop;
    /**
     * The pointer whose movement drives the pull; it changes when fingers are added or lifted.
     */
    private int activePointerId;
    /**
     * Where the slop is measured from: the down position, or the new driving finger's position if
     * the pointer changes before a pull starts.
     */
    private float initialDownY;
    /**
     * The finger y last applied to the pull; drag receives the difference from it.
     */
    private float lastY;
    /**
     * True from the moment a pull starts until the finger lifts, the gesture is cancelled, or
     * startWorking takes over.
     */
    private boolean beingDragged = false;

    /**
     * The one running offset animation, or null when none runs.
     */
    private ValueAnimator animator;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The system's scaled touch slop for this display.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Looked up once after inflation. A missing header or footer leaves its field null, which
        // disables that pull direction and its callbacks; a missing target disables dragging
        // entirely.
        headerView = findViewById(R.id.swipe_refresh_header);
        target = findViewById(R.id.swipe_target);
        footerView = findViewById(R.id.swipe_load_more_footer);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /** Enables or disables the pull-down gesture only; setRefreshing works either way. */
    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    /** Enables or disables the pull-up gesture only; setLoadingMore works either way. */
    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    /**
     * true: starts refreshing unless already refreshing or busy loading more (pulling up or
     * loading), which makes it a no-op. false: stops refreshing if refreshing, else no-op.
     */
    public void setRefreshing(boolean refreshing) {
        setWorking(false, refreshing);
    }

    /**
     * true: starts loading more unless already loading or busy refreshing (pulling down or
     * refreshing), which makes it a no-op. false: stops loading if loading, else no-op.
     */
    public void setLoadingMore(boolean loadingMore) {
        setWorking(true, loadingMore);
    }

    private void setWorking(boolean footer, boolean working) {
        // Busy means a finger is pulling or a refresh or load is running; RELEASING and COMPLETING
        // do not count.
        boolean busy = state == STATE_PULLING || state == STATE_WORKING;
        if (working) {
            // Starts from IDLE, RELEASING or COMPLETING, or turns a pull on the same side into
            // work. E.g. while the header is pulled, setRefreshing(true) starts the refresh but
            // setLoadingMore(true) is ignored.
            if (!busy || (bottom == footer && state == STATE_PULLING)) {
                startWorking(footer);
            }
        } else if (state == STATE_WORKING && bottom == footer) {
            stopWorking();
        }
    }

    private void startWorking(boolean footer) {
        // Completes a running spring-back or hiding animation (and its onComplete) first.
        finishAnimation();
        // bottom must be set before restingOffset() below, which picks the header or footer height
        // from it.
        bottom = footer;
        // Set after finishAnimation, because the end action of a spring-back or hide sets state to
        // IDLE and would otherwise undo this.
        state = STATE_WORKING;
        // Releases the finger, so the rest of a pull gesture no longer moves the offset.
        beingDragged = false;
        if (footer && footerView instanceof LoadMoreFooter) {
            ((LoadMoreFooter) footerView).onStartLoading();
        } else if (!footer && headerView instanceof RefreshHeader) {
            ((RefreshHeader) headerView).onStartRefresh();
        }
        // Slides the header or footer fully into view. Before the first measure the resting offset
        // is 0, and onLayout moves it later.
        animateOffsetTo(restingOffset(), 0, null);
        if (footer && loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        } else if (!footer && refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    private void stopWorking() {
        // Set before the callbacks and the animation, so onPull reports working as true while the
        // view hides.
        state = STATE_COMPLETING;
        // Captured now, so the end action notifies the view of the cycle being stopped.
        final boolean footer = bottom;
        final View view = footer ? footerView : headerView;
        if (footer && view instanceof LoadMoreFooter) {
            ((LoadMoreFooter) view).onStopLoading();
        } else if (!footer && view instanceof RefreshHeader) {
            ((RefreshHeader) view).onStopRefresh();
        }
        // Without a view the offset is already 0, so with no delay the end action runs at once and
        // the state returns to IDLE synchronously.
        animateOffsetTo(0, view != null ? COMPLETE_DELAY : 0, new Runnable() {
            @Override
            public void run() {
                state = STATE_IDLE;
                if (footer && view instanceof LoadMoreFooter) {
                    ((LoadMoreFooter) view).onComplete();
                } else if (!footer && view instanceof RefreshHeader) {
                    ((RefreshHeader) view).onComplete();
                }
            }
        });
    }

    /** The offset at which the header (footer) is fully shown while working. */
    private int restingOffset() {
        // E.g. a 120 px header gives 120 and a 90 px footer gives -90; an absent or unmeasured
        // view gives 0.
        if (bottom) {
            return footerView != null ? -footerView.getMeasuredHeight() : 0;
        }
        return headerView != null ? headerView.getMeasuredHeight() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        int width = horizontalPadding;
        int height = verticalPadding;
        if (target != null) {
            // measureChild subtracts the padding from the parent's specs.
            measureChild(target, widthMeasureSpec, heightMeasureSpec);
            width += target.getMeasuredWidth();
            height += target.getMeasuredHeight();
        }
        // Padding plus the target's size, clamped by the spec; e.g. AT_MOST 1000 with 40 px of
        // vertical padding and a 400 px target gives a height of 440.
        width = resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec);
        height = resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec);
        setMeasuredDimension(width, height);

        int contentWidth = Math.max(0, width - horizontalPadding);
        int contentHeight = Math.max(0, height - verticalPadding);
        // E.g. an EXACTLY 1000 height with 40 px of padding leaves a 960 px content area, and a
        // target that wanted 400 px is measured again at exactly 960.
        if (target != null && (target.getMeasuredWidth() != contentWidth
                || target.getMeasuredHeight() != contentHeight)) {
            // The target always fills the content area.
            target.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
        }
        measureEdgeView(headerView, contentWidth);
        measureEdgeView(footerView, contentWidth);
    }

    private void measureEdgeView(View view, int contentWidth) {
        if (view == null) {
            return;
        }
        LayoutParams lp = view.getLayoutParams();
        // The width follows the layout params against the exact content width. The height is
        // unconstrained, so the view reports its own preferred height, which becomes its resting
        // offset.
        view.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(contentWidth,
                MeasureSpec.EXACTLY), 0, lp.width),
                getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0,
                        lp.height));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // A refresh started before the first layout shows the header once its height is known.
        if (animator == null && state == STATE_WORKING && offset != restingOffset()) {
            // Only when no animation runs, so one in progress is not overridden; setOffset also
            // lays the children out, so both branches lay out.
            setOffset(restingOffset(), false);
        } else {
            layoutChildren();
        }
    }

    private void layoutChildren() {
        int left = getPaddingLeft();
        // The content moves by the offset; e.g. offset 60 shifts the target down 60 px.
        int top = getPaddingTop() + offset;
        int bottomEdge = top;
        if (target != null) {
            bottomEdge = top + target.getMeasuredHeight();
            target.layout(left, top, left + target.getMeasuredWidth(), bottomEdge);
        }
        if (headerView != null) {
            // The header's bottom edge meets the target's top; e.g. with a 120 px header and
            // offset 60, the header spans -60 to 60 and is half visible.
            headerView.layout(left, top - headerView.getMeasuredHeight(),
                    left + headerView.getMeasuredWidth(), top);
            // The header is hidden at offset 0 and while the footer is pulled, so it never shows
            // behind the content.
            headerView.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        }
        if (footerView != null) {
            // The footer's top edge meets the target's bottom, so a negative offset reveals it
            // from below.
            footerView.layout(left, bottomEdge, left + footerView.getMeasuredWidth(),
                    bottomEdge + footerView.getMeasuredHeight());
            footerView.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * Moves the content and reports the offset to the header or footer of the current cycle.
     * Their refreshEnabled argument is true while working or completing (so the indicator's
     * rotation follows the finger only during a pull), pull is true while a finger drives it.
     */
    private void setOffset(int value, boolean pull) {
        offset = value;
        layoutChildren();
        invalidate();
        // COMPLETING counts as working too, so the hide after stopping is reported like the work
        // itself.
        boolean working = state == STATE_WORKING || state == STATE_COMPLETING;
        // Only the view of the current cycle hears about the offset.
        if (bottom && footerView instanceof LoadMoreFooter) {
            ((LoadMoreFooter) footerView).onPull(value, working, pull);
        } else if (!bottom && headerView instanceof RefreshHeader) {
            ((RefreshHeader) headerView).onPull(value, working, pull);
        }
    }

    /** Animates the offset to {@code to}; endAction runs when it ends or is finished early. */
    private void animateOffsetTo(int to, long delay, final Runnable endAction) {
        // Ends any earlier animation first, running its end action, so at most one animator
        // exists.
        finishAnimation();
        // Already in place with no delay: the end action runs synchronously and no animator is
        // made.
        if (offset == to && delay == 0) {
            if (endAction != null) {
                endAction.run();
            }
            return;
        }
        // Starts from the current offset, so an interrupted pull or animation continues from where
        // it is.
        final ValueAnimator created = ValueAnimator.ofInt(offset, to);
        // During the delay the offset stays put; the hide waits COMPLETE_DELAY ms.
        created.setStartDelay(delay);
        created.setDuration(ANIMATION_DURATION);
        created.setInterpolator(new DecelerateInterpolator());
        created.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue(), false);
            }
        });
        created.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // finishAnimation or a newer animateOffsetTo may already have replaced the field;
                // this check keeps a stale end from clearing a newer animator.
                if (animator == created) {
                    animator = null;
                }
                if (endAction != null) {
                    endAction.run();
                }
            }
        });
        animator = created;
        created.start();
    }

    /** Jumps a running offset animation to its end, running its end action. */
    private void finishAnimation() {
        // Nulls the field before end(), because end() jumps to the final value and calls the end
        // listener synchronously.
        if (animator != null) {
            ValueAnimator running = animator;
            animator = null;
            running.end();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Ends any running animation, so the final offset, the IDLE state and onComplete are
        // reached and not left pending.
        finishAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returns true once a pull starts, which takes the remaining events from the target and
        // sends them to onTouchEvent.
        return canDrag() && trackTouch(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (canDrag()) {
            trackTouch(ev);
            // Consuming the stream keeps MOVE events coming even when no child took the DOWN.
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /** A pull in progress is always followed to its end, whatever the flags became meanwhile. */
    private boolean canDrag() {
        return beingDragged
                || (isEnabled() && target != null && (refreshEnabled || loadMoreEnabled));
    }

    /**
     * Shared by onInterceptTouchEvent and onTouchEvent: a MOVE that is intercepted is not
     * delivered to onTouchEvent, so no event is handled twice. Returns whether a pull is going on.
     */
    private boolean trackTouch(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The first finger becomes the driving pointer; no pull is active yet.
                activePointerId = ev.getPointerId(0);
                initialDownY = ev.getY();
                lastY = initialDownY;
                beingDragged = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP: {
                // The newest pointer (or the remaining one) drives the pull from where it is.
                int index = ev.getActionIndex();
                if (ev.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
                    if (ev.getPointerId(index) != activePointerId) {
                        break;
                    }
                    // When the driving finger lifts, another finger takes over, e.g. index 1 when
                    // index 0 lifts.
                    index = index == 0 ? 1 : 0;
                }
                activePointerId = ev.getPointerId(index);
                // Re-based at the new finger's position, so the pull does not jump by the distance
                // between fingers.
                lastY = ev.getY(index);
                if (!beingDragged) {
                    // Before a pull starts, the slop is measured from the new finger.
                    initialDownY = lastY;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int index = ev.findPointerIndex(activePointerId);
                // The driving pointer is missing from this event, so it is ignored.
                if (index < 0) {
                    return false;
                }
                float y = ev.getY(index);
                if (!beingDragged) {
                    startDragIfNeeded(y);
                }
                if (beingDragged) {
                    // The delta since the last applied y; lastY then advances so the next move
                    // adds only the new distance.
                    drag(y - lastY);
                    lastY = y;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    // Only an ACTION_UP can trigger work; a cancel always springs back.
                    release(ev.getActionMasked() == MotionEvent.ACTION_UP);
                }
                // Also cleared when no pull ran, so canDrag falls back to the enabled flags.
                beingDragged = false;
                break;
        }
        // True only while a pull is active, which is what onInterceptTouchEvent uses to intercept.
        return beingDragged;
    }

    /** Starts a pull once the finger moved past the touch slop in an enabled direction. */
    private void startDragIfNeeded(float y) {
        // No new pull during a spring-back, while working, or while completing.
        if (state != STATE_IDLE) {
            return;
        }
        float dy = y - initialDownY;
        // Pull down only when the target is already scrolled to its top.
        if (dy > touchSlop && refreshEnabled && headerView != null
                && !target.canScrollVertically(-1)) {
            bottom = false;
            // The pull starts at the slop boundary, not at the down point; e.g. slop 16, a down at
            // 100 and a move to 120 set lastY to 116, so the first drag gets a delta of 4 and adds
            // 2 px.
            lastY = initialDownY + touchSlop;
        } else if (dy < -touchSlop && loadMoreEnabled && footerView != null
                && !target.canScrollVertically(1)) {
            bottom = true;
            lastY = initialDownY - touchSlop;
        } else {
            return;
        }
        state = STATE_PULLING;
        beingDragged = true;
        // Starts from the current offset, which is 0 in IDLE.
        pullDistance = offset;
        View view = bottom ? footerView : headerView;
        if (view instanceof ProgressIndicator) {
            ((ProgressIndicator) view).resetProgress();
        }
        if (getParent() != null) {
            // Keeps ancestors from taking the gesture for their own scrolling.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private void drag(float fingerDelta) {
        // Ignores moves once setRefreshing or setLoadingMore has turned the pull into work.
        if (state != STATE_PULLING) {
            return;
        }
        // Capped between 0 and the maximum pull (negative for the footer).
        int max = MAX_PULL_FACTOR * restingOffset();
        // E.g. a 120 px header caps the pull to 0..240 and a 90 px footer to -180..0; pullDistance
        // 100 plus a 30 px finger move gives 115.
        pullDistance = Math.max(Math.min(0, max),
                Math.min(Math.max(0, max), pullDistance + fingerDelta * DRAG_RATE));
        // pull is true here, so the view knows a finger drives this offset.
        setOffset(Math.round(pullDistance), true);
    }

    /** Finger lifted (or the gesture was cancelled): trigger or spring back. */
    private void release(boolean lifted) {
        if (state != STATE_PULLING) {
            return;
        }
        // The trigger is the full header or footer height.
        int trigger = Math.abs(restingOffset());
        // E.g. with a 120 px header, releasing at 130 starts a refresh that settles back to 120,
        // while releasing at 80 springs back. A 0 trigger, from an unmeasured view, never
        // triggers.
        if (lifted && trigger > 0 && Math.abs(offset) >= trigger) {
            startWorking(bottom);
        } else {
            state = STATE_RELEASING;
            // The state returns to IDLE only when the spring-back ends, so no new pull can start
            // during it.
            animateOffsetTo(0, 0, new Runnable() {
                @Override
                public void run() {
                    state = STATE_IDLE;
                }
            });
        }
    }
}
