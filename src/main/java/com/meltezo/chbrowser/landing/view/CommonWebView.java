/*
 * Combines a BaseWebView with a progress bar and a tappable error overlay, all inflated from one
 * layout, and relays page events to at most one listener of each kind. The webViewClient and
 * chromeClient fields update the progress bar and overlay and forward title, icon and page-change
 * events. Page-change fires on page start and page finish, and also right after reload, goBack and
 * goForward. Links that are not HTTP are handed to other apps instead of loading. destroy tears
 * the web view down and clears every listener.
 */
package com.meltezo.chbrowser.landing.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltezo.chbrowser.landing.R;
import com.meltezo.commonutil.log.Logger;

public class CommonWebView extends RelativeLayout {

	/**
	 * Cast from the inflated layout; the view with this id must be a BaseWebView, or construction
	 * throws ClassCastException.
	 */
	private BaseWebView webView;
	private ProgressBar progressBar;
	private RelativeLayout errorLayer;
	private ImageView errorIcon;
	private TextView errorMessage;

	/**
	 * Each slot holds one receiver: setting a new one replaces the old, and null silences that
	 * event.
	 */
	private OnReceivedTitleListener titleListener;
	private OnReceivedIconListener iconListener;
	private OnPageChangedListener pageListener;

	public interface OnReceivedTitleListener{
		void onReceivedTitle(String title);
	}

	public interface OnReceivedIconListener{
		void onReceivedIcon(Bitmap icon);
	}

	public interface OnPageChangedListener{
		void onPageChanged();
	}

	public CommonWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attaches the layout's children directly to this RelativeLayout, so initViews can find
		// them by id.
		LayoutInflater.from(context).inflate(R.layout.view_webview_common, this, true);
		initViews();
	}

	public CommonWebView(Context context) {
		this(context, null);
	}

	private void initViews() {
		webView = (BaseWebView) findViewById(R.id.webview);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		errorLayer = (RelativeLayout) findViewById(R.id.error);
		errorIcon = (ImageView) findViewById(R.id.error_iv_icon);
		errorMessage = (TextView) findViewById(R.id.error_message);
		// Tapping the error overlay retries the page; onPageStarted then hides the overlay.
		errorLayer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				webView.reload();
			}
		});
		// The client fields are already assigned here, because Java runs field initializers before
		// the rest of the constructor body.
		configureWebView();
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				// Downloads are only logged, and no file is fetched.
				Logger.debug("onDownloadStart");

			}
		});
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void configureWebView() {
		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(chromeClient);

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		settings.setGeolocationEnabled(true);
		settings.setBlockNetworkImage(false);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		settings.setAppCacheEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setDatabaseEnabled(true);
		settings.setLoadsImagesAutomatically(true);
		settings.setDefaultTextEncodingName("utf-8");

		// The check is strictly greater, so these settings apply from API level 17 onward, not at
		// 16.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
			settings.setAllowFileAccessFromFileURLs(false);
			settings.setAllowUniversalAccessFromFileURLs(false);
		}
		// Likewise applies from API level 22 onward; in this mode HTTPS pages do not load HTTP
		// subresources.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
	}

	public BaseWebView getWebView() {
		return webView;
	}

	public void loadUrl(String url){
		webView.loadUrl(url);
	}

	public void reload() {
		// Notifies at once, before the reload starts; onPageStarted and onPageFinished notify
		// again, so one reload yields several calls.
		webView.reload();
		if (pageListener != null){
			pageListener.onPageChanged();
		}
	}

	public String getTitle() {
		return webView.getTitle();
	}

	public String getUrl() {
		return webView.getUrl();
	}

	public boolean canGoBack() {
		return webView.canGoBack();
	}

	public boolean canGoForward() {
		return webView.canGoForward();
	}

	public void goBack() {
		// The listener is called right away here and again from the page callbacks.
		webView.goBack();
		if (pageListener != null){
			pageListener.onPageChanged();
		}
	}

	public void goForward() {
		webView.goForward();
		if (pageListener != null){
			pageListener.onPageChanged();
		}
	}

	private WebViewClient webViewClient = new WebViewClient(){
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean defaultProcess = true;
			Logger.debug("Jty", "shouldOverrideUrlLoading");
			Logger.debug("Jty", "url = " + url);
			// Only lowercase http: and https: prefixes load in place; anything else, such as tel:
			// or a custom scheme, becomes a BROWSABLE ACTION_VIEW intent.
			if (!url.startsWith("http:") && !url.startsWith("https:")) {
				//这里就是判断拦截与自己处理的地方，当然使用那种都可以，
				try {
					Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					intent.setComponent(null);
					// Failures such as having no matching app are swallowed; the method still
					// returns true, so the WebView never loads the link.
					getContext().startActivity(intent);
				} catch (Exception e) {
				}
			} else {
				// Returning false lets the WebView load http(s) links itself.
				defaultProcess = false;
			}
			return defaultProcess;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			Logger.debug("Jty", "onPageStarted");
			// Hides any overlay left from an earlier failed load as soon as a new load starts.
			errorLayer.setVisibility(View.GONE);
			if (pageListener != null){
				pageListener.onPageChanged();
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			Logger.debug("Jty", "onPageFinished");
			if (pageListener != null){
				pageListener.onPageChanged();
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			Logger.debug("Jty", "onReceivedError");
			Logger.debug("Jty", "errorCode=" + errorCode + ",description=" + description + ",failingUrl=" + failingUrl);
			// ERROR_UNSUPPORTED_SCHEME leaves the overlay hidden. Timeout, connect and unknown
			// errors show the network message, and every other code, for example
			// ERROR_HOST_LOOKUP, shows the not-found message.
			switch (errorCode) {
				case ERROR_UNSUPPORTED_SCHEME: //不支持URI方案
					break;
				case ERROR_TIMEOUT: //网络超时
				case ERROR_CONNECT: //服务器或代理无法连接 网络错误
				case ERROR_UNKNOWN: //未知错误
					errorIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.bg_error_wifi));
					errorMessage.setText(getContext().getResources().getString(R.string.error_message_net));
					errorLayer.setVisibility(View.VISIBLE);
					break;
				default:
					errorIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.bg_error_404));
					errorMessage.setText(getContext().getResources().getString(R.string.error_message_not_found));
					errorLayer.setVisibility(View.VISIBLE);
					break;
			}
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Every SSL error cancels the load, with no prompt.
			handler.cancel();
		}
	};

	private WebChromeClient chromeClient = new WebChromeClient(){

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			Logger.debug("Jty", "onProgressChanged:" + newProgress);
			super.onProgressChanged(view, newProgress);
			// At 100 the bar is filled and then hidden; any lower value shows it again, so the bar
			// reappears for the next load.
			if(newProgress == 100){
				progressBar.setProgress(newProgress);
				progressBar.setVisibility(GONE);
			}else{
				progressBar.setVisibility(VISIBLE);
				progressBar.setProgress(newProgress);
			}
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			if (titleListener != null){
				titleListener.onReceivedTitle(title);
			}
		}

		@Override
		public void onReceivedIcon(WebView view, Bitmap icon) {
			super.onReceivedIcon(view, icon);
			if (iconListener != null){
				iconListener.onReceivedIcon(icon);
			}
		}

	};

	public void destroy(){
		if (webView != null) {
			// The web view is detached, stopped, has JavaScript disabled and is emptied before
			// destroy. Any Throwable from destroy is printed and swallowed, so the listener
			// cleanup below still runs.
			ViewParent parent = webView.getParent();
			if (parent != null) {
				((ViewGroup) parent).removeView(webView);
			}

			webView.stopLoading();
			webView.getSettings().setJavaScriptEnabled(false);
			webView.clearView();
			webView.removeAllViews();

			try {
				webView.destroy();
			} catch (Throwable ex) {
				ex.printStackTrace();
			}
		}
		// With the listeners cleared, any callback arriving after destroy does nothing, because
		// every call site checks for null.
		titleListener = null;
		iconListener = null;
		pageListener = null;
	}

	public void setOnReceivedTitleListener(OnReceivedTitleListener titleListener) {
		this.titleListener = titleListener;
	}

	public void setOnReceivedIconListener(OnReceivedIconListener iconListener) {
		this.iconListener = iconListener;
	}

	public void setOnPageChangedListener(OnPageChangedListener pageListener) {
		this.pageListener = pageListener;
	}

}
