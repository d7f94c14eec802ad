/*
 * Both calls return a Flowable of BaseResponse, so callers subscribe to send the request and then
 * check the response's own success.
 */
package com.meltezo.model.data.feed;

import com.meltezo.model.data.feed.bean.TTNewsBean;
import com.meltezo.model.data.feed.bean.TtTokenBean;
import com.meltezo.model.net.manager.response.BaseResponse;

import java.util.List;

import io.reactivex.Flowable;

/**
 * The news feed's data source: a device token, then news pages read with it.
 */
public interface FeedService {

    Flowable<BaseResponse<TtTokenBean>> authDevice();

    Flowable<BaseResponse<List<TTNewsBean>>> fetchNews();
}
