/*
 * Base fragment that supplies an EmptyPresenter and leaves argument parsing and data loading as
 * no-ops, so subclasses override only the hooks they use.
 */
package com.meltezo.commonbusiness.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.meltezo.a.fragment.BaseFragment;
import com.meltezo.ui.mvp.BasePresenter;
import com.meltezo.ui.mvp.EmptyPresenter;

public abstract class BasePresenterActivity extends BaseFragment<BasePresenter> {

    @Nullable
    @Override
    protected BasePresenter createPresenter() {
        return createEmptyPresenter();
    }

    /**
     * createPresenter returns whatever this gives, so overriding this one method changes the
     * presenter.
     */
    @Nullable
    protected EmptyPresenter createEmptyPresenter() {
        return new EmptyPresenter();
    }

    @Override
    public void parseArguments(Bundle bundle) {

    }

    @Override
    public void loadData() {

    }
}
