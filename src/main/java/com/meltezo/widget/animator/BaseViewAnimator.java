/*
 * Base for view animations. start calls animate, which resets the view, lets the subclass fill
 * animatorSet in prepare, applies duration, the optional interpolator, start delay and listener,
 * then starts the set. A subclass must assign animatorSet inside prepare, because animate uses it
 * right after that call.
 */
package com.meltezo.widget.animator;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;
import android.view.animation.Interpolator;

public abstract class BaseViewAnimator {

  private AnimationListener listener;
  private Interpolator interpolator;

  protected long duration;
  private long startDelay;
  protected AnimatorSet animatorSet;

  /**
   * Puts alpha, scale, translation and rotation back to identity, so each run starts from the same
   * baseline whatever a previous animation left on the view.
   */
  public static void resetView(View view) {
    view.setAlpha(1);
    view.setScaleX(1);
    view.setScaleY(1);
    view.setTranslationX(0);
    view.setTranslationY(0);
    view.setRotation(0);
    view.setRotationY(0);
    view.setRotationX(0);
  }

  // 由子类为target准备animatorSet中的动画
  public abstract void prepare(View target);

  protected void animate(View target) {
    // Reset comes before prepare so the animators the subclass builds start from identity values.
    resetView(target);
    prepare(target);
    // duration is 0 unless a subclass assigns it, which makes the set finish at once.
    animatorSet.setDuration(duration);
    if (interpolator != null) {
      animatorSet.setInterpolator(interpolator);
    }
    if (startDelay > 0) {
      animatorSet.setStartDelay(startDelay);
    }
    // Each of the four Animator callbacks is forwarded to the AnimationListener; it only takes
    // effect if setListener ran before start.
    if (listener != null) {
      animatorSet.addListener(new Animator.AnimatorListener() {
        @Override public void onAnimationStart(Animator animator) {
          listener.onStart(animator);
        }

        @Override public void onAnimationRepeat(Animator animator) {
          listener.onRepeat(animator);
        }

        @Override public void onAnimationEnd(Animator animator) {
          listener.onEnd(animator);
        }

        @Override public void onAnimationCancel(Animator animator) {
          listener.onCancel(animator);
        }
      });
    }
    animatorSet.start();
  }

  /**
   * Returns this so calls can be chained, e.g. setListener(l).start(view).
   */
  public BaseViewAnimator setListener(AnimationListener listener) {
    this.listener = listener;
    return this;
  }

  public void start(View view) {
    animate(view);
  }

  public interface AnimationListener {

    void onStart(Animator animation);

    void onRepeat(Animator animation);

    void onEnd(Animator animation);

    void onCancel(Animator animation);
  }
}
