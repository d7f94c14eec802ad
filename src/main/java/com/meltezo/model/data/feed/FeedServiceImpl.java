/*
 * Implements the feed calls over a Retrofit interface taken from ServiceCache. A device id is sent
 * to get a token, and the stored token is sent with the page number to get news. Only successful
 * news responses advance the shared FeedRequestParams, so the next fetchNews asks for the
 * following page, or for the first page again after an empty one.
 */
package com.meltezo.model.data.feed;

import com.meltezo.commonutil.CommonUtils;
import com.meltezo.commonutil.prefs.PrefsManager;
import com.meltezo.model.data.feed.bean.TTNewsBean;
import com.meltezo.model.data.feed.bean.TtTokenBean;
import com.meltezo.model.data.feed.request.FeedRequestParams;
import com.meltezo.model.net.manager.ServiceCache;
import com.meltezo.model.net.manager.response.BaseResponse;
import com.meltezo.model.prefs.AppPrefs;
import com.meltezo.model.rx.RxUtils;

import java.util.List;
import java.util.UUID;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Reads the news server through ServiceCache. Requests run on the io scheduler and answer on
 * the main thread.
 */
public class FeedServiceImpl implements FeedService {

    /**
     * Relative paths, resolved against ServiceCache's base URL; Retrofit builds the
     * implementation.
     */
    interface FeedApi {
        @GET("auth/device")
        Flowable<BaseResponse<TtTokenBean>> authDevice(@Query("device_id") String deviceId);

        @GET("news/feed")
        Flowable<BaseResponse<List<TTNewsBean>>> fetchNews(@Query("access_token") String token,
                                                          @Query("page") int page);
    }

    private final FeedRequestParams params;

    public FeedServiceImpl(FeedRequestParams params) {
        this.params = params;
    }

    private FeedApi api() {
        // ServiceCache hands back one cached implementation, so calling this for each request
        // creates no new proxy after the first.
        return ServiceCache.getInstance().getService(FeedApi.class);
    }

    /**
     * Asks a token for this device's id; an id is made once and kept when none is stored yet.
     */
    @Override
    public Flowable<BaseResponse<TtTokenBean>> authDevice() {
        // The device id is read, and saved if needed, when the Flowable is built, not when it is
        // subscribed.
        String deviceId = AppPrefs.getDeviceId();
        if (CommonUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            AppPrefs.setDeviceId(deviceId);
        }
        return api().authDevice(deviceId)
                .compose(RxUtils.<BaseResponse<TtTokenBean>>loadingTransformer(null));
    }

    /**
     * Asks the page that params holds, with the token the splash screen saved.
     */
    @Override
    public Flowable<BaseResponse<List<TTNewsBean>>> fetchNews() {
        // The token is read when the Flowable is built, so a token saved after this call is not
        // used by this request.
        String token = PrefsManager.getDefaultPrefs().getString("tt_token", "");
        return api().fetchNews(token, params.page)
                .doOnNext(new Consumer<BaseResponse<List<TTNewsBean>>>() {
                    @Override
                    public void accept(BaseResponse<List<TTNewsBean>> response) {
                        // The page advances only after a success, and before the response reaches
                        // later operators and subscribers.
                        if (response.isSuccess()) {
                            params.next(response.getData());
                        }
                    }
                })
                .compose(RxUtils.<BaseResponse<List<TTNewsBean>>>loadingTransformer(null));
    }
}
