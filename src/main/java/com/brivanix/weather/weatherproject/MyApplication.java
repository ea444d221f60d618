package com.brivanix.weather.weatherproject;

import android.app.Application;
import android.content.Context;

import com.brivanix.weather.weatherproject.bean.GifImageBean;

import java.util.List;

import app.webview.LockViewHolder;

/**
 * The application: keeps the process-wide context and the screen width that the rest of the app
 * reads through static fields.
 */
public class MyApplication extends Application {
    /**
     * Null until onCreate runs.
     */
    public static MyApplication instance;
    public static Context appContext;
    /**
     * context is the same object as appContext.
     */
    public static Context context;
    public static Context application;
    public static int screenWidth;
    public static List<GifImageBean> gifImages;
    /** Ads are not shown in this build. */
    public static boolean adsEnabled = false;
    /** How many push popups may show a day. */
    public static int fcmDialogMaxCount = 1;
    public LockViewHolder lockScreenManager;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        context = appContext;
        application = this;
        // Read once at startup. It is not updated on rotation or a display change.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Created last, after the static fields above are set.
        lockScreenManager = new LockViewHolder(this);
    }
}
