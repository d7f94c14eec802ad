/*
 * Exercises several widgets inside Robolectric activities. These are BaseActivity's loading
 * dialog, which its fragments share, the short toast helper, and a banner pager that can be locked
 * against touches. It also covers a view animator that resets the view before running its prepared
 * set, and three layout managers that catch and log failures during layout. setUp resets the
 * router before each test so activities start from the same routing state. The fragment test also
 * starts a feed server on port 7200 so the home screen can load.
 */
package com.meltezo.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.meltezo.TestSupport;
import com.meltezo.a.fragment.BaseFragment;
import com.meltezo.chbrowser.home.activity.HomeActivity;
import com.meltezo.chbrowser.search.activity.SearchActivity;
import com.meltezo.stubs.FeedServer;
import com.meltezo.widget.animator.BaseViewAnimator;
import com.meltezo.widget.banner.view.BannerViewPager;
import com.meltezo.widget.baseRecyclerView.MeltezoGridLayoutManager;
import com.meltezo.widget.baseRecyclerView.MeltezoLinearLayoutManager;
import com.meltezo.widget.baseRecyclerView.MeltezoStaggeredGridLayoutManager;
import com.meltezo.widget.dialog.loading.LoadingDialog;
import com.meltezo.widget.toast.ToastHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

/** Loading dialog of BaseActivity and BaseFragment, toasts, banner scroll lock, view animator, layout managers. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    @Before
    public void setUp() {
        TestSupport.resetRouter();
    }

    @Test
    public void activityLoadingDialogShowsItsMessageAndBackDismissesItFirst() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // With a message, the dialog's text view is shown and holds that message.
        activity.showLoadingMessage("正在刷新");
        LoadingDialog dialog = (LoadingDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = (TextView) dialog.findViewById(R.id.loading_text);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals("正在刷新", message.getText().toString());
        // hideLoading closes the same dialog.
        activity.hideLoading();
        assertFalse(dialog.isShowing());
        // Shown again without a message, for the back-press checks.
        activity.showLoading();
        // The first back press only closes the dialog and leaves the activity open.
        activity.onBackPressed();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
        // With no dialog showing, back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fragmentLoadingUsesItsActivitysDialog() throws Exception {
        // The home screen loads its feed from this server; stopping it in finally frees the port
        // for other tests.
        FeedServer server = TestSupport.startFeedServer(7200);
        try {
            HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
            // Lets the fragments attach before the feed fragment is looked up.
            TestSupport.idle(100);
            BaseFragment fragment = (BaseFragment) activity.getSupportFragmentManager()
                    .findFragmentById(com.meltezo.chbrowser.home.R.id.fragment_feed);
            fragment.showLoading();
            LoadingDialog dialog = activity.getDialog();
            assertTrue(dialog.isShowing());
            // The fragment has no dialog of its own and returns its activity's.
            assertSame(dialog, fragment.getDialog());
            // showLoading without a message hides the text view.
            assertEquals(View.GONE, dialog.findViewById(R.id.loading_text).getVisibility());
            fragment.hideLoading();
            assertFalse(dialog.isShowing());
        } finally {
            server.stop();
        }
    }

    @Test
    public void toastHelperShowsShortToast() {
        ToastHelper.showToast("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void lockedBannerNeitherInterceptsNorConsumesTouches() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        BannerViewPager pager = new BannerViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            public int getCount() { return 2; }
            public boolean isViewFromObject(View view, Object object) { return view == object; }
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }
        });
        activity.setContentView(pager);
        // Lets the pager lay out its pages so it can take touches.
        TestSupport.idle(100);
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0);
        // Unlocked, the pager consumes the down event.
        assertTrue(pager.onTouchEvent(down));
        pager.setScrollable(false);
        // Locked, it neither intercepts nor consumes the same event.
        assertFalse(pager.onInterceptTouchEvent(down));
        assertFalse(pager.onTouchEvent(down));
    }

    @Test
    public void animatorRunsPreparedSetFromResetView() {
        final List<String> events = new ArrayList<>();
        // An array so the anonymous animator can record a value; -1 remains if prepare never runs.
        final float[] rotationAtPrepare = {-1};
        View view = new View(Robolectric.buildActivity(SearchActivity.class).setup().get());
        // Rotation is set beforehand to show whether start resets the view.
        view.setRotation(45);
        BaseViewAnimator animator = new BaseViewAnimator() {
            {
                // duration is a BaseViewAnimator field set in an initializer; onStart must see it
                // applied to the set.
                duration = 300;
            }

            @Override
            public void prepare(View target) {
                rotationAtPrepare[0] = target.getRotation();
                // prepare must create animatorSet, which start then runs.
                animatorSet = new AnimatorSet();
                animatorSet.play(ObjectAnimator.ofFloat(target, "alpha", 1, 0));
            }
        };
        animator.setListener(new BaseViewAnimator.AnimationListener() {
            public void onStart(Animator a) { events.add("start " + a.getDuration()); }
            public void onRepeat(Animator a) { events.add("repeat"); }
            public void onEnd(Animator a) { events.add("end"); }
            public void onCancel(Animator a) { events.add("cancel"); }
        }).start(view);
        // Rotation was 0 by the time prepare ran, so start resets the view first.
        assertEquals(0, rotationAtPrepare[0], 0);
        // onStart has already fired by the time start returns, and reports the 300 ms duration.
        assertEquals(Arrays.asList("start 300"), events);
        // Advancing past 300 ms lets the animation finish and fire onEnd.
        TestSupport.idle(400);
        assertEquals(Arrays.asList("start 300", "end"), events);
        assertEquals(0, view.getAlpha(), 0);
    }

    @Test
    public void layoutManagersSwallowAndLogLayoutFailures() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // System.err is swapped so the managers' logged exceptions can be searched; the original
        // is restored in finally.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            for (RecyclerView.LayoutManager manager : Arrays.asList(
                    new MeltezoLinearLayoutManager(activity, "list"),
                    new MeltezoGridLayoutManager(activity, 2, "grid"),
                    new MeltezoStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL, "staggered"))) {
                RecyclerView list = new RecyclerView(activity);
                list.setLayoutManager(manager);
                list.setAdapter(new RecyclerView.Adapter() {
                    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                        // Every holder creation fails, forcing an exception during layout whose
                        // message names the manager.
                        throw new IllegalStateException("no holder from " + manager.getClass().getSimpleName());
                    }
                    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }
                    public int getItemCount() { return 3; }
                });
                // Layout runs once the list is attached; the test only gets past this point if the
                // exception is caught rather than thrown.
                activity.setContentView(list);
                TestSupport.idle(100);
                // Each manager must have logged its own failure.
                assertTrue(log.toString().contains("no holder from " + manager.getClass().getSimpleName()));
            }
        } finally {
            System.setErr(err);
        }
    }
}
