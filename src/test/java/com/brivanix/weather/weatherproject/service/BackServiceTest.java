package com.brivanix.weather.weatherproject.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.brivanix.weather.weatherproject.AppTestCase;
import com.brivanix.weather.weatherproject.R;
import com.brivanix.weather.weatherproject.activity.SkinShopActivity;
import com.brivanix.weather.weatherproject.activity.WelcomeActivity;
import com.brivanix.weather.weatherproject.appwidgets.WeatherBigWidget;
import com.brivanix.weather.weatherproject.appwidgets.WeatherSmallWidget;
import com.brivanix.weather.weatherproject.bean.WeatherNewCurrently;
import com.brivanix.weather.weatherproject.bean.WeatherNewDay;
import com.brivanix.weather.weatherproject.bean.WeatherNewHour;
import com.brivanix.weather.weatherproject.view.lockview.ScreenLockViewFrameLayout;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import app.webview.Preferences;
import app.webview.WeatherDatabase;
import app.webview.WeatherUtils;
import standin.StandInServer;

@Config(shadows = {BackServiceTest.ProviderWidgetShadow.class, BackServiceTest.SleepingClock.class})
public class BackServiceTest extends AppTestCase {
    private final Application context = RuntimeEnvironment.getApplication();
    private ServiceController<BackService> service;

    /** Robolectric's widget manager leaves out the update by provider that BackService uses. */
    @Implements(AppWidgetManager.class)
    public static class ProviderWidgetShadow extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // Updates every widget id of the provider, so getViewFor returns the new views.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    /** The refresh spinner paces its frames with SystemClock.sleep, which Robolectric skips. */
    @Implements(SystemClock.class)
    public static class SleepingClock extends ShadowPausedSystemClock {
        /**
         * Sleeps for real, so the spinner's frames advance while the test waits.
         */
        @Implementation
        protected static void sleep(long millis) {
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that catching the exception cleared.
                Thread.currentThread().interrupt();
            }
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @After
    public void stopService() {
        // This is null when a test fails before startService. Destroying ends the service before
        // the next test builds a new one.
        if (service != null) {
            service.destroy();
        }
    }

    /** Stores a city 40.71,-74.01 with five days and three hours, temperatures in Fahrenheit. */
    static void storeCity(Context context, int id, String name, double temperature, String alert) {
        WeatherNewCurrently current = new WeatherNewCurrently();
        current.setCity_id(id);
        current.setCityName(name);
        current.setLat(40.71);
        current.setLon(-74.01);
        current.setTemperature(temperature);
        current.setTemperatureMax(temperature + 9);
        current.setTemperatureMin(temperature - 9);
        current.setSummary("Light rain");
        current.setIcon("rain");
        current.setWindSpeed("7");
        current.setTitle(alert);
        WeatherDatabase.saveCurrentWeather(context, current);
        ArrayList<WeatherNewDay> days = new ArrayList<>();
        ArrayList<WeatherNewHour> hours = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            WeatherNewDay day = new WeatherNewDay();
            day.setCity_id(id);
            // Days are stored one day apart and hours one hour apart, in epoch seconds.
            day.setTime(1700000000 + i * 86400);
            day.setIcon("cloudy");
            // Each day's max rises by one, so day 1 of a 72.4 city has a max of 82.4.
            day.setTemperatureMax(temperature + 9 + i);
            day.setTemperatureMin(temperature - 9);
            days.add(day);
            if (i < 3) {
                WeatherNewHour hour = new WeatherNewHour();
                hour.setCity_id(id);
                hour.setTime(1700000000 + i * 3600);
                hour.setTemperature(temperature + i);
                hours.add(hour);
            }
        }
        WeatherDatabase.saveDailyWeather(context, days);
        WeatherDatabase.saveHourlyWeather(context, hours);
        // The city stored last becomes the one shown.
        Preferences.setNeedShowCity(context, id);
    }

    private void startService(boolean withCommand) {
        service = Robolectric.buildService(BackService.class).create();
        if (withCommand) {
            // Only this path delivers a start command; otherwise the service is just created.
            service.startCommand(0, 1);
        }
        // Runs what creating and starting posted to the main looper.
        idle();
    }

    private void send(String action) {
        context.sendBroadcast(new Intent(action));
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View ongoingNotification() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Inflates the notification's RemoteViews into a real view so its texts and images can be
        // read.
        return shadowOf(manager).getNotification(1123).contentView.apply(context, null);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Bitmap image(View root, int id) {
        return ((BitmapDrawable) ((ImageView) root.findViewById(id)).getDrawable()).getBitmap();
    }

    private boolean isDrawable(Bitmap bitmap, int drawable) {
        return bitmap.sameAs(BitmapFactory.decodeResource(context.getResources(), drawable));
    }

    @Test
    public void startPostsTheNotificationsAndAlarmAndSkinChangeRedrawsWithANewSkin() {
        storeCity(context, 7, "Lyon", 72.4, "Flood warning");
        startService(true);

        View view = ongoingNotification();
        assertEquals("Lyon", text(view, R.id.notification_city));
        // 72.4℉ gives (72.4 − 32) × 5 / 9 ≈ 22.4, which is shown as 22℃.
        assertEquals("22℃", text(view, R.id.notification_temp));
        assertTrue(isDrawable(image(view, R.id.notification_back), R.drawable.no_skin1));
        assertTrue(isDrawable(image(view, R.id.notification_red), R.drawable.red_circle));
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification alert = shadowOf(manager).getNotification(12);
        assertEquals("Flood warning", alert.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("channel_1", alert.getChannelId());
        // The alert's tap intent leaves the ongoing notification's own extras alone.
        Intent opens = shadowOf(shadowOf(manager).getNotification(1123).contentIntent).getSavedIntent();
        assertTrue(opens.getBooleanExtra("fromWindow", false));
        assertFalse(opens.hasExtra("badWeatherFromWindow"));
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        assertEquals(AlarmManager.INTERVAL_DAY, shadowOf(alarms).peekNextScheduledAlarm().interval);

        int[] skins = {R.drawable.no_skin1, R.drawable.no_skin4, R.drawable.no_skin6,
                R.drawable.no_skin2, R.drawable.no_skin5, R.drawable.no_skin3};
        send("skin_change");
        view = ongoingNotification();
        // The test matches the stored index against this array, so the array's order must follow
        // the index the service writes.
        int index = context.getSharedPreferences("lock_screen_bg", 0).getInt("notification", -1);
        assertTrue(isDrawable(image(view, R.id.notification_back), skins[index]));
        assertTrue(isDrawable(image(view, R.id.notification_red), R.drawable.nothing_bg));

        // By the fourth press at the latest the skin shop opens.
        for (int i = 0; i < 3; i++) {
            send("skin_change");
        }
        boolean shopOpened = false;
        Intent started;
        // Drains every started activity, since the shop need not be the last one started.
        while ((started = shadowOf(context).getNextStartedActivity()) != null) {
            shopOpened |= started.getComponent().getClassName().equals(SkinShopActivity.class.getName())
                    && "notification".equals(started.getStringExtra("tablename"));
        }
        assertTrue(shopOpened);
    }

    @Test
    public void weatherBroadcastsRepaintTheWidgetsInTheChosenUnit() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        int big = widgets.createWidget(WeatherBigWidget.class, R.layout.weather_big_widget_christ);
        int small = widgets.createWidget(WeatherSmallWidget.class, R.layout.weather_small_widget_christ);
        storeCity(context, 7, "Lyon", 72.4, null);
        Preferences.setTemMode(context, false);
        startService(false);

        send("weather_success_action");
        assertEquals("Lyon", text(widgets.getViewFor(big), R.id.tv_city));
        assertEquals("72℉", text(widgets.getViewFor(big), R.id.tv_temp));
        // The first day's min 72.4 − 9 = 63.4 and max 72.4 + 9 = 81.4 are shown whole as 63/81.
        assertEquals("63/81℉", text(widgets.getViewFor(big), R.id.tv_day_temp_min_max_1));
        assertEquals("72℉", text(widgets.getViewFor(small), R.id.tv_temp));

        Preferences.setTemMode(context, true);
        send("weather_temp_unit_change");
        assertEquals("22℃", text(widgets.getViewFor(big), R.id.tv_temp));
        // In Celsius the same day reads (63.4 − 32) × 5 / 9 ≈ 17.4 and (81.4 − 32) × 5 / 9 ≈ 27.4,
        // so 17/27.
        assertEquals("17/27℃", text(widgets.getViewFor(big), R.id.tv_day_temp_min_max_1));
        assertEquals("℃", text(widgets.getViewFor(small), R.id.tv_temp_icon));
    }

    @Test
    public void refreshButtonSpinsAndReloadsTheCityFromTheServer() throws Exception {
        final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        final int small = widgets.createWidget(WeatherSmallWidget.class, R.layout.weather_small_widget_christ);
        // −40 reads the same in both scales, so the first text is −40℃ whichever unit the stored
        // value is taken in.
        storeCity(context, 7, "New York", -40, null);
        Preferences.setFirstEnter(context, false);
        startService(false);
        send("weather_success_action");
        assertEquals("-40℃", text(widgets.getViewFor(small), R.id.tv_temp));
        final Bitmap refreshIcon = image(widgets.getViewFor(small), R.id.iv_refresh);

        send("click_refresh_9");
        // Compares bitmap references, so any new frame shows that the spinner started.
        idleUntil(() -> image(widgets.getViewFor(small), R.id.iv_refresh) != refreshIcon);
        // Only a reload that brings another temperature changes this text, so the change marks the
        // reload as landed.
        idleUntil(() -> !text(widgets.getViewFor(small), R.id.tv_temp).equals("-40℃"));
        // The stored value is Fahrenheit, and the expected text converts it after cutting it to an
        // int.
        int temperature = (int) WeatherDatabase.findCurrentWeather(context, 7).getTemperature();
        assertEquals(WeatherUtils.fahrenheitToCelsius(temperature) + "℃", text(widgets.getViewFor(small), R.id.tv_temp));
        // The spinner stops once the reload has landed.
        idleUntil(() -> {
            Bitmap frame = image(widgets.getViewFor(small), R.id.iv_refresh);
            Thread.sleep(50);
            idle();
            return image(widgets.getViewFor(small), R.id.iv_refresh) == frame;
        });
    }

    private ScreenLockViewFrameLayout overlay() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews()) {
            if (view instanceof ScreenLockViewFrameLayout) {
                return (ScreenLockViewFrameLayout) view;
            }
        }
        return null;
    }

    private static void touch(View view, int action, float x) {
        // Down time and event time are the same; y stays at 300 and only x varies.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 300, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Stores Lyon as storeCity does, with no icon on its first day. */
    private void storeLyonWithoutFirstDayIcon() {
        storeCity(context, 7, "Lyon", 72.4, null);
        // Reads back the stored days so that only the first day's icon changes.
        ArrayList<WeatherNewDay> days = new ArrayList<>(WeatherDatabase.findDailyWeather(context, 7));
        days.get(0).setIcon(null);
        WeatherDatabase.saveDailyWeather(context, days);
    }

    private List<View> floatBalls() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        List<View> balls = new ArrayList<>();
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews()) {
            if (view.findViewById(R.id.float_icon) != null) {
                balls.add(view);
            }
        }
        return balls;
    }

    /** Sets the default time zone so that the wall clock reads half past the given hour now. */
    private static void atLocalHour(int hour) {
        // Half past the hour leaves thirty minutes either side before the local hour can change
        // during the test.
        long dayMinutes = 24 * 60;
        long utcMinutes = Instant.now().getEpochSecond() / 60 % dayMinutes;
        // Java's % keeps the sign of the left side, so adding dayMinutes and taking % again gives
        // 0..1439. For example, at 10:00 UTC (600) and hour 8: 510 − 600 = −90, which becomes
        // 1350.
        long offset = ((hour * 60 + 30 - utcMinutes) % dayMinutes + dayMinutes) % dayMinutes;
        // Offsets past twelve hours fold back, so 1350 becomes −90, a zone of −1:30. That puts the
        // wall clock at 8:30.
        if (offset > dayMinutes / 2) {
            offset -= dayMinutes;
        }
        TimeZone.setDefault(new SimpleTimeZone((int) offset * 60000, "test"));
    }

    /**
     * The hours come from the wall clock through the time zone; BackService's own timestamps and
     * the ten-minute window read System.currentTimeMillis(), which Robolectric routes to SystemClock
     * in instrumented packages.
     */
    @Test
    @Config(instrumentedPackages = "com.brivanix.weather.weatherproject.service")
    public void floatBallShowsOnceInItsHoursAndGoesOnATapOrTenMinutesAfterScreenOn() {
        TimeZone zone = TimeZone.getDefault();
        try {
            // Sets Robolectric's paused clock to real time, so BackService's timestamps agree with
            // the Instant.now() that atLocalHour reads.
            SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
            storeLyonWithoutFirstDayIcon();
            ShadowSettings.setCanDrawOverlays(true);
            startService(false);

            atLocalHour(8);
            service.get().checkFloatWindowTiming();
            idle();
            // The first day has no icon, and the ball shows no_clear_day for it.
            assertTrue(isDrawable(image(floatBalls().get(0), R.id.float_icon), R.drawable.no_clear_day));
            // The next morning's ball takes the place of one still on screen.
            Preferences.setShowFloatTime(context, Preferences.getShowFloatTime(context) - AlarmManager.INTERVAL_DAY);
            service.get().checkFloatWindowTiming();
            idle();
            // Still one ball: the new one takes the old one's place instead of stacking.
            assertEquals(1, floatBalls().size());
            View ball = floatBalls().get(0);
            touch(ball, MotionEvent.ACTION_DOWN, 10);
            touch(ball, MotionEvent.ACTION_UP, 10);
            idle();
            assertEquals(0, floatBalls().size());
            assertEquals(WelcomeActivity.class.getName(), shadowOf(context).getNextStartedActivity().getComponent().getClassName());

            // At noon on the next day it shows again, and goes ten minutes after the screen comes on.
            atLocalHour(13);
            Preferences.setShowFloatTime(context, Preferences.getShowFloatTime(context) - AlarmManager.INTERVAL_DAY);
            // Both stored times move back a day, as if the earlier showing and tap were yesterday.
            Preferences.setBallClickTime(context, Preferences.getBallClickTime(context) - AlarmManager.INTERVAL_DAY);
            service.get().checkFloatWindowTiming();
            idle();
            assertEquals(1, floatBalls().size());
            send(Intent.ACTION_SCREEN_ON);
            // Nine minutes keeps the ball; the two more below pass the ten-minute mark.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(9));
            assertEquals(1, floatBalls().size());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
            assertEquals(0, floatBalls().size());
        } finally {
            // The default time zone is shared by the whole JVM, and restoring it keeps later tests
            // on the real zone.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void screenOffShowsTheLockScreenWithTheCityAndASwipeRemovesIt() {
        storeCity(context, 7, "Lyon", 72.4, null);
        Preferences.setScreenLock(context, true);
        ShadowSettings.setCanDrawOverlays(true);
        startService(false);

        send(Intent.ACTION_SCREEN_OFF);
        ScreenLockViewFrameLayout overlay = overlay();
        assertEquals("Lyon", text(overlay, R.id.lock_screen_city));
        int[] where = new int[2];
        overlay.getLockView().getLocationOnScreen(where);
        // The lock view sits at the left edge, not shifted aside.
        assertEquals(0, where[0]);
        assertTrue(overlay.getLockView().isShown());

        int width = overlay.getWidth();
        // Swipes from 10% to 70% of the width in two moves.
        touch(overlay, MotionEvent.ACTION_DOWN, width * 0.1f);
        touch(overlay, MotionEvent.ACTION_MOVE, width * 0.3f);
        touch(overlay, MotionEvent.ACTION_MOVE, width * 0.7f);
        touch(overlay, MotionEvent.ACTION_UP, width * 0.7f);
        // Gives the dismissal two seconds to finish before checking that the overlay is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(overlay());

        // Shown again; the weather block opens the app and closes it too.
        send(Intent.ACTION_SCREEN_OFF);
        overlay().findViewById(R.id.lock_screen_layout).performClick();
        assertEquals("lockstart", shadowOf(context).getNextStartedActivity().getStringExtra("lockstart"));
        assertNull(overlay());
    }

    /** Hourly auto-change is the default; fifty minutes after the last change the skin stays. */
    @Test
    public void lockScreenKeepsItsSkinWithinTheHourAndShowsADayWithoutIcon() {
        storeLyonWithoutFirstDayIcon();
        Preferences.setScreenLock(context, true);
        ShadowSettings.setCanDrawOverlays(true);
        // Fifty minutes back is within the hour, so the change time must come back unchanged.
        long changed = System.currentTimeMillis() - 50 * 60 * 1000;
        Preferences.setSkinChangeTime(context, changed);
        startService(false);

        send(Intent.ACTION_SCREEN_OFF);
        // The first day without an icon shows widget_clear_day on the lock screen.
        assertTrue(isDrawable(image(overlay(), R.id.iv_day_icon_1), R.drawable.widget_clear_day));
        assertEquals(changed, Preferences.getSkinChangeTime(context));
    }

    @Test
    public void screenOffAddsNothingWithTheSettingOffOrWithoutOverlayPermission() {
        storeCity(context, 7, "Lyon", 72.4, null);
        ShadowSettings.setCanDrawOverlays(true);
        startService(false);
        // Screen lock was never turned on here, so nothing is added even with the permission.
        send(Intent.ACTION_SCREEN_OFF);
        assertNull(overlay());

        Preferences.setScreenLock(context, true);
        ShadowSettings.setCanDrawOverlays(false);
        // Now the setting is on, but overlay permission is denied.
        send(Intent.ACTION_SCREEN_OFF);
        assertNull(overlay());
    }
}
