/*
 * Sets up an activity's toolbar in three steps: it installs the toolbar as the action bar, sets
 * its title text, and either wires or hides its back button, doing each step only if the matching
 * view id exists. It holds the activity until release, after which setupToolbar returns without
 * doing anything.
 */
package com.meltezo.ui.toolbar;

import android.app.Activity;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.meltezo.ui.R;

/**
 * toolbar
 */
public class ToolbarHelper {

    /**
     * Set to null by release; setupToolbar checks it before any other work.
     */
    private Activity activity;

    public ToolbarHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * 设置toolbar
     *
     * @param backEnabled true 时返回键点击返回, false 时隐藏返回键
     * @param title       title文案
     */
    public void setupToolbar(final boolean backEnabled, final CharSequence title) {
        if (activity == null) return;
        // Records in the intent extras that setup was attempted, even when none of the toolbar
        // views are found.
        activity.getIntent().putExtra("isInitToolbar", true);
        /** 1、设置 actionBar */
        if (activity.findViewById(R.id.toolbar) != null) {
            // AppCompat activities use the support Toolbar; the default title is turned off
            // because toolbar_title shows the title instead.
            if (activity instanceof AppCompatActivity) {
                ((AppCompatActivity) activity).setSupportActionBar((Toolbar) activity.findViewById(R.id.toolbar));
                if (((AppCompatActivity) activity).getSupportActionBar() != null) {
                    ((AppCompatActivity) activity).getSupportActionBar().setDisplayShowTitleEnabled(false);
                }
            } else {
                // Framework setActionBar exists only from Lollipop on, so on older versions a
                // plain activity's toolbar is not installed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    activity.setActionBar((android.widget.Toolbar) activity.findViewById(R.id.toolbar));
                    if (activity.getActionBar() != null) {
                        activity.getActionBar().setDisplayShowTitleEnabled(false);
                    }
                }
            }
        }
        /** 2、设置 标题 */
        if (activity.findViewById(R.id.toolbar_title) != null) {
            ((TextView) activity.findViewById(R.id.toolbar_title)).setText(title);
        }
        /** 3、设置 返回键 */
        if (activity.findViewById(R.id.toolbar_back) != null) {
            // Back clicks call onBackPressed, so the activity's own back handling applies.
            if (backEnabled) {
                activity.findViewById(R.id.toolbar_back).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.onBackPressed();
                    }
                });
            } else {
                // With backEnabled false the back view is removed from layout, not just left
                // without a listener.
                activity.findViewById(R.id.toolbar_back).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Drops the activity reference so the helper no longer holds the activity.
     */
    public void release() {
        if (activity != null) {
            activity = null;
        }
    }
}
