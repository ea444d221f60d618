/*
 * Starts BackService whenever the large widget is first placed or asked to update, logging each
 * call, and does nothing when the last instance is removed.
 */
package com.brivanix.weather.weatherproject.appwidgets;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.brivanix.weather.weatherproject.service.BackService;

import app.webview.BackServiceStarter;

/**
 * Implementation of App Widget functionality.
 */
public class WeatherBigWidget extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Every update request, whatever the widget ids, sends the same plain intent with no
        // extras.
        Log.d("WeatherBigWidget", "onUpdate--");
        BackServiceStarter.startService(context, new Intent(context, BackService.class));
    }

    @Override
    public void onEnabled(Context context) {
        Log.d("WeatherBigWidget", "onEnabled--");
        BackServiceStarter.startService(context, new Intent(context, BackService.class));
    }

    /**
     * Left empty, so removing the last large widget sends nothing to the service.
     */
    @Override
    public void onDisabled(Context context) {
    }
}
