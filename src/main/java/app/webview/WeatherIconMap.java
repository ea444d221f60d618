package app.webview;

import java.util.HashMap;
import java.util.Map;

/**
 * AccuWeather icon numbers (1-44; 9, 10, 27 and 28 are not used) mapped to the Dark Sky icon
 * names the rest of the app draws.
 */
public class WeatherIconMap {
    /**
     * Built once when the class loads; the constructor fills the map.
     */
    private static final WeatherIconMap instance = new WeatherIconMap();
    private final Map<Integer, String> icons = new HashMap<>();

    private WeatherIconMap() {
        put("clear-day", 1, 2, 5, 30, 31);              // sunny, mostly sunny, hazy, hot, cold
        put("partly-cloudy-day", 3, 4);                 // partly sunny, intermittent clouds
        put("cloudy", 6, 7, 8, 38);                     // mostly cloudy, cloudy, dreary
        put("fog", 11);
        put("rain", 12, 13, 14, 15, 16, 17, 18,         // showers, thunderstorms, rain
                39, 40, 41, 42);                        // the same at night
        put("snow", 19, 20, 21, 22, 23, 43, 44);        // flurries, snow
        put("sleet", 24, 25, 26, 29);                   // ice, sleet, freezing rain, rain and snow
        put("wind", 32);
        put("clear-night", 33, 34, 37);                 // clear, mostly clear, hazy moonlight
        put("partly-cloudy-night", 35, 36);             // partly cloudy, intermittent clouds
    }

    public static WeatherIconMap getInstance() {
        return instance;
    }

    /**
     * Returns the map itself, so a change made through it is seen by every caller. A code without
     * an entry, such as 9, gives null.
     */
    public Map<Integer, String> getIcons() {
        return icons;
    }

    /**
     * A later put for the same code replaces the earlier name, so each code must appear in one
     * group only.
     */
    private void put(String name, int... codes) {
        for (int code : codes) {
            icons.put(code, name);
        }
    }
}
