package com.brivanix.weather.weatherproject.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brivanix.weather.weatherproject.R;
import com.brivanix.weather.weatherproject.bean.WeatherNewCurrently;
import com.brivanix.weather.weatherproject.view.ChooseWeatherSourceHeaderView;
import com.brivanix.weather.weatherproject.view.MainBottomLayout;

import app.webview.AnalyticsTracker;
import app.webview.BackServiceStarter;
import app.webview.Preferences;
import app.webview.RadarFragment;
import app.webview.TodayFragment;
import app.webview.WeatherDatabase;
import app.webview.WeatherLoader;
import app.webview.WeatherUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The main screen: one today page per stored city, the radar tab, the weather source chooser and
 * the entry to add a city.
 */
public class MainAppActivity extends AppCompatActivity {
    /**
     * Request code for the city search. Its result carries the new city's city_id.
     */
    private static final int REQUEST_ADD_CITY = 1;

    /** The screen in front, for screens that finish back to it. */
    public static Activity currentActivity;
    /** Set by a page just before it opens another app, such as the browser. */
    public boolean externalLaunch;

    /**
     * Kept sorted by city_id, so a page's position is its rank by id, not the order cities were
     * added.
     */
    private List<WeatherNewCurrently> cities = new ArrayList<>();
    private CityPagerAdapter pagerAdapter;
    private ViewPager cityPager;
    private View radarContainer;
    private ViewGroup sourceChooser;
    private ImageView background;

    /**
     * Registered in onCreate and removed in onDestroy, so it also runs while the screen is in the
     * background.
     */
    private final BroadcastReceiver weatherReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("weather_refresh_action".equals(intent.getAction())) {
                // A refreshed page reloads itself; only the chooser's temperatures are old here.
                showSourceChooser();
                return;
            }
            if ("weather_success_action".equals(intent.getAction())) {
                // The first weather has loaded: the app is past its first launch.
                Preferences.setFirstEnter(context, false);
            }
            // A new city shows once its weather is stored, which the success action reports.
            loadCities();
        }
    };

    private final ChooseWeatherSourceHeaderView.OnItemClickListener sourceListener = new ChooseWeatherSourceHeaderView.OnItemClickListener() {
        @Override
        public void onSaveButtonClick(int which) {
            Preferences.setWeatherSource(MainAppActivity.this, which);
            // With no city there is no current page, so only the preference changes.
            if (!cities.isEmpty()) {
                int cityId = cities.get(cityPager.getCurrentItem()).getCity_id();
                WeatherLoader.getInstance().setRefreshing(true);
                WeatherLoader.getInstance().setSelectedCityId(cityId);
                WeatherLoader.refreshWeather(MainAppActivity.this, cityId);
            }
        }

        @Override
        public void onCloseClick() {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentActivity = this;
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        background = (ImageView) findViewById(R.id.main_bg);
        radarContainer = findViewById(R.id.radar_container);
        cityPager = (ViewPager) findViewById(R.id.city_pager);
        pagerAdapter = new CityPagerAdapter(getSupportFragmentManager());
        cityPager.setAdapter(pagerAdapter);
        // The swiped-to city becomes the one loadCities selects again after the next reload.
        cityPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Preferences.setNeedShowCity(MainAppActivity.this, cities.get(position).getCity_id());
                showCity(position);
            }
        });

        findViewById(R.id.add_city).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainAppActivity.this, SearchCityActivity.class);
                intent.putExtra("fromMain", true);
                // Started for a result so onActivityResult can switch to the added city.
                startActivityForResult(intent, REQUEST_ADD_CITY);
            }
        });

        sourceChooser = (ViewGroup) findViewById(R.id.source_chooser);

        MainBottomLayout bottomLayout = (MainBottomLayout) findViewById(R.id.bottom_layout);
        bottomLayout.setItemClickListener(new MainBottomLayout.OnItemClickListener() {
            @Override
            public void onItemClick(View view, MainBottomLayout.ItemType itemType) {
                // The radar tab reports itself as the news item.
                showRadar(itemType == MainBottomLayout.ItemType.news);
            }
        });
        bottomLayout.setChecked(MainBottomLayout.ItemType.weather);

        IntentFilter filter = new IntentFilter();
        filter.addAction("weather_cityadd_action");
        filter.addAction("weather_success_action");
        filter.addAction("weather_refresh_action");
        // The three actions the receiver handles: a new city, a first success, and a refresh.
        registerReceiver(weatherReceiver, filter);

        // logLaunch runs for the first intent here and for later ones in onNewIntent.
        logLaunch(getIntent());
        // loadCities needs pagerAdapter and sourceChooser, so it runs after both are set.
        loadCities();
        if (cities.isEmpty()) {
            // No city yet: locate the device and show that city when its weather arrives.
            WeatherLoader.refreshWeather(this, -1);
        }
        BackServiceStarter.startBackService(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        logLaunch(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        currentActivity = this;
        // Cleared on each return to this screen, so the flag only covers the time another app is
        // in front.
        externalLaunch = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled search, or one without city_id, changes nothing.
        if (requestCode == REQUEST_ADD_CITY && resultCode == RESULT_OK && data != null && data.hasExtra("city_id")) {
            // loadCities picks the page from this preference.
            Preferences.setNeedShowCity(this, data.getIntExtra("city_id", -1));
            loadCities();
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(weatherReceiver);
        // Cleared only if no newer screen has taken its place.
        if (currentActivity == this) {
            currentActivity = null;
        }
        super.onDestroy();
    }

    /** A page started the refresh that runs when the app opens; its result reloads the pages. */
    public void onLoadStarted() {
    }

    /** A page has built its view; the screen follows the page in front. */
    public void onFragmentReady() {
        // showCity needs a valid position, which an empty list lacks.
        if (!cities.isEmpty()) {
            showCity(cityPager.getCurrentItem());
        }
    }

    /**
     * Reads the stored cities again and shows the current one; until a new current city's weather
     * is stored, the page in front stays, so the pager does not select another city in its place.
     */
    private void loadCities() {
        // A null from the database counts as no cities.
        List<WeatherNewCurrently> stored = WeatherDatabase.findAllCurrentWeather(this);
        cities = stored == null ? new ArrayList<WeatherNewCurrently>() : stored;
        Collections.sort(cities, new Comparator<WeatherNewCurrently>() {
            @Override
            public int compare(WeatherNewCurrently a, WeatherNewCurrently b) {
                return Integer.compare(a.getCity_id(), b.getCity_id());
            }
        });
        // Notified before setCurrentItem, so the pager's count matches the new list. POSITION_NONE
        // makes it rebuild every page.
        pagerAdapter.notifyDataSetChanged();
        showSourceChooser();
        // Kept when the preferred city is not in the list. If ids repeat, the last match wins.
        int current = cityPager.getCurrentItem();
        for (int i = 0; i < cities.size(); i++) {
            if (cities.get(i).getCity_id() == Preferences.getNeedShowCity(this)) {
                current = i;
            }
        }
        if (!cities.isEmpty()) {
            // false: no scroll animation when the list is rebuilt.
            cityPager.setCurrentItem(current, false);
            showCity(current);
        }
    }

    /**
     * The chooser shows each source's last temperature when it is built, so it is built again
     * whenever new weather is stored.
     */
    private void showSourceChooser() {
        ChooseWeatherSourceHeaderView chooser = new ChooseWeatherSourceHeaderView(this);
        chooser.setChecked(Preferences.getWeatherSource(this));
        chooser.setItemClickListener(sourceListener);
        sourceChooser.removeAllViews();
        sourceChooser.addView(chooser);
    }

    /**
     * position must index cities; every caller checks for an empty list first.
     */
    private void showCity(int position) {
        WeatherNewCurrently city = cities.get(position);
        setTitle(city.getCityName());
        int backgroundId = WeatherUtils.getBackgroundResId(city.getIcon(), this);
        // A non-positive id means no background for that icon, and the previous image stays.
        if (backgroundId > 0) {
            background.setImageResource(backgroundId);
        }
    }

    private void showRadar(boolean radar) {
        // The source chooser belongs to the weather pages; the radar frame takes its room.
        sourceChooser.setVisibility(radar ? View.GONE : View.VISIBLE);
        cityPager.setVisibility(radar ? View.GONE : View.VISIBLE);
        radarContainer.setVisibility(radar ? View.VISIBLE : View.GONE);
        // With no city there are no coordinates, so the frame stays empty.
        if (radar && !cities.isEmpty()) {
            WeatherNewCurrently city = cities.get(cityPager.getCurrentItem());
            // replace drops the previous radar page, so reopening the tab shows the current city.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.radar_container, RadarFragment.newInstance(city.getLat(), city.getLon()))
                    .commit();
        }
    }

    /** Counts where the screen was opened from (notification, lock screen, news popup...). */
    private void logLaunch(Intent intent) {
        String from = intent.getStringExtra("fromwhere");
        // An explicit fromwhere wins. lockstart counts if present with any value; the two window
        // flags count only when true.
        if (from == null && intent.hasExtra("lockstart")) {
            from = "lockstart";
        } else if (from == null && intent.getBooleanExtra("fromWindow", false)) {
            from = "fromWindow";
        } else if (from == null && intent.getBooleanExtra("badWeatherFromWindow", false)) {
            from = "badWeatherFromWindow";
        }
        // Intents with no source are not logged.
        if (from != null) {
            AnalyticsTracker.getInstance(this).logEvent("MainAppActivity", from);
        }
    }

    /**
     * FragmentStatePagerAdapter keeps only nearby pages alive and saves the state of the rest.
     */
    private class CityPagerAdapter extends FragmentStatePagerAdapter {
        CityPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            WeatherNewCurrently city = cities.get(position);
            // A page gets only the city's id and name.
            return TodayFragment.newInstance(city.getCity_id(), city.getCityName());
        }

        @Override
        public int getCount() {
            return cities.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages are rebuilt from the database whenever the list is read again.
            return PagerAdapter.POSITION_NONE;
        }
    }
}
