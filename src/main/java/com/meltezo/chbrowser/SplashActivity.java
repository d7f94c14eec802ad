/*
 * Launch screen that shows activity_splash, asks its presenter to fetch and cache a device token,
 * and hands RxUtils a callback that routes to the home screen and then finishes this activity. Its
 * methods are overrides of BaseActivity hooks: createPresenter supplies a SplashPresenterImpl,
 * initViews schedules the navigation and initData starts the token request. The two steps are
 * independent, so the navigation callback never waits for or reads the token.
 */
package com.meltezo.chbrowser;

import android.content.Intent;
import android.support.annotation.Nullable;

import com.meltezo.chbrowser.splash.SplashContract;
import com.meltezo.chbrowser.splashimpl.SplashPresenterImpl;
import com.meltezo.model.rx.RxUtils;
import com.meltezo.model.base.callback.ResultCallback;
import com.meltezo.a.activity.BaseActivity;
import com.meltezo.ui.mvp.BasePresenter;

import java.util.concurrent.TimeUnit;

/**
 * 启动页
 */
public class SplashActivity extends BaseActivity
        implements SplashContract.SplashView {

    /** ----------------------------------------------------------------------------
     * extend
     */

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initViews() {
        // The callback goes to RxUtils together with a 1000 ms value; its onExecute does the
        // navigation.
        RxUtils.subscribeWithTimeout(new ResultCallback<Object>() {
            @Override
            public void onExecute() {
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/home/HomeActivity").withTransition(R.anim.fade_in, R.anim.fade_out).navigation();
                // Finishing after navigating keeps the splash screen out of the back stack, so
                // Back from home does not return here.
                SplashActivity.this.finish();
            }
        }, 1000L, TimeUnit.MILLISECONDS);
    }

    /**
     * Casts the BasePresenter from createPresenter to SplashPresenter, which holds because
     * newPresenter returns a SplashPresenterImpl.
     */
    @Override
    protected void initData() {
        ((SplashContract.SplashPresenter) getPresenter()).fetchToken();
    }

    @Override
    protected boolean isToolbarBackEnabled() {
        // Returns false, so the toolbar back button is not enabled on the splash screen.
        return false;
    }

    @Override
    protected void parseIntent(Intent intent) {

    }

    /**
     * Delegates to newPresenter, which a subclass may override to supply a different
     * SplashPresenter.
     */
    @Nullable
    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /** ----------------------------------------------------------------------------
     * method
     */

    @Nullable
    protected SplashContract.SplashPresenter newPresenter() {
        return new SplashPresenterImpl();
    }
}
