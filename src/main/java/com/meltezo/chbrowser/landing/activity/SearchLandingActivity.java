/*
 * Hosts a BrowserFragment and a toolbar for browsing search results. Each intent is passed to the
 * presenter's handleIntent on every resume and again as soon as a new intent arrives, and the
 * presenter reaches the fragment through getFragment. The left button and the system back press go
 * back through the web view's history. When no history remains they leave the screen and clear the
 * stored last page URL, so HomeActivity shows a disabled back button. The fragment's forward state
 * drives the right button's icon.
 */
package com.meltezo.chbrowser.landing.activity;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.meltezo.chbrowser.landing.R;
import com.meltezo.chbrowser.landing.contract.SearchLandingContract;
import com.meltezo.chbrowser.landing.fragment.BrowserFragment;
import com.meltezo.chbrowser.landing.presenter.SearchPresenter;
import com.meltezo.model.prefs.AppPrefs;
import com.meltezo.a.activity.BaseActivity;
import com.meltezo.ui.mvp.BasePresenter;

@Route(path = "/landing/SearchLandingActivity")
public class SearchLandingActivity extends BaseActivity
        implements View.OnClickListener, SearchLandingContract.SearchLandingView,
        BrowserFragment.UrlBarListener {

    private FrameLayout      container;
    private Button           leftButton;
    private Button           rightButton;
    private Button           homeButton;

    private BrowserFragment landingFragment;

    @Nullable @Override protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override protected void initData() {}

    @Override protected int getLayoutId() {
        return R.layout.activity_search_landing;
    }

    @Override protected void parseIntent(final Intent intent) {

    }

    @Override protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // Kept as the current intent, so the next onResume handles this one and not the old one.
        setIntent(intent);
        ((SearchLandingContract.SearchLandingPresenter) getPresenter()).handleIntent(intent);
    }

    /**
     * Runs on every resume, including the first start, when getIntent is still the launching
     * intent.
     */
    @Override protected void onResume() {
        super.onResume();

        ((SearchLandingContract.SearchLandingPresenter) getPresenter()).handleIntent(getIntent());
    }

    /**
     * Gives the presenter access to the browser; returns null until initViews has created the
     * fragment.
     */
    @Override public BrowserFragment getFragment() {
        return landingFragment;
    }

    @Override protected void initViews() {
        container = (FrameLayout) findViewById(R.id.container);
        leftButton = (Button) findViewById(R.id.btn_left);
        rightButton = (Button) findViewById(R.id.btn_right);
        homeButton = (Button) findViewById(R.id.btn_home);

        // The back icon is always active because the left button can always either go back in
        // history or leave the screen.
        leftButton.setBackgroundResource(R.drawable.icon_toolbar_back_active);

        // Added rather than replaced, since the container is expected to be empty when the views
        // are first built.
        landingFragment = new BrowserFragment();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, landingFragment)
                .commit();

        // Set on this activity so the fragment's history changes reach onCanGoForward and
        // onCanGoBack.
        landingFragment.setUrlBarListener(this);

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
    }

    @Nullable protected SearchLandingContract.SearchLandingPresenter newPresenter() {
        return new SearchPresenter();
    }

    @Override public void onBackPressed() {
        if (landingFragment.getWebView().canGoBack()) {
            landingFragment.getWebView().goBack();
        } else {
            super.onBackPressed();
            // Cleared after leaving so HomeActivity's resume check sees no page to return to and
            // disables its back button.
            AppPrefs.setLastPageUrl("");
        }
    }

    @Override protected boolean isSwipeBackEnabled() {
        return false;
    }

    /**
     * Ignored because the left button's icon stays active whatever the back state is.
     */
    @Override public void onCanGoBack(boolean b) {
    }

    /**
     * Keeps the forward icon in step with the fragment's history: true shows the active icon,
     * false the disabled one.
     */
    @Override public void onCanGoForward(boolean b) {
        if (b) {
            rightButton.setBackgroundResource(R.drawable.icon_toolbar_forward_active);
        } else {
            rightButton.setBackgroundResource(R.drawable.icon_toolbar_forward_disable);
        }
    }

    @Override public void onClick(final View v) {
        if (v.getId() == R.id.btn_left) {
            if (landingFragment.getWebView().canGoBack()) {
                landingFragment.getWebView().goBack();
            } else {
                // Calls the superclass method directly, since this class's override would repeat
                // the history check above.
                super.onBackPressed();
                AppPrefs.setLastPageUrl("");
            }
        } else if (v.getId() == R.id.btn_right) {
            // The fragment handles the forward step itself, and its callback then updates the icon
            // through onCanGoForward.
            landingFragment.goForward();
        } else if (v.getId() == R.id.btn_home) {
            ARouter.getInstance().build("/home/HomeActivity").navigation();
        }
    }
}
