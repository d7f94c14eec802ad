/*
 * Drives the pull-to-refresh layout with synthetic touches, then reads the target's top offset,
 * the header and footer visibility, and the progress views' alpha and scale. A 100 px drag beyond
 * the touch slop moves the target 50 px, and longer drags stop at twice the 70 px refresh height
 * or the 60 px load-more height. Releasing short of 70 scrolls back without refreshing. Releasing
 * past it starts a refresh that settles at 70, and pulling up at the end of the list settles at
 * -60 while loading more. calls counts the listener starts.
 */
package com.meltezo.widget.baseRecyclerView.swipetoloadlayout;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltezo.TestSupport;
import com.meltezo.widget.R;
import com.meltezo.widget.baseRecyclerView.adapter.DelegateAdapter;
import com.meltezo.widget.baseRecyclerView.adapter.base.AdapterItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;

/** The feed list's pull-to-refresh and pull-up-to-load-more, with their header and footer. */
@RunWith(RobolectricTestRunner.class)
public class SwipeToLoadLayoutTest {

    private SwipeToLoadLayout layout;
    private View target, header, footer, headerProgress, footerProgress;
    private int slop;
    /**
     * calls[0] counts refresh starts and calls[1] counts load-more starts.
     */
    private final int[] calls = new int[2];

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = (SwipeToLoadLayout) LayoutInflater.from(activity).inflate(R.layout.recycler_pull_to_refresh, null);
        activity.setContentView(layout);
        // Lets the layout measure so the header and footer get their sizes.
        TestSupport.idle(10);
        target = layout.findViewById(R.id.swipe_target);
        header = layout.findViewById(R.id.swipe_refresh_header);
        footer = layout.findViewById(R.id.swipe_load_more_footer);
        headerProgress = header.findViewById(R.id.googleProgress);
        footerProgress = footer.findViewById(R.id.googleProgress);
        // Moves within the slop are ignored, so the drags below add the slop before the distance
        // that should count.
        slop = ViewConfiguration.get(activity).getScaledTouchSlop();
        layout.setOnRefreshListener(() -> calls[0]++);
        layout.setOnLoadMoreListener(() -> calls[1]++);
    }

    private void touch(int action, int dy) {
        // dy is the drag measured from the down point at y 300.
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100, 300 + dy, 0));
    }

    /**
     * A full down, move and up gesture in one go.
     */
    private void pull(int dy) {
        touch(MotionEvent.ACTION_DOWN, 0);
        touch(MotionEvent.ACTION_MOVE, dy);
        touch(MotionEvent.ACTION_UP, dy);
    }

    @Test
    public void pullDownPastHeaderRefreshesUntilToldToStop() {
        touch(MotionEvent.ACTION_DOWN, 0);
        touch(MotionEvent.ACTION_MOVE, slop + 100);
        // 100 px beyond the slop moves the target 50 px down.
        assertEquals(50, target.getTop());
        assertEquals(View.VISIBLE, header.getVisibility());
        // Progress alpha is the offset over the 70 px refresh height: 50 / 70.
        assertEquals(50 / 70f, headerProgress.getAlpha(), 0.01);
        touch(MotionEvent.ACTION_UP, slop + 100);
        TestSupport.idle(300);
        // Released short of 70, so no refresh starts and the target returns to 0.
        assertEquals(0, calls[0]);
        assertEquals(0, target.getTop());
        assertEquals(View.INVISIBLE, header.getVisibility());

        touch(MotionEvent.ACTION_DOWN, 0);
        touch(MotionEvent.ACTION_MOVE, slop + 400);
        // 400 px beyond the slop stops at 140, twice the refresh height.
        assertEquals(140, target.getTop());
        touch(MotionEvent.ACTION_UP, slop + 400);
        // The listener fires on release, before the settle animation.
        assertEquals(1, calls[0]);
        TestSupport.idle(300);
        // While refreshing, the target settles at the refresh height with full alpha.
        assertEquals(70, target.getTop());
        assertEquals(1f, headerProgress.getAlpha(), 0.01);

        // Only an explicit stop ends refreshing; afterwards the header is hidden, and its progress
        // is back at full alpha and scale.
        layout.setRefreshing(false);
        TestSupport.idle(600);
        assertEquals(0, target.getTop());
        assertEquals(View.INVISIBLE, header.getVisibility());
        assertEquals(1f, headerProgress.getAlpha(), 0.01);
        assertEquals(1f, headerProgress.getScaleX(), 0.01);
        assertEquals(0, calls[1]);
    }

    @Test
    public void pullUpAtEndLoadsMoreUntilToldToStop() {
        RecyclerView list = (RecyclerView) target;
        DelegateAdapter<String> rows = new DelegateAdapter<>(new AdapterItem<String>() {
            public View createView(ViewGroup parent) {
                return new TextView(parent.getContext());
            }

            public void bindView(View view, String data, int position) {
                ((TextView) view).setText(data);
            }
        });
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        list.setAdapter(rows);
        // 100 rows, so the list starts at the top and cannot load more until it is scrolled.
        rows.setData(Collections.nCopies(100, "row"));
        TestSupport.idle(10);
        // At the top of the list a pull up does nothing.
        pull(-slop - 400);
        assertEquals(0, calls[1]);
        // At the last row the pull-up is accepted.
        list.scrollToPosition(99);
        TestSupport.idle(10);

        touch(MotionEvent.ACTION_DOWN, 0);
        touch(MotionEvent.ACTION_MOVE, -slop - 400);
        // Stops at -120, twice the 60 px load-more height.
        assertEquals(-120, target.getTop());
        assertEquals(View.VISIBLE, footer.getVisibility());
        // Footer alpha is the offset over 60 px, so 120 / 60 gives 2.
        assertEquals(2f, footerProgress.getAlpha(), 0.01);
        touch(MotionEvent.ACTION_UP, -slop - 400);
        assertEquals(1, calls[1]);
        TestSupport.idle(300);
        // Settles at the load-more height while loading.
        assertEquals(-60, target.getTop());

        layout.setLoadingMore(false);
        TestSupport.idle(600);
        assertEquals(0, target.getTop());
        assertEquals(View.INVISIBLE, footer.getVisibility());
        assertEquals(1f, footerProgress.getAlpha(), 0.01);
        assertEquals(0, calls[0]);
    }

    @Test
    public void disabledPullsDoNothingWhileCodeStillStartsAndStops() {
        // Disabling both blocks only the gestures.
        layout.setRefreshEnabled(false);
        layout.setLoadMoreEnabled(false);
        pull(slop + 400);
        pull(-slop - 400);
        TestSupport.idle(300);
        assertEquals(0, target.getTop());
        assertEquals(0, calls[0] + calls[1]);

        // Code can still start refreshing, and the listener fires.
        layout.setRefreshing(true);
        // While refreshing, this call does not reach the load-more listener, and the target stays
        // at 70.
        layout.setLoadingMore(true);
        TestSupport.idle(300);
        assertEquals(1, calls[0]);
        assertEquals(0, calls[1]);
        assertEquals(70, target.getTop());
        layout.setLoadingMore(false);
        layout.setRefreshing(false);
        TestSupport.idle(600);
        assertEquals(0, target.getTop());

        // Once refreshing has stopped, load more starts from code and settles at -60, even though
        // its gesture is disabled.
        layout.setLoadingMore(true);
        TestSupport.idle(300);
        assertEquals(1, calls[1]);
        assertEquals(-60, target.getTop());
    }
}
