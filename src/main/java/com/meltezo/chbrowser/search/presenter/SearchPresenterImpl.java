/*
 * Presenter that turns a search into navigation to the landing route. Its lifecycle hooks do
 * nothing.
 */
package com.meltezo.chbrowser.search.presenter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.meltezo.chbrowser.search.contract.SearchContract;

public class SearchPresenterImpl extends SearchContract.Presenter {
    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void destroy() {

    }

    /**
     * The raw query is passed as the "url" extra without checking whether it is an address or
     * plain keywords.
     */
    @Override
    public void search(String query) {
        //跳转到正文页面
        ARouter.getInstance().build("/landing/SearchLandingActivity")
                .withString("url", query)
                .navigation();
    }
}
