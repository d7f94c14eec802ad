/*
 * Robolectric tests that lay views out in a CoordinatorLayout and give some of them a
 * DependenceBehavior or ScrollBehavior built from attribute sets. They then check where the
 * behavior moves, fades, scales or animates those views. Every view goes in through add, which
 * idles after each insertion so that layout has run. A test then drives the behavior in one of two
 * ways: it translates a dependency view, or it sends nested scroll and fling calls to the parent.
 * Those calls use a plain bottom view as their target, and the expected numbers follow from the
 * sizes and margins traced beside the assertions.
 */
package com.meltezo.widget.behavior;

import android.app.Activity;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.meltezo.TestSupport;
import com.meltezo.widget.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.AttributeSetBuilder;

import static org.junit.Assert.*;

/** DependenceBehavior and ScrollBehavior read their XML attributes and move their child. */
@RunWith(RobolectricTestRunner.class)
public class BehaviorTest {

    private Activity activity;
    private CoordinatorLayout parent;
    /**
     * Never has a behavior; it only serves as child and target of the nested scroll and fling
     * calls sent to the parent.
     */
    private View target;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        parent = new CoordinatorLayout(activity);
        activity.setContentView(parent);
        target = add(null, 10, 10, Gravity.BOTTOM, 0, 0, 0, 0);
    }

    /**
     * Margins come in setMargins order (left, top, right, bottom), and exactly four are needed,
     * since fewer throws ArrayIndexOutOfBoundsException. A null behavior leaves the view a plain
     * child.
     */
    private View add(CoordinatorLayout.Behavior behavior, int width, int height, int gravity, int... margins) {
        View view = new View(activity);
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(width, height);
        params.gravity = gravity;
        params.setMargins(margins[0], margins[1], margins[2], margins[3]);
        params.setBehavior(behavior);
        parent.addView(view, params);
        TestSupport.idle(100);
        return view;
    }

    private View dependenceChild(AttributeSet attrs, int left, int top) {
        // With no gravity the dependency sits at its margins: left 200, top 100, 100 wide and 50
        // high.
        View dependency = add(null, 100, 50, Gravity.NO_GRAVITY, 200, 100, 0, 0);
        // Given the id that the dependence_id attribute names as "@id/loading_progress".
        dependency.setId(R.id.loading_progress);
        View child = add(new DependenceBehavior(activity, attrs), 40, 30, Gravity.NO_GRAVITY, left, top, 0, 0);
        // After these moves the dependency's left is 200 - 50 = 150, its top 100 + 30 = 130 and
        // its bottom 180; the idle that follows lets the child react.
        dependency.setTranslationX(-50);
        dependency.setTranslationY(30);
        TestSupport.idle(100);
        return child;
    }

    /**
     * Takes attribute ids and values in alternating pairs and turns each value into text with
     * String.valueOf, so true becomes "true" and 0.5 becomes "0.5". An odd count or a non-Integer
     * id throws.
     */
    private static AttributeSet attrs(Object... idsThenValues) {
        AttributeSetBuilder builder = Robolectric.buildAttributeSet();
        for (int i = 0; i < idsThenValues.length; i += 2) {
            builder.addAttribute((Integer) idsThenValues[i], String.valueOf(idsThenValues[i + 1]));
        }
        return builder.build();
    }

    @Test
    public void dependenceDefaultsPlaceChildLeftKeepingVerticalGap() {
        View child = dependenceChild(attrs(R.attr.dependence_id, "@id/loading_progress"), 0, 120);
        // The child started 20 below the dependency's top (120 - 100). It ends with its right edge
        // on the dependency's new left, 150 - 40 = 110, and with the same 20 below the new top.
        assertEquals(150 - 40, child.getX(), 0);
        assertEquals(130 + 20, child.getY(), 0);
    }

    @Test
    public void dependenceChildStartingLevelWithItsDependencyFollowsIt() {
        View child = dependenceChild(attrs(R.attr.dependence_id, "@id/loading_progress"), 0, 100);
        assertEquals(100 + 30, child.getY(), 0);
    }

    @Test
    public void dependenceHorizontalOrientationPlacesChildBelowKeepingHorizontalGap() {
        View child = dependenceChild(attrs(R.attr.dependence_id, "@id/loading_progress", R.attr.dependence_scroll_orientation, 1,
                R.attr.relative_to_dependence, 4), 210, 0);
        // The child starts 10 right of the dependency's left (210 - 200). It moves to the
        // dependency's new bottom, 130 + 50, and keeps that 10 beside the new left, 150 + 10.
        assertEquals(130 + 50, child.getY(), 0);
        assertEquals(150 + 10, child.getX(), 0);
    }

    private View scrollChild(int axes, int width, int height, int gravity, int[] margins, Object... attrs) {
        View child = add(new ScrollBehavior(activity, attrs(attrs)), width, height, gravity, margins);
        // XOR with both axis flags gives the axis not asked for, for example horizontal when axes
        // is vertical.
        int other = (ViewCompat.SCROLL_AXIS_HORIZONTAL | ViewCompat.SCROLL_AXIS_VERTICAL) ^ axes;
        // The refused start must come first, because CoordinatorLayout records each child's
        // acceptance anew on every start call. Swapped, the refusal would leave the behavior out
        // of the nested scrolls that follow.
        assertFalse(parent.onStartNestedScroll(target, target, other));
        assertTrue(parent.onStartNestedScroll(target, target, axes));
        return child;
    }

    private void scroll(int dx, int dy) {
        // dx and dy are passed as distances the target consumed, with nothing left unconsumed.
        parent.onNestedScroll(target, dx, dy, 0, 0);
    }

    /** Orientation 3 by default: up to height plus the top margin of a top child, fading as it goes. */
    @Test
    public void scrollDefaultsMoveChildUpFadingUntilMaxThenFlingBack() {
        // A top child hides by its height plus its top margin, 120 + 16 = 136.
        View child = scrollChild(ViewCompat.SCROLL_AXIS_VERTICAL, 100, 120, Gravity.TOP, new int[] {0, 16, 0, 0},
                R.attr.enable_translate, true, R.attr.enable_alpha, true);
        scroll(0, 34);
        assertEquals(-34, child.getTranslationY(), 0);
        // Alpha falls in proportion to the distance: 1 - 34 / 136 = 0.75.
        assertEquals(0.75, child.getAlpha(), 0.001);
        scroll(0, 500);
        // Another 500 would pass the end, so translation stops at -136 and alpha at 0.
        assertEquals(-136, child.getTranslationY(), 0);
        assertEquals(0, child.getAlpha(), 0);
        // A fling of -500 leaves the child hidden; only the fling of -2000 below brings it back.
        parent.onNestedFling(target, 0, -500, true);
        assertEquals(-136, child.getTranslationY(), 0);
        parent.onNestedFling(target, 0, -2000, true);
        assertEquals(0, child.getTranslationY(), 0);
        assertEquals(1, child.getAlpha(), 0);
    }

    /** Orientation 4 keeps the sign, damping scales the step, only the enabled effect applies. */
    @Test
    public void scrollDampedDownwardScalesOnly() {
        View child = scrollChild(ViewCompat.SCROLL_AXIS_VERTICAL, 100, 120, Gravity.BOTTOM, new int[] {0, 0, 0, 16},
                R.attr.scroll_orientation, 4, R.attr.damping, 0.5, R.attr.enable_scale, true);
        // Damping 0.5 halves the 68 scrolled to a step of 34, so scale drops by 34 / 136 (120 high
        // plus bottom margin 16) to 0.75. Translation and alpha stay put because only scale is
        // enabled.
        scroll(0, 68);
        assertEquals(0.75, child.getScaleX(), 0.001);
        assertEquals(0.75, child.getScaleY(), 0.001);
        assertEquals(0, child.getTranslationY(), 0);
        assertEquals(1, child.getAlpha(), 0);
    }

    /** Orientation 2 moves right, up to width plus the end margin of an end child. */
    @Test
    public void scrollHorizontalMovesUpToWidthAndEndMargin() {
        View child = scrollChild(ViewCompat.SCROLL_AXIS_HORIZONTAL, 100, 120, Gravity.END, new int[] {0, 0, 16, 0},
                R.attr.scroll_orientation, 2, R.attr.enable_translate, true);
        scroll(30, 0);
        assertEquals(30, child.getTranslationX(), 0);
        scroll(500, 0);
        // The end child can go at most 100 + 16 = 116, so 30 + 500 is cut off there.
        assertEquals(116, child.getTranslationX(), 0);
    }

    @Test
    public void smoothFlingAnimatesToTheEnds() {
        View child = scrollChild(ViewCompat.SCROLL_AXIS_VERTICAL, 100, 120, Gravity.TOP, new int[] {0, 16, 0, 0},
                R.attr.enable_translate, true, R.attr.enable_smooth_fling, true, R.attr.fling_anim_duration, 200);
        scroll(0, 34);
        // The fling starts an animation toward -136, so the translation read right away is still
        // -34.
        parent.onNestedFling(target, 0, 50, false);
        // animated over the part of the way left
        assertEquals(-34, child.getTranslationY(), 0);
        // The duration is 200 scaled by the share of the way left: 200 * (136 - 34) / 136 = 150.
        assertEquals(150, child.animate().getDuration());
        // a second fling while hiding leaves the running animation alone
        TestSupport.idle(50);
        parent.onNestedFling(target, 0, 50, false);
        assertEquals(150, child.animate().getDuration());
        TestSupport.idle(300);
        assertEquals(-136, child.getTranslationY(), 0);
        parent.onNestedFling(target, 0, -50, false);
        // The way back covers the whole 136, so the full 200 is used.
        assertEquals(200, child.animate().getDuration());
        TestSupport.idle(300);
        assertEquals(0, child.getTranslationY(), 0);
    }

    @Test
    public void smoothFlingLeftHidesByWidthAndStartMarginOnce() {
        View child = scrollChild(ViewCompat.SCROLL_AXIS_HORIZONTAL, 100, 120, Gravity.START, new int[] {16, 0, 0, 0},
                R.attr.scroll_orientation, 1, R.attr.enable_translate, true, R.attr.enable_smooth_fling, true,
                R.attr.fling_anim_duration, 200);
        parent.onNestedFling(target, 50, 0, false);
        TestSupport.idle(50);
        parent.onNestedFling(target, 50, 0, false);
        // The first fling covers all 116 from 0, so it takes the full 200; the second fling, 50
        // into it, left it running.
        assertEquals(200, child.animate().getDuration());
        TestSupport.idle(300);
        assertEquals(-116, child.getTranslationX(), 0);
    }
}
