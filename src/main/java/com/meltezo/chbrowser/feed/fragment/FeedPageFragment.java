/*
 * Builds the feed home page: a header with a search bar and a five-column grid of website
 * shortcuts, above a pager that holds one FeedListFragment. The header's FeedHeaderPagerBehavior
 * reports its state through onHeaderCollapsed and onHeaderExpanded. These turn the list's
 * pull-to-refresh on or off and pass the state to the injected HomeService. Outer code can
 * collapse the header, refresh the list, or let hideLoadingIfShowing collapse the header first.
 * initListeners uses the behavior and views found in initViews, so initViews must run first.
 */
package com.meltezo.chbrowser.feed.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.meltezo.chbrowser.feed.R;
import com.meltezo.chbrowser.feed.adapter.FeedPagerAdapter;
import com.meltezo.chbrowser.feed.bean.WebsiteItem;
import com.meltezo.chbrowser.feed.behavior.FeedHeaderPagerBehavior;
import com.meltezo.chbrowser.feed.item.FeedWebsiteItems;
import com.meltezo.chbrowser.service.HomeService;
import com.meltezo.commonbusiness.base.BasePresenterActivity;
import com.meltezo.commonutil.EmptyUtils;
import com.meltezo.commonutil.ResourceUtils;
import com.meltezo.a.fragment.BaseFragment;
import com.meltezo.widget.baseRecyclerView.CRecyclerView;
import com.meltezo.widget.baseRecyclerView.MeltezoGridLayoutManager;
import com.meltezo.widget.baseRecyclerView.adapter.HolderAdapter;
import com.meltezo.widget.baseRecyclerView.adapter.base.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/feed/FeedFragment")
public class FeedPageFragment extends BasePresenterActivity implements FeedHeaderPagerBehavior.OnHeaderStateListener {

    /**
     * These icons, the URL list below and the R.array.websit_name strings are parallel arrays read
     * by the same index in loadData, so their entries must stay in matching order.
     */
    private static final int []  websiteIcons = new int[] {
            R.drawable.icon_card_qq,
            R.drawable.icon_card_baidu,
            R.drawable.icon_card_taobao,
            R.drawable.icon_card_xiecheng,
            R.drawable.icon_card_58,
            R.drawable.icon_card_weibo,
            R.drawable.icon_card_youku,
            R.drawable.icon_card_sina,
            R.drawable.icon_card_sohu,
            R.drawable.icon_card_more
    };

    private static final String[] websiteUrls = new String[] {
            "https://portal.3g.qq.com",                                                         // QQ
            "https://m.baidu.com",                                                              // BAIDU
            "https://m.taobao.com",                                                             // TAOBAO
            "http://m.ctrip.com",                                                               // CTRIP
            "http://m.58.com",                                                                  // 58
            "https://m.weibo.cn/p/102803?need_head_cards=1&wm=90014_90005",                     // WEIBO
            "http://www.youku.com",                                                             // YOUKU
            "https://sina.cn",                                                                  // SINA
            "https://m.sohu.com",                                                               // SOHU
            "http://m.hao123.com/next/website"                                                  //MORE
    };

    private FeedHeaderPagerBehavior headerBehavior;

    private FeedPagerAdapter pagerAdapter;
    private View searchLayout;
    private CRecyclerView websiteGrid;

    /**
     * Package-private so the generated FeedPageFragment$$ARouter$$Autowired class in this package
     * can assign it. It is null until parseArguments injects it, and the callbacks check for null.
     */
    HomeService homeService;

    @Override
    public void parseArguments(Bundle arguments) {
        super.parseArguments(arguments);
        ARouter.getInstance().inject(this);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, Bundle arguments) {
        return inflater.inflate(R.layout.fragment_feed_page, parent, false);
    }

    @Override
    public void initViews(View view) {
        ViewPager contentViewPager = findView(R.id.vp_content); // 内容
        List<BaseFragment> fragList = new ArrayList<>();
        // 列表fragment
        fragList.add(FeedListFragment.newInstance());

        // If the activity is already finishing, no pager adapter is made and pagerAdapter stays
        // null; the header callbacks and isFeedListShown check for that.
        if(!isActivityFinishing()){
            pagerAdapter = new FeedPagerAdapter(fragList, getActivity().getSupportFragmentManager());
            contentViewPager.setAdapter(pagerAdapter);
        }

        websiteGrid = findView(R.id.grid_feed_website);
        websiteGrid.setAdapter(new HolderAdapter(FeedWebsiteItems.CREATOR), new MeltezoGridLayoutManager(getActivity(), 5, getClass().getName()));
        // DISABLED turns off both pull gestures, so the five-column shortcut grid neither
        // refreshes nor pages.
        websiteGrid.setMode(CRecyclerView.Mode.DISABLED);

        searchLayout = findView(R.id.feed_view_search_layout);

        // The behavior is read from the header view's CoordinatorLayout params. The layout must
        // attach a FeedHeaderPagerBehavior there, or this cast fails.
        headerBehavior = (FeedHeaderPagerBehavior) ((CoordinatorLayout.LayoutParams) findView(R.id.feed_view_header_layout).getLayoutParams()).getBehavior();
    }

    @Override
    public void initListeners(View view) {
        headerBehavior.setOnHeaderStateListener(FeedPageFragment.this);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/search/SearchActivity")
                        .withTransition(R.anim.fade_in, R.anim.fade_out)
                        .navigation();
            }
        });

        websiteGrid.getBaseAdapter().setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
                // The item is taken from the adapter data by position. Only a non-empty item
                // navigates, and it passes its URL to the search landing route.
                WebsiteItem item = (WebsiteItem) adapter.getData().get(position);

                if(EmptyUtils.isNotEmpty(item)){
                    ARouter.getInstance().build("/landing/SearchLandingActivity")
                            .withString("url", item.getUrl())
                            .navigation();
                }
            }
        });
    }

    @Override
    public void loadData() {
        List<WebsiteItem> data = new ArrayList<>();
        String[] names = ResourceUtils.getStringArray(R.array.websit_name);
        // Loops over the names from resources and reads the icon and URL at the same index, so the
        // string array must not have more entries than the ten icons and URLs.
        for (int i = 0; i < names.length; i++) {
            data.add(WebsiteItem.create(websiteIcons[i], names[i], websiteUrls[i]));
        }
        websiteGrid.getBaseAdapter().setData(data);
    }

    public boolean collapseHeader() {
        // Acts only when the header is expanded. It collapses the header, scrolls the shown list
        // back to its first item, and returns true to mark the action as handled. Otherwise it
        // returns false and changes nothing.
        if (headerBehavior != null && headerBehavior.isExpanded()) {
            headerBehavior.collapse();

            if (pagerAdapter.getPrimaryItem() != null
                    && pagerAdapter.getPrimaryItem() instanceof FeedListFragment) {
                ((FeedListFragment) pagerAdapter.getPrimaryItem()).scrollToTop();
            }
            return true;
        }
        return  false;
    }

    public void refreshFeedList(){
        // Uses the same shown-list check as the header callbacks. Nothing happens before the pager
        // is set up, or when another page is primary.
        if(isFeedListShown()){
            ((FeedListFragment)pagerAdapter.getPrimaryItem()).scrollToTopAndRefresh();
        }
    }

    public boolean isFeedListShown(){
        return pagerAdapter != null && pagerAdapter.getPrimaryItem() != null && pagerAdapter.getPrimaryItem() instanceof FeedListFragment;
    }

    @Override
    public boolean hideLoadingIfShowing() {
        // Short-circuits: when an expanded header gets collapsed, the base handling is skipped and
        // true is returned.
        return collapseHeader() || super.hideLoadingIfShowing();
    }

    /**
     * header fold 回调
     *
     */
    @Override
    public void onHeaderCollapsed() {
        // Once the header is collapsed, the list may also refresh from the top, and HomeService
        // gets a forward state of false.
        if(pagerAdapter != null
                && pagerAdapter.getPrimaryItem() != null
                && pagerAdapter.getPrimaryItem() instanceof FeedListFragment){
            ((FeedListFragment)pagerAdapter.getPrimaryItem()).setRefreshEnabled(true);
        }
        if (homeService != null){
            homeService.setForwardState(getActivity(), false);
        }
    }

    /**
     * header expand 回调
     *
     */
    @Override
    public void onHeaderExpanded() {
        // While the header is expanded, pull-to-refresh is taken off the list but load-more stays,
        // and HomeService gets a forward state of true.
        if(pagerAdapter != null
                && pagerAdapter.getPrimaryItem() != null
                && pagerAdapter.getPrimaryItem() instanceof FeedListFragment){
            ((FeedListFragment)pagerAdapter.getPrimaryItem()).setRefreshEnabled(false);
        }
        if (homeService != null){
            homeService.setForwardState(getActivity(), true);
        }
    }

}
