package com.meltezo.chbrowser.service;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.c;

/**
 * Hook receiving an activity and its window-focus state; implementations define the effect.
 */
public interface HomeService extends c {
    void handleActivity(Activity activity, boolean hasFocus);
}
