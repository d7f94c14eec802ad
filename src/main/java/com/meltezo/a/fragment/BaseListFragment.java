/*
 * Paged list fragment built on a CRecyclerView with pull-to-refresh and load-more. initViews
 * creates the adapter from the subclass factory and resets paging. A refresh resets paging and
 * reloads, while a load-more either loads again or, once a later page reported no more data, stops
 * the load-more gesture. Subclasses fetch in fetchData and hand the results to setData, which
 * renders them and ends the loading state.
 */
package com.meltezo.a.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meltezo.base.R;
import com.meltezo.ui.mvp.BasePresenter;
import com.meltezo.widget.baseRecyclerView.CRecyclerView;
import com.meltezo.widget.baseRecyclerView.MeltezoLinearLayoutManager;
import com.meltezo.widget.baseRecyclerView.adapter.DefaultRecyclerAdapter;
import com.meltezo.widget.baseRecyclerView.adapter.base.AdapterItem;
import com.meltezo.widget.baseRecyclerView.adapter.base.BaseRecyclerAdapter;
import com.meltezo.widget.baseRecyclerView.swipetoloadlayout.OnLoadMoreListener;
import com.meltezo.widget.baseRecyclerView.swipetoloadlayout.OnRefreshListener;

import java.util.List;

public abstract class BaseListFragment<T, P extends BasePresenter>
        extends BaseFragment<P> {
    protected CRecyclerView recyclerView;
    /**
     * This class only resets page and hasMore, to 0 and true; any advance has to come from a
     * subclass.
     */
    protected int page = 0;
    protected int firstPage = 1;
    protected boolean hasMore = true;
    private BaseRecyclerAdapter adapter;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_base_list, container, false);
    }

    @Override
    public void initViews(View rootView) {
        recyclerView = (CRecyclerView) rootView.findViewById(R.id.recycler_view);
        adapter = createAdapter();
        // Called after recyclerView is assigned, so the mode is set to BOTH on the new view.
        resetPaging();
        recyclerView.setAdapter(adapter, createLayoutManager());
    }

    @Override
    public void initListeners(View rootView) {
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // resetPaging also zeroes page. loadData then fetches the first page again before
                // the onRefresh hook runs.
                page = 0;
                resetPaging();
                loadData();
                BaseListFragment.this.onRefresh();
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example: on page 2 with hasMore false in BOTH mode, the spinner ends and the
                // mode switches to PULL_FROM_START, so only refresh remains. In any other mode,
                // the gestures are disabled.
                if (page > 0 && !hasMore) {
                    recyclerView.finishLoading();
                    if (recyclerView.getMode() == CRecyclerView.Mode.BOTH) {
                        recyclerView.setMode(CRecyclerView.Mode.PULL_FROM_START);
                    } else {
                        recyclerView.setMode(CRecyclerView.Mode.DISABLED);
                    }
                } else {
                    loadData();
                    BaseListFragment.this.onLoadMore();
                }
            }
        });
    }

    public void resetPaging() {
        page = 0;
        hasMore = true;
        if (recyclerView != null) {
            recyclerView.setMode(CRecyclerView.Mode.BOTH);
        }
    }

    protected RecyclerView.LayoutManager createLayoutManager() {
        // Passes the concrete fragment's class name to the layout manager.
        return new MeltezoLinearLayoutManager(getActivity(), getClass().getName());
    }

    protected BaseRecyclerAdapter createAdapter() {
        return new DefaultRecyclerAdapter<>(createAdapterFactory());
    }

    public BaseRecyclerAdapter getAdapter() {
        return adapter;
    }

    public void onRefresh() {
    }

    public void onLoadMore() {
    }

    @Override
    public void loadData() {
        // Skips the fetch while the fragment is detached or the activity is finishing.
        if (!isActivityFinishing()) {
            fetchData();
        }
    }

    public void setData(List<T> data) {
        renderData(data);
        finishLoading();
    }

    private void finishLoading() {
        hideLoading();
        if (recyclerView != null) {
            recyclerView.finishLoading();
            // While page is still 0 after rendering, load-more is switched off the same way: BOTH
            // becomes PULL_FROM_START, and any other mode becomes DISABLED.
            if (page == 0) {
                if (recyclerView.getMode() == CRecyclerView.Mode.BOTH) {
                    recyclerView.setMode(CRecyclerView.Mode.PULL_FROM_START);
                } else {
                    recyclerView.setMode(CRecyclerView.Mode.DISABLED);
                }
            }
        }
    }

    public abstract void renderData(List<T> data);

    @NonNull
    public abstract AdapterItem.Factory createAdapterFactory();

    public abstract void fetchData();
}
