/*
 * Builds and posts the app's ongoing weather notification with a custom RemoteViews layout, plus a
 * separate weather alert. showWeatherNotification stores the caller's context, fills remoteViews
 * through updateRemoteViews, then builds the notification and posts it under id 1123.
 * showAlertNotification posts under id 12, so both notifications can be visible at once. The
 * notification field records the last notification built and gates cancelNotification.
 */
package app.webview;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.SpannableString;
import android.widget.RemoteViews;

import com.brivanix.weather.weatherproject.bean.WeatherNewCurrently;
import com.apptool.weather.free.R;

@SuppressLint("NewApi")
public class WeatherNotifier {

    /**
     * Used for the content PendingIntents; the separate context field is replaced on each
     * showWeatherNotification call.
     */
    private final Context appContext;
    private final NotificationManager notificationManager;
    private Notification notification = null;
    private RemoteViews remoteViews;
    /**
     * Read by updateRemoteViews, so it must be set before that method runs.
     */
    private Context context;

    public WeatherNotifier(Context appContext) {
        this.appContext = appContext;
        notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void showWeatherNotification(Context context, String address, int temp, String summary,
                                         String formatDate, Bitmap currentIcon, String txt, SpannableString maxTxt,
                                         SpannableString minTxt, String wind, Bitmap background, Bitmap redBackground) {
        this.context = context;
        int newTemp;
        // When Preferences.isTemMode is true, the icon uses fahrenheitToCelsius(temp), but the
        // displayed text below still formats the unconverted temp.
        if (!Preferences.isTemMode(context)) {
            newTemp = temp;
        } else {
            newTemp = WeatherUtils.fahrenheitToCelsius(temp);
        }

        int resourceId;

        // Picks a drawable by its name. For -5, the string is "-5" and substring(1) removes the
        // sign, giving notifi_n5; for 23 the name is notifi_23.
        if (newTemp < 0) {
            String temperature = newTemp + "";
            resourceId = context.getResources().getIdentifier("notifi_n" + temperature.substring(1), "drawable", context.getPackageName());
        } else {
            resourceId = context.getResources().getIdentifier("notifi_" + newTemp, "drawable", context.getPackageName());
        }
        // getIdentifier returns 0 when no such drawable exists, so clouds_icon is used instead.
        if (resourceId <= 0) {
            resourceId = R.drawable.clouds_icon;
        }


        remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_seven_clock);
        updateRemoteViews(address, WeatherUtils.formatTemperature(temp, context, 16, 15),
                formatDate, summary, currentIcon, maxTxt, minTxt, wind, background, redBackground);

        NotificationManager manager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder;
        // From O on, a notification needs a channel; creating a channel whose id already exists
        // does not add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("channel_1", "channel_name_1", NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(channel);
            builder = new NotificationCompat.Builder(context, "channel_1");
        } else {
            builder = new NotificationCompat.Builder(context);
        }
        notification = builder.setLargeIcon(currentIcon)
                .setSmallIcon(resourceId)
                .setContentIntent(buildMainPendingIntent())
                .setCustomContentView(remoteViews)
                .build();

        // This assignment replaces every flag the builder set; FLAG_NO_CLEAR keeps the
        // notification from being removed by a clear-all.
        notification.flags = Notification.FLAG_NO_CLEAR;
        final Intent intent = new Intent("skin_change");
        final int requestCode = 1;
        // Tapping the skin view sends a skin_change broadcast; the fixed request code with
        // FLAG_UPDATE_CURRENT reuses one PendingIntent across calls.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.skin, pendingIntent);

        try {
            // Because the id is fixed, each call replaces the previous weather notification
            // instead of adding another.
            manager.notify(1123, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showAlertNotification(Context context, Bitmap defaultIcon, WeatherNewCurrently currently) {
        // Falls back to clouds_icon when the lookup finds no drawable.
        int resourceId = context.getResources().getIdentifier("weather_icon_", "drawable", context.getPackageName());
        if (resourceId <= 0) {
            resourceId = R.drawable.clouds_icon;
        }

        // Posted on the channel that showWeatherNotification creates.
        notification = new NotificationCompat.Builder(context, "channel_1")
                .setLargeIcon(defaultIcon)
                .setSmallIcon(resourceId)
                .setContentIntent(buildBadWeatherPendingIntent())
                .setContentTitle("Weather Alert")
                .setContentText(currently.getTitle())
                .build();
        // FLAG_AUTO_CANCEL removes the alert once the user taps it; the assignment also replaces
        // any flags the builder set.
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        NotificationManager manager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
        try {
            manager.notify(12, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing until a show method has set notification, and it cancels only id 1123, even if
     * showAlertNotification set the field last.
     */
    public void cancelNotification(Context context) {
        if (notification != null) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(1123);
            notification = null;
        }
    }

    private PendingIntent buildMainPendingIntent() {
        Intent mainIntent = new Intent("com.brivanix.weather.main");
        mainIntent.putExtra("fromWindow", true);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The two pending intents share the action, so each has its own request code; with one code
        // FLAG_UPDATE_CURRENT would let the latest one built replace the extras of the other.
        return PendingIntent.getActivity(appContext, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private PendingIntent buildBadWeatherPendingIntent() {
        // Uses the same action as the main intent, but carries the badWeatherFromWindow extra.
        Intent intent = new Intent("com.brivanix.weather.main");
        intent.putExtra("badWeatherFromWindow", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(appContext, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void updateRemoteViews(String address, CharSequence temp, String formatDate,
                                   String summary, Bitmap currentIcon, SpannableString maxTxt,
                                   SpannableString minTxt, String wind, Bitmap background, Bitmap redBackground) {
        remoteViews.setTextViewText(R.id.notification_city, address);
        remoteViews.setTextViewText(R.id.notification_temp, temp);
        // refresh_time is a format string that receives formatDate.
        remoteViews.setTextViewText(R.id.notification_update, String.format(context.getString(R.string.refresh_time), formatDate));
        remoteViews.setTextViewText(R.id.notification_desc, summary);
        remoteViews.setTextViewText(R.id.notification_today_max, maxTxt);
        remoteViews.setTextViewText(R.id.notification_today_min, minTxt);
        remoteViews.setTextViewText(R.id.notification_wind, wind);
        remoteViews.setImageViewBitmap(R.id.notification_weather_icon, currentIcon);
        remoteViews.setImageViewBitmap(R.id.notification_back, background);
        remoteViews.setImageViewBitmap(R.id.notification_red, redBackground);

    }

}
