// Stand-in for the phone's launcher, run under Robolectric (the app's host here):
//   mvn -q test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false
// It starts the news server stand-in where the app's api_host setting points, starts the
// manifest's launcher activity, lets time pass, follows each activity that the app starts or
// finishes, saves a PNG of each screen under target/screens/ and prints what it did.
package com.meltezo.stubs;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.meltezo.chbrowser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {

    private final Deque<ActivityController<? extends Activity>> tasks = new ArrayDeque<>();
    private int screens;

    @Test
    public void launch() throws Exception {
        Uri host = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.api_host));
        FeedServer server = new FeedServer(host.getPort(), 7200);
        server.start();
        System.out.println("launcher: news server stand-in listening at " + host);
        try {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            ActivityInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                    .resolveActivity(main, 0).activityInfo;
            main.setClassName(launcher.packageName, launcher.name);
            start(main);
            long seconds = Long.getLong("launcher.seconds", 8);
            for (int tick = 1; tick <= seconds * 10; tick++) {
                // Real time for the app's background threads, then the main thread's share.
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                follow();
            }
            if (!tasks.isEmpty()) {
                save(tasks.peek().get());
            }
        } finally {
            server.stop();
        }
    }

    /** Starts what the app asked for and drops what it finished. */
    private void follow() throws Exception {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (!tasks.isEmpty()) {
                // The activity below is paused and stopped before the new one is created, unlike
                // Android, which stops it only after the new activity has resumed. Launch flags
                // and launch modes are not applied here, so every started intent pushes a new
                // activity.
                tasks.peek().pause().stop();
            }
            start(next);
        }
        boolean dropped = false;
        for (ActivityController<? extends Activity> controller : tasks.toArray(new ActivityController[0])) {
            if (controller.get().isFinishing()) {
                System.out.println("launcher: " + name(controller.get()) + " finished");
                boolean top = controller == tasks.peek();
                tasks.remove(controller);
                if (top && !tasks.isEmpty()) {
                    // The activity below resumes before the finishing one is paused, the reverse
                    // of Android, where the finishing activity pauses first.
                    tasks.peek().restart().resume();
                }
                controller.pause().stop().destroy();
                dropped = true;
            }
        }
        if (dropped && !tasks.isEmpty()) {
            save(tasks.peek().get());
        }
    }

    private void start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        tasks.push(controller);
        System.out.println("launcher: started " + name(controller.get())
                + (intent.getExtras() != null ? " with " + intent.getExtras() : ""));
        shadowOf(Looper.getMainLooper()).idle();
        save(controller.get());
    }

    private void save(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens", String.format("%02d-%s.png", ++screens, name(activity)));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("launcher: screen of " + name(activity) + " saved to " + file);
    }

    private static String name(Activity activity) {
        return activity.getClass().getSimpleName();
    }
}
