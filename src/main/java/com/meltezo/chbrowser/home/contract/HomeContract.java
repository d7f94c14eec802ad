/*
 * Pairs the home screen's view interface with its presenter base type, binding BasePresenter to
 * HomeView.
 */
package com.meltezo.chbrowser.home.contract;

import com.meltezo.ui.mvp.BasePresenter;
import com.meltezo.ui.view.BaseView;

public interface HomeContract {

    interface HomeView extends BaseView {}

    abstract class HomePresenter extends BasePresenter<HomeView> {
    }
}
