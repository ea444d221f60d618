package com.brivanix.weather.weatherproject.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;

import com.brivanix.weather.weatherproject.AppTestCase;
import com.brivanix.weather.weatherproject.R;
import com.brivanix.weather.weatherproject.activity.MainAppActivity;
import com.brivanix.weather.weatherproject.bean.WeatherNewCurrently;
import com.brivanix.weather.weatherproject.news.been.News;

import app.webview.Preferences;
import app.webview.PreferencesUtils;
import app.webview.WeatherDatabase;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics decode the weather icon into a real bitmap, which is checked below.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class DialogsTest extends AppTestCase {
    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        standin.StandInServer.start();
    }

    @Test
    public void newsDialogShowsTheStoredHeadlineAndItsButtonOpensTheApp() throws Exception {
        News news = new News();
        news.setTitle("Storm season starts early on the coast");
        // Stored before the activity is built; the dialog reads it during setup.
        PreferencesUtils.putPreference(context, "firstnewsobject", news);
        NewsDialogActivity dialog = Robolectric.buildActivity(NewsDialogActivity.class).setup().get();
        assertEquals("Storm season starts early on the coast", dialog.weather_title.getText().toString());

        dialog.button.performClick();
        Intent intent = shadowOf(dialog).getNextStartedActivity();
        assertEquals(MainAppActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("fromNewsDialog", intent.getStringExtra("fromwhere"));
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void newsDialogScrapesAHeadlineWhenNoneIsStoredAndXCloses() throws Exception {
        NewsDialogActivity dialog = Robolectric.buildActivity(NewsDialogActivity.class).setup().get();
        String placeholder = context.getString(R.string.news_dialog_title);
        idleUntil(() -> !placeholder.equals(dialog.weather_title.getText().toString()));
        assertEquals("Doctors share tips for staying hydrated in hot weather", dialog.weather_title.getText().toString());
        dialog.iv_close.performClick();
        assertTrue(dialog.isFinishing());
        // Closing starts nothing.
        assertNull(shadowOf(dialog).getNextStartedActivity());
    }

    @Test
    public void weatherDialogShowsTheStoredCurrentWeatherOfTheCurrentCity() throws Exception {
        WeatherNewCurrently current = new WeatherNewCurrently();
        current.setCity_id(2);
        // Stored in Fahrenheit: (68 − 32) × 5/9 = 20℃, and the 59 below gives 15℃.
        current.setTemperature(68);
        current.setApparentTemperature(59);
        // A fraction string: "0.63" is shown as 63%.
        current.setHumidity("0.63");
        current.setIcon("rain");
        current.setRefreshTime(System.currentTimeMillis());
        WeatherDatabase.saveCurrentWeather(context, current);
        // Makes city 2, whose weather was just saved, the current city.
        Preferences.setNeedShowCity(context, 2);

        WeatherDialogActivity dialog = Robolectric.buildActivity(WeatherDialogActivity.class).setup().get();
        assertEquals("20℃", dialog.today_weather_temp.getText().toString());
        assertEquals("63%", dialog.today_weather_humidity.getText().toString());
        assertEquals("15℃", dialog.today_weather_feelslike.getText().toString());
        assertNotNull(((BitmapDrawable) dialog.weather_icon.getDrawable()).getBitmap());

        dialog.button.performClick();
        assertEquals(MainAppActivity.class.getName(), shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());
        assertTrue(dialog.isFinishing());

        // A new instance is needed to test the close button, since the first dialog has finished.
        WeatherDialogActivity closed = Robolectric.buildActivity(WeatherDialogActivity.class).setup().get();
        closed.findViewById(R.id.iv_close).performClick();
        assertTrue(closed.isFinishing());
        assertNull(shadowOf(closed).getNextStartedActivity());
    }
}
