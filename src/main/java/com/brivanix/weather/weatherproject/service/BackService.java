/*
 * Runs a long-lived background service that keeps the home-screen widgets, a persistent weather
 * notification and a draggable floating ball up to date. Work is triggered by broadcasts to
 * actionReceiver, by two java.util.Timer threads and by a self-reposting auto-refresh Runnable.
 * Most visible changes pass through a main-looper Handler, whose message codes 1 to 6 redraw the
 * notification, spin the widget refresh icon, show a severe-weather alert, refresh the ball, poll
 * after screen-on and attach the ball. onCreate prepares prefs, bitmaps, the notifier and the
 * receiver that every later path relies on. onDestroy takes the timers, alarm, ball and receiver
 * down again.
 */
package com.brivanix.weather.weatherproject.service;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.brivanix.weather.weatherproject.R;
import com.brivanix.weather.weatherproject.activity.SkinShopActivity;
import com.brivanix.weather.weatherproject.activity.WelcomeActivity;
import com.brivanix.weather.weatherproject.appwidgets.WeatherBigWidget;
import com.brivanix.weather.weatherproject.appwidgets.WeatherNormalWidget;
import com.brivanix.weather.weatherproject.appwidgets.WeatherSmallWidget;
import com.brivanix.weather.weatherproject.bean.WeatherNewCurrently;
import com.brivanix.weather.weatherproject.bean.WeatherNewDay;
import com.facebook.rebound.BaseSpringSystem;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.facebook.rebound.SpringUtil;

import app.webview.WeatherLoader;
import app.webview.WeatherUtils;
import app.webview.AnalyticsTracker;
import app.webview.FloatScreenLock;
import app.webview.OverlayPermissionChecker;
import app.webview.WeatherDatabase;
import app.webview.WeatherNotifier;
import app.webview.OverlayPermission;
import app.webview.BackServiceStarter;
import app.webview.Preferences;
import app.webview.DateFormatUtils;

import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * onBind returns no binder, so the service is only started, never bound. START_STICKY from
 * onStartCommand makes the system restart it with a null intent after it is killed.
 */
public class BackService extends Service {
    /**
     * Opened in onCreate on the preferences file lock_screen_bg. It holds the notification skin
     * index under "notification" and the red-background switch under "isshownotificationred", and
     * message 1 reads both.
     */
    private SharedPreferences prefs;
    private WeatherNotifier notificationHelper;
    private AlarmManager alarmManager;
    /**
     * Service PendingIntent carrying the show_notification extra. createNotificationIntent builds
     * it lazily, and cancelDailyAlarm nulls it together with alarmManager.
     */
    private PendingIntent alarmIntent;

    //定时刷新小部件
    private Timer refreshTimer;
    /**
     * Two separate timer threads. refreshTimer ticks every 30 seconds for the clock, the tap
     * targets and the floating-ball schedule; widgetTimer ticks every 5 minutes for weather
     * content. Each start method cancels its previous timer first, so restarts never stack timers.
     */
    private Timer widgetTimer;

    //小部件相关类
    private AppWidgetManager appWidgetManager;
    /**
     * Last current-weather snapshot, shared by the Timer path and the Handler.
     * updateWidgetWeatherMessage replaces it only with a non-null result, while message 1 assigns
     * whatever the loader returns, null included.
     */
    private WeatherNewCurrently currentWeather = null;

    /**
     * True only while the refresh-icon spinner thread runs. Together with refreshRequested it
     * stops another button press from starting a second spinner.
     */
    private boolean refreshing;

    //通知栏皮肤和天气图标
    private Bitmap[] skinBitmaps;
    /**
     * Decoded once in initBitmaps and reused for every notification and widget redraw.
     * getIconBitmap chooses among these by icon code.
     */
    private Bitmap clearDayBitmap;
    private Bitmap clearNightBitmap;
    private Bitmap rainBitmap;
    private Bitmap snowBitmap;
    private Bitmap sleetBitmap;
    private Bitmap windBitmap;
    private Bitmap fogBitmap;
    private Bitmap cloudyBitmap;
    private Bitmap partlyCloudyDayBitmap;
    private Bitmap partlyCloudyNightBitmap;
    /**
     * Views inside the current floatBall, rebound each time showFloatBall inflates a new ball.
     * Message 4 touches them only once they are non-null.
     */
    private ImageView floatIconView;
    private TextView floatTempView;

    /**
     * Latest rotated refresh icon, written by the spinner thread and read on the main thread when
     * message 2 is handled.
     */
    private Bitmap rotatingBitmap;

    /**
     * Drag state of the floating ball: the raw finger position at ACTION_DOWN, the layout position
     * at that moment, and the offset moved so far. ACTION_UP compares that offset with the touch
     * slop.
     */
    private int touchDownX, touchDownY, touchMoveX, touchMoveY, startX, startY, deltaX, deltaY;
    /**
     * Screen size in pixels, captured in showFloatBall. This field and the three after it are
     * public and static, so code elsewhere in the process can reach the ball and its window
     * parameters.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static WindowManager windowManager;
    public static WindowManager.LayoutParams floatLayoutParams;
    public static View floatBall;
    /**
     * Created anew by each showFloatBall. Its value runs from 0 at rest to 1 while pressed, and
     * SpringScaleListener turns that value into the ball's scale.
     */
    private Spring spring;
    private OverlayPermissionChecker lockHelper;

    /**
     * Bound to the main looper, so every message below runs on the UI thread even when the Timer
     * or spinner threads send it. msg.what selects the job.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 redraws the persistent notification, or cancels it when the notification
            // switch is off.
            if (msg.what == 1) {
                if (Preferences.isNotificationSwitch(BackService.this)) {
                    currentWeather = WeatherLoader.getInstance().getCurrentWeather(BackService.this, Preferences.getNeedShowCity(BackService.this));
                    if (currentWeather != null) {
                        Drawable bg;
                        // The background stays the red circle, the default, until a skin_change
                        // press stores false.
                        if (prefs.getBoolean("isshownotificationred", true)) {
                            bg = getResources().getDrawable(R.drawable.red_circle);
                        } else {
                            bg = getResources().getDrawable(R.drawable.nothing_bg);
                        }
                        // Rereads the stored skin, which also refreshes the field that skin_change
                        // checks, then clamps it into the six-slot skinBitmaps array. 6 becomes 5
                        // through the ternary; 7 passes the ternary unchanged and is cut to 5 by
                        // the second check; -2 becomes 0.
                        notificationIndex = prefs.getInt("notification", 0);
                        int skinIndex = notificationIndex == 6 ? 5 : notificationIndex;
                        if (notificationIndex < 0) {
                            skinIndex = 0;
                        }
                        if (notificationIndex > 5) {
                            skinIndex = 5;
                        }
                        // The chosen background drawable is turned into a Bitmap and passed to the
                        // notifier next to the skin bitmap.
                        Bitmap bitmap = WeatherUtils.drawableToBitmap(bg);
                        //常驻通知栏
                        notificationHelper.showWeatherNotification(BackService.this, currentWeather.getCityName(),
                                (int) currentWeather.getTemperature(), currentWeather.getSummary(), DateFormatUtils.formatTime(Preferences.getRefreshTime(BackService.this)),
                                getIconBitmap(currentWeather.getIcon()), currentWeather.getIcon(),
                                WeatherUtils.formatTemperature((int) (currentWeather.getTemperatureMax()), BackService.this, 13, 12),
                                WeatherUtils.formatTemperature((int) (currentWeather.getTemperatureMin()), BackService.this, 13, 12),
                                currentWeather.getWindSpeed() + "mph",
                                skinBitmaps[skinIndex], bitmap);
                        // A non-null title marks a severe-weather alert, so each run of message 1
                        // also shows the alert notification.
                        if (currentWeather.getTitle() != null) {
                            AnalyticsTracker.getInstance(BackService.this).logEvent("恶劣天气通知栏", "显示");
                            notificationHelper.showAlertNotification(BackService.this, getIconBitmap(currentWeather.getIcon()), currentWeather);
                        }
                    }
                } else {
                    notificationHelper.cancelNotification(BackService.this);
                }
            } else if (msg.what == 2) {
                //刷新按钮的旋转动画
                AppWidgetManager manager = AppWidgetManager.getInstance(BackService.this);
                // Steps one degree backwards per frame. Java's remainder keeps the sign, so the
                // angle runs 0, -1, … -359, and then -360 % 360 gives 0 again.
                rotationAngle = (rotationAngle - 1) % 360;
                // Only the normal and small widgets get the spinning icon. The big widget shows
                // the special_anim child added in the click_refresh_9 branch instead.
                RemoteViews remoteViewsHoliday = new RemoteViews(BackService.this.getPackageName(), R.layout.weather_normal_widget_christ);
                RemoteViews remoteViewsHolidaySmall = new RemoteViews(BackService.this.getPackageName(), R.layout.weather_small_widget_christ);
                remoteViewsHoliday.setImageViewBitmap(R.id.iv_refresh, rotatingBitmap);
                remoteViewsHolidaySmall.setImageViewBitmap(R.id.iv_refresh, rotatingBitmap);

                ComponentName thisWidget = new ComponentName(BackService.this, WeatherNormalWidget.class);
                ComponentName thisWidgetSmall = new ComponentName(BackService.this, WeatherSmallWidget.class);
                // updateAppWidget with a ComponentName pushes the views to every placed instance
                // of that widget class.
                manager.updateAppWidget(thisWidget, remoteViewsHoliday);
                manager.updateAppWidget(thisWidgetSmall, remoteViewsHolidaySmall);
            } else if (msg.what == 3) {
                // Message 3 shows the alert notification again. refreshRunnable sends it only
                // after seeing a non-null currentWeather with a title.
                notificationHelper.showAlertNotification(BackService.this, getIconBitmap(currentWeather.getIcon()), currentWeather);
            } else if (msg.what == 4) {
                // Message 4 refreshes the floating ball from currentWeather. An icon code such as
                // partly-cloudy-day is looked up as drawable no_partly_cloudy_day; getIdentifier
                // returns 0 for a missing name, which falls back to no_clear_day.
                if (currentWeather != null && floatIconView != null) {
                    String icon = currentWeather.getIcon();
                    icon = icon.replace("-", "_");
                    int id = getResources().getIdentifier("no_" + icon, "drawable", BackService.this.getPackageName());
                    if (id <= 0) {
                        id = R.drawable.no_clear_day;
                    }
                    floatIconView.setImageResource(id);
                    floatTempView.setText(WeatherUtils.formatTemperature((int) currentWeather.getTemperature(), BackService.this, 14, 13));
                }
            } else if (msg.what == 5) {
                // Message 5 is a one-second poll started by the first screen-on. It reposts itself
                // until 600000 ms have passed since lastScreenOnTime. After that it clears
                // screenOnCount, so the next screen-on starts a new poll.
                long currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis - lastScreenOnTime >= 1000 * 60 * 10) {
                    screenOnCount = 0;
                    //十分钟之后开屏，隐藏悬浮窗
                    if (floatBall != null) {
                        try {
                            // Clearing floatShown lets the noon and afternoon slots of
                            // checkFloatWindowTiming show the ball again.
                            floatShown = false;
                            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                            // removeView throws on a view that is not attached, hence the
                            // attachment check and the catch.
                            if (ViewCompat.isAttachedToWindow(floatBall)) {
                                wm.removeView(floatBall);
                            }
                        } catch (IllegalArgumentException e) {

                        }
                    }
                    // Only this poll stops; the auto-refresh Runnable and other messages stay queued.
                    handler.removeMessages(5);
                } else {
                    handler.sendEmptyMessageDelayed(5, 1000);
                }
            } else if (msg.what == 6) {
                // Message 6 attaches the ball built by showFloatBall. The add happens on the main
                // thread and only while the view is detached; a RuntimeException from the window
                // manager is ignored.
                try {
                    WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                    if (floatBall != null && !ViewCompat.isAttachedToWindow(floatBall)) {
                        wm.addView(floatBall, floatLayoutParams);
                    }
                }catch (RuntimeException e) {

                }
            }
        }
    };

    /**
     * Set when a refresh-button press starts a reload, and cleared by weather_success_action or
     * weather_fail_action. The spinner loop keeps turning while it is true.
     */
    private Boolean refreshRequested = false;
    /**
     * Current refresh-icon angle in degrees. Only message 2 changes it; the spinner thread reads
     * it.
     */
    private float rotationAngle = 0;
    /**
     * Skin index last read from prefs by message 1 or by shop_skin_change. skin_change tests it
     * before the new random index is stored.
     */
    int notificationIndex;
    //接收天气更新等广播，更新小部件和常驻通知栏
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        // Runs on the main thread for the actions registered in onCreate. getAction() is compared
        // against each string in turn, so a registered action with no branch here is received and
        // ignored.
        @Override
        public void onReceive(Context context, Intent intent) {
            // A finished load redraws the widgets at once and queues messages 1 and 4 for the
            // notification and the ball. Clearing refreshRequested lets the spinner stop once its
            // minimum time has passed.
            if (intent.getAction().equals("weather_success_action")) {
                updateWidgetWeatherMessage();
                handler.sendEmptyMessageDelayed(1, 0);
                handler.sendEmptyMessageDelayed(4, 0);
                refreshRequested = false;
            } else if (intent.getAction().equals("notification_switch")) {
                //用于常驻通知栏的开关
                handler.sendEmptyMessageDelayed(1, 0);
            } else if (intent.getAction().equals("skin_change")) {
                //通过随机数换肤
                AnalyticsTracker.getInstance(BackService.this).logEvent("常驻通知栏", "换肤按钮点击");
                // Any skin press switches the red background off for good, since nothing in this
                // service stores true under that key again.
                prefs.edit().putBoolean("isshownotificationred", false).commit();
                skinChangeCount++;
                // After more than three presses, or when the current index is above 3, the skin
                // shop opens and the press counter is reset to 0.
                if (notificationIndex > 3 || skinChangeCount > 3) {
                    AnalyticsTracker.getInstance(BackService.this).logEvent("常驻通知栏", "3次换肤按钮点击");
                    Intent shopIntent = new Intent(BackService.this, SkinShopActivity.class);
                    shopIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    shopIntent.putExtra("tablename", "notification");
                    startActivity(shopIntent);
                    skinChangeCount = 0;
                }
                // nextInt(6) yields 0 to 5, one of the six skin slots, and may repeat the current
                // skin. Message 1 then reads the index back from prefs.
                Random random = new Random();
                int index = random.nextInt(6);
                prefs.edit().putInt("notification", index).apply();
                handler.sendEmptyMessageDelayed(1, 0);
            } else if (intent.getAction().equals("weather_fail_action")) {
                refreshRequested = false;
            } else if (intent.getAction().equals("click_refresh_9")) {
                // Presses during a pending reload or a running spin start nothing new. A press
                // that gets through sets refreshRequested before the load begins.
                if (!refreshRequested && !refreshing) {
                    refreshRequested = true;
                    WeatherLoader.refreshWeather(BackService.this, Preferences.getNeedShowCity(BackService.this));
                    // The big widget gets a fresh weekday label and a widget_image_view child in
                    // special_anim in place of the rotating icon, and its refresh button is bound
                    // again.
                    RemoteViews remoteViewsHoliday = new RemoteViews(BackService.this.getPackageName(), R.layout.weather_big_widget_christ);
                    remoteViewsHoliday.setTextViewText(R.id.tv_week, DateFormatUtils.getWeekText());
                    RemoteViews rv = new RemoteViews(getPackageName(), R.layout.widget_image_view);
                    remoteViewsHoliday.removeAllViews(R.id.special_anim);
                    remoteViewsHoliday.addView(R.id.special_anim, rv);
                    // The same request code and action are used as in startWidgetUpdates.
                    // FLAG_UPDATE_CURRENT keeps that PendingIntent, which the other widgets hold.
                    remoteViewsHoliday.setOnClickPendingIntent(R.id.iv_refresh, PendingIntent.getBroadcast(BackService.this, 1, new Intent("click_refresh_9"), PendingIntent.FLAG_UPDATE_CURRENT));
                    AppWidgetManager.getInstance(BackService.this).updateAppWidget(new ComponentName(BackService.this, WeatherBigWidget.class),
                            remoteViewsHoliday);

                    // The spin runs on its own thread, so the main-looper handler stays free to
                    // draw each frame.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            refreshing = true;
                            Bitmap originBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.refresh);
                            long t1 = System.currentTimeMillis();
                            // 至少旋转3秒，刷新未结束时继续旋转
                            while (System.currentTimeMillis() - t1 <= 3000 || refreshRequested) {
                                rotatingBitmap = rotateBitmap(originBitmap, rotationAngle);
                                handler.sendEmptyMessage(2);
                                SystemClock.sleep(10);
                            }
                            refreshing = false;
                        }
                    }).start();
                }
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF) || intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                //添加锁屏的逻辑
                if (Preferences.isScreenLock(context)) {
                    // The screen-lock feature is optional. On screen-on the system keyguard is
                    // disabled through the older KeyguardLock API, and a SecurityException, thrown
                    // when the permission is missing, is swallowed.
                    KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
                    if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                        KeyguardManager.KeyguardLock kl = km.newKeyguardLock("unLock");
                        try {
                            kl.disableKeyguard(); //解锁
                        } catch (SecurityException e) {

                        }
                    }
                    // The permission checker is created lazily on the first screen-off or screen-on
                    // with the lock screen enabled, then reused.
                    if (lockHelper == null) {
                        lockHelper = new OverlayPermissionChecker(context);
                    }
                    // FloatScreenLock is shown on screen-off and on screen-on alike, but only when
                    // the overlay check passes.
                    if (lockHelper.checkOverlayPermission()) {
                        FloatScreenLock.show(context, true);
                    }
                }
                // Only the first screen-on of a cycle stamps lastScreenOnTime and starts the
                // message-5 poll. screenOnCount stays 1 until that poll clears it, so later
                // screen-ons within the 10 minutes do not extend the window.
                if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                    if (screenOnCount == 0) {
                        screenOnCount++;
                        lastScreenOnTime = System.currentTimeMillis();
                        handler.sendEmptyMessage(5);
                    }
                }
            } else if (intent.getAction().equals("weather_change_action")
                    || intent.getAction().equals("weather_refresh_action")
                    || intent.getAction().equals("weather_temp_unit_change")) //天气变化，手动刷新，切换温度单位，都需要重新更新小部件
            {
                // Same redraw as a successful load, but refreshRequested is left as it is.
                updateWidgetWeatherMessage();
                handler.sendEmptyMessageDelayed(1, 0);
                handler.sendEmptyMessageDelayed(4, 0);
            } else if (intent.getAction().equals("shop_skin_change")) {
                // The skin picked in the shop is already in prefs. It is reread here so the next
                // skin_change check sees it, and then the notification is redrawn.
                notificationIndex = prefs.getInt("notification", 0);
                handler.sendEmptyMessageDelayed(1, 0);
            }
        }
    };
    /**
     * Counts skin presses since the shop last opened. The fourth press makes it 4, which is above
     * 3, so the shop opens and the count returns to 0.
     */
    private int skinChangeCount;
    /**
     * Per-day count of floating-ball slots used. checkFloatWindowTiming steps or jumps it and
     * resets it to 0 during hours 19 to 23.
     */
    private int showCount = 0;
    /**
     * Time of the screen-on that opened the current 10-minute window.
     */
    private long lastScreenOnTime;
    private int screenOnCount = 0;
    /**
     * True from showFloatBall until the ball is tapped or the 10-minute window ends. While true,
     * the noon and afternoon slots do not show another ball.
     */
    private boolean floatShown = false;

    /**
     * Reloads weather for the chosen city and queues message 3 if the cached snapshot has a title.
     * It then reschedules itself with the interval read anew, so a changed setting applies from
     * the next run, and an interval of 0 or less ends the chain.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            WeatherLoader.refreshWeather(BackService.this, Preferences.getNeedShowCity(BackService.this));
            if (currentWeather != null && currentWeather.getTitle() != null) {
                handler.sendEmptyMessage(3);
            }
            long time = Preferences.getAutoRefreshTime(BackService.this);
            if (time > 0) {
                handler.postDelayed(refreshRunnable, time);
            }
        }
    };
    /**
     * One spring system for the whole service. Each showFloatBall creates a new spring in it and
     * attaches the single shared listener.
     */
    private final BaseSpringSystem springSystem = SpringSystem.create();
    private final SpringScaleListener springListener = new SpringScaleListener();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The notifier, bitmaps and prefs are all set before message 1 is queued. Because onCreate
     * runs on the main thread, that message is handled only after this method returns.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        notificationHelper = new WeatherNotifier(this);
        initBitmaps();
        AnalyticsTracker.getInstance(this).logEvent("通知栏", "出现");
        prefs = getSharedPreferences("lock_screen_bg", Context.MODE_PRIVATE);
        handler.sendEmptyMessageDelayed(1, 0);
        // Stored in the static field used by showFloatBall, the touch handler and onDestroy.
        windowManager = ((WindowManager) getSystemService(Context.WINDOW_SERVICE));
        // Lists every custom action actionReceiver handles. Screen on and off broadcasts reach
        // only receivers registered at runtime, like this one.
        IntentFilter filter = new IntentFilter();
        filter.addAction("weather_success_action");
        filter.addAction("click_refresh_9");
        filter.addAction("notification_switch");
        filter.addAction("skin_change");
        filter.addAction("shop_skin_change");
        filter.addAction("weather_fail_action");
        filter.addAction("weather_refresh_action");
        filter.addAction("weather_change_action");
        filter.addAction("weather_temp_unit_change");
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction("weather_lock_screen_dismis");
        registerReceiver(actionReceiver, filter);
        // Auto-refresh starts here only for a non-zero interval, and startAutoRefresh itself also
        // skips negative ones.
        if (Preferences.getAutoRefreshTime(this) != 0) {
            startAutoRefresh();
        }
    }

    /**
     * The skin slots do not follow resource-name order: slot 1 holds no_skin4 and slot 2 holds
     * no_skin6. A stored index therefore names a slot, not the number in a resource name.
     */
    private void initBitmaps() {
        skinBitmaps = new Bitmap[6];
        clearDayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.widget_clear_day);
        clearNightBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.widget_clear_night);
        cloudyBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.widget_cloudy);
        partlyCloudyDayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.widget_partly_cloudy_day);
        fogBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.widget_fog);
        partlyCloudyNightBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.widget_partly_cloudy_night);
        rainBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.widget_rain);
        sleetBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.widget_sleet);
        snowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.widget_snow);
        windBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.widget_wind);
        skinBitmaps[0] = BitmapFactory.decodeResource(getResources(), R.drawable.no_skin1);
        skinBitmaps[1] = BitmapFactory.decodeResource(getResources(), R.drawable.no_skin4);
        skinBitmaps[2] = BitmapFactory.decodeResource(getResources(), R.drawable.no_skin6);
        skinBitmaps[3] = BitmapFactory.decodeResource(getResources(), R.drawable.no_skin2);
        skinBitmaps[4] = BitmapFactory.decodeResource(getResources(), R.drawable.no_skin5);
        skinBitmaps[5] = BitmapFactory.decodeResource(getResources(), R.drawable.no_skin3);
    }

    /**
     * Removing any pending refreshRunnable first leaves at most one auto-refresh chain queued,
     * however often onCreate or onStartCommand calls this.
     */
    private void startAutoRefresh() {
        long time = Preferences.getAutoRefreshTime(BackService.this);
        handler.removeCallbacks(refreshRunnable);
        if (time > 0) {
            handler.postDelayed(refreshRunnable, time);
        }
    }

    // 在7~10点、12~14点、16~18点显示桌面悬浮窗
    public void checkFloatWindowTiming() {
        // Runs on the refreshTimer thread every 30 seconds. Example for a day without a tap: a
        // morning showing makes showCount 1. At 12 it is not above 1, so it becomes 2 and the ball
        // shows. The next tick returns because 2 > 1 and the last show was today. At 16 it becomes
        // 3 and the ball shows once more. From 19 the count resets to 0.
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        long lastShowTime = Preferences.getShowFloatTime(this);
        long lastClickTime = Preferences.getBallClickTime(this);
        // hour <= 10 includes the whole ten o'clock hour, so the morning window is 7:00 to 10:59.
        // The day check fails again only after showFloatBall stores today's time, so the morning
        // show happens once.
        if (hour >= 7 && hour <= 10) {
            //早上当天未出现过时出现一次
            String currentDay = DateFormatUtils.formatDay(System.currentTimeMillis());
            String lastDay = DateFormatUtils.formatDay(lastShowTime);
            if (!currentDay.equals(lastDay)) {
                showCount++;
                AnalyticsTracker.getInstance(this).logEvent("桌面悬浮窗", "7点出现");
                showFloatBall();
            }
        } else if (lastClickTime == -1 || !DateFormatUtils.formatDay(lastClickTime).equals(DateFormatUtils.formatDay(System.currentTimeMillis()))) {
            if (hour >= 12 && hour <= 14) {
                //12点如果已经出现过之后不再显示
                if (showCount > 1 && DateFormatUtils.formatDay(System.currentTimeMillis()).equals(DateFormatUtils.formatDay(lastShowTime))) {
                    return;
                } else {
                    // Without a morning showing, showCount jumps straight to 2, so the noon slot
                    // behaves as if the morning one had been used.
                    if (showCount == 0) {
                        showCount += 2;
                    } else {
                        showCount++;
                    }
                    if (!floatShown) {
                        AnalyticsTracker.getInstance(this).logEvent("桌面悬浮窗", "12点出现");
                        showFloatBall();
                    }
                }
            } else if (hour >= 16 && hour <= 18) {
                //16点如果已经出现过2次之后不再显示
                if (showCount > 2 && DateFormatUtils.formatDay(System.currentTimeMillis()).equals(DateFormatUtils.formatDay(lastShowTime))) {
                    return;
                } else {
                    // Likewise 0 jumps to 3 here, and together with a show today that blocks any
                    // further afternoon showing.
                    if (showCount == 0) {
                        showCount += 3;
                    } else {
                        showCount++;
                    }
                    if (!floatShown) {
                        AnalyticsTracker.getInstance(this).logEvent("桌面悬浮窗", "16点出现");
                        showFloatBall();
                    }
                }
            } else if (hour > 18) {
                //18点以后进行清零
                showCount = 0;
            }
        }
    }

    /**
     * Builds a new ball and its window parameters on the calling thread, often the refreshTimer
     * thread. It stores the show time that limits the morning slot and leaves the actual attach to
     * message 6. Setting floatShown first keeps the noon and afternoon slots from showing another
     * ball while this one is up.
     */
    private void showFloatBall() {
        floatShown = true;
        Preferences.setShowFloatTime(this, System.currentTimeMillis());
        AnalyticsTracker.getInstance(BackService.this).logEvent("桌面悬浮窗", "出现");
        spring = springSystem.createSpring().setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(100.0, 5.0));
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        // A ball still attached from an earlier showing is taken down on the main thread, before
        // message 6 attaches the new one.
        final View oldBall = floatBall;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (oldBall != null && ViewCompat.isAttachedToWindow(oldBall)) {
                    windowManager.removeView(oldBall);
                }
            }
        });
        // Inflated with the application context and no parent, because the ball lives in its own
        // window rather than in an activity's views.
        floatBall = (LayoutInflater.from(BackService.this.getApplicationContext())).inflate(R.layout.float_ball_layout, null);
        floatIconView = (ImageView) floatBall.findViewById(R.id.float_icon);
        floatTempView = (TextView) floatBall.findViewById(R.id.float_temp);
        // The ball shows the first day of the stored daily forecast: its icon and its minimum
        // temperature. With fewer than two stored days, the layout's own image and text stay.
        List<WeatherNewDay> list = WeatherDatabase.findDailyWeather(this, Preferences.getNeedShowCity(this));
        if (list != null && list.size() >= 2) {
            String icon = list.get(0).getIcon();
            icon = icon == null ? "" : icon.replace("-", "_");
            int id = getResources().getIdentifier("no_" + icon, "drawable", getPackageName());
            if (id <= 0) {
                id = R.drawable.no_clear_day;
            }
            floatIconView.setImageResource(id);
            floatTempView.setText(WeatherUtils.formatTemperature((int) list.get(0).getTemperatureMin(), this, 14, 13));
        }
        // 55 dp in pixels; at density 3.0 that is 165 px square.
        int ballSize = (int) (getResources().getDisplayMetrics().density * 55);
        floatLayoutParams = new WindowManager.LayoutParams(ballSize, ballSize, WindowManager.LayoutParams.TYPE_TOAST,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, PixelFormat.TRANSLUCENT);
        // With overlay permission, API 26 and later need TYPE_APPLICATION_OVERLAY and older
        // releases use TYPE_SYSTEM_ALERT. Without it, the toast window type is used.
        if (OverlayPermission.hasOverlayPermission(this)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                floatLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                floatLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }
        } else {
            floatLayoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        floatLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        // Starts at the right edge, vertically centred. On a 1080 x 2340 screen with a 165 px
        // ball, x = 915 and y = 1170 - 82 = 1088.
        floatLayoutParams.x = screenWidth - floatLayoutParams.width;
        floatLayoutParams.y = screenHeight / 2 - floatLayoutParams.height / 2;
        // The listener is added to each new spring, and the spring field is replaced, so the touch
        // handler below drives the newest spring.
        spring.addListener(springListener);
        handler.sendEmptyMessage(6);
        // Movement within this many pixels counts as a tap rather than a drag.
        final int touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
        floatBall.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Pressing drives the spring toward 1, which the listener maps to a scale
                        // of 0.8.
                        spring.setEndValue(1.0D);
                        touchDownX = (int) event.getRawX();
                        touchDownY = (int) event.getRawY();
                        startX = floatLayoutParams.x;
                        startY = floatLayoutParams.y;
                        deltaY = 0;
                        deltaX = 0;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        touchMoveX = (int) event.getRawX();
                        touchMoveY = (int) event.getRawY();
                        deltaX = touchMoveX - touchDownX;
                        deltaY = touchMoveY - touchDownY;
                        // The ball follows the finger from where it sat at ACTION_DOWN. x and y
                        // are capped so it cannot pass the right or bottom screen edge.
                        floatLayoutParams.x = startX + deltaX;
                        floatLayoutParams.y = startY + deltaY;
                        if (floatLayoutParams.x > screenWidth - floatLayoutParams.width) {
                            floatLayoutParams.x = screenWidth - floatLayoutParams.width;
                        }
                        if (floatLayoutParams.y > screenHeight - floatLayoutParams.height) {
                            floatLayoutParams.y = screenHeight - floatLayoutParams.height;
                        }
                        updateFloatLayout();
                        break;
                    case MotionEvent.ACTION_UP:
                        spring.setEndValue(0.0D);
                        // A tap records the click time, which stops the noon and afternoon slots
                        // for the rest of the day. It also opens the welcome screen and takes the
                        // ball down.
                        if (Math.abs(deltaX) <= touchSlop && Math.abs(deltaY) <= touchSlop) {
                            AnalyticsTracker.getInstance(BackService.this).logEvent("桌面悬浮窗", "点击");
                            Preferences.setBallClickTime(BackService.this, System.currentTimeMillis());
                            Intent intent = new Intent(BackService.this, WelcomeActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            floatShown = false;
                            try {
                                if (ViewCompat.isAttachedToWindow(floatBall)) {
                                    windowManager.removeView(floatBall);
                                }
                            } catch (IllegalArgumentException e) {

                            }
                        } else {
                            // A drag ends by sliding the ball to the nearer side edge.
                            snapToEdge(event.getRawX());
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Pushes floatLayoutParams to the ball's window. An exception, such as for a ball that is no
     * longer attached, is only logged.
     */
    private void updateFloatLayout() {
        try {
            windowManager.updateViewLayout(floatBall, floatLayoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares the ball's centre with the middle of the screen. With width 1080 and a 165 px ball,
     * x = 400 gives a centre of 482, which is below 540, so the ball goes left.
     */
    private void snapToEdge(float currentX) {
        if (floatLayoutParams.x + floatLayoutParams.width / 2 >= screenWidth / 2)
            animateToRightEdge(currentX);
        else
            animateToLeftEdge(currentX);
    }

    /**
     * Slides from the raw finger x, not from floatLayoutParams.x, to the right edge.
     */
    private void animateToRightEdge(float currentX) {
        ValueAnimator animator = ValueAnimator.ofFloat(currentX, screenWidth - floatLayoutParams.width);

        // The duration scales with the finger x. On a 1080 px screen with a 165 px ball the
        // divisor is 540 - 82 = 458, using integer halves, so x = 900 gives 200 * 900 / 458 ≈ 393
        // ms. A result of 0 or less falls back to 1000 ms.
        if ((int) (200 * currentX / (screenWidth / 2 - floatLayoutParams.width / 2)) > 0)
            animator.setDuration((int) (200 * currentX / (screenWidth / 2 - floatLayoutParams.width / 2)));
        else {
            animator.setDuration(1000);
        }
        animator.setInterpolator(new DecelerateInterpolator());
        // Each frame writes the animated x into the layout and pushes it to the window.
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float num = (float) animation.getAnimatedValue();
                floatLayoutParams.x = (int) num;
                updateFloatLayout();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });

        animator.start();
    }

    /**
     * Slides from the raw finger x to x = 0 on the left.
     */
    private void animateToLeftEdge(float currentX) {
        ValueAnimator animator = ValueAnimator.ofFloat(currentX, 0);
        // Same formula with factor 350: x = 200 gives 350 * 200 / 458 ≈ 152 ms. A finger x below
        // about 1.3 px truncates to 0 and gets 1000 ms.
        if ((int) (350 * currentX / (screenWidth / 2 - floatLayoutParams.width / 2)) > 0)
            animator.setDuration((int) (350 * currentX / (screenWidth / 2 - floatLayoutParams.width / 2)));
        else
            animator.setDuration(1000);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float num = (float) animation.getAnimatedValue();
                floatLayoutParams.x = (int) num;
                updateFloatLayout();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });
        animator.start();
    }

    /**
     * Three cases by extra. An auto_refresh_time extra that is true restarts the auto-refresh
     * chain, and false does nothing. A show_notification extra, as the daily alarm sends, does
     * nothing further. Anything else, including the null intent of a sticky restart, restarts both
     * widget timers and reschedules the daily alarm.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        BackServiceStarter.startBackService(this);
        System.out.println("BackService.onStartCommand");
        if (intent != null && intent.getExtras() != null && intent.hasExtra("auto_refresh_time")) {
            if (intent.getBooleanExtra("auto_refresh_time", false)) {
                startAutoRefresh();
            }
        } else {
            if (intent != null && intent.getExtras() != null && intent.hasExtra("show_notification")) {
                // 由每日闹钟启动时无需处理
            } else {
                startWidgetUpdates();
                // 每5分钟刷新一次widget中的天气信息
                startWidgetTimer();

                // Cancelling first nulls alarmManager and alarmIntent, so scheduleDailyAlarm then
                // builds a fresh PendingIntent.
                cancelDailyAlarm();
                scheduleDailyAlarm();
            }
        }
        return Service.START_STICKY;
    }

    /**
     * The first weather redraw comes after 1 second, then one every 300000 ms on the Timer's
     * background thread.
     */
    private void startWidgetTimer() {
        System.out.println("BackService.startWidgetTimerHour");
        cancelWidgetTimer();
        widgetTimer = new Timer();
        widgetTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                updateWidgetWeatherMessage();
            }
        }, 1000, 1000 * 60 * 5);
    }

    private void recordTime() {
        long currentTimeMillis = System.currentTimeMillis();
    }

    /**
     * Starting now and every 30 seconds, the refreshTimer thread checks the floating-ball
     * schedule, then rewrites the clock and date text and the tap targets of all three widget
     * sizes.
     */
    private void startWidgetUpdates() {
        // 开始定时刷新时间
        cancelRefreshTimer();
        refreshTimer = new Timer();
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                long currentTimeMillis = System.currentTimeMillis();
                recordTime();
                checkFloatWindowTiming();
                onRefreshTick();
                String formatTime = DateFormatUtils.formatTime(currentTimeMillis);
                String formatDate = DateFormatUtils.formatDate(currentTimeMillis);
                appWidgetManager = AppWidgetManager.getInstance(BackService.this);
                RemoteViews remoteViewsRound = new RemoteViews(BackService.this.getPackageName(), R.layout.weather_normal_widget_christ);
                RemoteViews remoteViewsHolidaySmall = new RemoteViews(BackService.this.getPackageName(), R.layout.weather_small_widget_christ);
                RemoteViews remoteViewsHoliday = new RemoteViews(BackService.this.getPackageName(), R.layout.weather_big_widget_christ);
                remoteViewsRound.setTextViewText(R.id.tv_date, formatDate);
                remoteViewsHoliday.setTextViewText(R.id.tv_time, formatTime);
                remoteViewsHoliday.setTextViewText(R.id.tv_date, formatDate);
                Intent intent = new Intent(BackService.this, WelcomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Tapping anywhere on a widget's rl_layout opens the welcome screen.
                PendingIntent pendingMain = PendingIntent.getActivity(BackService.this, 1, intent, 0);
                remoteViewsRound.setOnClickPendingIntent(R.id.rl_layout, pendingMain);
                remoteViewsHolidaySmall.setOnClickPendingIntent(R.id.rl_layout, pendingMain);
                remoteViewsHoliday.setOnClickPendingIntent(R.id.rl_layout, pendingMain);
                Intent intentRefresh = new Intent("click_refresh_9");
                // FLAG_CANCEL_CURRENT replaces the refresh PendingIntent on each tick, and all
                // three widgets are handed the new one.
                PendingIntent pendingRefresh = PendingIntent.getBroadcast(BackService.this, 1, intentRefresh, PendingIntent.FLAG_CANCEL_CURRENT);
                remoteViewsRound.setOnClickPendingIntent(R.id.iv_refresh, pendingRefresh);
                remoteViewsHolidaySmall.setOnClickPendingIntent(R.id.iv_refresh, pendingRefresh);
                remoteViewsHoliday.setOnClickPendingIntent(R.id.iv_refresh, pendingRefresh);

                ComponentName thisWidget = new ComponentName(BackService.this, WeatherNormalWidget.class);
                ComponentName thisWidgetSmall = new ComponentName(BackService.this, WeatherSmallWidget.class);
                ComponentName thisWidgetHoliday = new ComponentName(BackService.this, WeatherBigWidget.class);
                // A failure while pushing to a widget host is logged, and the next tick still
                // runs.
                try {
                    appWidgetManager.updateAppWidget(thisWidget, remoteViewsRound);
                    appWidgetManager.updateAppWidget(thisWidgetSmall, remoteViewsHolidaySmall);
                    appWidgetManager.updateAppWidget(thisWidgetHoliday, remoteViewsHoliday);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 0, 30000);
    }

    private void onRefreshTick() {

    }

    /**
     * Cancelling and nulling lets the start methods and onDestroy call this whether or not a timer
     * exists.
     */
    private void cancelRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    private void cancelWidgetTimer() {
        if (widgetTimer != null) {
            widgetTimer.cancel();
            widgetTimer = null;
        }
    }

    /**
     * removeCallbacksAndMessages(null) drops every queued message and the pending refreshRunnable.
     * The ball is then removed, both timers and the daily alarm are cancelled, and the receiver
     * from onCreate is unregistered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        System.out.println("BackService.onDestroy");
        handler.removeCallbacksAndMessages(null);
        if (floatBall != null && ViewCompat.isAttachedToWindow(floatBall)) {
            windowManager.removeView(floatBall);
        }
        cancelRefreshTimer();
        cancelWidgetTimer();
        cancelDailyAlarm();
        unregisterReceiver(actionReceiver);
    }

    /**
     * onStartCommand uses the show_notification extra to tell an alarm start from other starts.
     */
    public void createNotificationIntent() {
        Intent serviceIntent = new Intent(this, BackService.class);
        serviceIntent.putExtra("show_notification", true);
        alarmIntent = PendingIntent.getService(this, 1, serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Starts the service once a day at the time DateFormatUtils.getNextAlarmTime returns. If that
     * time has already passed, it is moved one day (86400000 ms) later, so setRepeating does not
     * fire at once.
     */
    public void scheduleDailyAlarm() {
        if (alarmIntent != null && alarmManager != null) {
            alarmManager.cancel(alarmIntent);
        }
        if (null == alarmIntent) {
            createNotificationIntent();
        }

        long time = DateFormatUtils.getNextAlarmTime(System.currentTimeMillis());
        long current = System.currentTimeMillis();

        if (time < current) {
            time = time + AlarmManager.INTERVAL_DAY;
        }
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        System.out.println("time------->" + DateFormatUtils.formatDateTime(time));
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, time, AlarmManager.INTERVAL_DAY, alarmIntent);
    }

    /**
     * Reads current and daily weather for the chosen city and rebuilds the normal, small and big
     * widgets. It runs on the main thread from the receiver and on widgetTimer's thread. Each
     * field is set only when a value exists; because updateAppWidget replaces a widget's whole
     * view set, a skipped field shows its layout default.
     */
    private void updateWidgetWeatherMessage() {
        System.out.println("BackService.updateWidgetWeatherMessage");
        // Parallel arrays: index i names the weekday, temperature-range and icon views for
        // forecast day i, from 0 to 4.
        int[] dayIds = {R.id.tv_day_1, R.id.tv_day_2, R.id.tv_day_3, R.id.tv_day_4, R.id.tv_day_5};
        int[] dayTempIds = {R.id.tv_day_temp_min_max_1, R.id.tv_day_temp_min_max_2, R.id.tv_day_temp_min_max_3, R.id.tv_day_temp_min_max_4, R.id.tv_day_temp_min_max_5};
        int[] dayIconIds = {R.id.iv_day_icon_1, R.id.iv_day_icon_2, R.id.iv_day_icon_3, R.id.iv_day_icon_4, R.id.iv_day_icon_5};
        String description = "";
        String tempMin = "";
        String windSpeed = "";
        String tempMax = "";
        String cityName = "";
        String country = "";
        String humidity = "";
        String riseTime = "";
        String curTemp = "";
        Bitmap iconBitmap = null;
        WeatherNewCurrently weather = WeatherLoader.getInstance().getCurrentWeather(this, Preferences.getNeedShowCity(this));
        List<WeatherNewDay> weatherDays = WeatherLoader.getInstance().getDailyWeather(this, Preferences.getNeedShowCity(this));
        // Only a non-null result replaces currentWeather, so message 4 keeps using the previous
        // snapshot when nothing is cached.
        if (weather != null) {
            currentWeather = weather;
            cityName = currentWeather.getCityName();
            description = currentWeather.getSummary();
            iconBitmap = getIconBitmap(currentWeather.getIcon());
            // isTemMode false means Fahrenheit. The stored temperature is taken as Fahrenheit and
            // converted only for Celsius.
            if (!Preferences.isTemMode(this)) {
                curTemp = (int) currentWeather.getTemperature() + "℉";
            } else {
                curTemp = WeatherUtils.fahrenheitToCelsius((int) currentWeather.getTemperature()) + "℃";
            }

            windSpeed = currentWeather.getWindSpeed() + "mph";
            humidity = currentWeather.getHumidity() + "%";
            // Sunrise and sunset are multiplied by 1000, so they are stored in seconds and
            // formatted as milliseconds.
            riseTime = DateFormatUtils.formatTime(currentWeather.getSunriseTime() * 1000) + "/" + DateFormatUtils.formatTime(currentWeather.getSunsetTime() * 1000);
        }

        appWidgetManager = AppWidgetManager.getInstance(this);
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.weather_normal_widget_christ);
        RemoteViews remoteViewsSmall = new RemoteViews(getPackageName(), R.layout.weather_small_widget_christ);
        RemoteViews remoteViewsHoliday = new RemoteViews(getPackageName(), R.layout.weather_big_widget_christ);

        String icon = !Preferences.isTemMode(BackService.this) ? getString(R.string.tem_fahrenheit_icon) : getString(R.string.tem_celsius_icon);
        remoteViewsSmall.setTextViewText(R.id.tv_temp_icon, icon);
        remoteViewsHoliday.setTextViewText(R.id.tv_temp_icon, icon);
        remoteViewsHoliday.setTextViewText(R.id.tv_week, DateFormatUtils.getWeekText());

        // The forecast row is filled only when at least five days are stored, and days after the
        // fifth are skipped.
        if (weatherDays != null && weatherDays.size() >= 5) {
            boolean isF = !Preferences.isTemMode(BackService.this);
            for (int i = 0; i < weatherDays.size(); i++) {
                if (i > 4) {
                    break;
                }
                WeatherNewDay weatherDay = weatherDays.get(i);
                if (weatherDay != null) {
                    int max = (int) weatherDay.getTemperatureMax();
                    int min = (int) weatherDay.getTemperatureMin();
                    // Conversion follows the isF flag read once before the loop, the same
                    // isTemMode rule as the current temperature.
                    if (!isF) {
                        max = WeatherUtils.fahrenheitToCelsius((int) weatherDay.getTemperatureMax());
                        min = WeatherUtils.fahrenheitToCelsius((int) weatherDay.getTemperatureMin());
                    }
                    String dayName = DateFormatUtils.formatDayOfWeek(weatherDay.getTime(), this, false);
                    Bitmap iconBitmapSmall = getIconBitmap(weatherDay.getIcon());
                    remoteViewsHoliday.setTextViewText(dayIds[i], dayName);
                    remoteViewsHoliday.setTextViewText(dayTempIds[i], min + "/" + max + (!Preferences.isTemMode(this) ? getString(R.string.tem_fahrenheit_icon) : getString(R.string.tem_celsius_icon)));
                    if (iconBitmapSmall != null) {
                        remoteViewsHoliday.setImageViewBitmap(dayIconIds[i], iconBitmapSmall);
                    }
                }
                tempMax = weatherDays.get(0).getTemperatureMax() + "";
                tempMin = weatherDays.get(0).getTemperatureMin() + "";
            }
        }

        if (!TextUtils.isEmpty(tempMax)) {
        }
        if (!TextUtils.isEmpty(tempMin)) {
        }
        // The city goes into two views of the big widget, tv_city and city.
        if (!TextUtils.isEmpty(cityName)) {
            remoteViews.setTextViewText(R.id.tv_city, cityName);
            remoteViewsHoliday.setTextViewText(R.id.tv_city, cityName);
            remoteViewsHoliday.setTextViewText(R.id.city, cityName);
        }
        if (!TextUtils.isEmpty(country)) {
            remoteViews.setTextViewText(R.id.tv_country, country);
        }
        if (!TextUtils.isEmpty(description)) {
            remoteViews.setTextViewText(R.id.tv_descript, description);
            remoteViewsHoliday.setTextViewText(R.id.tv_descript, description);
        }
        if (iconBitmap != null) {
            remoteViews.setImageViewBitmap(R.id.iv_icon, iconBitmap);
            remoteViewsSmall.setImageViewBitmap(R.id.iv_icon, iconBitmap);
            remoteViewsHoliday.setImageViewBitmap(R.id.iv_icon, iconBitmap);
        }
        if (!TextUtils.isEmpty(curTemp)) {
            remoteViews.setTextViewText(R.id.tv_temp, curTemp);
            remoteViewsSmall.setTextViewText(R.id.tv_temp, curTemp);
            remoteViewsHoliday.setTextViewText(R.id.tv_temp, curTemp);
        }
        ComponentName thisWidget = new ComponentName(BackService.this, WeatherNormalWidget.class);
        ComponentName thisWidgetSmall = new ComponentName(BackService.this, WeatherSmallWidget.class);
        ComponentName thisWidgetHoliday = new ComponentName(BackService.this, WeatherBigWidget.class);
        // A RuntimeException from a widget host is ignored. Left uncaught, it would end a Timer
        // thread and with it all later ticks.
        try {
            appWidgetManager.updateAppWidget(thisWidget, remoteViews);
            appWidgetManager.updateAppWidget(thisWidgetHoliday, remoteViewsHoliday);
            appWidgetManager.updateAppWidget(thisWidgetSmall, remoteViewsSmall);
        } catch (RuntimeException e) {

        }
    }

    /**
     * Both fields are nulled even when nothing was scheduled, which forces the next
     * scheduleDailyAlarm to rebuild them.
     */
    public void cancelDailyAlarm() {
        if (alarmManager != null && alarmIntent != null) {
            alarmManager.cancel(alarmIntent);
        }
        alarmManager = null;
        alarmIntent = null;
    }

    /**
     * Maps an icon code such as partly-cloudy-night to its preloaded bitmap. Null, empty and
     * unknown codes all get the clear-day image.
     */
    private Bitmap getIconBitmap(String icon) {
        Bitmap bitmap = clearDayBitmap;
        if (icon == null || icon.length() == 0) {
            return bitmap;
        }
        if (icon.equals("clear-day")) {
            bitmap = clearDayBitmap;
        } else if (icon.equals("clear-night")) {
            bitmap = clearNightBitmap;
        } else if (icon.equals("rain")) {
            bitmap = rainBitmap;
        } else if (icon.equals("snow")) {
            bitmap = snowBitmap;
        } else if (icon.equals("sleet")) {
            bitmap = sleetBitmap;
        } else if (icon.equals("wind")) {
            bitmap = windBitmap;
        } else if (icon.equals("fog")) {
            bitmap = fogBitmap;
        } else if (icon.equals("cloudy")) {
            bitmap = cloudyBitmap;
        } else if (icon.equals("partly-cloudy-day")) {
            bitmap = partlyCloudyDayBitmap;
        } else if (icon.equals("partly-cloudy-night")) {
            bitmap = partlyCloudyNightBitmap;
        }
        return bitmap;
    }

    /**
     * Maps the spring value linearly from 0..1 onto a scale of 1..0.8 for the current floatBall.
     * 0.5 gives 0.9, and an overshoot above 1 gives a scale below 0.8. Exceptions, for example a
     * null floatBall, are only logged.
     */
    class SpringScaleListener extends SimpleSpringListener {
        private SpringScaleListener() {
        }

        @Override
        public void onSpringUpdate(Spring spring) {
            float mappedValue = (float) SpringUtil.mapValueFromRangeToRange(spring.getCurrentValue(), 0.0D, 1.0D, 1.0D, 0.8D);
            try {
                floatBall.setScaleX(mappedValue);
                floatBall.setScaleY(mappedValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns a new bitmap on each call, rotated about the origin with filtering. For angles that
     * are not multiples of 90 the result's bounds are larger than the source, so the icon's pixel
     * size changes as it turns.
     */
    private Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        Matrix matrix = new Matrix();
        matrix.reset();
        matrix.setRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
