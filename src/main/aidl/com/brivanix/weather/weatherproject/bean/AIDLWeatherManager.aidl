package com.brivanix.weather.weatherproject.bean;

import com.brivanix.weather.weatherproject.bean.WidgetNewCurrently;
import com.brivanix.weather.weatherproject.bean.WidgetNewDay;
import com.brivanix.weather.weatherproject.bean.WidgetNewHour;

// The stored weather of the selected city, for other apps. Keep the order of the methods:
// their transaction codes follow it.
interface AIDLWeatherManager {
    WidgetNewCurrently getWeatherCurrentBean();
    List<WidgetNewDay> getWeatherDayBean();
    List<WidgetNewHour> getWeatherHourBean();
    String getTempIcon();
}
