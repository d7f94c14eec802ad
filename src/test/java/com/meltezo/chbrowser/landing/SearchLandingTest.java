/*
 * Runs SearchLandingActivity under Robolectric and checks three things: which URL its WebView
 * loads for a given "url" extra, and how page events drive the URL bar, the toolbar buttons and
 * the last-page URL stored in AppPrefs. Each test opens the screen through open(), which runs the
 * lifecycle and then waits briefly. It reads loads from the shadow WebView through web() and
 * nextLoad(). The expectations rely on localhost:18080 loading as a page while localhost:1 is
 * turned into a search query. The feedServer rule wraps every test.
 */
package com.meltezo.chbrowser.landing;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.meltezo.TestSupport;
import com.meltezo.chbrowser.home.activity.HomeActivity;
import com.meltezo.chbrowser.landing.activity.SearchLandingActivity;
import com.meltezo.chbrowser.search.activity.SearchActivity;
import com.meltezo.model.prefs.AppPrefs;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The browser screen loads a query as a URL when reachable, else searches it; its bars. */
@RunWith(RobolectricTestRunner.class)
public class SearchLandingTest {

    private Application app;
    @Rule
    public final TestSupport.FeedServerRule feedServer = new TestSupport.FeedServerRule();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * setup() takes the activity through create, start and resume. TestSupport.idle(10) runs
     * before the controller is returned, so callers see the screen after its first queued work.
     */
    private static ActivityController<SearchLandingActivity> open(Intent intent) {
        ActivityController<SearchLandingActivity> c = Robolectric.buildActivity(SearchLandingActivity.class, intent).setup();
        TestSupport.idle(10);
        return c;
    }

    /**
     * The fragment's getter returns a wrapper, so a second getWebView() is needed to reach the
     * android WebView that shadowOf can inspect.
     */
    private static WebView web(SearchLandingActivity a) {
        return a.getFragment().getWebView().getWebView();
    }

    /** Waits for a load other than the last one and returns its URL. */
    private static String nextLoad(SearchLandingActivity a, String before) throws Exception {
        // Polls until the shadow's last loaded URL differs from before. Passing null waits for any
        // first load. Passing the previous URL waits for a different one, so loading the same URL
        // twice in a row would not be seen.
        TestSupport.waitFor(() -> !Objects.equals(before, shadowOf(web(a)).getLastLoadedUrl()));
        return shadowOf(web(a)).getLastLoadedUrl();
    }

    @Test
    public void searchScreenQueryLoadsInBrowser() throws Exception {
        // The search screen is built on its own; the IME search action with non-empty text must
        // finish it and start the landing screen.
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class).setup().get();
        TextView box = s.findViewById(com.meltezo.chbrowser.search.R.id.search_et);
        box.setText("localhost:18080");
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        assertTrue(s.isFinishing());

        SearchLandingActivity a = open(shadowOf(app).getNextStartedActivity()).get();
        assertEquals("http://localhost:18080", nextLoad(a, null));
    }

    @Test
    public void fullUrlLoadsAsGivenUnreachableHostIsSearchedAndUrlBarCanHide() throws Exception {
        ActivityController<SearchLandingActivity> c =
                open(new Intent(app, SearchLandingActivity.class).putExtra("url", "http://localhost:18080"));
        SearchLandingActivity a = c.get();
        String first = nextLoad(a, null);
        assertEquals("http://localhost:18080", first);
        // The loaded page's settings must refuse mixed content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web(a).getSettings().getMixedContentMode());
        assertEquals(View.VISIBLE, a.findViewById(R.id.url_bar).getVisibility());

        // newIntent hands the second request to the running activity rather than a new one. The
        // scheme-less "localhost:1" is expected to become a search, with ':' percent-encoded as
        // %3A. urlBarEnable=false must hide the URL bar.
        c.newIntent(new Intent(app, SearchLandingActivity.class).putExtra("url", "localhost:1")
                .putExtra("urlBarEnable", false));
        assertEquals("https://yz.m.sm.cn/s?from=PARTNER_ID&q=localhost%3A1", nextLoad(a, first));
        assertEquals(View.GONE, a.findViewById(R.id.url_bar).getVisibility());
        // returning to the screen keeps the page that the new intent asked for
        c.pause().resume();
        // Gives the resume time to start any reload before the last loaded URL is read again.
        TestSupport.pause(1000);
        assertEquals("https://yz.m.sm.cn/s?from=PARTNER_ID&q=localhost%3A1", shadowOf(web(a)).getLastLoadedUrl());
    }

    @Test
    public void pageChangesDriveUrlBarToolbarAndStoredUrl() {
        // No "url" extra is passed, so history and page callbacks are driven by hand through the
        // shadow.
        SearchLandingActivity a = open(new Intent(app, SearchLandingActivity.class)).get();
        WebView w = web(a);
        TextView title = a.findViewById(R.id.url_bar_title);
        View right = a.findViewById(R.id.btn_right);
        View left = a.findViewById(R.id.btn_left);
        shadowOf(w).pushEntryToHistory("http://a/");
        shadowOf(w).pushEntryToHistory("http://b/");
        // Finishing a page must show its URL in the title and store it as the last page URL.
        shadowOf(w).getWebViewClient().onPageFinished(w, "http://b/");
        assertEquals("http://b/", title.getText().toString());
        assertEquals("http://b/", AppPrefs.getLastPageUrl());
        // A received page title replaces the URL shown in the title view.
        shadowOf(w).getWebChromeClient().onReceivedTitle(w, "Page B");
        assertEquals("Page B", title.getText().toString());

        left.performClick();
        assertFalse(a.isFinishing());
        assertEquals("http://a/", AppPrefs.getLastPageUrl());
        assertEquals(R.drawable.icon_toolbar_forward_active, shadowOf(right.getBackground()).getCreatedFromResId());
        right.performClick();
        assertEquals("http://b/", title.getText().toString());
        assertEquals(R.drawable.icon_toolbar_forward_disable, shadowOf(right.getBackground()).getCreatedFromResId());

        // Tapping the title opens SearchActivity prefilled with the current URL.
        title.performClick();
        Intent search = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("http://b/", search.getStringExtra("url"));
        a.findViewById(R.id.url_bar_refresh).performClick();
        // The refresh control must reload exactly once.
        assertEquals(1, shadowOf(w).getReloadInvocations());
        a.findViewById(R.id.btn_home).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        left.performClick();
        left.performClick();
        assertTrue(a.isFinishing());
        assertEquals("", AppPrefs.getLastPageUrl());
    }
}
