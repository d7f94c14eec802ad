/*
 * Fills FeedPageFragment's homeService when inject is called on an instance of it, by looking up
 * the HomeService provider through ARouter; it also fetches the serialization service.
 */
package com.meltezo.chbrowser.feed.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.meltezo.chbrowser.service.HomeService;

public class FeedPageFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FeedPageFragment substitute = (FeedPageFragment)target;
    substitute.homeService = ARouter.getInstance().navigation(HomeService.class);
  }
}
