/*
 * Moves, fades and shrinks a CoordinatorLayout child along one axis as a nested scroll or fling
 * passes through. The orientation attribute picks the axis and range: 1 and 2 are horizontal, 3
 * and 4 vertical, with 2 and 4 keeping the offset between 0 and maxOffset and 1 and 3 between
 * -maxOffset and 0. onNestedScroll adds each damped delta to currentOffset and applies
 * translation, alpha and scale in proportion to it, while onNestedFling jumps or animates that
 * same offset to one end of the range. maxOffset is measured lazily from the child's size plus
 * margin on whichever path runs first and is then kept.
 */
package com.meltezo.widget.behavior;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.meltezo.widget.R;

/**
 * <p>Description : ScrollBehavior
 * 该Behavior针对只在上下或者左右两个方向滑动的情况
 * 包含缩小，透明以及平移的功能
 * </p>
 */
public class ScrollBehavior extends CoordinatorLayout.Behavior<View> {
    /** 最大偏移 */
    private int maxOffset;

    /** 当前偏移位置 */
    private float currentOffset = 0;

    /** 滑动是否改变 */
    private boolean changed;

    /** 属性动画 */
    private ViewPropertyAnimator animator;

    /** 滑动方向，1、2为水平方向，3、4为竖直方向 */
    private int orientation;

    /** 是否开启淡入淡出效果，默认未开启 */
    private boolean enableAlpha;

    /** 是否开启平移效果，默认未开启 */
    private boolean enableTranslate;

    /** 是否开启缩放效果，默认未开启 */
    private boolean enableScale;

    /** 是否开启fling平滑效果，默认未开启 */
    private boolean enableSmoothFling;

    /** 增益系数，只针对自由滑动的情况下有效 */
    private float damping;

    /** fling动画的时间*/
    private int flingAnimDuration;

    /** fling动画的插值器 */
    private Interpolator interpolator;

    /**
     * Reads the XML options; when unset, the child follows vertical scrolls in orientation 3 with
     * every effect off, damping 1 and a 500 ms fling animation.
     */
    public ScrollBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ScrollBehavior);
        orientation = array.getInt(R.styleable.ScrollBehavior_scroll_orientation, 3);
        enableAlpha = array.getBoolean(R.styleable.ScrollBehavior_enable_alpha, false);
        enableTranslate = array.getBoolean(R.styleable.ScrollBehavior_enable_translate, false);
        enableScale = array.getBoolean(R.styleable.ScrollBehavior_enable_scale, false);
        enableSmoothFling = array.getBoolean(R.styleable.ScrollBehavior_enable_smooth_fling, false);
        damping = array.getFloat(R.styleable.ScrollBehavior_damping, 1.0f);
        flingAnimDuration = array.getInt(R.styleable.ScrollBehavior_fling_anim_duration, 500);

        array.recycle();

        // Shared by the fling animator, which is built lazily on the first fling.
        interpolator = new AccelerateDecelerateInterpolator();
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild,
                                       View target, int nestedScrollAxes) {

        // Claims only nested scrolls on the configured axis; an unknown orientation defers to the
        // base class.
        switch (orientation) {
            case 1:
            case 2:
                return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_HORIZONTAL) != 0;
            case 3:
            case 4:
                return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
            default:
                return super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
        }
    }

    /**
     * By position in the Behavior callback, dx and dy are the distances the scrolling target
     * consumed, and consumedX and consumedY the amounts it left unconsumed.
     */
    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, int dx, int
            dy, int consumedX, int consumedY) {
        switch (orientation) {
            case 3:
            case 4:
                // Saved to tell whether this delta moves the child at all.
                float prevOffset = currentOffset;

                // Orientation 3 flips the sign so that content scrolled forward (positive dy)
                // pushes the offset toward -maxOffset; e.g. dy 30 becomes -30, while orientation 4
                // keeps +30.
                if (orientation != 4) {
                    dy = -dy;
                }

                // Keeps the damping factor in (0, 1]: 0.5 halves each delta, while 2 or any value
                // at or below 0 falls back to 1.
                float dampingRate = damping > 0 ? damping > 1 ? 1 : damping : 1;

                float targetOffset = currentOffset + dy * dampingRate;

                // First use measures the range: the local shadows the field, taking the child
                // height plus the bottom margin for bottom gravity or else the top margin for top
                // gravity, e.g. 56 plus a 16 margin gives 72; layout params of another type throw.
                if (maxOffset == 0) {
                    int maxOffset = child.getHeight();
                    ViewGroup.LayoutParams layoutParams = child.getLayoutParams();

                    if (layoutParams instanceof CoordinatorLayout.LayoutParams) {
                        int gravity = ((CoordinatorLayout.LayoutParams) layoutParams).gravity;

                        if ((gravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
                            maxOffset += ((CoordinatorLayout.LayoutParams) layoutParams).bottomMargin;
                        } else if ((gravity & Gravity.TOP) == Gravity.TOP) {
                            maxOffset += ((CoordinatorLayout.LayoutParams) layoutParams).topMargin;
                        }
                    } else {
                        throw new RuntimeException("Use this behavior parent layout must be coordinatorLayout!");
                    }

                    this.maxOffset = maxOffset;
                }

                // Clamps to the orientation's range: with maxOffset 72, an offset of -60 plus a
                // delta of -30 stops at -72.
                targetOffset = orientation == 4 ? Math.max(Math.min
                        (targetOffset, maxOffset), 0) : Math.min(Math.max
                        (targetOffset, -maxOffset), 0);

                // At a limit the clamp leaves the offset unchanged, so the method returns before
                // applying effects and before forwarding the scroll.
                if(prevOffset == targetOffset) {
                    changed = false;

                    return;
                } else {
                    changed = true;
                }

                currentOffset = targetOffset;

                // Translation equals the offset itself, so at -72 the child is shifted by its full
                // height plus margin.
                if(enableTranslate) {
                    ViewCompat.setTranslationY(child, currentOffset);
                }

                // Both formulas give 1 at rest and 0 at the far limit: orientation 4 at offset 36
                // of 72 gets 0.5, as does orientation 3 at -36.
                if(orientation == 4) {
                    if(enableAlpha) {
                        ViewCompat.setAlpha(child, 1 - currentOffset * 1.0f / maxOffset);
                    }

                    if(enableScale) {
                        ViewCompat.setScaleX(child, 1 - currentOffset * 1.0f / maxOffset);
                        ViewCompat.setScaleY(child, 1 - currentOffset * 1.0f / maxOffset);
                    }
                } else {
                    if(enableAlpha) {
                        ViewCompat.setAlpha(child, 1 + currentOffset * 1.0f / maxOffset);
                    }

                    if(enableScale) {
                        ViewCompat.setScaleX(child, 1 + currentOffset * 1.0f / maxOffset);
                        ViewCompat.setScaleY(child, 1 + currentOffset * 1.0f / maxOffset);
                    }
                }

                break;
            case 1:
            case 2:
                float prevOffsetX = currentOffset;

                // Orientation 1 flips dx the way orientation 3 flips dy; orientation 2 keeps its
                // sign.
                if (orientation != 2) {
                    dx = -dx;
                }

                float dampingRateX = damping > 0 ? damping > 1 ? 1 : damping : 1;

                float targetOffsetX = currentOffset + dx * dampingRateX;

                // Horizontal range is the child width plus the left margin for left gravity, or
                // the right margin for right gravity, and no margin otherwise.
                if (maxOffset == 0) {
                    int maxOffset = child.getWidth();
                    ViewGroup.LayoutParams layoutParams = child.getLayoutParams();

                    if (layoutParams instanceof CoordinatorLayout.LayoutParams) {
                        int horizontalGravity = ((CoordinatorLayout.LayoutParams) layoutParams).gravity;
                        int horizontalMargin = 0;

                        if ((horizontalGravity & Gravity.LEFT) == Gravity.LEFT) {
                            horizontalMargin = ((CoordinatorLayout.LayoutParams) layoutParams).leftMargin;
                        } else if ((horizontalGravity & Gravity.RIGHT) == Gravity.RIGHT) {
                            horizontalMargin = ((CoordinatorLayout.LayoutParams) layoutParams).rightMargin;
                        }

                        maxOffset += horizontalMargin;
                    } else {
                        throw new RuntimeException("Use this behavior parent layout must be coordinatorLayout!");
                    }

                    this.maxOffset = maxOffset;
                }

                targetOffsetX = orientation == 2 ? Math.max(Math.min
                        (targetOffsetX, maxOffset), 0) : Math.min(Math.max
                        (targetOffsetX, -maxOffset), 0);

                if(prevOffsetX == targetOffsetX) {
                    changed = false;

                    return;
                } else {
                    changed = true;
                }

                currentOffset = targetOffsetX;

                if(enableTranslate) {
                    ViewCompat.setTranslationX(child, currentOffset);
                }

                // Same fade and scale fractions as the vertical case, now driven by the X offset.
                if(orientation == 2) {
                    if(enableAlpha) {
                        ViewCompat.setAlpha(child, 1 - currentOffset * 1.0f / maxOffset);
                    }

                    if(enableScale) {
                        ViewCompat.setScaleX(child, 1 - currentOffset * 1.0f / maxOffset);
                        ViewCompat.setScaleY(child, 1 - currentOffset * 1.0f / maxOffset);
                    }
                } else {
                    if(enableAlpha) {
                        ViewCompat.setAlpha(child, 1 + currentOffset * 1.0f / maxOffset);
                    }

                    if(enableScale) {
                        ViewCompat.setScaleX(child, 1 + currentOffset * 1.0f / maxOffset);
                        ViewCompat.setScaleY(child, 1 + currentOffset * 1.0f / maxOffset);
                    }
                }

                break;
            default:
                break;
        }

        // Passes the scroll on from the child; this is reached only when the offset moved or the
        // orientation is unknown, and because dx or dy may have been negated above, orientations 1
        // and 3 forward the flipped value.
        ViewCompat.dispatchNestedScroll(child, dx, dy, consumedX, consumedY, null);
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, View child, View target, float velocityX, float
            velocityY, boolean consumed) {
        // The animator is created once, only when smooth fling is on, and reused; each fling sets
        // its own duration before animateTo starts it.
        if(animator == null && enableSmoothFling) {
            animator = child
                    .animate()
                    .setInterpolator(interpolator)
                    .setDuration(flingAnimDuration);
        }

        // Returning true for known orientations reports the fling as consumed; other values defer
        // to the base class.
        switch (orientation) {
            case 3:
            case 4:
                flingVertical(child, velocityX,  velocityY);
                break;
            case 1:
            case 2:
                flingHorizontal(child, velocityX,  velocityY);
                break;
            default:
                return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
        }

        return true;
    }

    /**
     * 竖直方向的fling动作
     * @param child 当前child view
     * @param velocityX x轴的速度
     * @param velocityY y轴的速度
     */
    private void flingVertical(View child, float velocityX, float velocityY) {
        // Same lazy range measurement as the scroll path, so a fling that comes before any scroll
        // still has its bounds.
        if (maxOffset == 0) {
            int maxOffset = child.getHeight();
            ViewGroup.LayoutParams layoutParams = child.getLayoutParams();

            if (layoutParams instanceof CoordinatorLayout.LayoutParams) {
                int gravity = ((CoordinatorLayout.LayoutParams) layoutParams).gravity;

                if ((gravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
                    maxOffset += ((CoordinatorLayout.LayoutParams) layoutParams).bottomMargin;
                } else if ((gravity & Gravity.TOP) == Gravity.TOP) {
                    maxOffset += ((CoordinatorLayout.LayoutParams) layoutParams).topMargin;
                }
            } else {
                throw new RuntimeException("Use this behavior parent layout must be coordinatorLayout!");
            }

            this.maxOffset = maxOffset;
        }

        // Smooth mode reacts to any velocity beyond 1 and scales the duration by the distance
        // left: with 500 ms, maxOffset 72 and offset 18 under orientation 4, a fling toward the
        // end runs 500 * (1 - 0.25) = 375 ms. currentOffset is set to the target before the
        // animation plays, so a later scroll starts from the end value.
        if(enableSmoothFling) {
            if(orientation == 4) {
                if (velocityY > 1 && currentOffset != maxOffset) {
                    animator.setDuration((long) (flingAnimDuration * (1 - currentOffset * 1.0f / maxOffset)));
                    currentOffset = maxOffset;
                    animateTo(orientation, maxOffset, 0, 0);
                } else if (velocityY < -1 && currentOffset != 0) {
                    // Flinging back with velocity below -1 returns to 0 with a duration
                    // proportional to the offset still to undo, and restores alpha and scale to 1.
                    animator.setDuration((long) (flingAnimDuration * (currentOffset * 1.0f / maxOffset)));
                    currentOffset = 0;
                    animateTo(orientation, 0, 1, 1);
                }
            } else {
                // Orientation 3 heads for -maxOffset; offset / maxOffset + 1 is the fraction still
                // to cover, e.g. -18 of 72 gives 0.75.
                if (velocityY > 1 && currentOffset != -maxOffset) {
                    animator.setDuration((long) (flingAnimDuration * (currentOffset * 1.0f / maxOffset + 1)));
                    currentOffset = -maxOffset;
                    animateTo(orientation, -maxOffset, 0, 0);
                } else if (velocityY < -1 && currentOffset != 0) {
                    animator.setDuration((long) (flingAnimDuration * (-currentOffset * 1.0f / maxOffset)));
                    currentOffset = 0;
                    animateTo(orientation, 0, 1, 1);
                }
            }

            // Forwards the fling from the child with consumed set to true.
            ViewCompat.dispatchNestedFling(child, velocityX, velocityY, true);
            return;
        }

        // Without smooth mode, only velocities past 1000 in either direction snap the offset and
        // the effects straight to an end of the range; slower flings leave the view where the
        // scroll put it.
        if(orientation == 4) {
            // 快速上拉
            if(velocityY > 1000 && currentOffset != maxOffset) {
                if (enableTranslate) {
                    ViewCompat.setTranslationY(child, maxOffset);
                }

                if (enableAlpha) {
                    ViewCompat.setAlpha(child, 0);
                }

                if (enableScale) {
                    ViewCompat.setScaleX(child, 0);
                    ViewCompat.setScaleY(child, 0);
                }

                currentOffset = maxOffset;
            }
            else if(velocityY < -1000 && currentOffset != 0) {
                if (enableTranslate) {
                    ViewCompat.setTranslationY(child, 0);
                }

                if (enableAlpha) {
                    ViewCompat.setAlpha(child, 1);
                }

                if (enableScale) {
                    ViewCompat.setScaleX(child, 1);
                    ViewCompat.setScaleY(child, 1);
                }

                currentOffset = 0;
            }
        } else {
            // Orientation 3 snaps to -maxOffset, hiding the view in the negative direction.
            if(velocityY > 1000 && currentOffset != maxOffset) {
                if(enableTranslate) {
                    ViewCompat.setTranslationY(child, -maxOffset);
                }

                if(enableAlpha) {
                    ViewCompat.setAlpha(child, 0);
                }

                if(enableScale) {
                    ViewCompat.setScaleX(child, 0);
                    ViewCompat.setScaleY(child, 0);
                }

                currentOffset = -maxOffset;
            } else if(velocityY < -1000 && currentOffset != 0) {
                if(enableTranslate) {
                    ViewCompat.setTranslationY(child, 0);
                }

                if(enableAlpha) {
                    ViewCompat.setAlpha(child, 1);
                }

                if(enableScale) {
                    ViewCompat.setScaleX(child, 1);
                    ViewCompat.setScaleY(child, 1);
                }

                currentOffset = 0;
            }
        }

        ViewCompat.dispatchNestedFling(child, velocityX, velocityY, true);
    }

    /**
     * 水平方向的fling事件
     * @param child 当前child view
     * @param velocityX x轴的速度
     * @param velocityY y轴的速度
     */
    private void flingHorizontal(View child, float velocityX, float velocityY) {
        // Same lazy width-plus-margin range as the horizontal scroll path.
        if (maxOffset == 0) {
            int maxOffset = child.getWidth();
            ViewGroup.LayoutParams layoutParams = child.getLayoutParams();

            if (layoutParams instanceof CoordinatorLayout.LayoutParams) {
                int horizontalGravity = ((CoordinatorLayout.LayoutParams) layoutParams).gravity;
                int horizontalMargin = 0;

                if ((horizontalGravity & Gravity.LEFT) == Gravity.LEFT) {
                    horizontalMargin = ((CoordinatorLayout.LayoutParams) layoutParams).leftMargin;
                } else if ((horizontalGravity & Gravity.RIGHT) == Gravity.RIGHT) {
                    horizontalMargin = ((CoordinatorLayout.LayoutParams) layoutParams).rightMargin;
                }

                maxOffset += horizontalMargin;
            } else {
                throw new RuntimeException("Use this behavior parent layout must be coordinatorLayout!");
            }

            this.maxOffset = maxOffset;
        }

        // Mirrors the vertical smooth fling on the X axis, driven by velocityX instead of
        // velocityY.
        if(enableSmoothFling) {
            if(orientation == 2) {
                if (velocityX > 1 && currentOffset != maxOffset) {
                    animator.setDuration((long) (flingAnimDuration * (1 - currentOffset * 1.0f / maxOffset)));
                    currentOffset = maxOffset;
                    animateTo(orientation, maxOffset, 0, 0);
                } else if (velocityX < -1 && currentOffset != 0) {
                    animator.setDuration((long) (flingAnimDuration * (currentOffset * 1.0f / maxOffset)));
                    currentOffset = 0;
                    animateTo(orientation, 0, 1, 1);
                }
            } else {
                if (velocityX > 1 && currentOffset != -maxOffset) {
                    animator.setDuration((long) (flingAnimDuration * (currentOffset * 1.0f / maxOffset + 1)));
                    currentOffset = -maxOffset;
                    animateTo(orientation, -maxOffset, 0, 0);
                } else if (velocityX < -1 && currentOffset != 0) {
                    animator.setDuration((long) (flingAnimDuration * (-currentOffset * 1.0f / maxOffset)));
                    currentOffset = 0;
                    animateTo(orientation, 0, 1, 1);
                }
            }

            ViewCompat.dispatchNestedFling(child, velocityX, velocityY, true);
            return;
        }

        // Instant horizontal snap, again only past a velocity of 1000; it writes translationX
        // where the vertical path writes translationY.
        if(orientation == 2) {
            if(velocityX > 1000 && currentOffset != maxOffset) {
                if(enableTranslate) {
                    ViewCompat.setTranslationX(child, maxOffset);
                }

                if(enableAlpha) {
                    ViewCompat.setAlpha(child, 0);
                }

                if(enableScale) {
                    ViewCompat.setScaleX(child, 0);
                    ViewCompat.setScaleY(child, 0);
                }

                currentOffset = maxOffset;
            }
            else if(velocityX < -1000 && currentOffset != 0) {
                if(enableTranslate) {
                    ViewCompat.setTranslationX(child, 0);
                }

                if(enableAlpha) {
                    ViewCompat.setAlpha(child, 1);
                }

                if(enableScale) {
                    ViewCompat.setScaleX(child, 1);
                    ViewCompat.setScaleY(child, 1);
                }

                currentOffset = 0;
            }
        } else {
            if(velocityX > 1000 && currentOffset != maxOffset) {
                if(enableTranslate) {
                    ViewCompat.setTranslationX(child, -maxOffset);
                }

                if(enableAlpha) {
                    ViewCompat.setAlpha(child, 0);
                }

                if(enableScale) {
                    ViewCompat.setScaleX(child, 0);
                    ViewCompat.setScaleY(child, 0);
                }

                currentOffset = -maxOffset;
            }
            else if(velocityX < -1000 && currentOffset != 0) {
                if(enableTranslate) {
                    ViewCompat.setTranslationX(child, 0);
                }

                if(enableAlpha) {
                    ViewCompat.setAlpha(child, 1);
                }

                if(enableScale) {
                    ViewCompat.setScaleX(child, 1);
                    ViewCompat.setScaleY(child, 1);
                }

                currentOffset = 0;
            }
        }

        ViewCompat.dispatchNestedFling(child, velocityX, velocityY, true);
    }

    /**
     * 执行动画操作
     * @param orientation 滚动方向
     * @param endOffset 动画执行的偏移量
     * @param alpha 是否执行透明度的变化，0为变为透明，1为变回不透明
     * @param scale 是否执行缩放的变化，0为缩小，1为放大
     */
    private void animateTo(int orientation, int endOffset, int alpha, int scale) {
        // Queues only the enabled effects on the shared animator: translation along X for
        // orientations 1 and 2 or along Y for 3 and 4, and alpha and scale toward 0 to hide or 1
        // to show.
        if(enableTranslate) {
            if (orientation != 4 && orientation != 3) {
                animator.translationX(endOffset);
            } else {
                animator.translationY(endOffset);
            }
        }

        if(enableAlpha) {
            animator.alpha(alpha);
        }

        if(enableScale) {
            animator.scaleX(scale).scaleY(scale);
        }

        // start() runs the queued properties at once rather than waiting for the next frame.
        animator.start();
    }
}
