/*
 * MVP base fragment that can cache its root view and initialises presenter, arguments, views,
 * listeners and data once per created view. onCreate finds the host activity if it implements
 * FragmentVisibleListener. onStart starts the presenter and reports this fragment to the host;
 * onDestroy reports null, then destroys and detaches the presenter. The loading dialog is borrowed
 * from a BaseActivity host, or owned by the fragment otherwise, and Rx streams bound via
 * bindLifecycle end at the fragment's DESTROY event.
 */
package com.meltezo.a.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.meltezo.a.activity.BaseActivity;
import com.meltezo.ui.lifecycle.LifecycleConsumer;
import com.meltezo.ui.mvp.BasePresenter;
import com.meltezo.ui.view.BaseView;
import com.meltezo.commonutil.ReferenceHolder;
import com.meltezo.commonutil.log.Logger;
import com.meltezo.widget.dialog.loading.LoadingDialog;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.FragmentEvent;

/**
 * This is base fragment for Mvp
 */

public abstract class BaseFragment<P extends BasePresenter> extends com.trello.rxlifecycle2.components.support.RxFragment
        implements
        BaseView {
    protected FragmentVisibleListener host;
    /**
     * Optional callback run with this fragment at the end of onActivityCreated; cleared in
     * onDestroy.
     */
    protected LifecycleConsumer<BaseFragment> lifecycleDelegate;
    protected View rootView;
    /**
     * Set true in onActivityCreated. When shouldRecreateView is false, it stops onViewCreated from
     * initialising a cached view a second time.
     */
    protected boolean viewCreated = false;
    private P presenter;
    private ReferenceHolder<BaseFragment> selfReference = new ReferenceHolder<>();
    private LoadingDialog dialog;

    /**
     * create view instance of fragment
     */
    public abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * override in subclass to create the presenter; it is only created when none is set yet
     */
    @Nullable
    protected abstract P createPresenter();

    public abstract void parseArguments(Bundle arguments);

    public abstract void initViews(View rootView);

    public abstract void initListeners(View rootView);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() instanceof FragmentVisibleListener) {
            host = (FragmentVisibleListener) getActivity();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (presenter != null) {
            presenter.start();
        }
        if (host != null) {
            host.onFragmentVisible(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.stop();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With the default shouldRecreateView of true, a new view is built each time. Otherwise
        // the cached rootView is reused and first removed from its old parent, because a view that
        // has a parent can't be added to another container.
        if (shouldRecreateView() || rootView == null) {
            rootView = createView(inflater, container, savedInstanceState);
        } else {
            // fragment was cached
            ViewParent parent = rootView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        selfReference.set(this);
        // Runs on the first view, on every view when recreation is on, or when rootView is
        // missing. Example: with shouldRecreateView false and viewCreated true, a returned cached
        // view skips presenter attach, initViews and loadData.
        if (!viewCreated || shouldRecreateView() || rootView == null) {
            if (presenter == null) {
                presenter = createPresenter();
            }
            if (presenter != null) {
                presenter.attachView(this);
            }

            // The presenter is attached first so that initViews, initListeners and loadData can
            // call it, and the arguments are parsed before the views that need them are set up.
            parseArguments(getArguments());
            initViews(view);
            initListeners(view);
            loadData();
            super.onViewCreated(view, savedInstanceState);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (lifecycleDelegate != null) {
            lifecycleDelegate.accept(this);
        }
        viewCreated = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (host != null) {
            // Tells the host this fragment is gone, so the host's onBackPressed stops asking it
            // about a dialog.
            host.onFragmentVisible(null);
            host = null;
        }
        if (presenter != null) {
            presenter.destroy();
            // detachView receives true while the activity is attached and not finishing.
            presenter.detachView(!isActivityFinishing());
        }
        selfReference.clear();
        lifecycleDelegate = null;
    }

    /**
     * override if you want perform custom logic for recreate view
     */
    protected boolean shouldRecreateView() {
        return true;
    }

    public <T extends View> T findView(int id) {
        T view;
        try {
            // rootView is null before onCreateView has run, so calling this earlier throws. A
            // ClassCastException is logged and rethrown.
            view = (T) rootView.findViewById(id);
        } catch (ClassCastException e) {
            Logger.error("", "Could not cast View to concrete class.", e);
            throw e;
        }
        return view;
    }

    @Override
    public void hideLoading() {
        try {
            LoadingDialog dialog = getDialog();
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showLoading() {
        showLoadingMessage("");
    }

    public void showLoadingMessage(String message) {
        getDialog().setMessage(message);
        getDialog().show();
    }

    public LoadingDialog getDialog() {
        LoadingDialog dialog;
        // Example: inside a BaseActivity, showLoading here and in the activity use the same
        // dialog. Under any other host, a cancelable dialog is created once per fragment and
        // reused.
        if (getActivity() instanceof BaseActivity) {
            dialog = ((BaseActivity) getActivity()).getDialog();
        } else {
            if (this.dialog == null) {
                this.dialog = new LoadingDialog(getActivity());
                this.dialog.setCancelable(true);
            }
            dialog = this.dialog;
        }
        return dialog;
    }

    public boolean hideLoadingIfShowing() {
        boolean showing = false;
        // Returns true only when the fragment's own dialog was showing. BaseActivity.onBackPressed
        // uses this result to consume the back press.
        if (dialog != null && dialog.isShowing()) {
            showing = true;
            hideLoading();
        }
        return showing;
    }

    @Override
    public Context getContext() {
        // Returns the host activity, so the result is null while the fragment is detached.
        return getActivity();
    }

    protected P getPresenter() {
        return presenter;
    }

    public abstract void loadData();

    protected boolean isActivityFinishing() {
        // Treats a detached fragment as finishing, so callers such as BaseListFragment.loadData
        // skip work.
        return getActivity() == null || getActivity().isFinishing();
    }

    @Override
    public <F> LifecycleTransformer<F> bindLifecycle() {
        return bindUntilEvent(FragmentEvent.DESTROY);
    }

    public interface FragmentVisibleListener {
        void onFragmentVisible(BaseFragment fragment);
    }
}
