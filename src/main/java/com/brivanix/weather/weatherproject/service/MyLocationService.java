/*
 * A started-only service: each start calls BackServiceStarter. A start whose intent carries the
 * boolean extra request set to true also begins locating through AutoLocator.
 */
package com.brivanix.weather.weatherproject.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import app.webview.AutoLocator;
import app.webview.BackServiceStarter;

public class MyLocationService extends Service{
    private final String tag = this.getClass().getSimpleName();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        BackServiceStarter.startBackService(this);
        Log.v(tag, "onStartCommand");
        // A sticky restart delivers a null intent, which this check turns into a start without
        // locating.
        if (null != intent && intent.getBooleanExtra("request", false)){
            new AutoLocator(this).startLocating();
        }
        return Service.START_STICKY;
    }
}
