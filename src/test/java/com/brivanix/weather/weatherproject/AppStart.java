package com.brivanix.weather.weatherproject;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.brivanix.weather.weatherproject.activity.WelcomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import standin.StandInServer;

/**
 * Runs the app in its host, Robolectric, with the stand-in server up: launches WelcomeActivity,
 * starts each screen the one in front starts by itself, lets each run for a while and writes a
 * PNG of it to target/screens/. Not a test; run it with the command in README.md.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart extends AppTestCase {
    /**
     * Each screen gets at most this much real time to start the next one; a screen that starts
     * none within it is captured and ends the run.
     */
    private static final long RUN_MS = 8000;

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @Test
    public void start() throws Exception {
        File dir = new File("target/screens");
        dir.mkdirs();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClass(MyApplication.getInstance(), WelcomeActivity.class);
        // The loop follows one chain of started screens, numbered from 1, and stops when a screen
        // starts no other within RUN_MS.
        for (int n = 1; intent != null; n++) {
            // The screen class is read from the intent's component, so only intents that name
            // their activity class can be followed.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            Intent next = null;
            // The host's clock and main thread run; work from other threads lands meanwhile.
            for (long end = System.currentTimeMillis() + RUN_MS; next == null && System.currentTimeMillis() < end; ) {
                // Each pass moves the host's clock 100 ms, and the sleep gives other threads real
                // time. Over 8000 ms of real time the host clock runs ahead, so timed steps in a
                // screen play out.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                next = shadowOf(activity).getNextStartedActivity();
                Thread.sleep(50);
            }
            View decor = activity.getWindow().getDecorView();
            // The size comes from the configured 360x640 dp screen. A decor that is not laid out
            // has zero size, which createBitmap rejects.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            // The number keeps files in order and apart when a screen repeats, e.g.
            // "1-WelcomeActivity.png".
            File png = new File(dir, n + "-" + screen.getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen " + n + ": " + screen.getSimpleName() + " -> " + png);
            intent = next;
        }
    }
}
