/*
 * Keeps a CoordinatorLayout child placed against a sibling named by the dependence_id attribute.
 * The constructor reads the id, a scroll orientation and a relative position from XML;
 * layoutDependsOn links the child to that sibling, and CoordinatorLayout then calls
 * onDependentViewChanged whenever the sibling moves, which sets the child's X or Y from the
 * sibling's bounds. Depending on the orientation and position values, the child may also keep its
 * starting gap on the other axis through alignHorizontal or alignVertical, which read and write
 * one shared offset field.
 */
package com.meltezo.widget.behavior;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import com.meltezo.widget.R;

/**
 * <p>Description : 适用于CoordinatorLayout的依赖行为</p>
 */
public class DependenceBehavior extends CoordinatorLayout.Behavior<View> {
    /** 依赖View的id */
    private int dependenceId;

    /** 滑动方向 */
    private int scrollOrientation;

    /** 相对于依赖的View的位置 */
    private int relativeToDependence;

    /** 相对此View的偏移位置，用于水平和垂直对齐方式的相对位置 */
    private int offset = Integer.MIN_VALUE;


    public DependenceBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray array = context.obtainStyledAttributes(attrs, R
                .styleable.DependenceBehavior);
        dependenceId = array.getResourceId(R.styleable.DependenceBehavior_dependence_id, View.NO_ID);
        // Without the attributes, orientation defaults to 3 and position to 1, which places the
        // child left of the sibling and keeps its vertical gap.
        scrollOrientation = array.getInt(R.styleable.DependenceBehavior_dependence_scroll_orientation, 3);
        relativeToDependence = array.getInt(R.styleable.DependenceBehavior_relative_to_dependence, 1);

        array.recycle();
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // When dependence_id is unset it stays View.NO_ID, and the child depends on no view.
        return dependenceId != View.NO_ID && dependenceId == dependency.getId();
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // Only the configured sibling is handled here; any other view falls through to the base
        // behavior.
        if(dependency.getId() == dependenceId) {
            // Orientations other than 3 and 4 add a horizontal gap-keeping step to the cases that
            // set Y, while 3 and 4 add a vertical one to the cases that set X.
            if (scrollOrientation != 4 && scrollOrientation != 3) {
                switch (relativeToDependence) {
                    case 1:
                        // Places the child flush against the sibling's left side, so its right
                        // edge lands on the sibling's X.
                        child.setX(dependency.getX() - child.getWidth());
                        break;
                    case 2:
                        child.setX(dependency.getX() + dependency.getWidth());
                        break;
                    case 3:
                        child.setY(dependency.getY() - child.getHeight());
                        alignHorizontal(child, dependency);
                        break;
                    case 4:
                        child.setY(dependency.getY() + dependency.getHeight());
                        alignHorizontal(child, dependency);
                        break;
                    case 5:
                        child.setX(dependency.getX());
                        break;
                    case 6:
                        // Aligns right edges: with the sibling at x 100 and width 50 and a child
                        // of width 80, the child goes to 70 so both end at 150.
                        child.setX(dependency.getX() - (child.getWidth() - dependency.getWidth()));
                        break;
                    case 7:
                        child.setY(dependency.getY());
                        alignHorizontal(child, dependency);
                        break;
                    case 8:
                        child.setY(dependency.getY() - (child.getHeight() - dependency.getHeight()));
                        alignHorizontal(child, dependency);
                        break;
                    case 9:
                        alignVertical(child, dependency);
                        break;
                    default:
                        break;
                }
            } else {
                switch (relativeToDependence) {
                    case 1:
                        child.setX(dependency.getX() - child.getWidth());
                        alignVertical(child, dependency);
                        break;
                    case 2:
                        child.setX(dependency.getX() + dependency.getWidth());
                        alignVertical(child, dependency);
                        break;
                    case 3:
                        child.setY(dependency.getY() - child.getHeight());
                        break;
                    case 4:
                        child.setY(dependency.getY() + dependency.getHeight());
                        break;
                    case 5:
                        child.setX(dependency.getX());
                        alignVertical(child, dependency);
                        break;
                    case 6:
                        child.setX(dependency.getX() - (child.getWidth() - dependency.getWidth()));
                        alignVertical(child, dependency);
                        break;
                    case 7:
                        child.setY(dependency.getY());
                        break;
                    case 8:
                        child.setY(dependency.getY() - (child.getHeight() - dependency.getHeight()));
                        break;
                    case 9:
                        alignVertical(child, dependency);
                        break;
                    default:
                        break;
                }
            }

            // Returning true tells CoordinatorLayout the child's position changed.
            return true;
        }

        return super.onDependentViewChanged(parent, child, dependency);
    }

    /**
     * 水平对齐
     *
     * @param child Behavior的View
     * @param dependency 依赖的View
     */
    private void alignHorizontal(View child, View dependency) {
        // The gap is captured on the first alignment and kept afterwards, so the child holds its
        // starting distance, 0 included. Integer.MIN_VALUE marks it as not yet captured.
        if(offset == Integer.MIN_VALUE) {
            offset = (int)(child.getX() - dependency.getX());
        }

        child.setX(dependency.getX() + offset);
    }

    /**
     * 垂直对齐
     *
     * @param child Behavior的View
     * @param dependency 依赖的View
     */
    private void alignVertical(View child, View dependency) {
        // Y counterpart of the horizontal case: a child first seen at y 300 with the sibling at
        // 200 keeps offset 100, so moving the sibling to 150 puts the child at 250.
        if(offset == Integer.MIN_VALUE) {
            offset = (int)(child.getY() - dependency.getY());
        }

        child.setY(dependency.getY() + offset);
    }
}
