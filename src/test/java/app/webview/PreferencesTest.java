package app.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.brivanix.weather.weatherproject.bean.WeatherNewCurrently;
import com.brivanix.weather.weatherproject.news.been.News;

import com.brivanix.weather.weatherproject.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PreferencesTest extends AppTestCase {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void unitsFollowTheirSettings() {
        // tem_mode defaults to Celsius; the stored values are Fahrenheit.
        assertEquals("10℃", WeatherUtils.formatTemperature(50, context, 16, 12).toString());
        // false switches to Fahrenheit. Stored 50℉ was shown above as (50 - 32) * 5 / 9 = 10℃.
        Preferences.setTemMode(context, false);
        assertEquals("50℉", WeatherUtils.formatTemperature(50, context, 16, 12).toString());
        assertEquals("50℉/41℉", WeatherUtils.formatTemperatureRange(50, 41, context, 16, 12).toString());
        // Visibility is stored in miles.
        assertEquals("16093.44 m", WeatherUtils.formatDistance(context, 10f, 16, 12).toString());
        // Unit 1 is kilometres: 10 miles becomes 16.09344 km, shown as 16.09. The default is
        // metres, 16093.44.
        Preferences.setDistanceUnits(context, 1);
        assertEquals("16.09 Km", WeatherUtils.formatDistance(context, 10f, 16, 12).toString());
    }

    @Test
    public void cityCountNamesAFreeSlotForTheNextCity() {
        // With no city stored the answer is 1.
        assertEquals(1, Preferences.getCityCount(context));
        // The located city (slot 5) and four added cities: the next city takes a free slot, never 5.
        for (int cityId : new int[] {5, 1, 2, 3, 4}) {
            store(cityId);
        }
        assertEquals(1, Preferences.getCityCount(context));
        store(0);
        // Slot 0 taken as well moves the answer past every used slot, to 7.
        assertEquals(7, Preferences.getCityCount(context));
    }

    private void store(int cityId) {
        // Only the id is set; the rest of the city stays empty.
        WeatherNewCurrently city = new WeatherNewCurrently();
        city.setCity_id(cityId);
        WeatherDatabase.saveCurrentWeather(context, city);
    }

    @Test
    public void storedNewsObjectReadsBack() {
        // An absent key returns the given default, null.
        assertNull(PreferencesUtils.getObject(context, "firstnewsobject", null));
        News news = new News();
        news.setTitle("Storm warning");
        news.setUrlLink("https://news.example/1");
        PreferencesUtils.putPreference(context, "firstnewsobject", news);
        // Read back as a new object, so fields are compared rather than identity.
        News read = (News) PreferencesUtils.getObject(context, "firstnewsobject", null);
        assertEquals("Storm warning", read.getTitle());
        assertEquals("https://news.example/1", read.getUrlLink());
    }
}
