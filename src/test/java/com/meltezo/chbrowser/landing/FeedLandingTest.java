/*
 * Opens FeedLandingActivity through its ARouter path and drives its WebView through Robolectric's
 * ShadowWebView. The tests check the url it loads, the toast and close when no url is given, and
 * back stepping through history before closing. They also check an error layer that shows on a
 * load error, reloads on tap and hides when a page starts. No FeedServer runs, so nothing here
 * depends on a page actually loading.
 */
package com.meltezo.chbrowser.landing;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.meltezo.TestSupport;
import com.meltezo.chbrowser.R;
import com.meltezo.chbrowser.landing.activity.FeedLandingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The article page loads the tapped article's url and handles back, a missing url and load errors. */
@RunWith(RobolectricTestRunner.class)
public class FeedLandingTest {

    private static final String URL = "http://localhost:18080/article/3";

    @Before
    public void setUp() {
        TestSupport.resetRouter();
    }

    private FeedLandingActivity open(String url) {
        // navigation() is given no activity, so the start is recorded on the application. The
        // intent is taken from there to build the activity, which tests the route path and the url
        // extra together.
        ARouter.getInstance().build("/landing/FeedLandingActivity").withString("url", url).navigation();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(FeedLandingActivity.class, intent).setup().get();
    }

    private static ShadowWebView web(FeedLandingActivity a) {
        return shadowOf((WebView) a.findViewById(R.id.webview));
    }

    @Test
    public void articlePageLoadsTheArticleUrl() {
        FeedLandingActivity a = open(URL);
        assertEquals(URL, web(a).getLastLoadedUrl());
        assertFalse(a.isFinishing());
    }

    @Test
    public void noUrlToastsAndCloses() {
        FeedLandingActivity a = open(null);
        assertEquals("访问出错，请尝试重新访问。", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void backWalksTheHistoryThenCloses() {
        FeedLandingActivity a = open(URL);
        web(a).pushEntryToHistory(URL);
        web(a).pushEntryToHistory(URL + "#2");
        web(a).pushEntryToHistory(URL + "#3");
        // With three history entries, the back key and the back button each step back once, giving
        // two goBack calls. A third press at the first entry closes the activity.
        a.onBackPressed();
        a.findViewById(R.id.btn_back).performClick();
        assertEquals(2, web(a).getGoBackInvocations());
        assertFalse(a.isFinishing());
        a.findViewById(R.id.btn_back).performClick();
        assertTrue(a.isFinishing());

        FeedLandingActivity b = open(URL);
        b.onBackPressed();
        assertTrue(b.isFinishing());
    }

    @Test
    public void loadErrorShowsItsLayerAndTapReloads() {
        FeedLandingActivity a = open(URL);
        WebView view = a.findViewById(R.id.webview);
        View error = a.findViewById(R.id.error);
        TextView message = a.findViewById(R.id.error_message);
        assertEquals(View.GONE, error.getVisibility());

        // onReceivedError is called directly with two different codes, and each code selects its
        // own message string.
        web(a).getWebViewClient().onReceivedError(view, -6, "refused", URL);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(a.getString(R.string.error_message_net), message.getText().toString());
        error.performClick();
        assertEquals(1, web(a).getReloadInvocations());
        // A new page start hides the layer again, so a successful reload clears it.
        web(a).getWebViewClient().onPageStarted(view, URL, null);
        assertEquals(View.GONE, error.getVisibility());

        web(a).getWebViewClient().onReceivedError(view, -2, "lookup", URL);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(a.getString(R.string.error_message_not_found), message.getText().toString());
    }
}
