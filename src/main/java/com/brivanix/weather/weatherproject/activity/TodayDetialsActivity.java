package com.brivanix.weather.weatherproject.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivanix.weather.weatherproject.R;
import com.brivanix.weather.weatherproject.bean.TimeZoneModel;
import com.brivanix.weather.weatherproject.bean.WeatherNewCurrently;
import com.brivanix.weather.weatherproject.view.SunRiseSetView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import app.webview.AnalyticsTracker;
import app.webview.Preferences;

import java.math.RoundingMode;
import java.text.NumberFormat;

/**
 * The layout comes from this annotation. It takes effect only once ViewUtils.inject runs in
 * onCreate.
 */
@ContentView(R.layout.activity_today_detials)
public class TodayDetialsActivity extends AppCompatActivity {
    @ViewInject(R.id.toolbar)
    Toolbar toolbar;
    @ViewInject(R.id.bgImg)
    ImageView bgImage;
    @ViewInject(R.id.humidity_text)
    TextView humidityText;
    @ViewInject(R.id.sun_view)
    SunRiseSetView sunView;
    @ViewInject(R.id.uitraviolet_text)
    TextView uvIndexText;
    @ViewInject(R.id.precipitation_text)
    TextView precipitationText;
    @ViewInject(R.id.dew_point_text)
    TextView dewPointText;
    @ViewInject(R.id.cloud_cover_text)
    TextView cloudCoverText;
    @ViewInject(R.id.pressure_text)
    TextView pressureText;
    @ViewInject(R.id.wind_speed_text)
    TextView windSpeedText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsTracker.getInstance(this).logEvent("TodayDetialsActivity", "comein");
        // This fills every @ViewInject field, so no view may be touched before this call.
        ViewUtils.inject(this);
        // A stored value of -1 means no background was chosen, and the layout's own image is kept.
        if (Preferences.getBgRes(this) != -1) {
            bgImage.setImageResource(Preferences.getBgRes(this));
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        toolbar.setTitle(R.string.more_detail);

        // The starting intent must carry a "bundle" extra. If it is missing, the next line throws.
        // If "weathercurrent" is missing, all fields keep their layout defaults.
        Bundle bundle = getIntent().getBundleExtra("bundle");

        WeatherNewCurrently currently = bundle.getParcelable("weathercurrent");
        if (currently != null) {
            // Seconds are scaled to milliseconds. The 1000L keeps the product a long even for int
            // times, e.g. 1,500,000,000 s becomes 1,500,000,000,000 ms.
            sunView.setSunTime(currently.getSunriseTime() * 1000L, currently.getSunsetTime() * 1000L, TimeZoneModel.getDefaultTimeZone());
            sunView.start();
            // Humidity and cloud cover are fractions that formatPercent scales by 100.
            humidityText.setText(formatPercent(Double.valueOf(currently.getHumidity())));//湿度
            uvIndexText.setText(currently.getUvIndex());
            precipitationText.setText(currently.getPrecipIntensity() + "mm");//降水量
            dewPointText.setText(currently.getDewPoint());
            cloudCoverText.setText(formatPercent(Double.valueOf(currently.getCloudCover())));
            pressureText.setText(currently.getPressure() + "Pa");
            windSpeedText.setText(currently.getWindSpeed() + "km/h");
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // The flags are reapplied each time focus returns, so full screen comes back after
            // another window had focus.
            getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            );
        }
    }

    /**
     * Formats a fraction as a percent with two decimals, rounding half up. For example, 0.45678
     * becomes "45.68%". Symbols and separators follow the default locale.
     */
    private String formatPercent(double value) {
        NumberFormat percentInstance = NumberFormat.getPercentInstance();
        percentInstance.setMinimumFractionDigits(2);
        percentInstance.setRoundingMode(RoundingMode.HALF_UP);
        return percentInstance.format(value);
    }
}
