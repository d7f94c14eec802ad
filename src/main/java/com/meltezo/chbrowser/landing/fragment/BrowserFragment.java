/*
 * Hosts a CommonWebView under a URL bar and keeps three things in step with the page: the bar's
 * title, the listener's back/forward state and the saved last-page URL. initViews looks up the
 * views and initListeners wires them, so initViews must run first. Page events from CommonWebView
 * drive onPageChanged and onReceivedTitle. Tapping the title opens the search screen with the
 * current URL, and tapping refresh reloads. Callers drive navigation through loadUrl, goForward
 * and getWebView.
 */
package com.meltezo.chbrowser.landing.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.meltezo.chbrowser.landing.R;
import com.meltezo.chbrowser.landing.view.CommonWebView;
import com.meltezo.commonbusiness.base.BasePresenterActivity;
import com.meltezo.commonutil.CommonUtils;
import com.meltezo.model.prefs.AppPrefs;

public class BrowserFragment extends BasePresenterActivity implements View.OnClickListener,
	CommonWebView.OnPageChangedListener,
	CommonWebView.OnReceivedTitleListener {

	private CommonWebView webView;
	private RelativeLayout urlBar;
	private ImageView urlBarIcon;
	private TextView titleView;
	private ImageView refreshView;

	/**
	 * Optional; it is null until setUrlBarListener is called, and every use checks for null.
	 */
	private UrlBarListener listener;

	public void setUrlBarListener(UrlBarListener listener){
		this.listener = listener;
	}

	@Override
	public void parseArguments(Bundle arguments) {

	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_browser, container, false);
	}

	@Override
	public void initViews(View view) {
		webView = (CommonWebView) view.findViewById(R.id.fragment_browser_webview);
		urlBar = (RelativeLayout) view.findViewById(R.id.url_bar);
		urlBarIcon = (ImageView) view.findViewById(R.id.url_bar_icon);
		titleView = (TextView) view.findViewById(R.id.url_bar_title);
		refreshView = (ImageView) view.findViewById(R.id.url_bar_refresh);
	}

	@Override
	public void initListeners(View view) {
		webView.setOnPageChangedListener(this);
		webView.setOnReceivedTitleListener(this);
		refreshView.setOnClickListener(this);
		titleView.setOnClickListener(this);
	}

	@Override
	public void loadData() {}

	@Override
	public void onPageChanged() {
		// Falls back to the URL when the page has no title yet, as is common right after
		// onPageStarted; a later onReceivedTitle replaces it.
		String title = webView.getTitle();
		if (CommonUtils.isEmpty(title)){
			titleView.setText(webView.getUrl());
		}else {
			titleView.setText(title);
		}
		if (listener!= null){
			listener.onCanGoBack(webView.canGoBack());
			listener.onCanGoForward(webView.canGoForward());
		}

		// Runs on every page event, so the stored URL also follows back, forward and reload.
		AppPrefs.setLastPageUrl(webView.getUrl());
	}

	@Override
	public void onReceivedTitle(String title) {
		titleView.setText(title);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.url_bar_title){
			String url = webView.getUrl();
			// Routes to the search screen with the current URL as the "url" extra; that URL may be
			// null before any page has loaded.
			ARouter.getInstance().build("/search/SearchActivity")
				.withString("url", url)
				.navigation();
		}else if (v.getId() == R.id.url_bar_refresh){
			webView.reload();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Destroying the web view also clears its listeners, so no further page or title callbacks
		// reach this object.
		webView.destroy();
	}

	public CommonWebView getWebView() {
		return webView;
	}

	public void loadUrl(String url){
		webView.loadUrl(url);
	}

	public void goForward() {
		webView.goForward();
	}

	public interface UrlBarListener{
		void onCanGoBack(boolean canGoBack);
		void onCanGoForward(boolean canGoForward);
	}

	public void setUrlBarVisible(boolean visible) {
		urlBar.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
