/*
 * Splash presenter that requests a device auth token through FeedService and stores it in the
 * default prefs. fetchToken subscribes to authDevice bound to the view's lifecycle, and on success
 * saves the access token and its expiry; start, stop and destroy do nothing. The view must be
 * attached before fetchToken is called, because getView supplies the lifecycle binding.
 */
package com.meltezo.chbrowser.splashimpl;

import com.meltezo.chbrowser.splash.SplashContract;
import com.meltezo.commonutil.EmptyUtils;
import com.meltezo.commonutil.log.Logger;
import com.meltezo.commonutil.prefs.PrefsManager;
import com.meltezo.model.data.feed.FeedService;
import com.meltezo.model.data.feed.FeedServiceImpl;
import com.meltezo.model.data.feed.bean.TtTokenBean;
import com.meltezo.model.data.feed.request.FeedRequestParams;
import com.meltezo.model.net.manager.response.BaseObserver;

public class SplashPresenterImpl extends SplashContract.SplashPresenter {

    /**
     * Built once in the constructor with a fresh FeedRequestParams.
     */
    private final FeedService repository;

    /** ----------------------------------------------------------------------------
     * implement
     */

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void destroy() {

    }

    /** ----------------------------------------------------------------------------
     * constructor
     */

    public SplashPresenterImpl() {
        FeedRequestParams params = new FeedRequestParams();
        repository = new FeedServiceImpl(params);
    }

    /** ----------------------------------------------------------------------------
     * method
     */

    @Override
    public void fetchToken() {
        // compose with bindLifecycle ties the subscription to the view, so getView must not be
        // null here; SplashActivity calls this from initData.
        repository.authDevice()
                .compose(getView().bindLifecycle())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(Object o) {
                        // The cast assumes authDevice emits a TtTokenBean.
                        saveToken((TtTokenBean) o);
                    }

                    public void saveToken(TtTokenBean bean) {
                        // 缓存头条token
                        if (EmptyUtils.isNotEmpty(bean)) {
                            // Stored under tt_token and tt_token_expiresIn; an empty bean leaves
                            // any earlier values in place.
                            PrefsManager.getDefaultPrefs().putString("tt_token", bean.getAccessToken());
                            PrefsManager.getDefaultPrefs().putLong("tt_token_expiresIn", bean.getExpiresIn());
                            Logger.info("splash_log", "splash tt_token saved");
                        }
                    }
                });
    }
}
