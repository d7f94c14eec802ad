/*
 * Checks SearchActivity's hand-off. Its one button acts as search when the box holds text and as
 * cancel when it is empty. Searching starts SearchLandingActivity with the text in the "url" extra
 * and finishes the search screen. Each test resets the router and opens a fresh activity. Outcomes
 * are read from isFinishing() and from the application's next started intent, which is null when
 * nothing was started. The last test checks that a destroyed screen can be garbage-collected.
 */
package com.meltezo.chbrowser.search;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.meltezo.TestSupport;
import com.meltezo.chbrowser.landing.activity.SearchLandingActivity;
import com.meltezo.chbrowser.search.activity.SearchActivity;
import com.meltezo.widget.view.ClearableEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.ref.WeakReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The search screen hands its text to the browser screen, or cancels. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private Application app;

    @Before
    public void setUp() {
        // Reset before each test, so no test depends on routing state left behind by another.
        TestSupport.resetRouter();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * A null intent lets Robolectric supply a default intent, so the box starts empty.
     */
    private SearchActivity open(Intent intent) {
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    /**
     * The label's text is the observable sign of which mode the button is in: search with text,
     * cancel when empty.
     */
    private static String label(SearchActivity a) {
        return ((TextView) a.findViewById(R.id.search_tv_search)).getText().toString();
    }

    @Test
    public void buttonHandsTextToBrowserScreenAndCloses() {
        SearchActivity a = open(null);
        ((TextView) a.findViewById(R.id.search_et)).setText("news today");
        // With text in the box, the label shows the search wording.
        assertEquals("搜索", label(a));
        a.findViewById(R.id.search_tv_search).performClick();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchLandingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("news today", next.getStringExtra("url"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void emptyBoxSearchActionDoesNothingAndButtonCancels() {
        SearchActivity a = open(null);
        TextView box = a.findViewById(R.id.search_et);
        // An empty box shows the cancel wording. The IME search action must then leave the screen
        // open.
        assertEquals("取消", label(a));
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertFalse(a.isFinishing());

        InputMethodManager imm = (InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is shown first so the test can check that cancelling hides it.
        imm.showSoftInput(box, 0);
        a.findViewById(R.id.search_tv_search).performClick();
        assertFalse(shadowOf(imm).isSoftInputVisible());
        assertTrue(a.isFinishing());
        // Cancelling must start no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void urlExtraPrefillsBoxAndClearControlEmptiesIt() {
        // A "url" extra prefills the box, which switches the label to search.
        SearchActivity a = open(new Intent(app, SearchActivity.class).putExtra("url", "http://a.b/c"));
        ClearableEditText box = a.findViewById(R.id.search_et);
        assertEquals("http://a.b/c", box.getText().toString());
        assertEquals("搜索", label(a));

        // A tap near the left edge must not clear. A tap one pixel inside the right edge lands on
        // the clear control, which empties the box. It also removes the right-hand compound
        // drawable and returns the label to cancel.
        tapUp(box, 1);
        assertEquals("http://a.b/c", box.getText().toString());
        tapUp(box, box.getWidth() - 1);
        assertEquals("", box.getText().toString());
        assertNull(box.getCompoundDrawables()[2]);
        assertEquals("取消", label(a));
    }

    @Test
    public void closedScreenIsReleased() throws Exception {
        // The controller is dropped and the activity held only weakly. waitFor keeps running the
        // GC until the reference clears, which only happens once nothing else still holds the
        // destroyed screen.
        ActivityController<SearchActivity> c = Robolectric.buildActivity(SearchActivity.class).setup();
        WeakReference<SearchActivity> screen = new WeakReference<>(c.get());
        c.pause().stop().destroy();
        c = null;
        TestSupport.waitFor(() -> {
            System.gc();
            return screen.get() == null;
        });
    }

    /**
     * Sends a lone ACTION_UP at the view's vertical centre. The test relies on the up event alone
     * being enough to trigger the clear control.
     */
    private static void tapUp(TextView view, float x) {
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, view.getHeight() / 2f, 0));
    }
}
