/*
 * Presenter for the home screen whose start, stop and destroy hooks all do nothing.
 */
package com.meltezo.chbrowser.home.presenter;

import com.meltezo.chbrowser.home.contract.HomeContract;

public class HomePresenterImpl extends HomeContract.HomePresenter {

    @Override public void start() {
    }

    @Override public void stop() {
    }

    @Override public void destroy() {
    }
}
