package com.brivanix.weather.weatherproject;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * Robolectric gives every test a new application, but the app keeps some objects in static
 * fields for the life of its process; they are dropped here so no test sees another's data.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /**
     * Pairs of class name and static field name, looked up by reflection. If the app renames one,
     * every test fails in dropProcessState with a lookup exception.
     */
    private static final String[][] STATICS = {
            {"app.webview.WeatherDatabase", "dbUtils"},
            {"app.webview.ConfigPrefs", "prefs"},
            {"app.webview.CacheStore", "instance"},
            {"app.webview.FloatScreenLock", "lockView"},
    };

    @Before
    public void dropProcessState() throws Exception {
        for (String[] item : STATICS) {
            Field field = Class.forName(item[0]).getDeclaredField(item[1]);
            field.setAccessible(true);
            // The target is null because the fields are static.
            field.set(null, null);
        }
    }

    /** Work posted to the main looper (ButterKnife's click re-enable among it) runs before the next test. */
    @After
    public void runPostedWork() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds, for work that comes back from other
     * threads (network, database); fails after ten seconds.
     */
    protected static void idleUntil(Callable<Boolean> condition) throws Exception {
        // The ten seconds here must agree with the failure message below.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            // The condition is checked after idling, so a result just posted back is seen. It is
            // checked before the deadline, so a condition met on the last pass still passes.
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not reached in 10 s");
            }
            // Gives background threads real time to deliver between passes.
            Thread.sleep(20);
        }
    }
}
