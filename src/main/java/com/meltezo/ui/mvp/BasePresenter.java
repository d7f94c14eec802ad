/*
 * Base presenter that holds the attached view, a context derived from it and an Rx disposables
 * container. attachView must come before getView or context is used; detachView drops the view and
 * clears the disposables.
 */
package com.meltezo.ui.mvp;

import android.content.Context;

import com.meltezo.a.fragment.BaseFragment;
import com.meltezo.ui.view.BaseView;

/**
 * presenter层基类
 */
public abstract class BasePresenter<V extends BaseView>
        implements Presenter<V> {

    protected Context context; // activity 或 fragment 的 context
    private V view;
    protected io.reactivex.disposables.CompositeDisposable disposables;  // rx

    /** ----------------------------------------------------------------------------
     * view<=>activity的绑定和解绑
     */

    protected void clearDisposables() {
        // disposables is not created here, so clearing is skipped until a subclass assigns it.
        if (disposables != null) {
            disposables.clear();
        }
    }

    /**
     * The view must be a BaseFragment or itself a Context, or the cast below throws
     * ClassCastException.
     */
    public void attachView(V view) {
        this.view = view;
        // fragment 取其 context, 否则 view 本身即 activity
        this.context = (Context) (this.view instanceof BaseFragment ?
                ((BaseFragment) this.view).getContext() : this.view);
    }

    public void detachView(boolean whileDestroy) {
        this.view = null;
        clearDisposables();
    }

    public V getView() {
        return this.view;
    }
}
