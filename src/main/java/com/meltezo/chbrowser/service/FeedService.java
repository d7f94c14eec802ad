package com.meltezo.chbrowser.service;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.meltezo.a.fragment.BaseFragment;

/**
 * Service interface with two fragment hooks: collapse the feed header and refresh the feed list.
 */
public interface FeedService extends IProvider {
    boolean collapseHeader(BaseFragment fragment);

    void refreshFeedList(BaseFragment fragment);
}
