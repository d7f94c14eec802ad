/*
 * Presenter for the landing contract whose start, stop and destroy hooks are all empty, so it
 * holds no state.
 */
package com.meltezo.chbrowser.landing.presenter;

import com.meltezo.chbrowser.landing.contract.LandingContract;

public class HomeLandingPresenter extends LandingContract.LandingPresenter {

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void destroy() {

    }
}
