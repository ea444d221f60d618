package app.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.brivanix.weather.weatherproject.AppTestCase;
import com.brivanix.weather.weatherproject.bean.CityLaLoBean;
import com.brivanix.weather.weatherproject.bean.WeatherNewCurrently;
import com.brivanix.weather.weatherproject.bean.WeatherNewDay;
import com.brivanix.weather.weatherproject.bean.WeatherNewHour;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class WeatherLoaderTest extends AppTestCase {
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        standin.StandInServer.start();
    }

    @Test
    public void darkSkyFetchStoresTheCityUnderItsId() throws Exception {
        // false takes the plain path (weather_success_action); true, below, takes the single one.
        // 3 is the city id and "Paris" the name passed in.
        WeatherStatsFetcher.getInstance().fetchWeather(48.85, 2.35, app, false, 3, "Paris");
        assertEquals(3, awaitBroadcast("weather_success_action").getIntExtra("city_id", -1));

        WeatherNewCurrently now = WeatherDatabase.findCurrentWeather(app, 3);
        assertEquals("Paris", now.getCityName());
        assertEquals(48.85, now.getLat(), 1e-9);
        assertTrue(now.getTemperatureMin() <= now.getTemperatureMax());
        assertTrue(now.getSunriseTime() < now.getSunsetTime());
        // The default source stores 8 days and 48 hours.
        assertRows(3, 8, 48);
    }

    /** The stand-in's weather model issues no warning for Bogota, so no alert may be stored. */
    @Test
    public void accuWeatherFetchStoresTheCityUnderItsIdWithoutAnEmptyAlert() throws Exception {
        // Source 1 keeps the service's own city name ("Bogota") over the name passed in, and
        // stores 10 days and 12 hours.
        Preferences.setWeatherSource(app, 1);
        WeatherStatsFetcher.getInstance().fetchWeather(4.71, -74.07, app, false, 4, "My place");
        assertEquals(4, awaitBroadcast("weather_success_action").getIntExtra("city_id", -1));

        WeatherNewCurrently now = WeatherDatabase.findCurrentWeather(app, 4);
        assertEquals("Bogota", now.getCityName());
        assertTrue(now.getTemperatureMin() <= now.getTemperatureMax());
        // Cloud cover is stored as a fraction, at most 1.
        assertTrue(Double.parseDouble(now.getCloudCover()) <= 1);
        // A null title means no alert row.
        assertNull(now.getTitle());
        assertRows(4, 10, 12);
    }

    /** A single request ends in the single success action, carrying the weather just stored. */
    @Test
    public void singleRequestReportsSuccessWithTheStoredWeatherFromEitherSource() throws Exception {
        WeatherStatsFetcher.getInstance().fetchWeather(48.85, 2.35, app, true, 3, "Paris");
        WeatherNewCurrently sent = awaitBroadcast("weather_single_success_action").getParcelableExtra("new_current");
        assertEquals("Paris", sent.getCityName());
        assertEquals(WeatherDatabase.findCurrentWeather(app, 3).getTemperature(), sent.getTemperature(), 0);

        // Both fetches send the same action, so the first broadcast must be cleared or it would
        // match at once.
        shadowOf(app).clearBroadcastIntents();
        Preferences.setWeatherSource(app, 1);
        WeatherStatsFetcher.getInstance().fetchWeather(4.71, -74.07, app, true, 4, "My place");
        sent = awaitBroadcast("weather_single_success_action").getParcelableExtra("new_current");
        assertEquals("Bogota", sent.getCityName());
        assertEquals(4, sent.getCity_id());
    }

    @Test
    public void currentLocationByIpStoresTheLocatedCity() throws Exception {
        WeatherLoader.refreshWeather(app, -1);
        // The located city always takes slot 5; its weather-service id is kept as the auto id.
        assertEquals(5, awaitBroadcast("weather_success_action").getIntExtra("city_id", -1));

        assertFalse(WeatherDatabase.findCurrentWeather(app, 5).getCityName().isEmpty());
        assertTrue(Preferences.getAutoLocationId(app) > 0);
        assertFalse(Preferences.getUserIp(app).isEmpty());
        assertRows(5, 8, 48);
    }

    @Test
    public void citySearchCachesThePlacesFound() throws Exception {
        WeatherLoader.getInstance().searchCity("san", app);
        awaitBroadcast("weather_city_success_action");

        List<?> cached = CacheStore.getInstance(app).getList("weather_city");
        CityLaLoBean.ResultsBean first = (CityLaLoBean.ResultsBean) cached.get(0);
        assertEquals("San Diego", first.getAddress_components().get(0).getLong_name());
        assertEquals("San Diego, United States", first.getAddress_components().get(1).getLong_name());
        assertEquals(32.72, first.getGeometry().getLocation().getLat(), 1e-9);
        assertTrue(cached.size() > 1);
        assertEquals(cached.size(), WeatherLoader.getInstance().loadCachedCities(app).size());
    }

    /** The places are found, then the server goes away before their details are asked for. */
    @Test
    public void citySearchWhoseDetailsFailReportsTheFailure() throws Exception {
        // Drains pending work so the loop below waits for the search's own post.
        shadowOf(Looper.getMainLooper()).idle();
        WeatherLoader.getInstance().searchCity("san", app);
        // Spins until the search posts to the main looper. The server is then stopped before the
        // details are requested.
        while (shadowOf(Looper.getMainLooper()).isIdle()) {
            Thread.sleep(10);
        }
        standin.StandInServer.stop();
        try {
            awaitBroadcast("weather_city_fail_action");
        } finally {
            // Restarted even on failure so later tests still have a server.
            standin.StandInServer.start();
        }
        // A failed search caches nothing.
        assertNull(CacheStore.getInstance(app).getList("weather_city"));
    }

    @Test
    public void offlineEachPathReportsItsFailureAndStoresNothing() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network reads as offline.
        shadowOf(cm).setActiveNetworkInfo(null);

        WeatherStatsFetcher.getInstance().fetchWeather(48.85, 2.35, app, false, 3, "Paris");
        WeatherStatsFetcher.getInstance().fetchWeather(48.85, 2.35, app, true, 3, "Paris");
        WeatherLoader.refreshWeather(app, -1);
        WeatherLoader.getInstance().searchCity("san", app);

        List<String> actions = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        // The list is read without waiting, so each failure is broadcast during its call, in call
        // order.
        assertEquals("[weather_fail_action, weather_single_fail_action, weather_fail_action, weather_city_fail_action]",
                actions.toString());
        assertEquals(0, WeatherDatabase.findAllCurrentWeather(app).size());
        // The auto-location id stays at its unset value, -1.
        assertEquals(-1, Preferences.getAutoLocationId(app));
        assertNull(CacheStore.getInstance(app).getList("weather_city"));
    }

    private void assertRows(int cityId, int days, int hours) {
        List<WeatherNewDay> daily = WeatherDatabase.findDailyWeather(app, cityId);
        List<WeatherNewHour> hourly = WeatherDatabase.findHourlyWeather(app, cityId);
        assertEquals(days, daily.size());
        assertEquals(hours, hourly.size());
        // Daily rows come back in ascending time order. This needs at least two rows.
        assertTrue(daily.get(0).getTime() < daily.get(1).getTime());
    }

    /**
     * Rescans every broadcast on each poll and returns the last one with the action.
     */
    private Intent awaitBroadcast(final String action) throws Exception {
        final Intent[] found = new Intent[1];
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Intent intent : shadowOf(app).getBroadcastIntents()) {
                    if (action.equals(intent.getAction())) {
                        found[0] = intent;
                    }
                }
                return found[0] != null;
            }
        });
        return found[0];
    }
}
