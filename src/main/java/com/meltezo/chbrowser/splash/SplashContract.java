/*
 * MVP contract for the splash screen: the presenter exposes fetchToken, and the view adds nothing
 * beyond BaseView.
 */
package com.meltezo.chbrowser.splash;

import com.meltezo.ui.mvp.BasePresenter;
import com.meltezo.ui.view.BaseView;

public interface SplashContract {

    abstract class SplashPresenter extends BasePresenter<SplashView> {
        public abstract void fetchToken();

    }

    interface SplashView extends BaseView {

    }
}
