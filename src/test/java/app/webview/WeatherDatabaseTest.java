package app.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.brivanix.weather.weatherproject.bean.WeatherNewCurrently;
import com.brivanix.weather.weatherproject.bean.WeatherNewDay;

import com.brivanix.weather.weatherproject.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

public class WeatherDatabaseTest extends AppTestCase {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void savesAndReadsBackEachCitySeparately() {
        saveCity(1, "Paris", 61.5, 3);
        saveCity(2, "Cairo", 88.0, 2);
        // Saving city 1 again replaces its rows: temperature 59 and 2 days, not 5.
        saveCity(1, "Paris", 59.0, 2);

        assertEquals("Paris", WeatherDatabase.findCurrentWeather(context, 1).getCityName());
        assertEquals(59.0, WeatherDatabase.findCurrentWeather(context, 1).getTemperature(), 0);
        assertEquals(88.0, WeatherDatabase.findCurrentWeather(context, 2).getTemperature(), 0);
        assertEquals(2, WeatherDatabase.findDailyWeather(context, 1).size());
        assertEquals(2, WeatherDatabase.findDailyWeather(context, 2).size());
        // Two cities remain after three saves.
        assertEquals(2, WeatherDatabase.findAllCurrentWeather(context).size());
        // An unknown id gives null for current weather but an empty list for daily.
        assertNull(WeatherDatabase.findCurrentWeather(context, 3));
        assertEquals(0, WeatherDatabase.findDailyWeather(context, 3).size());
    }

    private void saveCity(int cityId, String name, double temperature, int days) {
        WeatherNewCurrently current = new WeatherNewCurrently();
        current.setCity_id(cityId);
        current.setCityName(name);
        current.setTemperature(temperature);
        WeatherDatabase.saveCurrentWeather(context, current);
        ArrayList<WeatherNewDay> daily = new ArrayList<>();
        for (int i = 0; i < days; i++) {
            WeatherNewDay day = new WeatherNewDay();
            day.setCity_id(cityId);
            // Times are in seconds, one day apart: 1700000000, then 1700086400.
            day.setTime(1700000000 + i * 86400);
            daily.add(day);
        }
        WeatherDatabase.saveDailyWeather(context, daily);
    }
}
