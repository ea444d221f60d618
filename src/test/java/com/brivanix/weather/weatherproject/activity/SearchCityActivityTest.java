package com.brivanix.weather.weatherproject.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.brivanix.weather.weatherproject.AppTestCase;
import com.brivanix.weather.weatherproject.R;
import com.brivanix.weather.weatherproject.bean.CityLaLoBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.webview.Preferences;
import app.webview.WeatherDatabase;
import standin.StandInServer;

public class SearchCityActivityTest extends AppTestCase {
    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    private static SearchCityActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchCityActivity.class).putExtra("fromMain", true);
        // A pick finishes the screen, so each search needs a new one.
        return Robolectric.buildActivity(SearchCityActivity.class, intent).setup().get();
    }

    /** The pick's result names the new city, which is selected and stored under that id. */
    private void assertAdded(SearchCityActivity screen, int cityId, String name) throws Exception {
        ShadowActivity shadow = shadowOf(screen);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The default of -1 tells a missing extra apart from city id 0.
        assertEquals(cityId, shadow.getResultIntent().getIntExtra("city_id", -1));
        assertEquals(cityId, Preferences.getNeedShowCity(context));
        // The fetch ends with the success broadcast, sent once the weather is stored.
        idleUntil(() -> {
            // Recorded broadcasts pile up across the test, so the city id picks out this city's
            // fetch among earlier ones.
            for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                if ("weather_success_action".equals(sent.getAction()) && sent.getIntExtra("city_id", -1) == cityId) {
                    return true;
                }
            }
            return false;
        });
        assertEquals(name, WeatherDatabase.findCurrentWeather(context, cityId).getCityName());
    }

    @Test
    public void aHotCityTapAndASearchPickEachAddACityAndReturnIt() throws Exception {
        SearchCityActivity screen = open();
        // The device country is US.
        screen.popCityGrid.performItemClick(null, 0, 0);
        // The first city added takes id 0 and the next takes id 1.
        assertAdded(screen, 0, "New York");

        screen = open();
        screen.searchView.setQuery("Paris", true);
        ListView list = screen.cityListView;
        idleUntil(() -> list.getVisibility() == View.VISIBLE);
        assertEquals("Paris", ((CityLaLoBean.ResultsBean) list.getAdapter().getItem(0)).getAddress_components().get(0).getLong_name());
        list.performItemClick(null, 0, 0);
        assertAdded(screen, 1, "Paris");
    }

    @Test
    public void anOfflineSearchClosesTheSpinnerAndSaysSo() {
        // With no active network, the search below finds the device offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SearchCityActivity screen = open();
        screen.searchView.setQuery("Paris", true);
        // The spinner is checked before idling because it appears as the search is submitted.
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner.isShowing());
        // Runs the posted failure handling, which closes the spinner and sets the hint.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(spinner.isShowing());
        assertEquals(context.getString(R.string.weather_set_city_search_fail_text), screen.hintText.getText().toString());
    }
}
