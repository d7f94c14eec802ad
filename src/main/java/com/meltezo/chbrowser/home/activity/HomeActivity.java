/*
 * Runs the home screen: it hosts a feed fragment fetched by router path and drives a toolbar with
 * back, refresh/forward and home buttons. parseIntent injects feedService through ARouter. Feed
 * actions such as refreshing the list or collapsing the header go through feedService and are
 * skipped while it is null. The back button reopens the last page URL kept in AppPrefs. That URL
 * is cleared when the activity is created and re-read on every resume to choose the back icon.
 * Other modules switch the right button between forward and refresh through setForwardState.
 */
package com.meltezo.chbrowser.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.meltezo.chbrowser.home.R;
import com.meltezo.chbrowser.home.contract.HomeContract;
import com.meltezo.chbrowser.home.presenter.HomePresenterImpl;
import com.meltezo.chbrowser.service.FeedService;
import com.meltezo.commonutil.CommonUtils;
import com.meltezo.model.prefs.AppPrefs;
import com.meltezo.a.activity.BaseActivity;
import com.meltezo.a.fragment.BaseFragment;
import com.meltezo.ui.mvp.BasePresenter;

@Route(path = "/home/HomeActivity")
public class HomeActivity
extends BaseActivity
implements View.OnClickListener, HomeContract.HomeView {
    
    /**
     * Starts true, so the first setForwardState call in initViews shows the disabled-forward icon
     * and tags the right views "forward", which makes clicks on them do nothing.
     */
    private boolean forwardActive = true;
    private FrameLayout rightLayout, leftLayout;
    private Button refreshButton, backButton;
    
    /**
     * Package-private so the injector class in this package can assign it; it stays null if no
     * FeedService is registered, which is why every use checks it.
     */
    FeedService feedService;
    private BaseFragment feedFragment;
    
    @Nullable @Override protected BasePresenter createPresenter() {
        return newPresenter();
    }
    
    @Override protected void initData() {
    }
    
    @Override protected int getLayoutId() {
        return R.layout.activity_home;
    }
    
    @Override protected void parseIntent(Intent intent) {
        ARouter.getInstance().inject(this);
    }
    
    @Override protected void initViews() {
        // The router returns an Object, and the cast assumes the "/feed/FeedFragment" route
        // resolves to a BaseFragment.
        feedFragment =
        (BaseFragment)ARouter.getInstance().build("/feed/FeedFragment").navigation();
        FragmentTransaction transaction =
        getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_feed, feedFragment);
        transaction.commit();
        
        refreshButton = (Button) findView(R.id.btn_right);
        rightLayout = (FrameLayout) findView(R.id.btn_right_layout);
        backButton = (Button) findView(R.id.btn_left);
        leftLayout = (FrameLayout) findView(R.id.btn_left_layout);
        // Must come after refreshButton and rightLayout are looked up, since setForwardState
        // dereferences both.
        setForwardState(forwardActive);
        findView(R.id.btn_home).setOnClickListener(this);
        findView(R.id.btn_home_layout).setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        leftLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }
    
    @Nullable protected HomeContract.HomePresenter newPresenter() {
        return new HomePresenterImpl();
    }
    
    @Override protected boolean isSwipeBackEnabled() {
        return false;
    }
    
    @Override public void onBackPressed() {
        if (!feedHandlesBack()) {
            super.onBackPressed();
        }
    }
    
    /**
     * True only when the feed reports that it collapsed its header, so the system back press is
     * consumed only in that case and otherwise closes the activity.
     */
    private boolean feedHandlesBack() {
        return feedService != null && feedFragment != null &&
        feedService.collapseHeader(feedFragment);
    }
    
    /**
     * The tag set here is what onClick reads: "refresh" lets the right button reload the feed, and
     * "forward" makes it a no-op.
     */
    public void setForwardState(boolean active) {
        refreshButton.setBackgroundResource(active ?
        R.drawable.icon_toolbar_forward_disable :
        R.drawable.icon_toolbar_refresh);
        rightLayout.setTag(active ? "forward" : "refresh");
        refreshButton.setTag(active ? "forward" : "refresh");
    }
    
    /**
     * An empty or missing stored URL gives the disabled back icon; any other value gives the
     * active one.
     */
    private void updateBackButton() {
        backButton.setBackgroundResource(
        CommonUtils.isEmpty(AppPrefs.getLastPageUrl()) ?
        R.drawable.icon_toolbar_back_disable :
        R.drawable.icon_toolbar_back_active);
    }
    
    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared on each creation, so a fresh home screen starts with a disabled back button and
        // cannot reopen a page from an earlier session.
        AppPrefs.setLastPageUrl("");
    }
    
    @Override protected void onResume() {
        super.onResume();
        // Re-checked on every resume because other screens change the stored URL, for example
        // SearchLandingActivity clears it when the user leaves.
        updateBackButton();
    }
    
    @Override public void onClick(View v) {
        if (v.getId() == R.id.btn_right ||
        v.getId() == R.id.btn_right_layout) {
            // Checks the tag rather than forwardActive, so the state last set through
            // setForwardState decides whether a click refreshes.
            if (v.getTag().equals("refresh") && feedService != null) {
                feedService.refreshFeedList(feedFragment);
            }
        } else if (v.getId() == R.id.btn_left ||
        v.getId() == R.id.btn_left_layout) {
            // Only a non-empty stored URL opens SearchLandingActivity; with an empty value the
            // click does nothing.
            String url = AppPrefs.getLastPageUrl();
            if (!CommonUtils.isEmpty(url)) {
                ARouter.getInstance().build("/landing/SearchLandingActivity").withString(
                "url", url).navigation();
            }
        } else if (v.getId() == R.id.btn_home ||
        v.getId() == R.id.btn_home_layout) {
            if (feedService != null && feedFragment != null) {
                // The boolean result is ignored here, unlike feedHandlesBack, because the home
                // button has no fallback action.
                feedService.collapseHeader(feedFragment);
            }
        }
    }
}
