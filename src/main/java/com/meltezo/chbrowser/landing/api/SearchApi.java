/*
 * Retrofit GET to a caller-supplied full URL, used to probe whether it responds.
 */
package com.meltezo.chbrowser.landing.api;

import io.reactivex.Flowable;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface SearchApi {

	@GET
	Flowable<Void> checkIsUrl(@Url String url);

}
