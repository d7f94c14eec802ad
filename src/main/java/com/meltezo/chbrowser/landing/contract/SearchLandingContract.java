/*
 * Defines the search landing MVP pair: the view exposes its BrowserFragment, and each presenter
 * implements handleIntent, which SearchLandingActivity calls on resume and on new intents.
 */
package com.meltezo.chbrowser.landing.contract;

import android.content.Intent;

import com.meltezo.chbrowser.landing.fragment.BrowserFragment;
import com.meltezo.ui.mvp.BasePresenter;
import com.meltezo.ui.view.BaseView;

public interface SearchLandingContract {

    interface SearchLandingView extends BaseView {

        BrowserFragment getFragment();
    }

    abstract class SearchLandingPresenter extends BasePresenter<SearchLandingView> {

        public abstract void handleIntent(final Intent intent);
    }
}
