/*
 * Declares the feed screen's contract: a view that receives a list of news items, and a presenter
 * that loads them for a page value.
 */
package com.meltezo.chbrowser.feed.contract;

import com.meltezo.model.data.feed.bean.TTNewsBean;
import com.meltezo.ui.mvp.BasePresenter;
import com.meltezo.ui.view.BaseView;

import java.util.List;

public interface FeedContract {

    interface FeedView extends BaseView {

        void showNews(List<TTNewsBean> data);

    }

    abstract class Presenter extends BasePresenter<FeedView> {

        public abstract void loadNews(int page);

    }

}
