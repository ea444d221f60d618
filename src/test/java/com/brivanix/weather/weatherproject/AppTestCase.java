package com.brivanix.weather.weatherproject;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/**
 * Robolectric gives every test a new application, but the app keeps some objects in static
 * fields for the life of its process; they are dropped here so no test sees another's data.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    private static final String[][] STATICS = {
            {"app.webview.WeatherDatabase", "dbUtils"},
            {"app.webview.ConfigPrefs", "prefs"},
    };

    @Before
    public void dropProcessState() throws Exception {
        for (String[] item : STATICS) {
            Field field = Class.forName(item[0]).getDeclaredField(item[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
    }
}
