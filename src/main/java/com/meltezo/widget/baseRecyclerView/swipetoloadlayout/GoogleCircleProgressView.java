/*
 * Drawing reads the start and end trim, the owner's progress rotation and the animation's spin
 * rotation, all in turns, plus the current colour held in the paint. Every attach, detach and
 * visibility callback funnels into updateSpin, which starts or cancels a single ValueAnimator
 * based on the attached flag, the view's shown state and the stopped flag. The animator writes
 * spinRotation on each frame and advances the colour index on each repeat. reset and the setters
 * change the drawing state directly and invalidate.
 */
package com.meltezo.widget.baseRecyclerView.swipetoloadlayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A Material-style circular progress arc. The arc covers the fraction of the circle between the
 * start and end trim, turned by the progress rotation. While the view is shown (it and its
 * ancestors visible, attached to a visible window) it spins one turn per {@link #SPIN_DURATION}
 * ms and moves to the next colour of the scheme after each turn. {@link #stop()} stops the spin
 * until the view is hidden and shown again.
 */
public class GoogleCircleProgressView extends View {
    private static final long SPIN_DURATION = 1000;
    /**
     * Converted to pixels with the display density in the constructor.
     */
    private static final float STROKE_WIDTH_DP = 3f;
    private static final float DEFAULT_START_TRIM = 0f;
    /**
     * The default arc covers three quarters of the circle, a 270 degree sweep.
     */
    private static final float DEFAULT_END_TRIM = 0.75f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused by every onDraw instead of allocating a rectangle per frame.
     */
    private final RectF oval = new RectF();

    /**
     * Resolved colour values, never empty, so the modulo in the repeat listener always has a
     * non-zero divisor.
     */
    private int[] colors = {Color.BLACK};
    /**
     * Index into colors of the colour the paint currently holds.
     */
    private int colorIndex = 0;

    private float startTrim = DEFAULT_START_TRIM;
    private float endTrim = DEFAULT_END_TRIM;
    /** Rotation set by the owner, in turns. */
    private float progressRotation = 0f;
    /** Rotation added by the spin animation, in turns (0..1). */
    private float spinRotation = 0f;

    private ValueAnimator spinAnimator;
    /**
     * attached and wasShown mirror the attach state and the last result of updateSpin's shown
     * test; stopped holds a pending stop() request.
     */
    private boolean attached = false;
    private boolean wasShown = false;
    private boolean stopped = false;

    public GoogleCircleProgressView(Context context) {
        this(context, null);
    }

    public GoogleCircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoogleCircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // E.g. density 2 gives a 6 px stroke.
        paint.setStrokeWidth(STROKE_WIDTH_DP * context.getResources().getDisplayMetrics().density);
        paint.setColor(colors[0]);
    }

    /**
     * Sets the colours the arc cycles through, as colour resource ids. An empty list is ignored.
     */
    public void setColorSchemeResources(int... colorResIds) {
        if (colorResIds == null || colorResIds.length == 0) {
            return;
        }
        // Resolved before assignment, so a lookup that throws leaves the old scheme in place.
        int[] resolved = new int[colorResIds.length];
        for (int i = 0; i < colorResIds.length; i++) {
            resolved[i] = ContextCompat.getColor(getContext(), colorResIds[i]);
        }
        colors = resolved;
        // Restarts the cycle at the first colour, even while spinning.
        colorIndex = 0;
        paint.setColor(colors[0]);
        invalidate();
    }

    /**
     * Sets the part of the circle the arc covers, as fractions of a turn (0..1).
     */
    public void setStartEndTrim(float start, float end) {
        startTrim = start;
        endTrim = end;
        invalidate();
    }

    /**
     * Sets the rotation of the arc in turns (1 = 360 degrees).
     */
    public void setProgressRotation(float rotation) {
        progressRotation = rotation;
        invalidate();
    }

    /**
     * Stops spinning, keeping the current trim and rotation.
     */
    public void stop() {
        stopped = true;
        // Cancels the animator now if it runs. spinRotation keeps its last value, so the arc
        // freezes where it was.
        updateSpin();
    }

    /**
     * Stops spinning and restores the initial trim (0..0.75), rotation (0) and first colour.
     */
    public void reset() {
        // stop() runs first, so no animation frame can overwrite the cleared spinRotation
        // afterwards.
        stop();
        startTrim = DEFAULT_START_TRIM;
        endTrim = DEFAULT_END_TRIM;
        progressRotation = 0f;
        spinRotation = 0f;
        colorIndex = 0;
        paint.setColor(colors[0]);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // E.g. the default trim of 0 to 0.75 gives a 270 degree sweep.
        float sweep = (endTrim - startTrim) * 360f;
        // An empty arc, e.g. equal start and end trim, draws nothing.
        if (sweep == 0f) {
            return;
        }
        // Half the stroke width inside the padded bounds, so the stroke's outer edge stays within
        // the view; e.g. a 6 px stroke insets the oval by 3 px.
        float inset = paint.getStrokeWidth() / 2f;
        oval.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        // Canvas angles start at three o'clock and grow clockwise, so -90 puts trim 0 at twelve
        // o'clock. E.g. startTrim 0, progressRotation 0.25 and spinRotation 0.5 give -90 + 270 =
        // 180, which is nine o'clock.
        float startAngle = -90f + (startTrim + progressRotation + spinRotation) * 360f;
        canvas.drawArc(oval, startAngle, sweep, false, paint);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Set before updateSpin so the shown test can pass.
        attached = true;
        updateSpin();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cleared before updateSpin so the shown test fails and the animator is cancelled before
        // super finishes detaching.
        attached = false;
        updateSpin();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Called for changes to this view's own visibility and to its ancestors' visibility, and
        // both affect isShown().
        updateSpin();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        updateSpin();
    }

    /**
     * Runs the spin animation exactly while the view is shown and not stopped. Becoming shown
     * again clears a previous stop().
     */
    private void updateSpin() {
        // Also reached from the super constructor, before the fields are initialised.
        if (paint == null) {
            return;
        }
        // All three must hold. isShown() covers this view and its ancestors, and the window
        // visibility covers a hidden window.
        boolean shown = attached && isShown() && getWindowVisibility() == VISIBLE;
        if (shown && !wasShown) {
            stopped = false;
        }
        // Only the change from hidden to shown clears stopped. A stop() followed by a visibility
        // event that leaves the view shown keeps it stopped.
        wasShown = shown;
        if (shown && !stopped) {
            // At most one animator runs; a second shown event finds it and leaves it alone.
            if (spinAnimator == null) {
                startSpin();
            }
        } else if (spinAnimator != null) {
            // Cleared first, so spinAnimator is null whenever no spin runs and the next shown
            // event builds a fresh animator.
            ValueAnimator animator = spinAnimator;
            spinAnimator = null;
            animator.cancel();
            // Redraws with the last spinRotation, which stays in place.
            invalidate();
        }
    }

    private void startSpin() {
        // Animates spinRotation from 0 to 1 turn. With the linear interpolator the arc turns at a
        // steady 360 degrees per second.
        spinAnimator = ValueAnimator.ofFloat(0f, 1f);
        spinAnimator.setDuration(SPIN_DURATION);
        // Repeats until updateSpin cancels it.
        spinAnimator.setRepeatCount(ValueAnimator.INFINITE);
        spinAnimator.setInterpolator(new LinearInterpolator());
        spinAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                spinRotation = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        spinAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                // Each completed turn steps the colour and wraps around; e.g. with three colours
                // the index runs 0, 1, 2, 0.
                colorIndex = (colorIndex + 1) % colors.length;
                paint.setColor(colors[colorIndex]);
            }
        });
        spinAnimator.start();
    }
}
