/*
 * Runs HomeActivity with a saved token and the FeedServer, and checks its two header states
 * through assertHomeMode and assertReadingMode. Home mode keeps the header in place with the large
 * search box. Reading mode folds the header up by feed_header_offset, turns the right button into
 * refresh and lets the list pull from both ends. drag sends touches through the decor view so the
 * CoordinatorLayout behaviors receive them as a user's gesture. Each test starts with open, which
 * waits for the first page of news.
 */
package com.meltezo.chbrowser.home;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.meltezo.TestSupport;
import com.meltezo.chbrowser.R;
import com.meltezo.chbrowser.feed.behavior.FeedContentBehavior;
import com.meltezo.chbrowser.feed.behavior.FeedHeaderPagerBehavior;
import com.meltezo.chbrowser.home.activity.HomeActivity;
import com.meltezo.chbrowser.landing.activity.SearchLandingActivity;
import com.meltezo.chbrowser.search.activity.SearchActivity;
import com.meltezo.model.data.feed.bean.TTNewsBean;
import com.meltezo.model.prefs.AppPrefs;
import com.meltezo.widget.baseRecyclerView.CRecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's feed page, its header modes, toolbar buttons and site shortcuts. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Title of the first article on page 1, used to tell whether a refresh brought different rows.
     */
    private static final String FIRST = "本周北方大部地区气温回升，局地有小雨";
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final TestSupport.FeedServerRule feedServer = new TestSupport.FeedServerRule();
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        TestSupport.saveToken();
    }

    private void open() throws Exception {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        // Waits for the first rows, then allows another 300 ms of real and main-looper time for
        // later work to settle.
        TestSupport.waitFor(() -> list().getBaseAdapter().getItemCount() > 0);
        Thread.sleep(300);
        TestSupport.idle(300);
    }

    private CRecyclerView list() {
        return home.findViewById(R.id.recycler_view);
    }

    private String title(int i) {
        return ((TTNewsBean) list().getBaseAdapter().getData().get(i)).title;
    }

    private View view(int id) {
        return home.findViewById(id);
    }

    private float headerY() {
        return view(R.id.feed_view_header_layout).getTranslationY();
    }

    private boolean reading() {
        View header = view(R.id.feed_view_header_layout);
        // Reading mode is the header behavior's expanded state, not a flag held by the activity.
        return ((FeedHeaderPagerBehavior) ((CoordinatorLayout.LayoutParams) header.getLayoutParams()).getBehavior()).isExpanded();
    }

    private String rightTag() {
        // The button and its surrounding layout must carry the same tag, which names the button's
        // current role.
        assertEquals(view(R.id.btn_right).getTag(), view(R.id.btn_right_layout).getTag());
        return (String) view(R.id.btn_right).getTag();
    }

    private int background(int id) {
        // Compares drawables by the resource they were created from.
        return shadowOf(view(id).getBackground()).getCreatedFromResId();
    }

    private boolean listAtTop() {
        // True when the list cannot scroll further up, meaning its first row is at the top.
        return !list().getRecyclerView().canScrollVertically(-1);
    }

    /** A finger on the news list moves by dy (up when negative); slow: it rests before lifting. */
    private void drag(int dy, boolean slow) {
        View decor = home.getWindow().getDecorView();
        int[] at = new int[2];
        list().getLocationInWindow(at);
        // Touches 50 px right of and 100 px below the list's top-left corner in window
        // coordinates, so the gesture starts on the list.
        float x = at[0] + 50, y = at[1] + 100;
        long down = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Five moves 16 ms apart bring the finger to dy in equal steps: dy = -200 gives -40, -80
        // and so on down to -200. A slow drag adds a sixth move at the same point after 200 ms, so
        // the lift carries almost no speed and is not a flick.
        for (int i = 1; i <= 5 + (slow ? 1 : 0); i++) {
            TestSupport.idle(slow && i > 5 ? 200 : 16);
            decor.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(),
                    MotionEvent.ACTION_MOVE, x, y + dy * Math.min(i, 5) / 5, 0));
        }
        decor.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(),
                MotionEvent.ACTION_UP, x, y + dy, 0));
        // Leaves time for the header to settle after the release.
        TestSupport.idle(400);
    }

    private void assertHomeMode() {
        assertEquals(0f, headerY(), 0);
        assertFalse(reading());
        assertEquals("forward", rightTag());
        assertEquals(R.drawable.icon_toolbar_forward_disable, background(R.id.btn_right));
        assertEquals(CRecyclerView.Mode.PULL_FROM_END, list().getMode());
        assertEquals(R.drawable.rounded_corner_white, background(R.id.feed_view_search_layout));
        assertEquals(48, view(R.id.feed_view_search_layout).getHeight());
    }

    private void assertReadingMode() {
        // Each position adds translation to layout bounds, so it counts views moved either way.
        // The bar's bottom and the content's top meet at 52, and the content fills down to
        // fragment_feed's bottom.
        assertEquals(offset(), headerY(), 0);
        assertTrue(reading());
        assertEquals("refresh", rightTag());
        assertEquals(R.drawable.icon_toolbar_refresh, background(R.id.btn_right));
        assertEquals(CRecyclerView.Mode.BOTH, list().getMode());
        View content = view(R.id.vp_content), bar = view(R.id.feed_view_scrolling_header_layout);
        assertEquals(52f, bar.getBottom() + bar.getTranslationY(), 0);
        assertEquals(52f, content.getTop() + content.getTranslationY(), 0);
        assertEquals(home.findViewById(R.id.fragment_feed).getHeight(), content.getBottom() + content.getTranslationY(), 0);
        assertEquals(R.drawable.bg_search_border, background(R.id.feed_view_search_layout));
        assertEquals(41, view(R.id.feed_view_search_layout).getHeight());
    }

    private int offset() {
        return app.getResources().getDimensionPixelOffset(R.dimen.feed_header_offset);
    }

    @Test
    public void homeShowsShortcutGridSearchBoxAndNews() throws Exception {
        open();
        RecyclerView grid = ((CRecyclerView) view(R.id.grid_feed_website)).getRecyclerView();
        String[] names = app.getResources().getStringArray(R.array.websit_name);
        // Ten shortcuts sit in two rows of five. Cell i shares its left edge with cell i % 5 and
        // its top with cell i / 5 * 5, so cell 7 lines up under cell 2 and beside cell 5.
        assertEquals(10, grid.getChildCount());
        for (int i = 0; i < 10; i++) {
            View cell = grid.getChildAt(i);
            assertEquals(names[i], ((TextView) cell.findViewById(R.id.website_name)).getText().toString());
            assertEquals(grid.getChildAt(i % 5).getLeft(), cell.getLeft());
            assertEquals(grid.getChildAt(i / 5 * 5).getTop(), cell.getTop());
        }
        assertTrue(grid.getChildAt(5).getTop() > grid.getChildAt(0).getTop());
        TextView search = (TextView) view(R.id.feed_view_search_layout);
        assertTrue(search.isShown());
        assertEquals(app.getString(R.string.search_hint), search.getText().toString());
        assertEquals(10, list().getBaseAdapter().getItemCount());
        assertEquals(FIRST, title(0));
        assertTrue(list().getRecyclerView().getChildCount() > 0);
        assertHomeMode();
    }

    @Test
    public void shortcutAndSearchBoxOpenTheirScreens() throws Exception {
        open();
        ((CRecyclerView) view(R.id.grid_feed_website)).getRecyclerView().getChildAt(1).performClick();
        Intent landing = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchLandingActivity.class.getName(), landing.getComponent().getClassName());
        assertEquals("https://m.baidu.com", landing.getStringExtra("url"));
        view(R.id.feed_view_search_layout).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dragUpFoldsHeaderIntoReadingModeAndBackToTheListTopItStays() throws Exception {
        open();
        drag(-200, true);
        assertReadingMode();
        assertFalse(listAtTop());
        // Dragging back down only scrolls the list; it does not unfold the header.
        drag(200, true);
        assertTrue(listAtTop());
        assertReadingMode();
    }

    @Test
    public void contentBehaviorMadeInCodeAlsoFoldsIntoReadingMode() throws Exception {
        open();
        ((CoordinatorLayout.LayoutParams) view(R.id.vp_content).getLayoutParams()).setBehavior(new FeedContentBehavior());
        view(R.id.vp_content).requestLayout();
        TestSupport.idle(100);
        drag(-200, true);
        assertReadingMode();
        assertEquals(app.getResources().getColor(R.color.gray_1_fafafa),
                ((android.graphics.drawable.ColorDrawable) view(R.id.feed_view_scrolling_header_layout).getBackground()).getColor());
    }

    @Test
    public void releasePartWaySettlesPastAThirdOrOnAFlick() throws Exception {
        open();
        // With slow releases, 40 px up springs back to home mode and 80 px stays folded. After
        // btn_home restores home mode, the same 40 px done quickly counts as a flick and folds the
        // header.
        drag(-40, true);
        assertHomeMode();
        drag(-80, true);
        assertReadingMode();
        home.findViewById(R.id.btn_home).performClick();
        TestSupport.idle(400);
        assertHomeMode();
        drag(-40, false);
        assertReadingMode();
    }

    @Test
    public void rightButtonRefreshesTheListOnlyInReadingMode() throws Exception {
        open();
        // In home mode the right button is forward, so tapping it leaves the list unchanged even
        // after waiting.
        view(R.id.btn_right).performClick();
        Thread.sleep(500);
        TestSupport.idle(300);
        assertEquals(FIRST, title(0));
        // The first drag folds the header and the second scrolls the list off its top, so the
        // refresh can be seen scrolling it back.
        drag(-200, true);
        drag(-150, true);
        assertFalse(listAtTop());
        view(R.id.btn_right_layout).performClick();
        TestSupport.idle(100);
        assertTrue(listAtTop());
        TestSupport.waitFor(() -> !FIRST.equals(title(0)));
        // The refresh replaces the rows rather than appending: there are still ten, now led by a
        // different article.
        assertEquals("社区图书馆延长开放时间，新增自习座位", title(0));
        assertEquals(10, list().getBaseAdapter().getItemCount());
        assertReadingMode();
    }

    @Test
    public void homeAndBackReturnFromReadingModeAndBackThenLeaves() throws Exception {
        open();
        drag(-200, true);
        drag(-150, true);
        // The home button's layout, and then the button itself, each bring back home mode; the
        // first also scrolls the list to its top.
        view(R.id.btn_home_layout).performClick();
        TestSupport.idle(400);
        assertHomeMode();
        assertTrue(listAtTop());
        view(R.id.btn_home).performClick();
        TestSupport.idle(400);
        assertHomeMode();
        drag(-200, true);
        drag(-150, true);
        // The first back leaves reading mode the way home does; only a back in home mode finishes
        // the activity.
        home.onBackPressed();
        TestSupport.idle(400);
        assertHomeMode();
        assertTrue(listAtTop());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void leftButtonIsActiveAndReopensThePageOnlyWhileAUrlIsStored() throws Exception {
        // A url stored before the screen opens leaves the button disabled and inert. After a new
        // url and a pause and resume it turns active and opens that url, and clearing the url
        // disables it again.
        AppPrefs.setLastPageUrl("https://m.sohu.com/a/1");
        open();
        assertEquals(R.drawable.icon_toolbar_back_disable, background(R.id.btn_left));
        view(R.id.btn_left).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        AppPrefs.setLastPageUrl("https://m.sohu.com/a/2");
        controller.pause().resume();
        assertEquals(R.drawable.icon_toolbar_back_active, background(R.id.btn_left));
        view(R.id.btn_left_layout).performClick();
        Intent landing = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchLandingActivity.class.getName(), landing.getComponent().getClassName());
        assertEquals("https://m.sohu.com/a/2", landing.getStringExtra("url"));
        AppPrefs.setLastPageUrl("");
        controller.pause().resume();
        assertEquals(R.drawable.icon_toolbar_back_disable, background(R.id.btn_left));
    }
}
