/*
 * Checks that SimpleViewBehavior reads its attributes from an AttributeSet and moves its child as
 * the dependency view changes. setUp puts a 200x50 dependency with id loading_progress into a
 * CoordinatorLayout. child() adds a 100x100 view at margins (100, 300), whose behaviour depends on
 * that id plus the given attributes. Each test changes the dependency, lets layout run, then reads
 * the child's translation, scale and alpha.
 */
package com.meltezo.commonbusiness.widget.behavior;

import android.app.Activity;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;

import com.meltezo.TestSupport;
import com.meltezo.commonbusiness.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.AttributeSetBuilder;

import static org.junit.Assert.assertEquals;

/** SimpleViewBehavior reads its XML attributes and moves its child as its dependency moves. */
@RunWith(RobolectricTestRunner.class)
public class SimpleViewBehaviorTest {

    private Activity activity;
    private CoordinatorLayout parent;
    private View dependency;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        parent = new CoordinatorLayout(activity);
        activity.setContentView(parent);
        dependency = new View(activity);
        dependency.setId(R.id.loading_progress);
        parent.addView(dependency, new CoordinatorLayout.LayoutParams(200, 50));
    }

    /**
     * The arguments alternate name and value. Each name is looked up as an attr id in the app
     * package, so a misspelt name resolves to 0. The idle afterwards lets the first layout and
     * dependency pass run.
     */
    private View child(String... attrsThenValues) {
        AttributeSetBuilder attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.dependsOn, "@id/loading_progress");
        for (int i = 0; i < attrsThenValues.length; i += 2) {
            attrs.addAttribute(activity.getResources().getIdentifier(attrsThenValues[i], "attr",
                    activity.getPackageName()), attrsThenValues[i + 1]);
        }
        View child = new View(activity);
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(100, 100);
        params.setMargins(100, 300, 0, 0);
        params.setBehavior(new SimpleViewBehavior(activity, attrs.build()));
        parent.addView(child, params);
        TestSupport.idle(100);
        return child;
    }

    @Test
    public void followsDependencyYTowardTargets() {
        // dependType 3 follows the dependency's Y toward dependTargetY 200px. Trace: Y=100 gives
        // fraction 100/200 = 0.5. The child's left moves halfway from 100 toward targetX 300, a
        // translation of 100, and alpha goes halfway from 1 to 0, giving 0.5. No targetY is set,
        // so translationY stays 0.
        View child = child("dependType", "3", "dependTargetY", "200px", "targetX", "300px", "targetAlpha", "0");
        dependency.setTranslationY(100);
        TestSupport.idle(100);
        assertEquals(100, child.getTranslationX(), 0.01);
        assertEquals(0.5, child.getAlpha(), 0.01);
        assertEquals(0, child.getTranslationY(), 0);
        // Y=400 is past the 200px target, so the fraction is held at 1: translation 200, alpha 0.
        dependency.setTranslationY(400);
        TestSupport.idle(100);
        assertEquals(200, child.getTranslationX(), 0.01);
        assertEquals(0, child.getAlpha(), 0.01);
    }

    /** Width is the default dependency property; an unset target height leaves the height alone. */
    @Test
    public void targetWidthScalesWidthOnly() {
        // The dependency width shrinks from 200 to 100, toward dependTargetWidth 0, giving
        // fraction 0.5. The child's width moves halfway from 100 to targetWidth 50, which is 75,
        // so scaleX is 0.75.
        View child = child("dependTargetWidth", "0px", "targetWidth", "50px");
        dependency.getLayoutParams().width = 100;
        dependency.requestLayout();
        TestSupport.idle(100);
        assertEquals(0.75, child.getScaleX(), 0.001);
        assertEquals(1, child.getScaleY(), 0.001);
        // scaled about the centre: the left edge is kept in place
        assertEquals(-12.5, child.getTranslationX(), 0.01);
        assertEquals(0, child.getTranslationY(), 0.01);
    }
}
