package com.meltezo.chbrowser.feed.presenter;

import com.meltezo.chbrowser.feed.contract.FeedContract;
import com.meltezo.model.data.feed.FeedService;
import com.meltezo.model.data.feed.FeedServiceImpl;
import com.meltezo.model.data.feed.bean.TTNewsBean;
import com.meltezo.model.data.feed.request.FeedRequestParams;
import com.meltezo.model.net.manager.response.BaseObserver;

import java.util.List;

public class FeedPresenter extends FeedContract.Presenter {

    private final FeedService dataSource;

    /**
     * Each presenter builds its own FeedServiceImpl with a freshly made FeedRequestParams, so no
     * request state is shared between presenters.
     */
    public FeedPresenter() {
        FeedRequestParams params = new FeedRequestParams();
        dataSource = new FeedServiceImpl(params);
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void loadNews(int page) {
        // The view's bindLifecycle() result is handed to the request chain before the observer is
        // attached.
        dataSource.fetchNews()
                .compose(getView().bindLifecycle())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        // This cast is unchecked; a list of another element type would only fail
                        // once its items are read as TTNewsBean.
                        handleNews((List<TTNewsBean>) result);
                    }

                    public void handleNews(List<TTNewsBean> news) {
                        // Empty pages are shown too, so that the list ends its loading and its
                        // paging.
                        getView().showNews(news);
                    }
                });
    }

}
