package com.meltezo.ui.mvp;

import com.meltezo.ui.view.BaseView;

/**
 * presenter层首要接口<br/>
 */
public interface Presenter<V extends BaseView> {

    /**
     * presenter创建完毕,即将开始
     */
    void start();

    /**
     * presenter停止
     */
    void stop();

    /**
     * presenter销毁
     */
    void destroy();
}
