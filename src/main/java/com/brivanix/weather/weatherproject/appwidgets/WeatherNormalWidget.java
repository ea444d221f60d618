/*
 * Tells BackService, through a boolean extra, when the first normal-size widget is placed and when
 * the last one is removed. Periodic update requests only print a line, so refreshing this widget
 * depends on the service.
 */
package com.brivanix.weather.weatherproject.appwidgets;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import com.brivanix.weather.weatherproject.service.BackService;

import app.webview.BackServiceStarter;

public class WeatherNormalWidget extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        System.out.println("WeatherNormalWidget.onUpdate");
    }

    @Override
    public void onEnabled(Context context) {
        Intent intent = new Intent(context, BackService.class);
        // True marks the first normal widget being added; onDisabled sends false under the same
        // key.
        intent.putExtra("normal_widget_update", true);
        BackServiceStarter.startService(context, intent);
    }

    @Override
    public void onDisabled(Context context) {
        Intent intent = new Intent(context, BackService.class);
        intent.putExtra("normal_widget_update", false);
        BackServiceStarter.startService(context, intent);
    }
}
