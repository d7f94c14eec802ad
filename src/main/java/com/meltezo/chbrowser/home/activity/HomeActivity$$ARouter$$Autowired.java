/*
 * Fills a HomeActivity's feedService field by asking the ARouter singleton for a FeedService
 * provider; inject takes the target as a plain Object and casts it, so any other target type
 * throws ClassCastException.
 */
package com.meltezo.chbrowser.home.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.meltezo.chbrowser.service.FeedService;

public class HomeActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        HomeActivity substitute = (HomeActivity) target;
        substitute.feedService = ARouter.getInstance().navigation(FeedService.class);
    }
}
