/*
 * FrameLayout that inflates a pull-to-refresh layout and forwards refresh and load-more state,
 * listeners, decorations and adapter setup to the SwipeToLoadLayout and RecyclerView inside it.
 * initView runs from every constructor, so both child fields are set before any other method can
 * use them. setAdapter attaches headerView and footerView, when they are non-null, to the
 * BaseRecyclerAdapter before handing it to the RecyclerView. setMode turns the two pull directions
 * on or off and records the choice in mode.
 */
package com.meltezo.widget.baseRecyclerView;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.meltezo.widget.R;
import com.meltezo.widget.baseRecyclerView.adapter.base.BaseRecyclerAdapter;
import com.meltezo.widget.baseRecyclerView.swipetoloadlayout.OnLoadMoreListener;
import com.meltezo.widget.baseRecyclerView.swipetoloadlayout.OnRefreshListener;
import com.meltezo.widget.baseRecyclerView.swipetoloadlayout.SwipeToLoadLayout;

public class CRecyclerView extends FrameLayout {

    private SwipeToLoadLayout swipeToLoadLayout;

    private RecyclerView recyclerView;

    private BaseRecyclerAdapter baseAdapter;

    private RecyclerView.LayoutManager layoutManager;

    /**
     * getMode reports DISABLED until setMode runs, whatever refresh and load-more flags the
     * inflated layout starts with.
     */
    private Mode mode = Mode.DISABLED;

    private View headerView;

    private View footerView;

    public CRecyclerView(@NonNull Context context) {
        super(context);
        initView();
    }

    public CRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs,
            @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public BaseRecyclerAdapter getBaseAdapter() {
        return baseAdapter;
    }

    private void initView() {

        // attachToRoot true adds the inflated tree as children of this view, which lets the
        // findViewById calls below find both ids.
        LayoutInflater.from(getContext()).inflate(R.layout.recycler_pull_to_refresh, this, true);

        //获取view对象
        swipeToLoadLayout = (SwipeToLoadLayout) this.findViewById(R.id.swipeToLoadLayout);
        recyclerView = (RecyclerView) this.findViewById(R.id.swipe_target);
    }

    //----------------------------------------------------------------------------
    // 接口方法
    //----------------------------------------------------------------------------


    //获取当前recyclerview滚动的距离
    public int getScrolledDistance() {
        // Returns -1 when no layout manager is set, which keeps "unknown" apart from a real
        // distance of 0.
        if (recyclerView.getLayoutManager() == null) {
            return -1;
        }

        // The cast needs a LinearLayoutManager or a subclass such as GridLayoutManager; a
        // StaggeredGridLayoutManager throws ClassCastException here.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        int distance = 0;
        if (firstVisiableChildView != null) {
            // Estimates the offset by assuming every item is as tall as the first visible one:
            // position 3, height 200 and top -50 give 3*200 - (-50) = 650.
            distance = position * firstVisiableChildView.getHeight() - firstVisiableChildView.getTop();
        }
        return distance;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * 设置分割线
     * @param decor
     */
    public void addItemDecoration(RecyclerView.ItemDecoration decor) {
        // A null decoration is ignored.
        if(decor != null)
        recyclerView.addItemDecoration(decor);
    }

    /**
     * 设置adapter
     * @param adapter
     * @param layoutManager
     */
    public void setAdapter(BaseRecyclerAdapter adapter, RecyclerView.LayoutManager layoutManager) {
        this.baseAdapter = adapter;
        this.layoutManager = layoutManager;
        recyclerView.setLayoutManager(layoutManager);
        if (this.baseAdapter == null) {
            this.baseAdapter = adapter;
        }
        // Header and footer go into the adapter before it is set, so the first bind already
        // includes them; the adapter must be non-null if either view exists.
        if(headerView != null){
            baseAdapter.addHeaderView(headerView);
        }
        if(footerView != null){
            baseAdapter.addFooterView(footerView);
        }
        recyclerView.setAdapter(baseAdapter);
    }

    public View getHeadLayout(){
        // Null until setAdapter has stored an adapter.
        return baseAdapter != null ? baseAdapter.getHeaderLayout() : null;
    }

    public void finishLoading() {
        // Clears both the refresh and load-more indicators and re-enables this view, so one call
        // ends either kind of load.
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
        setEnabled(true);
    }

    //设置刷新中效果
    public void setRefreshing(boolean isRefresh) {
        swipeToLoadLayout.setRefreshing(isRefresh);
    }

    public void setLoadMore(boolean isLoadMore){
        swipeToLoadLayout.setLoadingMore(isLoadMore);
    }

    /**
     * 设置刷新回调
     * @param listener
     */
    public void setOnRefreshListener(OnRefreshListener listener) {
        swipeToLoadLayout.setOnRefreshListener(listener);
    }

    /**
     * 设置加载更多回调
     * @param listener
     */
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        swipeToLoadLayout.setOnLoadMoreListener(listener);
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        // A null mode throws NullPointerException at the switch; the default branch handles any
        // other value as DISABLED.
        switch (mode) {
            case BOTH:
                swipeToLoadLayout.setRefreshEnabled(true);
                swipeToLoadLayout.setLoadMoreEnabled(true);
                break;
            case PULL_FROM_START:
                swipeToLoadLayout.setRefreshEnabled(true);
                swipeToLoadLayout.setLoadMoreEnabled(false);
                break;
            case PULL_FROM_END:
                swipeToLoadLayout.setRefreshEnabled(false);
                swipeToLoadLayout.setLoadMoreEnabled(true);
                break;
            case DISABLED:
            default:
                swipeToLoadLayout.setLoadMoreEnabled(false);
                swipeToLoadLayout.setRefreshEnabled(false);
                break;
        }
        // Stored only after the flags are applied, so getMode matches the layout's state.
        this.mode = mode;
    }
    /**
     * Each constant carries an int code from 0 to 3; BOTH enables both pull directions.
     */
    public enum Mode {

        DISABLED(0),
        PULL_FROM_START(1),
        PULL_FROM_END(2),
        BOTH(3);
        private int value;

        Mode(int value) {
            this.value = value;
        }

    }
}
