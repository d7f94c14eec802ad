/*
 * Wraps WebView so that once the view has saved its instance state, the next loadUrl call is
 * ignored rather than loaded.
 */
package com.meltezo.chbrowser.landing.view;

import android.content.Context;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.meltezo.commonutil.log.Logger;

public class BaseWebView extends WebView {

    /**
     * Set by onSaveInstanceState and consumed by the next loadUrl.
     */
    private boolean skipNextLoad = false;

    public BaseWebView(Context context) {
        super(context);
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void loadUrl(String url) {
        Logger.debug("Wenna", "LoadUrl");
        // Only one call is skipped: the flag clears here, and later calls load normally.
        if(skipNextLoad){
            skipNextLoad = false;
        }else {
            super.loadUrl(url);
        }
    }

    @Nullable
    @Override
    protected Parcelable onSaveInstanceState() {
        Logger.debug("Wenna", "onSaveInstanceState");
        // 保存状态后跳过下一次 loadUrl
        skipNextLoad = true;
        return super.onSaveInstanceState();
    }
}
