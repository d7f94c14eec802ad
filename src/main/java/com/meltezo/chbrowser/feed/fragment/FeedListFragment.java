/*
 * Shows the news feed as a list that loads more when pulled from the end, and opens a tapped
 * item's url through the landing route. fetchData asks the presenter for news using the current
 * page field, and the presenter answers through showNews. renderData then replaces or appends the
 * adapter contents and moves page and hasMore on for the next fetch. The enclosing page fragment
 * calls setRefreshEnabled and the scroll methods as its header changes state.
 */
package com.meltezo.chbrowser.feed.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.meltezo.chbrowser.feed.contract.FeedContract;
import com.meltezo.chbrowser.feed.item.FeedItemAdapter;
import com.meltezo.chbrowser.feed.item.FeedItemHolders;
import com.meltezo.chbrowser.feed.presenter.FeedPresenter;
import com.meltezo.commonutil.EmptyUtils;
import com.meltezo.model.data.feed.bean.TTNewsBean;
import com.meltezo.a.fragment.BaseFragment;
import com.meltezo.a.fragment.BaseListFragment;
import com.meltezo.widget.baseRecyclerView.CRecyclerView;
import com.meltezo.widget.baseRecyclerView.adapter.DelegateAdapter;
import com.meltezo.widget.baseRecyclerView.adapter.base.BaseRecyclerAdapter;
import com.meltezo.widget.baseRecyclerView.adapter.base.ViewHolderFactory;
import com.meltezo.widget.baseRecyclerView.decoration.DividerDecoration;

import java.util.List;

public class FeedListFragment extends BaseListFragment implements FeedContract.FeedView {

    public FeedListFragment() {
        // Required empty public constructor
    }

    public static BaseFragment newInstance() {
        return new FeedListFragment();
    }

    @Nullable
    @Override
    protected FeedContract.Presenter createPresenter() {
        // fetchData casts getPresenter() back to FeedContract.Presenter, so whatever is returned
        // here must keep that type.
        return new FeedPresenter();
    }

    @Override
    public void parseArguments(Bundle bundle) {
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        return new DelegateAdapter<>(new FeedItemAdapter());
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);

        // At first the list only loads more from the bottom; pull-to-refresh from the top is added
        // later through setRefreshEnabled.
        recyclerView.setMode(CRecyclerView.Mode.PULL_FROM_END);

        recyclerView.addItemDecoration(new DividerDecoration(getActivity(), 1));

        getAdapter().setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
                // Ignores clicks while the adapter holds no data. position indexes the adapter
                // list directly, and each item is cast to TTNewsBean.
                if(EmptyUtils.isNotEmpty(adapter.getData())){
                    TTNewsBean news = (TTNewsBean) adapter.getData().get(position);
                    ARouter.getInstance().build("/landing/FeedLandingActivity")
                            .withString("url", news.url)
                            .navigation();
                }
            }
        });
    }

    @Override
    public void renderData(List result) {
        // page holds an item offset, not a page number, because it is reset to the adapter's item
        // count at the end. Example: a first load of 20 items with page 0 replaces the data and
        // page becomes 20, so the next fetch passes 20; another 20 appended make it 40.
        if (EmptyUtils.isNotEmpty(result)) {
            hasMore = true;
            if (page == 0) {
                getAdapter().setData(result);
            } else {
                getAdapter().addAll(result);
            }
            firstPage++;
        } else {
            // An empty result ends paging. On the first load it still replaces the data so old
            // items are cleared; on later loads the existing items stay.
            hasMore = false;
            if (page == 0) {
                getAdapter().setData(result);
            }
        }
        page = getAdapter().getItemCount();
    }

    @NonNull
    @Override
    public ViewHolderFactory.Creator createAdapterFactory() {
        return FeedItemHolders.CREATOR;
    }

    @Override
    public void fetchData() {
        ((FeedContract.Presenter) getPresenter()).loadNews(page);
    }

    @Override
    public void showNews(List<TTNewsBean> data) {
        setData(data);
    }

    @Override
    protected boolean shouldRecreateView() {
        return false;
    }


    /**
     * 滚动到头部
     */
    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.getRecyclerView().scrollToPosition(0);
        }
    }

    public void scrollToTopAndRefresh() {
        // recyclerView stays null until the view is built, so calls made before that do nothing.
        if (recyclerView != null) {
            scrollToTop();
            recyclerView.setRefreshing(true);
        }
    }

    // Toggles pull-from-start while keeping the pull-from-end part of the current mode
    public void setRefreshEnabled(boolean enabled){
        if(recyclerView != null){
            if(!enabled){
                // Example: from PULL_FROM_END, the mode set in initViews, disabling keeps
                // PULL_FROM_END and enabling gives BOTH; from DISABLED, enabling gives
                // PULL_FROM_START.
                recyclerView.setMode( (recyclerView.getMode() == CRecyclerView.Mode.BOTH || recyclerView.getMode() == CRecyclerView.Mode.PULL_FROM_END) ?  CRecyclerView.Mode.PULL_FROM_END : CRecyclerView.Mode.DISABLED);
            }else{
                recyclerView.setMode( (recyclerView.getMode() == CRecyclerView.Mode.DISABLED || recyclerView.getMode() == CRecyclerView.Mode.PULL_FROM_START) ?  CRecyclerView.Mode.PULL_FROM_START : CRecyclerView.Mode.BOTH);
            }
        }
    }

}
