package com.meltezo;

import android.net.Uri;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.meltezo.chbrowser.R;
import com.meltezo.stubs.FeedServer;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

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
        FeedServer server = new FeedServer(host.getPort(), tokenTtlSeconds);
        server.start();
        return server;
    }

    /** Lets real time pass for background threads and runs the main thread until done is true. */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            idle(20);
        }
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
