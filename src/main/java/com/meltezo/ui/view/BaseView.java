package com.meltezo.ui.view;

import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * view层基础接口<br/>
 */
public interface BaseView {

    /**
     * 菊花转
     */
    void showLoading();

    /**
     * 菊花走
     */
    void hideLoading();

    <F> LifecycleTransformer<F> bindLifecycle();
}
