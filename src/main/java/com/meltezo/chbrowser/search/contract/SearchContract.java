/*
 * MVP contract for the search screen: the view adds nothing to BaseView, and the presenter adds
 * only search(query).
 */
package com.meltezo.chbrowser.search.contract;

import com.meltezo.ui.mvp.BasePresenter;
import com.meltezo.ui.view.BaseView;

public interface SearchContract {

    interface View extends BaseView {
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void search(String query);
    }
}
