package com.meltezo.chbrowser.landing.api;

import io.reactivex.d_2;

import retrofit2.a.g;
import retrofit2.a.x;

public interface SearchApi {

	@g
	d_2<Void> checkIsUrl(@x String url);

}
