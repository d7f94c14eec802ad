/*
 * Shows the page named by the intent's "url" extra in a CommonWebView. parseIntent reads the
 * extra, initData loads it, and initViews wires the toolbar back button. Both the toolbar back
 * button and the system back press step back through the web view's history and close the screen
 * only when no earlier page remains. The web view is destroyed together with the activity.
 */
package com.meltezo.chbrowser.landing.activity;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meltezo.chbrowser.landing.R;
import com.meltezo.chbrowser.landing.contract.LandingContract;
import com.meltezo.chbrowser.landing.presenter.HomeLandingPresenter;
import com.meltezo.chbrowser.landing.view.CommonWebView;
import com.meltezo.commonutil.CommonUtils;
import com.meltezo.a.activity.BaseActivity;
import com.meltezo.ui.mvp.BasePresenter;
import com.meltezo.widget.toast.ToastHelper;

@Route(path = "/landing/FeedLandingActivity")
public class FeedLandingActivity extends BaseActivity implements LandingContract.LandingView {

    private CommonWebView         webView;
    private String                url;

    @Nullable @Override protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override protected void initData() {
        loadUrl(url);
    }

    @Override protected int getLayoutId() {
        return R.layout.activity_feed_landing;
    }

    @Override protected void parseIntent(final Intent intent) {
        url = intent.getStringExtra("url");
        // A null or empty URL cannot be loaded, so the user sees an error toast and the activity
        // finishes.
        if (CommonUtils.isEmpty(url)) {
            ToastHelper.showToast("访问出错，请尝试重新访问。");
            finish();
        }
    }

    private void loadUrl(final String url) {
        webView.loadUrl(url);
    }

    @Override protected void initViews() {
        webView = (CommonWebView) findView(R.id.browser_webview);

        findView(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(final View view) {
                if (goBackOrCanExit()) {
                    finish();
                }
            }
        });
    }

    /**
     * Returns true only when the web view has no history to go back to. Otherwise it goes back one
     * page and returns false, so each press undoes exactly one navigation.
     */
    private boolean goBackOrCanExit() {
        boolean canExit = true;

        if (webView.canGoBack()) { //检查webview是否可以返回
            webView.goBack(); //返回上个页面
            canExit = false;
        }

        return canExit;
    }

    @Nullable protected LandingContract.LandingPresenter newPresenter() {
        return new HomeLandingPresenter();
    }

    @Override public void onBackPressed() {
        if (goBackOrCanExit()) {
            super.onBackPressed();
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Null when initViews never ran, for example if the activity finished before its views
        // were built.
        if (webView != null) {
            webView.destroy();
        }
    }
}
