package com.brivanix.weather.weatherproject.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.brivanix.weather.weatherproject.AppTestCase;
import com.brivanix.weather.weatherproject.R;
import com.brivanix.weather.weatherproject.bean.WeatherNewCurrently;
import com.brivanix.weather.weatherproject.bean.WeatherNewDay;
import com.brivanix.weather.weatherproject.bean.WeatherNewHour;

import app.webview.Preferences;
import app.webview.RadarFragment;
import app.webview.WeatherDatabase;
import app.webview.WeatherLoader;
import app.webview.WeatherUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MainAppActivityTest extends AppTestCase {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Counts success broadcasts; a new test instance starts it at 0.
     */
    private int stored;

    @BeforeClass
    public static void startServer() {
        standin.StandInServer.start();
    }

    /** New York (city 1) and London (city 2), fetched through the app's own Dark Sky path. */
    @Before
    public void storeTwoCities() throws Exception {
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                stored++;
            }
        }, new IntentFilter("weather_success_action"));
        WeatherLoader.getInstance().fetchWeather(40.71, -74.01, context, false, 1, "New York");
        // Waiting for each fetch in turn means the first success counted is New York's, not
        // London's.
        idleUntil(() -> stored == 1);
        WeatherLoader.getInstance().fetchWeather(51.51, -0.13, context, false, 2, "London");
        idleUntil(() -> stored == 2);
    }

    private MainAppActivity openMain() {
        return Robolectric.buildActivity(MainAppActivity.class).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The expected text uses the app's own formatter, so unit and rounding follow it. The cast
     * drops the fraction, e.g. 68.9 gives 68.
     */
    private String temperature(double fahrenheit) {
        return WeatherUtils.formatTemperature((int) fahrenheit, context, 90, 60).toString();
    }

    @Test
    public void showsOnePagePerCityWithTheFirstCitysWeatherAlertAndRadar() {
        WeatherNewCurrently newYork = WeatherDatabase.findCurrentWeather(context, 1);
        // The page opens with no alert, so the row becoming visible later can only come from the
        // refresh.
        newYork.setTitle(null);
        WeatherDatabase.saveCurrentWeather(context, newYork);
        MainAppActivity main = openMain();
        assertEquals(View.GONE, main.findViewById(R.id.tv_alert_content).getVisibility());
        // An alert that arrives with a refresh of the page brings its row back.
        newYork.setTitle("Gale Warning");
        newYork.setDescription("Gusts to 60 km/h.");
        WeatherDatabase.saveCurrentWeather(context, newYork);
        WeatherLoader.getInstance().setSelectedCityId(1);
        context.sendBroadcast(new Intent("weather_refresh_action"));
        // Runs the refresh broadcast's receiver, which is delivered on the main looper.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_alert_content).getVisibility());

        assertEquals(2, ((ViewPager) main.findViewById(R.id.city_pager)).getAdapter().getCount());
        assertEquals("New York", main.getTitle().toString());
        assertEquals(temperature(newYork.getTemperature()), text(main, R.id.today_weather_temp));
        assertEquals("Powered by Dark Sky", text(main, R.id.data_source));
        main.findViewById(R.id.data_source).performClick();
        // The started intent carries the browser intent in EXTRA_INTENT, as a chooser does.
        Intent browser = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://darksky.net/poweredby/", browser.getDataString());
        assertTrue(main.externalLaunch);
        // A new alert shows both the ticker and the card.
        assertEquals("Gale Warning Gusts to 60 km/h.", text(main, R.id.tv_alert_content));
        assertEquals(View.VISIBLE, main.findViewById(R.id.hv_alert).getVisibility());
        assertEquals("Gale Warning", text(main, R.id.tv_alert_title));

        main.findViewById(R.id.radar_item_layout).performClick();
        // The fragment transaction commits on the main looper, so it must run before the fragment
        // is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RadarFragment radar = (RadarFragment) main.getSupportFragmentManager().findFragmentById(R.id.radar_container);
        // A delta of 0 requires the coordinates to arrive unchanged.
        assertEquals(newYork.getLat(), radar.getArguments().getDouble("data_lat"), 0);
        assertEquals(newYork.getLon(), radar.getArguments().getDouble("data_lon"), 0);
        assertEquals(View.GONE, main.findViewById(R.id.city_pager).getVisibility());
    }

    @Test
    public void pullToRefreshReloadsThePageFromTheServer() throws Exception {
        WeatherNewCurrently newYork = WeatherDatabase.findCurrentWeather(context, 1);
        newYork.setTemperature(200);
        WeatherDatabase.saveCurrentWeather(context, newYork);
        // Both views start at 200 so that each can be seen to change.
        Preferences.setOpenWeather(context, 200);
        final MainAppActivity main = openMain();
        assertEquals(temperature(200), text(main, R.id.today_weather_temp));
        assertEquals(temperature(200), text(main, R.id.tv_open_weather_tem));

        // A pull ends in the layout's refresh listener once its settle animation has run, which
        // needs real frames; the listener is called as the layout would.
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) main.findViewById(R.id.refreshLayout);
        // mListener is a private field of the support library's SwipeRefreshLayout. The test
        // depends on that name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refreshLayout)).onRefresh();
        // The success toast is the sign that the refresh has finished.
        idleUntil(() -> context.getString(R.string.refresh_success).equals(ShadowToast.getTextOfLatestToast()));
        double served = WeatherDatabase.findCurrentWeather(context, 1).getTemperature();
        // Anything under 150 shows the stored 200 was replaced by served data.
        assertTrue(served < 150);
        assertEquals(temperature(served), text(main, R.id.today_weather_temp));
        // The source chooser shows the refreshed temperature too.
        assertEquals(temperature(served), text(main, R.id.tv_open_weather_tem));
    }

    @Test
    public void graphsAndMoreButtonsOpenTheForecastLists() {
        MainAppActivity main = openMain();

        main.findViewById(R.id.hourChartView).performClick();
        Intent hourly = shadowOf(main).getNextStartedActivity();
        // Style 1 is the hourly list; the daily list below uses style 2.
        assertEquals(1, hourly.getIntExtra("style", 0));
        WeatherNewHour firstHour = WeatherDatabase.findHourlyWeather(context, 1).get(0);
        RecyclerView hours = openList(hourly);
        assertEquals(12, hours.getAdapter().getItemCount());
        View row = hours.getChildAt(0);
        // Stored times are in seconds. The long multiply avoids int overflow: 1,700,000,000 × 1000
        // is far past int range.
        assertEquals(new SimpleDateFormat("HH:mm").format(new Date(firstHour.getTime() * 1000L)), text(row, R.id.weather_time));
        assertEquals(WeatherUtils.formatTemperature((int) firstHour.getTemperature(), context, 16, 14).toString(),
                text(row, R.id.weather_temp));

        View dayGraph = main.findViewById(R.id.dayChartView);
        // A down and an up 50 ms apart at (50, 50) go through the graph's own touch handling.
        long t = SystemClock.uptimeMillis();
        dayGraph.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        dayGraph.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        Intent daily = shadowOf(main).getNextStartedActivity();
        assertEquals(2, daily.getIntExtra("style", 0));
        WeatherNewDay today = WeatherDatabase.findDailyWeather(context, 1).get(0);
        RecyclerView days = openList(daily);
        // The daily list shows every stored day.
        assertEquals(WeatherDatabase.findDailyWeather(context, 1).size(), days.getAdapter().getItemCount());
        assertEquals(WeatherUtils.formatTemperatureRange((int) today.getTemperatureMin(), (int) today.getTemperatureMax(),
                context, 16, 14).toString(), text(days.getChildAt(0), R.id.weather_temp));

        main.findViewById(R.id.hour_more).performClick();
        assertEquals(1, shadowOf(main).getNextStartedActivity().getIntExtra("style", 0));
        main.findViewById(R.id.feature_more).performClick();
        assertEquals(2, shadowOf(main).getNextStartedActivity().getIntExtra("style", 0));
    }

    private static RecyclerView openList(Intent intent) {
        DataExpandActivity list = Robolectric.buildActivity(DataExpandActivity.class, intent).setup().get();
        // DataExpandActivity's RecyclerView is the first child of the content frame.
        return (RecyclerView) ((android.view.ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aCityAddedFromALaterPageIsShownOnceItsWeatherIsStored() throws Exception {
        MainAppActivity main = openMain();
        ((ViewPager) main.findViewById(R.id.city_pager)).setCurrentItem(1);
        main.findViewById(R.id.add_city).performClick();
        Intent add = shadowOf(main).getNextStartedActivity();
        SearchCityActivity search = Robolectric.buildActivity(SearchCityActivity.class, add).setup().get();
        // The device country is US: Chicago, stored under the free id 0.
        search.popCityGrid.performItemClick(null, 2, 0);
        // Hands the search screen's result back to the main screen, as the system would.
        shadowOf(main).receiveResult(add, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        // The third success broadcast is the new city's fetch.
        idleUntil(() -> stored == 3);

        assertEquals(0, Preferences.getNeedShowCity(context));
        assertEquals("Chicago", main.getTitle().toString());
    }

    @Test
    public void todayOpensTheDetailsWithTheCurrentValues() {
        MainAppActivity main = openMain();
        main.findViewById(R.id.today_lin).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        TodayDetialsActivity details = Robolectric.buildActivity(TodayDetialsActivity.class, intent).setup().get();

        WeatherNewCurrently now = WeatherDatabase.findCurrentWeather(context, 1);
        // Humidity is stored as a fraction string. "0.63" × 100 is 62.999…, so 1e-6 keeps the cast
        // from giving 62. The details show 63 followed by a decimal part.
        assertTrue(text(details, R.id.humidity_text).startsWith((int) (Double.parseDouble(now.getHumidity()) * 100 + 1e-6) + "."));
        assertEquals(now.getUvIndex(), text(details, R.id.uitraviolet_text));
        assertEquals(now.getDewPoint(), text(details, R.id.dew_point_text));
        assertEquals(now.getPressure() + "Pa", text(details, R.id.pressure_text));
        assertEquals(now.getWindSpeed() + "km/h", text(details, R.id.wind_speed_text));
    }

    @Test
    public void savingTheOtherSourceRefetchesTheShownCityFromIt() throws Exception {
        final MainAppActivity main = openMain();
        // Dark Sky's forecast: the eight-day baseline before the switch.
        assertEquals(8, WeatherDatabase.findDailyWeather(context, 1).size());

        main.findViewById(R.id.rb_accy_weather_source).performClick();
        main.findViewById(R.id.btn_save).performClick();

        // Source 1 is stored after choosing AccuWeather.
        assertEquals(1, Preferences.getWeatherSource(context));
        // AccuWeather's forecast has ten days where Dark Sky's has eight.
        idleUntil(() -> "Powered by AccuWeather".equals(text(main, R.id.data_source)));
        assertEquals(10, WeatherDatabase.findDailyWeather(context, 1).size());
        // Only the shown city is refetched; London keeps Dark Sky's eight days.
        assertEquals(8, WeatherDatabase.findDailyWeather(context, 2).size());
        assertEquals(temperature(WeatherDatabase.findCurrentWeather(context, 1).getTemperature()),
                text(main, R.id.today_weather_temp));
    }
}
