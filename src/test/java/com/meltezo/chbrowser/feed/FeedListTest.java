/*
 * Drives FeedListFragment against the FeedServer with a saved token, either inside HomeActivity or
 * alone in a bare FragmentActivity through host. Rows are read from the adapter's data and paging
 * state from the CRecyclerView's mode. The tests expect pages of ten, ten and then five rows,
 * article urls numbered from 1 in feed order, load-more switched off after an empty page, and
 * refresh resetting the paging. All waits go through TestSupport because loads are asynchronous.
 */
package com.meltezo.chbrowser.feed;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.meltezo.TestSupport;
import com.meltezo.chbrowser.R;
import com.meltezo.chbrowser.feed.fragment.FeedListFragment;
import com.meltezo.chbrowser.home.activity.HomeActivity;
import com.meltezo.chbrowser.landing.activity.FeedLandingActivity;
import com.meltezo.commonutil.prefs.PrefsManager;
import com.meltezo.model.data.feed.FeedServiceImpl;
import com.meltezo.model.data.feed.bean.TTNewsBean;
import com.meltezo.model.data.feed.request.FeedRequestParams;
import com.meltezo.model.prefs.AppPrefs;
import com.meltezo.widget.baseRecyclerView.CRecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** The news feed list pages through the news server and opens a tapped article. */
@RunWith(RobolectricTestRunner.class)
public class FeedListTest {

    /**
     * Articles are numbered from 1, so the row at adapter position n has this prefix followed by n
     * + 1.
     */
    private static final String ARTICLE = "http://localhost:18080/article/";
    @Rule
    public final TestSupport.FeedServerRule feedServer = new TestSupport.FeedServerRule();

    private static FeedListFragment host() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FeedListFragment list = new FeedListFragment();
        // commitNow attaches the fragment synchronously, so its view exists when the method
        // returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        return list;
    }

    private static List<TTNewsBean> rows(FeedListFragment list) {
        return list.getAdapter().getData();
    }

    private static CRecyclerView view(FeedListFragment list) {
        return list.getView().findViewById(R.id.recycler_view);
    }

    @Test
    public void homeFeedShowsFirstPageAndTapOpensArticle() throws Exception {
        TestSupport.saveToken();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        FeedListFragment list = null;
        // Takes the feed list from HomeActivity's fragments. The test relies on HomeActivity
        // having added one, since rows is never given null.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof FeedListFragment) list = (FeedListFragment) f;
        }
        final FeedListFragment l = list;
        TestSupport.waitFor(() -> rows(l).size() > 0);
        // Waits a further 300 ms after the first rows appear, so the checks below see the list
        // after any later updates rather than its first state.
        TestSupport.pause(300);
        assertEquals(10, rows(l).size());
        // Position 1 is the second row, so the tap below must open article 2.
        RecyclerView.ViewHolder row = view(l).getRecyclerView().findViewHolderForAdapterPosition(1);
        assertEquals("科研团队发布新型低温储能材料研究成果", ((TextView) row.itemView.findViewById(R.id.news_title)).getText());
        assertEquals("青禾科技报", ((TextView) row.itemView.findViewById(R.id.news_source)).getText());

        row.itemView.performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FeedLandingActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(ARTICLE + 2, open.getStringExtra("url"));
    }

    @Test
    public void loadMoreAppendsAndRefreshInReadingModeReplaces() throws Exception {
        TestSupport.saveToken();
        FeedListFragment list = host();
        TestSupport.waitFor(() -> rows(list).size() == 10);
        // Load-more asks for the next page: page 2 holds articles 11 to 20, appended after page 1.
        view(list).setLoadMore(true);
        TestSupport.waitFor(() -> rows(list).size() == 20);
        assertEquals(ARTICLE + 1, rows(list).get(0).url);
        assertEquals(ARTICLE + 11, rows(list).get(10).url);

        assertEquals(CRecyclerView.Mode.PULL_FROM_END, view(list).getMode());
        // the header expanding keeps load-more
        list.setRefreshEnabled(false);
        assertEquals(CRecyclerView.Mode.PULL_FROM_END, view(list).getMode());
        list.setRefreshEnabled(true);
        View swipe = list.getView().findViewById(R.id.swipeToLoadLayout);
        // The touch slop plus 400 px makes the move count as a drag and pull far enough to start
        // the refresh the wait below expects.
        int d = ViewConfiguration.get(swipe.getContext()).getScaledTouchSlop() + 400;
        swipe.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, 100 + d, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 100 + d, 0));
        // This refresh replaces the rows with the next page instead of page 1: five rows starting
        // at article 21.
        TestSupport.waitFor(() -> rows(list).size() == 5);
        assertEquals(ARTICLE + 21, rows(list).get(0).url);
    }

    @Test
    public void emptyPageEndsPagingAndRefreshStartsOver() throws Exception {
        TestSupport.saveToken();
        FeedListFragment list = host();
        list.setRefreshEnabled(true);
        TestSupport.waitFor(() -> rows(list).size() == 10);
        // Running totals after pages 2 and 3 are 20 then 25, so page 3 holds five rows.
        for (int size : new int[] {20, 25}) {
            view(list).setLoadMore(true);
            TestSupport.waitFor(() -> rows(list).size() == size);
        }
        // Page 4 is empty: its load ends, and the next pull up switches load-more off.
        TestSupport.waitFor(() -> {
            // Pulled again on every round until the mode changes, so the test does not depend on
            // when page 4's load ends.
            view(list).setLoadMore(true);
            return view(list).getMode() == CRecyclerView.Mode.PULL_FROM_START;
        });
        // the header folding again does not bring load-more back
        list.setRefreshEnabled(true);
        assertEquals(CRecyclerView.Mode.PULL_FROM_START, view(list).getMode());
        assertEquals(25, rows(list).size());
        // Refresh resets paging: ten rows starting at article 1, with both pull directions enabled
        // again.
        view(list).setRefreshing(true);
        TestSupport.waitFor(() -> rows(list).size() == 10);
        assertEquals(ARTICLE + 1, rows(list).get(0).url);
        assertEquals(CRecyclerView.Mode.BOTH, view(list).getMode());
    }

    @Test
    public void refusedTokenShowsNoRows() throws Exception {
        // A token the server does not accept: the list must stay empty and its activity must stay
        // open.
        PrefsManager.getDefaultPrefs().putString("tt_token", "bogus");
        FeedListFragment list = host();
        // A fixed pause, because there is no change to wait for when nothing loads.
        TestSupport.pause(1000);
        assertEquals(0, rows(list).size());
        assertFalse(list.getActivity().isFinishing());
    }

    @Test
    public void deviceIdIsMadeOnceAndKept() {
        // Robolectric gives each test empty preferences, so no device id exists yet.
        assertEquals("", AppPrefs.getDeviceId());
        FeedServiceImpl service = new FeedServiceImpl(new FeedRequestParams());
        // The result is never subscribed, so the id is made when authDevice is called rather than
        // when a request runs.
        service.authDevice();
        String id = AppPrefs.getDeviceId();
        assertNotEquals("", id);
        service.authDevice();
        assertEquals(id, AppPrefs.getDeviceId());
    }
}
