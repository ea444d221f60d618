/*
 * Copies weather beans into their widget counterparts, converting temperatures with
 * WeatherUtils.fahrenheitToCelsius whenever Preferences.isTemMode returns true. Each method builds
 * new objects and leaves its input unchanged. The day and hour methods return an empty list for
 * null input.
 */
package com.brivanix.weather.weatherproject.bean;

import android.content.Context;

import app.webview.Preferences;
import app.webview.WeatherUtils;

import java.util.ArrayList;
import java.util.List;

public class WidgetFactory {
	
    /**
     * currently must be non-null, because its first getter is called right away. The result is a
     * new object that holds only the fields copied below.
     */
    public static WidgetNewCurrently CreatWidgetCurrentBean(WeatherNewCurrently currently,Context context) {
    	WidgetNewCurrently wc=new WidgetNewCurrently();
    	wc.setCityName(currently.getCityName());
	    // In both branches the values are truncated to int first, so 71.6 becomes 71 before any
	    // conversion.
	    if(Preferences.isTemMode(context)) {
			  wc.setTemperature(WeatherUtils.fahrenheitToCelsius((int) currently.getTemperature()));
			  wc.setTemperatureMin(WeatherUtils.fahrenheitToCelsius((int) currently.getTemperatureMin()));
			  wc.setTemperatureMax(WeatherUtils.fahrenheitToCelsius((int) currently.getTemperatureMax()));
	    }else {
			  wc.setTemperature((int) currently.getTemperature());
			  wc.setTemperatureMin((int) currently.getTemperatureMin());
			  wc.setTemperatureMax((int) currently.getTemperatureMax());
	    }

    	wc.setCity_id(currently.getCity_id());
		wc.setDescription(currently.getSummary());
		wc.setIcon(currently.getIcon());
		wc.setPressure(currently.getPressure());
		// getHumidity is already text; the concatenation only turns a null humidity into "null".
		wc.setHumidity(""+currently.getHumidity());

    	wc.setWindSpeed(currently.getWindSpeed());
		wc.setSunriseTime(currently.getSunriseTime());
		wc.setSunsetTime(currently.getSunsetTime());

    	return wc;
    }

	public static ArrayList<WidgetNewDay> CreatWidgetDay(Context context, List<WeatherNewDay> daydata) {
		ArrayList<WidgetNewDay> wd = new ArrayList<WidgetNewDay>();
		// The null check sits in the loop condition, so null input skips the loop and returns an
		// empty list.
		for (int i = 0; (daydata!=null)&&(i < daydata.size()); i++) {
			WidgetNewDay day = new WidgetNewDay();
			WeatherNewDay data=daydata.get(i);
			// The preference is read again for each element, so a list is converted consistently
			// only while the setting stays the same.
			if(Preferences.isTemMode(context)) {
				day.setTemperatureMin(WeatherUtils.fahrenheitToCelsius((int) data.getTemperatureMin()));
				day.setTemperatureMax(WeatherUtils.fahrenheitToCelsius((int) data.getTemperatureMax()));
			}else {
				// Unlike CreatWidgetCurrentBean, this branch passes the temperatures on without an
				// int cast.
				day.setTemperatureMin(data.getTemperatureMin());
				day.setTemperatureMax(data.getTemperatureMax());
			}
			day.setPressure(data.getPressure());
			day.setHumidity(data.getHumidity());
			day.setSummary(data.getSummary());

			wd.add(day);
		}
		return wd;
		}

	/**
	 * Builds one WidgetNewHour per element, keeping input order; unlike the day method, it also
	 * copies the icon and wind speed.
	 */
	public static ArrayList<WidgetNewHour> CreatWidgetHour(Context context, List<WeatherNewHour> hourdata) {
		ArrayList<WidgetNewHour> wh = new ArrayList<WidgetNewHour>();
		for (int i = 0; (hourdata!=null)&&(i < hourdata.size()); i++) {
			WeatherNewHour data = hourdata.get(i);
			WidgetNewHour hour = new WidgetNewHour();
			// Conversion truncates first, so 68.9 goes in as 68; the other branch passes the raw
			// value through.
			if(Preferences.isTemMode(context)) {
				hour.setTemperature(WeatherUtils.fahrenheitToCelsius((int) data.getTemperature()));
			}else {
				hour.setTemperature(data.getTemperature());
			}
			hour.setPressure(data.getPressure());
			hour.setHumidity(data.getHumidity());
			hour.setSummary(data.getSummary());
			hour.setIcon(data.getIcon());
			hour.setWindSpeed(data.getWindSpeed());

			wh.add(hour);
		}
		return wh;

	}
}
