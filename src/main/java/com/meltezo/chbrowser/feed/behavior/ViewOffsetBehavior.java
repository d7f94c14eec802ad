/*
 * Lays its child out through the overridable layoutChild hook, whose default lets
 * CoordinatorLayout place the child as usual.
 */
package com.meltezo.chbrowser.feed.behavior;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * Base of the feed page's behaviours: lays the child out through layoutChild, which subclasses
 * override.
 */
public class ViewOffsetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

    public ViewOffsetBehavior() {
    }

    public ViewOffsetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        // Returning true tells CoordinatorLayout the child is already laid out, so it does not lay
        // it out again.
        layoutChild(parent, child, layoutDirection);
        return true;
    }

    protected void layoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        parent.onLayoutChild(child, layoutDirection);
    }
}
