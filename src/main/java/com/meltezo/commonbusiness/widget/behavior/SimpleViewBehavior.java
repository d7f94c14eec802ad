/*
 * Drives a CoordinatorLayout child from one sibling view: the child follows how far the sibling's
 * width, height, X or Y has moved from its first observed value toward a configured goal. The
 * first dependency change records the baseline geometry of both views and the child's alpha,
 * rotation and solid background color. Every later change or layout pass turns the sibling's
 * movement into a progress from 0 to 1 and applies it. Progress either interpolates the child's
 * translation, scale, alpha, background color and rotation toward the target attributes, or, when
 * an animation resource is set, samples that animation at the matching point instead.
 */
package com.meltezo.commonbusiness.widget.behavior;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

import com.meltezo.commonbusiness.R;

/**
 * 当前View依赖配置文件的dependsOn对应View，
 * 然后根据期望达到的目标值，来改变当前View的位置、大小、颜色、透明度以及旋转X、旋转Y。
 *
 * 当且仅当视图在CoordinatorLayout里面工作
 */
public class SimpleViewBehavior extends CoordinatorLayout.Behavior<View> {

  /**
   * Id of the sibling that layoutDependsOn matches; 0 when the attribute is absent.
   */
  private int dependsOnId;
  /**
   * Selects which sibling measure drives progress; defaults to width when unset, and an
   * unrecognized value yields progress 0.
   */
  private int dependType;
  private static final int DEPEND_TYPE_HEIGHT = 0;
  private static final int DEPEND_TYPE_WIDTH = 1;
  private static final int DEPEND_TYPE_X = 2;
  private static final int DEPEND_TYPE_Y = 3;
  /**
   * Sibling goal values in pixels; Integer.MAX_VALUE means unset, and progress then stays 0 for
   * that depend type.
   */
  private int dependTargetX;
  private int dependTargetY;
  private int dependTargetWidth;
  private int dependTargetHeight;
  /**
   * Child goals; the int or float MAX_VALUE marks each one as unset, so applyProgress leaves that
   * property alone.
   */
  public int targetX;
  public int targetY;
  public int targetWidth;
  public int targetHeight;
  public int targetBackgroundColor;
  public float targetAlpha;
  public float targetRotateX;
  public float targetRotateY;
  private int animationId;
  /**
   * Sibling geometry captured at the first dependency change; progress is measured from these
   * values.
   */
  private int anchorX;
  private int anchorY;
  private int anchorWidth;
  private int anchorHeight;
  /**
   * Child starting state captured at the same moment; every interpolation starts from these.
   * backgroundColor stays 0 unless the background is a ColorDrawable, and 0 turns color blending
   * off.
   */
  private int childX;
  private int childY;
  private int childWidth;
  private int childHeight;
  private int backgroundColor;
  private float alpha;
  private float rotationX;
  private float rotationY;
  private Animation animation;
  /**
   * Set only by saveLayoutState, so the baseline is captured once, on the first dependency change.
   */
  private boolean initialized;

  /**
   * Reads the behavior attributes from the child's layout params; each target falls back to the
   * MAX_VALUE sentinel so an absent attribute can be told apart from 0.
   */
  public SimpleViewBehavior(Context context, AttributeSet attrs) {
    super(context, attrs);
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EasyCoordinatorView);
    dependsOnId = a.getResourceId(R.styleable.EasyCoordinatorView_dependsOn, 0);
    dependType = a.getInt(R.styleable.EasyCoordinatorView_dependType, DEPEND_TYPE_WIDTH);
    dependTargetX = a.getDimensionPixelOffset(R.styleable.EasyCoordinatorView_dependTargetX,
        Integer.MAX_VALUE);
    dependTargetY = a.getDimensionPixelOffset(R.styleable.EasyCoordinatorView_dependTargetY,
        Integer.MAX_VALUE);
    dependTargetWidth = a.getDimensionPixelOffset(R.styleable.EasyCoordinatorView_dependTargetWidth,
        Integer.MAX_VALUE);
    dependTargetHeight = a.getDimensionPixelOffset(
        R.styleable.EasyCoordinatorView_dependTargetHeight, Integer.MAX_VALUE);
    targetX = a.getDimensionPixelOffset(R.styleable.EasyCoordinatorView_targetX,
        Integer.MAX_VALUE);
    targetY = a.getDimensionPixelOffset(R.styleable.EasyCoordinatorView_targetY,
        Integer.MAX_VALUE);
    targetWidth = a.getDimensionPixelOffset(R.styleable.EasyCoordinatorView_targetWidth,
        Integer.MAX_VALUE);
    targetHeight = a.getDimensionPixelOffset(R.styleable.EasyCoordinatorView_targetHeight,
        Integer.MAX_VALUE);
    targetBackgroundColor = a.getColor(R.styleable.EasyCoordinatorView_targetBackgroundColor,
        Integer.MAX_VALUE);
    targetAlpha = a.getFloat(R.styleable.EasyCoordinatorView_targetAlpha,
        Float.MAX_VALUE);
    targetRotateX = a.getFloat(R.styleable.EasyCoordinatorView_targetRotateX,
        Float.MAX_VALUE);
    targetRotateY = a.getFloat(R.styleable.EasyCoordinatorView_targetRotateY,
        Float.MAX_VALUE);
    animationId = a.getResourceId(R.styleable.EasyCoordinatorView_animation, 0);
    a.recycle();
  }

  /**
   * Snapshots the baseline; it runs only from the first onDependentViewChanged, because
   * initialized is never reset.
   */
  void saveLayoutState(CoordinatorLayout parent, View child, View dependency) {
    anchorX = (int) dependency.getX();
    anchorY = (int) dependency.getY();
    anchorWidth = dependency.getWidth();
    anchorHeight = dependency.getHeight();
    childX = (int) child.getX();
    childY = (int) child.getY();
    childWidth = child.getWidth();
    childHeight = child.getHeight();
    alpha = child.getAlpha();
    rotationX = child.getRotationX();
    rotationY = child.getRotationY();
    Drawable backgroundDrawable = child.getBackground();
    if (backgroundDrawable instanceof ColorDrawable) {
      backgroundColor = ((ColorDrawable) backgroundDrawable).getColor();
    }

    if (animationId != 0) {
      // Once an animation is loaded it is used instead of the property targets.
      this.animation = AnimationUtils.loadAnimation(child.getContext(), animationId);
      // Sizes the animation against the child and parent so values relative to either resolve to
      // pixels.
      this.animation.initialize(childWidth, childHeight, parent.getWidth(), parent.getHeight());
    }

    // On API 17 and up, when the parent fits system windows, targetY is shifted down by the status
    // bar height. The targetY check keeps the unset sentinel from being overflowed by the
    // addition; a failed dimen lookup adds 0.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && parent.getFitsSystemWindows() && this.targetY != Integer.MAX_VALUE) {
      Resources resources = parent.getContext().getResources();
      // Get status bar height if CoordinatorLayout fits system windows
      int statusBarHeightId = resources.getIdentifier("status_bar_height", "dimen", "android");
      int statusBarHeight = statusBarHeightId > 0 ? resources.getDimensionPixelSize(statusBarHeightId) : 0;
      this.targetY += statusBarHeight;
    }

    this.initialized = true;
  }

  @Override public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
    // Links the child only to views whose id equals dependsOnId.
    return dependency.getId() == dependsOnId;
  }

  @Override
  public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {

    if (!initialized) {
      saveLayoutState(parent, child, dependency);
    }

    updateFromDependency(child, dependency);
    // Returns false because the changes are made through view properties and animations, not by
    // repositioning the child in layout.
    return false;
  }

  @Override public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
    // Runs the default layout first, then re-applies the current progress, but only once a
    // baseline exists, since the baseline fields are still 0 before that.
    boolean result = super.onLayoutChild(parent, child, layoutDirection);
    if (this.initialized) {
      // Uses the first view from getDependencies as the driving sibling.
      View dependency = parent.getDependencies(child).get(0);
      updateFromDependency(child, dependency);
    }
    return result;
  }

  private void updateFromDependency(View child, View dependency) {
    float progress = 0;
    float d0, d1;
    float target;
    switch (dependType) {
      case DEPEND_TYPE_WIDTH:
        d0 = anchorWidth;
        d1 = dependency.getWidth();
        target = dependTargetWidth;
        break;
      case DEPEND_TYPE_HEIGHT:
        d0 = anchorHeight;
        d1 = dependency.getHeight();
        target = dependTargetHeight;
        break;
      case DEPEND_TYPE_X:
        d0 = anchorX;
        d1 = dependency.getX();
        target = dependTargetX;
        break;
      case DEPEND_TYPE_Y:
        d0 = anchorY;
        d1 = dependency.getY();
        target = dependTargetY;
        break;
      default:
        d0 = 0;
        d1 = 0;
        target = Integer.MAX_VALUE;
    }
    if (target != Integer.MAX_VALUE) {
      // Example: anchorHeight 600, current height 400, dependTargetHeight 200 gives |400-600| /
      // |200-600| = 0.5. The absolute values make movement in either direction count as positive
      // progress.
      progress = Math.abs(d1 - d0) / Math.abs(target - d0);
    }
    // Clamps overshoot past the goal. A goal equal to the baseline, once the sibling moves, makes
    // the float quotient infinite, and that also ends at 1.
    if (progress > 1f) {
      progress = 1f;
    }
    applyProgress(child, progress);
  }

  /**
   * Applies a progress value to the child, using the recorded baseline. Each property moves only
   * if its target is set.
   */
  void applyProgress(View child, float progress) {
    if (this.animation == null) {
      // calculate targetLeft
      float targetLeft;
      if (targetX == Integer.MAX_VALUE) {
        targetLeft = 0;
      } else {
        // Translation is relative to the laid-out position: childX 100, targetX 300 and progress
        // 0.5 give translationX 100.
        targetLeft = progress * (targetX - childX);
      }
      // calculate targetTop
      float targetTop;
      if (targetY == Integer.MAX_VALUE) {
        targetTop = 0;
      } else {
        targetTop = progress * (targetY - childY);
      }
      // calculate and apply scaleX and scaleY
      if (targetWidth != Integer.MAX_VALUE || targetHeight != Integer.MAX_VALUE) {
        float targetChildWidth = targetWidth == Integer.MAX_VALUE ? childWidth
            : childWidth + progress * (targetWidth - childWidth);
        float targetChildHeight = targetHeight == Integer.MAX_VALUE ? childHeight
            : childHeight + progress * (targetHeight - childHeight);
        // Example: childWidth 200, targetWidth 100 and progress 0.5 give a width of 150 px and
        // scaleX 0.75.
        child.setScaleX(targetChildWidth / childWidth);
        child.setScaleY(targetChildHeight / childHeight);
        // Scaling pivots on the view center by default, which moves the left edge in by
        // (200-150)/2 = 25. Subtracting that keeps the left and top edges on the interpolated
        // position.
        float centerXAdjustment = (childWidth - targetChildWidth) / 2;
        float centerYAdjustment = (childHeight - targetChildHeight) / 2;
        targetLeft -= centerXAdjustment;
        targetTop -= centerYAdjustment;
      }

      // apply changes
      child.setTranslationX(targetLeft);
      child.setTranslationY(targetTop);

      // alpha
      if (this.targetAlpha != Float.MAX_VALUE) {
        float alpha = this.alpha + progress * (this.targetAlpha - this.alpha);
        child.setAlpha(alpha);
      }

      // background
      if (targetBackgroundColor != Integer.MAX_VALUE && backgroundColor != 0) {
        // Blends in ARGB space from the recorded ColorDrawable color toward the target color.
        int color = (int) new ArgbEvaluator()
                  .evaluate(progress, backgroundColor, targetBackgroundColor);
        child.setBackgroundColor(color);
      }

      // rotation
      if (this.targetRotateX != Float.MAX_VALUE) {
        float alpha = this.rotationX + progress * (this.targetRotateX - this.rotationX);
        child.setRotationX(alpha);
      }
      if (this.targetRotateY != Float.MAX_VALUE) {
        float alpha = this.rotationY + progress * (this.targetRotateY - this.rotationY);
        child.setRotationY(alpha);
      }
    } else {
      // Maps progress onto a 100 ms timeline that starts at 0, then samples it: progress 0.3 reads
      // the transformation at 30 ms.
      this.animation.setStartTime(0);
      this.animation.restrictDuration(100);
      Transformation transformation = new Transformation();
      this.animation.getTransformation((long)(100 * progress), transformation);
      // Shows the sampled frame by starting a zero-length animation that keeps its result after it
      // ends.
      child.startAnimation(new TransformAnimation(transformation));
    }
    child.requestLayout();
  }

  /**
   * One-shot animation that replays a fixed Transformation; fill-after holds it on the view until
   * another animation replaces it.
   */
  private static class TransformAnimation extends Animation {
    private Transformation transformation;

    TransformAnimation(Transformation transformation) {
      this.transformation = transformation;
      this.setDuration(0);
      this.setFillAfter(true);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
      // Merges the stored matrix and alpha into the frame's transformation.
      t.compose(this.transformation);
      super.applyTransformation(interpolatedTime, t);
    }
  }
}
