/*
 * Shows a full-screen lock overlay with the clock, the saved weather for the chosen city and a
 * skin background. The constructor inflates activity_screen, injects the annotated view fields,
 * fills in the data, starts the clock and picks a background. setScreen stores a random index 0..5
 * under "bg_count" in the "lock_screen_bg" preferences, and initBackground reads that index back
 * and clamps it. Each way out (swipe, tapping the weather rows, the shop, the logo, the third skin
 * tap, missing weather data) goes through removeThisView. The clock runnable reposts itself every
 * 10 s until unRegister removes it.
 */
package com.brivanix.weather.weatherproject.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivanix.weather.weatherproject.MyApplication;
import com.brivanix.weather.weatherproject.R;
import com.brivanix.weather.weatherproject.activity.MainAppActivity;
import com.brivanix.weather.weatherproject.activity.SkinShopActivity;
import com.brivanix.weather.weatherproject.bean.WeatherNewCurrently;
import com.brivanix.weather.weatherproject.bean.WeatherNewDay;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import app.webview.AnalyticsTracker;
import app.webview.DateFormatUtils;
import app.webview.Preferences;
import app.webview.WeatherDatabase;
import app.webview.WeatherUtils;

import java.util.List;
import java.util.Random;

public class LockView extends FrameLayout implements View.OnClickListener {
    /**
     * The product is computed in int and widened: 24 * 3600 * 1000 = 86,400,000, which is below
     * the int limit of about 2.1 billion.
     */
    public static final long ONE_DAY_MILLIS = 24 * 3600 * 1000;
    public static final long ONE_HOUR_MILLIS = 3600 * 1000;
    private Context mContext;
    @ViewInject(R.id.silding_finish_layout)
    SildingFinishLayout mSildingLayout;

    @ViewInject(R.id.bg)
    ImageView mBg;
    @ViewInject(R.id.month_name)
    TextView mMonthName;
    @ViewInject(R.id.week_name)
    TextView mWeekName;
    @ViewInject(R.id.hhmm_time)
    TextView mHHMMTime;
    @ViewInject(R.id.lock_screen_layout)
    LinearLayout mWeatherLayout;
    @ViewInject(R.id.day_layout)
    LinearLayout mWeatherDayLayout;
    @ViewInject(R.id.lock_screen_city)
    TextView mCityName;
    @ViewInject(R.id.lock_screen_min)
    TextView mTempMin;
    @ViewInject(R.id.lock_screen_max)
    TextView mTempMax;
    @ViewInject(R.id.lock_screen_summery)
    TextView mSummery;
    @ViewInject(R.id.notification_weather_icon)
    ImageView mWeatherIcon;
    @ViewInject(R.id.lock_screen_skin)
    ImageButton mChangSkin;
    @ViewInject(R.id.shop_button)
    ImageButton mShop;
    private SharedPreferences sharedPreferences;
    private int count;
    /**
     * Starts true even before the view is attached; after that the attach and detach callbacks
     * below keep it current.
     */
    private boolean isAttachToWindow = true;

    @ViewInject(R.id.iv_ad_display)
    ImageButton mADPlayer;
    private FrameLayout mAdView;
    @ViewInject(R.id.iv_asnc_logo1)
    ImageView mIvAsncLogo;
    private boolean mIsHide;

    private int clickCount;

    /**
     * Six background drawable ids, indexed 0..5 by setScreen and initBackground; initResId fills it.
     */
    private int mLockScreenSkinId[] = new int[6];

    private boolean playAdAnim = false;
    private int adBottomLine = 0;
    private int[] mDisplayXY = new int[2];

    public LockView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    /**
     * The layout must be inflated before inject, because inject looks up the child views by id.
     * initData must run before onResume, because onResume needs sharedPreferences and the drawable
     * array that initData sets.
     */
    private void initView() {
        if (mContext == null) {
            mContext = getContext();
        }
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.activity_screen, this);
        // 引入注解
        ViewUtils.inject(this);
        initData();
        onResume();
    }

    private void initData() {
        // setScreen and initBackground both read this field, so it has to be set before onResume
        // runs.
        sharedPreferences = mContext.getSharedPreferences("lock_screen_bg", Context.MODE_PRIVATE);
        initResId();

        AnalyticsTracker.getInstance(mContext).logEvent("锁屏页面new","出现");
        /** 设置字体 */
        Typeface typeFace = Typeface.createFromAsset(mContext.getAssets(),
                "font/number_font.ttf");
        mHHMMTime.setTypeface(typeFace);

        // A delay of 0 queues the first tick on the handler at once; after that the runnable
        // reschedules itself.
        mHandler.postDelayed(mTimeRunnable, 0);
        // If no current weather is stored, this asks the manager to remove the view, but the rest
        // of the setup still runs.
        initCurrentData();

        initDailyData();
        initListener();
        mADPlayer.setOnClickListener(this);
        mIvAsncLogo.setOnClickListener(this);
    }

    private void initResId() {
        mLockScreenSkinId = new int[]{R.drawable.lock_skin1, R.drawable.lock_skin2, R.drawable.lock_skin3,
                R.drawable.lock_skin4, R.drawable.lock_skin5, R.drawable.lock_skin6};
    }

    /**
     * In random mode a new skin is drawn when the last change is older than one hour (random
     * checkbox on) or one day (checkbox off). For example, a change made 90 minutes ago with the
     * checkbox on gives 5,400,000 > 3,600,000, so the skin changes. In every branch initBackground
     * then loads the stored index.
     */
    public void onResume() {
        if (Preferences.isRandomScreenMode(mContext)) {
            if (Preferences.isRandomCheckbox(mContext)) {
                if (System.currentTimeMillis() - Preferences.getSkinChangeTime(mContext) > ONE_HOUR_MILLIS) {
                    setScreen();
                }
                initBackground();
            } else {
                if (System.currentTimeMillis() - Preferences.getSkinChangeTime(mContext) > ONE_DAY_MILLIS) {
                    setScreen();
                }
                initBackground();
            }
        } else {
            initBackground();
        }
    }


    private void setScreen() {
        // nextInt(6) returns 0..5, which matches the six drawables from initResId.
        int index = new Random().nextInt(6);
        Glide.with(this).load(mLockScreenSkinId[index]).into(mBg);
        mBg.setImageResource(mLockScreenSkinId[index]);
        // The chosen index is saved so that later initBackground calls show the same skin. The
        // timestamp saved next restarts the hour or day countdown in onResume.
        sharedPreferences.edit().putInt("bg_count", index).apply();
        Preferences.setSkinChangeTime(mContext, System.currentTimeMillis());
    }

    private void initBackground() {
        // Defaults to 0 when no skin has been saved. The checks below keep the index inside the
        // array: a stored 9 becomes 5, and -2 or any other negative value becomes 0.
        count = sharedPreferences.getInt("bg_count", 0);
        int index = count;
        if (-2 == index) {
            index = 0;
        }
        if (index < 0) {
            index = 0;
        }
        if (index > 5) {
            index = 5;
        }
        Glide.with(this).load(mLockScreenSkinId[index]).into(mBg);
    }

    private void displayAd() {
        mAdView = (FrameLayout) findViewById(R.id.adViewLockScreen);
    }

    /**
     * Created with no looper argument, so it binds to the looper of the thread that builds the
     * view, and the clock updates run on that thread.
     */
    Handler mHandler = new Handler();

    private Runnable mTimeRunnable = new Runnable() {

        @Override
        public void run() {

            mHHMMTime.setText(DateFormatUtils.formatTime(System.currentTimeMillis()));
            mWeekName.setText(DateFormatUtils.getWeekName() + ",");
            mMonthName.setText(DateFormatUtils.formatMonth(System.currentTimeMillis()));
            // Reposts itself every 10,000 ms for as long as it is not removed. Only unRegister
            // removes it, so the loop keeps this view referenced until the owner calls unRegister.
            mHandler.postDelayed(mTimeRunnable, 10000);
        }
    };

    private void initCurrentData() {

        // Reads the stored current weather for the city that Preferences.getNeedShowCity selects.
        WeatherNewCurrently mWeatherNowBean = WeatherDatabase.findCurrentWeather(mContext, Preferences.getNeedShowCity(mContext));
        if (null == mWeatherNowBean) {
            removeThisView();
        } else {
            mCityName.setText(mWeatherNowBean.getCityName());
            mTempMin.setText(WeatherUtils.formatTemperature((int) mWeatherNowBean.getTemperatureMin(), mContext, 12, 11));
            mTempMax.setText(WeatherUtils.formatTemperature((int) mWeatherNowBean.getTemperatureMax(), mContext, 12, 11));
            mSummery.setText(mWeatherNowBean.getSummary());
            // An icon name such as "partly-cloudy-day" becomes the drawable name
            // "widget_partly_cloudy_day". getIdentifier returns 0 when no drawable has that name,
            // and then the clear-day drawable is used. A null icon or one shorter than 2
            // characters leaves the current image unchanged.
            if (mWeatherNowBean.getIcon() != null && mWeatherNowBean.getIcon().length() >= 2) {
                String mIconStr = mWeatherNowBean.getIcon().replace("-", "_");
                int resId = getResources().getIdentifier("widget_" + mIconStr, "drawable", mContext.getPackageName());
                if (resId <= 0) {
                    resId = R.drawable.widget_clear_day;
                }
                mWeatherIcon.setImageResource(resId);
            }
        }
    }

    /**
     * These three arrays run in parallel: index i (0..4) holds the text, temperature and icon ids
     * for forecast slot i.
     */
    int[] dayTvDayId = {R.id.tv_day_1, R.id.tv_day_2, R.id.tv_day_3, R.id.tv_day_4, R.id.tv_day_5};
    int[] dayTVMaxMinId = {R.id.tv_day_temp_min_max_1, R.id.tv_day_temp_min_max_2, R.id.tv_day_temp_min_max_3, R.id.tv_day_temp_min_max_4, R.id.tv_day_temp_min_max_5};
    int[] dayIVId = {R.id.iv_day_icon_1, R.id.iv_day_icon_2, R.id.iv_day_icon_3, R.id.iv_day_icon_4, R.id.iv_day_icon_5};

    private void initDailyData() {
        List<WeatherNewDay> mDailyWeatherList = WeatherDatabase.findDailyWeather(mContext, Preferences.getNeedShowCity(mContext));
        // The method continues after a null list; the size check below keeps the null list from
        // being used.
        if (null == mDailyWeatherList) {
            removeThisView();
        }
        boolean isFahrenheit = !Preferences.isTemMode(mContext);
        // When fewer than 5 days are stored, all five slots keep their layout defaults.
        if (mDailyWeatherList != null && mDailyWeatherList.size() >= 5) {
            for (int i = 0; i < 5; i++) {
                WeatherNewDay weatherBean = mDailyWeatherList.get(i);
                if (weatherBean != null) {
                    // The cast truncates toward zero, so 72.9 becomes 72. When isTemMode is true,
                    // both values then go through WeatherUtils.fahrenheitToCelsius.
                    int maxTemp = (int) weatherBean.getTemperatureMax();
                    int minTemp = (int) weatherBean.getTemperatureMin();
                    if (!isFahrenheit) {
                        maxTemp = WeatherUtils.fahrenheitToCelsius((int) weatherBean.getTemperatureMax());
                        minTemp = WeatherUtils.fahrenheitToCelsius((int) weatherBean.getTemperatureMin());
                    }
                    // A day without an icon gets the clear-day fallback below.
                    String mIconStr = weatherBean.getIcon() == null ? "" : weatherBean.getIcon().replace("-", "_");
                    int resId = getResources().getIdentifier("widget_" + mIconStr, "drawable", mContext.getPackageName());
                    if (resId <= 0) {
                        resId = R.drawable.widget_clear_day;
                    }
                    ((TextView) findViewById(dayTVMaxMinId[i])).setText(maxTemp + (!Preferences.isTemMode(mContext) ? mContext.getResources().getString(R.string.tem_fahrenheit_icon) : mContext.getResources().getString(R.string.tem_celsius_icon)) + "/" + minTemp + (!Preferences.isTemMode(mContext) ? mContext.getResources().getString(R.string.tem_fahrenheit_icon) : mContext.getResources().getString(R.string.tem_celsius_icon)));
                    ((TextView) findViewById(dayTvDayId[i])).setText(DateFormatUtils.formatDay(weatherBean.getTime() * 1000L));
                    ((ImageView) findViewById(dayIVId[i])).setImageResource(resId);
                }
            }
        }
    }

    private void initListener() {
        /** 滑动关闭锁屏 */
        mSildingLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {
            @Override
            public void onSildingFinish() {
                AnalyticsTracker.getInstance(mContext).logEvent("锁屏页面new", "滑动关闭");
                removeThisView();
            }

        });
        /** 天气点击 */
        mWeatherLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance(mContext).logEvent("锁屏页面new", "进入应用");
                // FLAG_ACTIVITY_NEW_TASK is needed when startActivity is called from a Context
                // that is not an Activity. The "lockstart" extra marks the launch as coming from
                // the lock screen.
                Intent mIntent = new Intent(mContext, MainAppActivity.class);
                mIntent.putExtra("lockstart", "lockstart");
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(mIntent);
                removeThisView();
            }
        });
        // Does the same as the weather layout listener: it logs the event, opens the main activity
        // and removes the lock view.
        mWeatherDayLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance(mContext).logEvent("锁屏页面new", "进入应用");
                Intent mIntent = new Intent(mContext, MainAppActivity.class);
                mIntent.putExtra("lockstart", "lockstart");
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(mIntent);
                removeThisView();
            }
        });

        /** 皮肤商城 */
        mShop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance(mContext).logEvent("锁屏页面new", "皮肤商城");
                Intent intent = new Intent(mContext, SkinShopActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                removeThisView();
            }
        });
        /** 更换背景 */
        mChangSkin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance(mContext).logEvent("锁屏页面new", "换肤按钮点击");
                // Each tap draws a new random skin. The third tap also opens the skin shop,
                // removes the view and resets the counter to 0, and setScreen still runs after
                // that.
                clickCount++;
                if(clickCount >= 3)
                {
                    AnalyticsTracker.getInstance(mContext).logEvent("锁屏页面new", "3次进入皮肤商城");
                    Intent intent = new Intent(mContext,SkinShopActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                    removeThisView();
                    clickCount = 0;
                }
                setScreen();

            }
        });
    }

    @Override
    public void onClick(View view) {

        Intent intent = null;
        // The ad button only hides the shop and skin buttons. The logo opens the main activity
        // with "act" set to "setting" and then removes the lock view.
        switch (view.getId()) {
            case R.id.iv_ad_display:
                AnalyticsTracker.getInstance(mContext).logEvent("广告展示器","打开");
                mShop.setVisibility(GONE);
                mChangSkin.setVisibility(GONE);
                break;
            case R.id.iv_asnc_logo1:
                intent = new Intent(mContext, MainAppActivity.class);
                intent.putExtra("act", "setting");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                removeThisView();
                break;
        }


    }


    /**
     * Sets the over-unlock flag before the application's lock screen manager removes the view.
     */
    private void removeThisView() {
        Preferences.setOverUnlock(mContext, true);
        MyApplication.getInstance().lockScreenManager.removeLockView();
    }

    /**
     * The owner must call this to stop the clock loop started in initData.
     */
    public void unRegister() {
        mHandler.removeCallbacks(mTimeRunnable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttachToWindow = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isAttachToWindow = false;
    }

    public boolean isAttachToWindow() {
        return isAttachToWindow;
    }

}
