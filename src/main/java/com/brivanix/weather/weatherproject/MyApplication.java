package com.brivanix.weather.weatherproject;

import android.app.Application;
import android.content.Context;

/**
 * The application: keeps the process-wide context and the screen width that the rest of the app
 * reads through static fields.
 */
public class MyApplication extends Application {
    public static MyApplication instance;
    public static Context appContext;
    public static Context context;
    public static Context application;
    public static int screenWidth;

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
        screenWidth = getResources().getDisplayMetrics().widthPixels;
    }
}
