/*
 * A bound service that lets clients read, through the AIDLWeatherManager interface, the stored
 * weather of the city chosen for display. Each call reads that city from Preferences at that
 * moment, loads current, daily or hourly rows from WeatherDatabase and converts them with
 * WidgetFactory. Nothing is kept in the service, so clients see the latest saved data.
 */
package com.brivanix.weather.weatherproject.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.brivanix.weather.weatherproject.R;
import com.brivanix.weather.weatherproject.bean.AIDLWeatherManager;
import com.brivanix.weather.weatherproject.bean.WeatherNewDay;
import com.brivanix.weather.weatherproject.bean.WeatherNewHour;
import com.brivanix.weather.weatherproject.bean.WidgetFactory;
import com.brivanix.weather.weatherproject.bean.WidgetNewCurrently;
import com.brivanix.weather.weatherproject.bean.WidgetNewDay;
import com.brivanix.weather.weatherproject.bean.WidgetNewHour;

import app.webview.BackServiceStarter;
import app.webview.Preferences;
import app.webview.WeatherDatabase;

import java.util.List;

public class AIDLService extends Service {

    @Nullable
    private AIDLWeatherManager.Stub binder = new AIDLWeatherManager.Stub() {
        @Override
        public WidgetNewCurrently getWeatherCurrentBean() {

            return WidgetFactory.CreatWidgetCurrentBean(
                    WeatherDatabase.findCurrentWeather(AIDLService.this, Preferences.getNeedShowCity(AIDLService.this)),
                    AIDLService.this);
        }

        @Override
        public List<WidgetNewDay> getWeatherDayBean() {
            List<WeatherNewDay> weatherDays = WeatherDatabase.findDailyWeather(AIDLService.this,Preferences.getNeedShowCity(AIDLService.this));
            return WidgetFactory.CreatWidgetDay(AIDLService.this,weatherDays);
        }

        @Override
        public List<WidgetNewHour> getWeatherHourBean(){
            List<WeatherNewHour> weatherHours = WeatherDatabase.findHourlyWeather(AIDLService.this,Preferences.getNeedShowCity(AIDLService.this));
            return WidgetFactory.CreatWidgetHour(AIDLService.this,weatherHours);
        }
        @Override
        public String getTempIcon() {
            String temp = "";
            // When isTemMode is false the Fahrenheit icon is chosen, and when true the Celsius
            // icon; the empty starting value is always overwritten.
            if (!Preferences.isTemMode(AIDLService.this)){
                temp = getString(R.string.tem_fahrenheit_icon);
            }else {
                temp = getString(R.string.tem_celsius_icon);
            }
            return temp;
        }
    };
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        BackServiceStarter.startBackService(this);
        // START_STICKY asks the system to recreate the service after it is killed.
        return Service.START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
