/*
 * Sends a weather fetch down one of two WeatherLoader paths according to the weather-source
 * preference: 0 selects the Dark Sky request and any other value the AccuWeather one. It records
 * the request time first and logs which source was used.
 */
package app.webview;

import android.content.Context;

import com.brivanix.weather.weatherproject.MyApplication;

public class WeatherStatsFetcher {
    private static WeatherStatsFetcher instance;
    private WeatherLoader weatherLoader = WeatherLoader.getInstance();

    public static WeatherStatsFetcher getInstance() {
        if (instance == null) {
            instance = new WeatherStatsFetcher();
        }
        return instance;
    }

    public void fetchWeather(double latitude, double longitude, Context context, boolean singleRequest,
                             int cityId, String cityName) {
        // The request time is stored through MyApplication.instance rather than the given context,
        // before either fetch starts.
        Preferences.setReqWeather(MyApplication.instance, System.currentTimeMillis());
        if (Preferences.getWeatherSource(context) == 0) {
            weatherLoader.fetchWeather(latitude, longitude, context, singleRequest, cityId, cityName);
            AnalyticsTracker.getInstance(MyApplication.instance).logEvent("统计数据请求", "Open");
        } else {
            weatherLoader.fetchAccuWeather(latitude, longitude, context, singleRequest, cityId, cityName);
            AnalyticsTracker.getInstance(MyApplication.instance).logEvent("统计数据请求", "AccuWeather");
        }
    }
}
