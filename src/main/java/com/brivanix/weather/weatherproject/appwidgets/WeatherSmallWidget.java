package com.brivanix.weather.weatherproject.appwidgets;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import com.brivanix.weather.weatherproject.service.BackService;

import app.webview.BackServiceStarter;

/**
 * Starts BackService when the small widget is placed or updated, and sends a false
 * small_widget_update extra when the last one is removed. The start and update paths send no
 * extra, so only removal carries the flag.
 */
public class WeatherSmallWidget extends AppWidgetProvider {
    @Override
    public void onEnabled(Context context) {
        BackServiceStarter.startService(context, new Intent(context, BackService.class));
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        BackServiceStarter.startService(context, new Intent(context, BackService.class));
    }

    @Override
    public void onDisabled(Context context) {
        Intent intent = new Intent(context, BackService.class);
        intent.putExtra("small_widget_update", false);
        BackServiceStarter.startService(context, intent);
    }
}
