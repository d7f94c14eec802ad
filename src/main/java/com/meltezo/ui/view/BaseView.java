package com.meltezo.ui.view;

import com.trello.rxlifecycle2.a_2;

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

    <F> a_2<F> bindLifecycle();
}
