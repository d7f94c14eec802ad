/*
 * Runs the app under Robolectric with the FeedServer rule. One test reads the config and user
 * flags the application sets at start. The other starts SplashActivity and watches preferences and
 * started activities. The splash test mixes real time with main-looper time through
 * TestSupport.waitFor, so its timing checks compare wall-clock time since the activity was built.
 */
package com.meltezo.chbrowser;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;

import com.meltezo.TestSupport;
import com.meltezo.chbrowser.application.CApplication;
import com.meltezo.chbrowser.home.activity.HomeActivity;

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

/** The application starts, the splash screen saves a device token and opens home after 1 s. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public final TestSupport.FeedServerRule feedServer = new TestSupport.FeedServerRule();

    @Test
    public void applicationSetsItsConfigAndUserFlags() {
        CApplication app = (CApplication) RuntimeEnvironment.getApplication();
        assertEquals(100000, app.getConfig().versionCode);
        assertEquals("1.0.0.0", app.getConfig().versionName);
        SharedPreferences user = app.getSharedPreferences("com.chbrowser.user", 0);
        assertEquals("online", user.getString("flavor", null));
        assertFalse(user.getBoolean("debug", true));
        assertEquals(2, user.getInt("environment", 0));
    }

    @Test
    public void splashSavesTokenAndOpensHomeAfterOneSecond() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // The package name plus _preferences is the default shared-preferences file name, and the
        // token is expected there.
        final SharedPreferences prefs = app.getSharedPreferences(app.getPackageName() + "_preferences", 0);
        long started = System.currentTimeMillis();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();

        TestSupport.waitFor(() -> !prefs.getString("tt_token", "").isEmpty());
        // 7200 matches the token lifetime in seconds that FeedServerRule gives the server.
        assertEquals(7200, prefs.getLong("tt_token_expiresIn", 0));
        // Only checked when under 900 ms have passed. This leaves a margin so that a slow token
        // fetch does not race the 1 s delay.
        if (System.currentTimeMillis() - started < 900) {
            assertNull(shadowOf(app).peekNextStartedActivity());
        }

        TestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertTrue(System.currentTimeMillis() - started >= 1000);
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
    }
}
