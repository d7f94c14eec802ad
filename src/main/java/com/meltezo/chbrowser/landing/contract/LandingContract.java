/*
 * Declares the landing screen's empty view interface and the presenter base type bound to it.
 */
package com.meltezo.chbrowser.landing.contract;

import com.meltezo.ui.mvp.BasePresenter;
import com.meltezo.ui.view.BaseView;

public interface LandingContract {

    interface LandingView extends BaseView {

    }

    abstract class LandingPresenter extends BasePresenter<LandingView> {

    }
}
