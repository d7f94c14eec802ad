package com.meltezo.chbrowser.landing.presenter;

import android.content.Intent;

import com.meltezo.chbrowser.landing.api.SearchApi;
import com.meltezo.chbrowser.landing.contract.SearchLandingContract;
import com.meltezo.commonutil.CommonUtils;
import com.meltezo.commonutil.log.Logger;
import com.meltezo.model.net.manager.ServiceCache;
import com.meltezo.model.rx.RxUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import io.reactivex.subscribers.DisposableSubscriber;

public class SearchPresenter extends SearchLandingContract.SearchLandingPresenter {

	@Override
	public void start() {

	}

	@Override
	public void stop() {

	}

	@Override
	public void destroy() {

	}

	@Override
	public void handleIntent(Intent intent) {
		String url = intent.getStringExtra("url");

		if (!CommonUtils.isEmpty(url) && getView().getFragment() != null){
			openUrl(url);
		}

		// The URL bar is hidden only when "urlBarEnable" is explicitly false; a missing extra
		// defaults to true.
		if (!intent.getBooleanExtra("urlBarEnable", true) && getView().getFragment() != null){
			getView().getFragment().setUrlBarVisible(false);
		}
	}

	public void openUrl(final String url) {

		final String newUrl = url.matches("(https?|ftp|file)://[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]") ? url : "http://" + url;
		ServiceCache.getInstance()
			.getService(SearchApi.class)
			.checkIsUrl(newUrl)
			.compose(RxUtils.loadingTransformer(null))
			.compose(RxUtils.nullToError())
			.compose(getView().bindLifecycle())
			.subscribe(new DisposableSubscriber() {
				@Override
				public void onNext(Object o) {
					onResult((Void) o);
				}

				@Override
				public void onComplete() {
					Logger.debug("SearchLanding", "是网址");
					loadInPage(newUrl);
				}

				@Override
				public void onError(Throwable e) {
					Logger.debug("SearchLanding", "不是网址");
					try {
						// Any failure counts as not a URL; the original input, not newUrl, is
						// UTF-8 encoded into the search query.
						loadInPage(String.format("https://yz.m.sm.cn/s?from=PARTNER_ID&q=%s", URLEncoder.encode(url, "UTF-8")));
					} catch (UnsupportedEncodingException ex) {
						// UTF-8 is always supported by the platform, so this branch does not run
						// in practice.
						throw new IllegalStateException(ex);
					}
				}

				public void onResult(Void v){
					Logger.debug("SearchLanding", "是网址");
					loadInPage(newUrl);
				}

			});
	}

	private void loadInPage(String url) {
		if (getView().getFragment() != null){
			getView().getFragment().loadUrl(url);
		}
	}

}
