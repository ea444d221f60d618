/*
 * Turns a forwarded push message into a dialog screen, limited per day and spaced out in time.
 * Each start relaunches the back service and routes the intent by its type extra. For the one
 * known type, showFcmDialog checks the network, a daily count and times stored in ConfigPrefs
 * before it opens either the news or the weather dialog activity.
 */
package com.brivanix.weather.weatherproject.fcm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.format.DateUtils;

import com.brivanix.weather.weatherproject.MyApplication;
import com.brivanix.weather.weatherproject.dialog.NewsDialogActivity;
import com.brivanix.weather.weatherproject.dialog.WeatherDialogActivity;

import app.webview.AnalyticsTracker;
import app.webview.BackServiceStarter;
import app.webview.ConfigPrefs;
import app.webview.DateFormatUtils;
import app.webview.NetworkUtils;

import java.util.Random;

public class CommonService extends Service {
    private static final String TAG = CommonService.class.getSimpleName();

    private Random random;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        BackServiceStarter.startBackService(this);

        random = new Random();
        handleIntent(intent);

        // START_STICKY asks the system to recreate the service after it is killed; such restarts
        // deliver a null intent, which handleIntent ignores.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 销毁时重新启动服务
        startService(new Intent(this, CommonService.class));
    }

    private void handleIntent(Intent intent) {
        if (intent == null || !NetworkUtils.isNetworkConnected(this)) {
            return;
        }
        String type = intent.getStringExtra("FirebaseMessagingType");
        String content = intent.getStringExtra("FirebaseMessagingContent");
        try {
            // If the type extra is missing, switching on a null String throws
            // NullPointerException, which the catch below logs, so nothing is shown.
            switch (type) {
                case "weather12_fcm_one":
                    showFcmDialog(content);
                    break;

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showFcmDialog(String content) {
        // Resets the daily counter when the last show was not today; with no saved date the
        // default is now, so a first run leaves the counter as it is.
        if (!DateFormatUtils.isToday(ConfigPrefs.getLong("show_fcm_dialog_last_date", System.currentTimeMillis()))) {
            ConfigPrefs.putInt("show_fcm_dialog_count", 0);
        }
        if (!NetworkUtils.isNetworkConnected(this)) {
            return;
        }

        if (ConfigPrefs.getInt("show_fcm_dialog_count", 0) >= MyApplication.fcmDialogMaxCount) {
            return;
        }

        if (!DateFormatUtils.isAfterHour(System.currentTimeMillis(), 10)) {
            return;
        }
        long lastShowTime = ConfigPrefs.getLong("show_fcm_dialog_last_date", 0L);
        // Requires an hour since the last show: if the last show was at 14:00, a message at 14:40
        // is 40 minutes later and returns; with no saved time the default 0 passes.
        if (System.currentTimeMillis() - lastShowTime < DateUtils.HOUR_IN_MILLIS) {
            return;
        }

        AnalyticsTracker.getInstance(MyApplication.getInstance()).logEvent("commeonservice", "receive_message_go_dialog");
        ConfigPrefs.putInt("show_fcm_dialog_count", ConfigPrefs.getInt("show_fcm_dialog_count", 0) + 1);
        ConfigPrefs.putLong("show_fcm_dialog_last_date", System.currentTimeMillis());
        // Picks the news or the weather dialog with even odds.
        if (random.nextBoolean()) {
            NewsDialogActivity.start(this);
        } else {
            WeatherDialogActivity.start(this);
        }
    }


}
