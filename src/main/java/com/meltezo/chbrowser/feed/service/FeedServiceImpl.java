/*
 * Exposes the feed page's header and list actions as the ARouter service at /feed/FeedService, so
 * other code can reach them with only a BaseFragment reference.
 */
package com.meltezo.chbrowser.feed.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meltezo.chbrowser.feed.fragment.FeedPageFragment;
import com.meltezo.chbrowser.service.FeedService;
import com.meltezo.a.fragment.BaseFragment;

@Route(path = "/feed/FeedService")
public class FeedServiceImpl implements FeedService {
    @Override
    public void init(Context context) {

    }

    @Override
    public boolean collapseHeader(BaseFragment baseFragment) {
        // Any fragment that is not a FeedPageFragment is ignored and reported as not handled.
        if(baseFragment instanceof FeedPageFragment){
            return ((FeedPageFragment)baseFragment).collapseHeader();
        }
        return false;
    }

    @Override
    public void refreshFeedList(BaseFragment baseFragment) {
        if(baseFragment instanceof FeedPageFragment){
            ((FeedPageFragment)baseFragment).refreshFeedList();
        }
    }
}
