package com.brivanix.weather.weatherproject.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.brivanix.weather.weatherproject.AppTestCase;
import com.brivanix.weather.weatherproject.dialog.NewsDialogActivity;
import com.brivanix.weather.weatherproject.dialog.WeatherDialogActivity;
import com.brivanix.weather.weatherproject.service.BackService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;

public class PushMessagesTest extends AppTestCase {
    private final Application app = RuntimeEnvironment.getApplication();

    private void deliver(Intent message) {
        // Flags 0 and start id 1, as for a first start.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
    }

    /** The next started service of the given class, skipping others. */
    private Intent nextStarted(Class<?> service) {
        ShadowApplication shadow = shadowOf(app);
        Intent intent;
        // Reading the queue consumes it: services of other classes are dropped and cannot be read
        // later.
        while ((intent = shadow.getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(service.getName())) {
                return intent;
            }
        }
        return null;
    }

    /** Delivers a topic message at the given time of today and returns the popup it opened, if any. */
    private Intent popupAt(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        // Sets the host clock to that hour and minute of today. Seconds and milliseconds keep
        // their current values.
        SystemClock.setCurrentTimeMillis(calendar.getTimeInMillis());
        deliver(new Intent().putExtra("from", "/topics/weather12_fcm_one").putExtra("notificationMessage", "Storm"));
        // The topic message starts CommonService, which is run here by hand to decide on the
        // popup.
        Robolectric.buildService(CommonService.class, nextStarted(CommonService.class)).create().startCommand(0, 1);
        return shadowOf(app).getNextStartedActivity();
    }

    /** CommonService reads System.currentTimeMillis(), which Robolectric routes to SystemClock in instrumented packages. */
    @Test
    @Config(instrumentedPackages = "com.brivanix.weather.weatherproject.fcm")
    public void topicMessageOpensAPopupFromTenAndNoneWithinTheHour() {
        // 9:00 is before ten, so no popup opens.
        assertNull(popupAt(9, 0));
        Intent popup = popupAt(11, 0);
        assertTrue(new HashSet<>(Arrays.asList(NewsDialogActivity.class.getName(), WeatherDialogActivity.class.getName()))
                .contains(popup.getComponent().getClassName()));
        // The three calls share state: 11:30 gets no popup only because 11:00 opened one within
        // the hour.
        assertNull(popupAt(11, 30));
    }

    @Test
    public void notificationMessageIsPostedAndWakesTheBackgroundService() {
        // The sender is not a topic and the message has a notification body, so it is posted as a
        // notification rather than a popup.
        deliver(new Intent().putExtra("from", "123").putExtra("gcm.notification.body", "Storm tonight"));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted with id 0.
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("Storm tonight", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("channel_1", notification.getChannelId());
        assertTrue(nextStarted(BackService.class) != null);
    }

    @Test
    public void instanceIdServiceSubscribesItsTopics() {
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create();
        // All three topics must be recorded, and no others.
        assertEquals(new HashSet<>(Arrays.asList("weather12_fcm_one", "wake", "weather")),
                app.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE).getStringSet("topics", null));
    }
}
