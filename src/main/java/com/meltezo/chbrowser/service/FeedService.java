package com.meltezo.chbrowser.service;

import com.alibaba.android.arouter.facade.template.c;
import com.meltezo.a.fragment.BaseFragment;

/**
 * Service interface with two fragment hooks; implementations decide what checking and handling
 * mean.
 */
public interface FeedService extends c {
    boolean checkFragment(BaseFragment fragment);

    void handleFragment(BaseFragment fragment);
}
