/*
 * Shows a dialog with the current weather of the city chosen for display, read from
 * WeatherLoader's cache. If that snapshot is more than five minutes old, it starts a refresh for
 * the city but still shows the snapshot it read. The close button finishes the dialog, and the
 * action button opens MainAppActivity; each open and click is logged to analytics.
 */
package com.brivanix.weather.weatherproject.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivanix.weather.weatherproject.MyApplication;
import com.brivanix.weather.weatherproject.R;
import com.brivanix.weather.weatherproject.activity.MainAppActivity;
import com.brivanix.weather.weatherproject.bean.WeatherNewCurrently;
import com.brivanix.weather.weatherproject.news.been.News;

import app.webview.AnalyticsTracker;
import app.webview.AppConfig;
import app.webview.DebugLog;
import app.webview.Preferences;
import app.webview.WeatherLoader;
import app.webview.WeatherUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class WeatherDialogActivity extends AppCompatActivity {

    /**
     * Filled by ButterKnife in onCreate, so these must not be private and are null before bind
     * runs.
     */
    @BindView(R.id.button)
    public TextView button;
    @BindView(R.id.content)
    public LinearLayout content;
    @BindView(R.id.weather_icon)
    public ImageView weather_icon;
    @BindView(R.id.weather_title)
    public TextView weather_title;
    @BindView(R.id.today_weather_humidity)
    public TextView today_weather_humidity;
    @BindView(R.id.today_weather_temp)
    public TextView today_weather_temp;
    @BindView(R.id.today_weather_feelslike)
    public TextView today_weather_feelslike;



    String logTag = getClass().getSimpleName();
    List<News> newsList = new ArrayList<>();

    private Disposable loadDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_dialog);
        ButterKnife.bind(this);
        // Runs after bind because showWeather writes to the bound views.
        refreshWeather();
        // Invoked by hand so the first launch logs the same open event as a later re-delivery.
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (AppConfig.isDebug()) {
            DebugLog.log("WeatherDialogActivity");
        }

        AnalyticsTracker.getInstance(MyApplication.getInstance()).logEvent("WeatherDialogActivity", "打开");
    }

    private void refreshWeather() {
        int currentCityId = Preferences.getNeedShowCity(this);
        // May return null when nothing is cached for the city, in which case no refresh starts and
        // the views keep their layout contents.
        WeatherNewCurrently currently = WeatherLoader.getInstance().getCurrentWeather(this, currentCityId);

        if (currently != null) {
            currently.getTitle();
            // refresh when the data is older than 5 minutes
            if (System.currentTimeMillis() - currently.getRefreshTime() > 5*60 * 1000) {
                // The loader's refreshing flag and selected city are set before the refresh call
                // starts.
                WeatherLoader.getInstance().setRefreshing(true);
                WeatherLoader.getInstance().setSelectedCityId(currentCityId);

                WeatherLoader.refreshWeather(this, currentCityId);

            }
        }

        // Shows the snapshot read above, even when it is stale and a refresh has just started.
        showWeather(currently);
    }

    private void showWeather(WeatherNewCurrently currently) {
        if (currently != null) {

            // The cast truncates toward zero, so 21.8 shows as 21 and -3.7 as -3.
            today_weather_temp.setText(WeatherUtils.formatTemperature((int) currently.getTemperature(),this,60,40));
            // Humidity arrives as a fraction string, for example "0.65" becomes 65.0 and then 65,
            // shown as 65%; extra digits truncate, so "0.659" also gives 65%.
            today_weather_humidity.setText((int) (Float.parseFloat(currently.getHumidity()) * 100) + "%");
            today_weather_feelslike.setText(WeatherUtils.formatTemperature((int) currently.getApparentTemperature(),this,16,15));
            weather_icon.setImageBitmap(WeatherUtils.loadWeatherIcon(this, currently.getIcon()));
        }

    }

    /**
     * Unlike the news dialog, the action button starts MainAppActivity with no origin extra.
     */
    @OnClick({R.id.iv_close, R.id.button})
    public void onViewclick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                AnalyticsTracker.getInstance(MyApplication.getInstance()).logEvent("WeatherDialogActivity", "close");
                finish();
                break;
            case R.id.button:
                startActivity(new Intent(this, MainAppActivity.class));
                AnalyticsTracker.getInstance(MyApplication.getInstance()).logEvent("WeatherDialogActivity", "button");
                finish();
                break;
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, WeatherDialogActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is needed when the context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check is needed because only a non-null disposable can be disposed.
        if (loadDisposable!=null){
            loadDisposable.dispose();
        }
    }
}
