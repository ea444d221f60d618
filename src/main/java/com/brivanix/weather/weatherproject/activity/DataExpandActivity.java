package com.brivanix.weather.weatherproject.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.brivanix.weather.weatherproject.R;
import com.brivanix.weather.weatherproject.adapter.ForecastAdapter;

/**
 * The full forecast list behind a today page's graphs: "style" 1 hourly, 2 daily, 3 wind, with
 * the rows in "data".
 */
public class DataExpandActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a style extra the list is hourly.
        int style = getIntent().getIntExtra("style", 1);
        // Any value other than 1 or 2 gives the wind style.
        ForecastAdapter.ForecastStyle forecastStyle = style == 1 ? ForecastAdapter.ForecastStyle.HOUR
                : style == 2 ? ForecastAdapter.ForecastStyle.EXTENDED : ForecastAdapter.ForecastStyle.WIND;
        // Only style 1 gets the hourly title; wind lists use the daily title too.
        setTitle(style == 1 ? R.string.label_hourly : R.string.label_daily);
        RecyclerView list = new RecyclerView(this);
        list.setBackgroundResource(R.color.app_dark_bg);
        list.setLayoutManager(new LinearLayoutManager(this));
        // A missing data extra passes null to the adapter.
        list.setAdapter(new ForecastAdapter(this, getIntent().getParcelableArrayListExtra("data"), forecastStyle));
        setContentView(list);
    }
}
