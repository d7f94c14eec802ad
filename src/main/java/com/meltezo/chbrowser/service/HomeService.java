package com.meltezo.chbrowser.service;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Hook receiving an activity and its toolbar forward state; implementations define the effect.
 */
public interface HomeService extends IProvider {
    void setForwardState(Activity activity, boolean active);
}
