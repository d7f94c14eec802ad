/*
 * Holds helpers the Robolectric tests share. resetRouter reinitialises ARouter on each test's
 * application. startFeedServer and FeedServerRule run a FeedServer on the port of the app's
 * api_host string, and saveToken fetches a device token through FeedServiceImpl into preferences.
 * waitFor is the waiting primitive: it alternates real sleeps for background threads with
 * advancing the main looper, and pause is built on it.
 */
package com.meltezo;

import android.net.Uri;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.meltezo.chbrowser.R;
import com.meltezo.commonutil.prefs.PrefsManager;
import com.meltezo.model.data.feed.FeedServiceImpl;
import com.meltezo.model.data.feed.request.FeedRequestParams;
import com.meltezo.stubs.FeedServer;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared by the tests: the news server stand-in where the app's setting points, and waiting. */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * ARouter initialises once per class loader, while Robolectric makes a new application for each
     * test: this points it at the current one.
     */
    public static void resetRouter() {
        ARouter.openDebug();
        ARouter.getInstance().destroy();
        ARouter.init(RuntimeEnvironment.getApplication());
    }

    public static FeedServer startFeedServer(long tokenTtlSeconds) throws Exception {
        Uri host = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.api_host));
        // Taking the port from api_host lets the app's own requests reach this server without
        // changing any app setting.
        FeedServer server = new FeedServer(host.getPort(), tokenTtlSeconds);
        server.start();
        return server;
    }

    /** For each test: ARouter pointed at its application and the stand-in running. */
    public static class FeedServerRule extends ExternalResource {
        private FeedServer server;

        @Override
        protected void before() throws Exception {
            resetRouter();
            server = startFeedServer(7200);
        }

        @Override
        protected void after() {
            server.stop();
        }
    }

    /** Asks the stand-in for a device token through the app and saves it where the splash does. */
    public static void saveToken() throws Exception {
        AtomicReference<String> token = new AtomicReference<>();
        new FeedServiceImpl(new FeedRequestParams()).authDevice()
                .subscribe(r -> token.set(r.getData().getAccessToken()));
        // waitFor advances the main looper between checks, so a result delivered there still
        // arrives. If no token comes within 10 s, the test fails.
        waitFor(() -> token.get() != null);
        PrefsManager.getDefaultPrefs().putString("tt_token", token.get());
    }

    /** Lets real time pass for background threads and runs the main thread until done is true. */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        // The condition is checked before any sleep, so one that is already true returns at once.
        // Each round then passes 20 ms of real time and 20 ms of main-looper time.
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            idle(20);
        }
    }

    /** Lets ms of real time pass for background threads, running the main thread meanwhile. */
    public static void pause(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        // This is bounded by waitFor's 10 s limit, so a pause of 10000 ms or more fails with timed
        // out.
        waitFor(() -> System.currentTimeMillis() > end);
    }

    public static void idle(long millis) {
        // Advances the main looper's clock and runs the tasks that fall due, without waiting in
        // real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
