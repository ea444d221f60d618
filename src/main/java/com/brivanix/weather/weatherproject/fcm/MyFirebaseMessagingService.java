/*
 * Handles every incoming push message in two stages. First it branches on the sender: messages
 * from the weather12_fcm_one topic go to CommonService with that type and the notificationMessage
 * field, while other messages only have their data fields logged; both paths log the current token
 * as user_id. Then, separately, a data payload or a notification payload starts BackService if it
 * is not running. A notification payload also posts a local notification that opens
 * MainAppActivity.
 */
package com.brivanix.weather.weatherproject.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.brivanix.weather.weatherproject.R;
import com.brivanix.weather.weatherproject.activity.MainAppActivity;
import com.brivanix.weather.weatherproject.service.BackService;
import com.brivanix.weather.weatherproject.service.BootReceiver;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.webview.AnalyticsTracker;
import app.webview.BackServiceStarter;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e(TAG, "message: " + remoteMessage.getFrom());
        String from = remoteMessage.getFrom();
        // Topic messages arrive with a from value of /topics/ plus the topic name, so this matches
        // the topic subscribed in MyFirebaseInstanceIDService.
        if (from != null && from.equals("/topics/weather12_fcm_one")) {

          AnalyticsTracker.getInstance(getApplicationContext()).logEvent("weather----",from);
            Log.e(TAG, "onMessageReceived:  " + from);
            // The type string must equal the case label in CommonService.handleIntent, or that
            // service ignores the message.
            startCommonService("weather12_fcm_one", remoteMessage.getData().get("notificationMessage"));
            String refreshedToken = FirebaseInstanceId.getInstance().getToken();
            AnalyticsTracker.getInstance(getApplicationContext()).logEvent("user_id", refreshedToken);
        }else{
            Map<String, String> data = remoteMessage.getData();
            RemoteMessage.Notification notification = remoteMessage.getNotification();
            Log.e(TAG, "onMessageReceived: 没有主题");
            if(data != null) {
                String title = data.get("notificationTitle");
                String notificationMessage = data.get("notificationMessage");
                String notificationUrl = data.get("notificationUrl");
                String videoID = data.get("notificationContent");
                Log.e(TAG, "onMessageReceived: 没有主题 message" + notificationMessage);
                Log.e(TAG, "onMessageReceived: 没有主题 title" + title);
                Log.e(TAG, "onMessageReceived: 没有主题 url" + notificationUrl);
                Log.e(TAG, "onMessageReceived: 没有主题 videoId" + videoID);
            }
            String refreshedToken = FirebaseInstanceId.getInstance().getToken();
            AnalyticsTracker.getInstance(this).logEvent("user_id", refreshedToken);

        }

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            // Logs the data field named body, not the notification body.
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getData().get("body"));

            AnalyticsTracker.getInstance(this).logEvent("FCM通知", "接收到data");
            if (!BootReceiver.isServiceRunning(this, BackService.class.getName())) {
                AnalyticsTracker.getInstance(this).logEvent("FCM唤醒", "FCMdata唤醒");
                startService(new Intent(this, BackService.class));
            }


        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());

            AnalyticsTracker.getInstance(this).logEvent("FCM通知", "接收到消息");

            if (!BootReceiver.isServiceRunning(this, BackService.class.getName())) {
                AnalyticsTracker.getInstance(this).logEvent("FCM唤醒", "FCM唤醒");
                startService(new Intent(this, BackService.class));
            }

            showNotification(remoteMessage.getNotification().getBody());


        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Sends the type and content as extras whose names match what CommonService.handleIntent
     * reads, and starts that service through BackServiceStarter.
     */
    private void startCommonService(String type, String message) {
        Intent intent = new Intent(this, CommonService.class);
        intent.putExtra("FirebaseMessagingType", type);
        intent.putExtra("FirebaseMessagingContent", message);
        BackServiceStarter.startService(this, intent);
    }

    private void showNotification(String content) {
        Intent intent = new Intent(this, MainAppActivity.class);
        // CLEAR_TOP finishes any activities above an existing MainAppActivity in the task before
        // the intent is delivered.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this pending intent fire only once, which fits a notification that
        // auto-cancels on tap.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                intent, PendingIntent.FLAG_ONE_SHOT);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // From API 26 a notification without a channel is not shown; the app's one channel is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not duplicate it, so this runs on
            // every notification without adding channels.
            manager.createNotificationChannel(new NotificationChannel("channel_1", "channel_name_1", NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "channel_1")
                .setSmallIcon(R.drawable.weather_icon_01d)
                .setContentTitle("Weather")
                .setContentText(content)
                .setAutoCancel(true)
                .setContentIntent(contentIntent);
        // The fixed id 0 makes each new notification replace the previous one instead of stacking.
        manager.notify(0, builder.build());
    }

}
