/*
 * Subscribes the app instance to three messaging topics whenever the service is created. On each
 * token refresh it reads the current instance token, logs it and sends it to AnalyticsTracker as a
 * user_id event.
 */
package com.brivanix.weather.weatherproject.fcm;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessaging;

import app.webview.AnalyticsTracker;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onCreate() {
        super.onCreate();
        // This topic name is the one whose sender path MyFirebaseMessagingService forwards to
        // CommonService.
        FirebaseMessaging.getInstance().subscribeToTopic("weather12_fcm_one");
        FirebaseMessaging.getInstance().subscribeToTopic("wake");
        FirebaseMessaging.getInstance().subscribeToTopic("weather");
    }

    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.e("MyFirebaseIIDService", "Refreshedtoken:" + refreshedToken);

        saveUserId(refreshedToken);
    }

    private void saveUserId(String refreshedToken) {
        AnalyticsTracker.getInstance(this).logEvent("user_id", refreshedToken);
    }
}
