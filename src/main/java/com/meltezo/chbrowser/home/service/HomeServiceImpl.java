/*
 * HomeService registered with the router so other modules can switch HomeActivity's right toolbar
 * button between forward and refresh without referencing that class. The call is ignored for null
 * or for any activity that is not a HomeActivity.
 */
package com.meltezo.chbrowser.home.service;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meltezo.chbrowser.home.activity.HomeActivity;
import com.meltezo.chbrowser.service.HomeService;

@Route(path = "/home/HomeService")
public class HomeServiceImpl implements HomeService {

    @Override public void init(Context context) {
    }

    @Override public void setForwardState(Activity activity, boolean active) {
        if (activity != null && activity instanceof HomeActivity) {
            ((HomeActivity)activity).setForwardState(active);
        }
    }
}
