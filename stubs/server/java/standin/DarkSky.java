package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.Climate.Alert;
import standin.Climate.Day;
import standin.Climate.Hour;
import standin.Climate.Period;
import standin.StandInServer.Reply;

import static standin.AccuWeather.r2;
import static standin.StandInServer.arr;
import static standin.StandInServer.obj;

/**
 * The Dark Sky forecast (https://api.darksky.net/forecast/[key/]lat,lng), in US units: °F, mph,
 * miles, inches per hour, hPa. The weather is that of the city nearest to the point.
 */
final class DarkSky {
    /**
     * The key segment is optional and never checked, while the real Dark Sky service refuses a
     * request without a valid key.
     */
    private static final Pattern FORECAST = Pattern.compile("/forecast/(?:[^/]+/)?(-?[0-9.]+),(-?[0-9.]+)/?");

    private DarkSky() {
    }

    static Reply reply(String path, long now) {
        Matcher m = FORECAST.matcher(path);
        if (!m.matches()) {
            return Reply.notFound();
        }
        double lat = Double.parseDouble(m.group(1));
        double lng = Double.parseDouble(m.group(2));
        City city = City.nearest(lat, lng);

        Hour current = Climate.hour(city, now / 600 * 600);
        Map<String, Object> currently = point(current);
        currently.put("apparentTemperature", r2(Climate.fahrenheit(current.feelsC)));
        currently.put("uvIndex", current.uv);
        // Miles that the wind has to carry the next rain, or far when none comes within a day.
        long stormDistance = 300;
        for (int i = 23; i >= 0; i--) {
            Hour next = Climate.hour(city, (now / 3600 + i) * 3600);
            stormDistance = next.precipMm > 0 ? Math.round(i * next.windMs * 2.23694) : stormDistance;
        }
        currently.put("nearestStormDistance", stormDistance);

        List<Hour> hours = new ArrayList<>();
        List<Object> hourly = new ArrayList<>();
        for (int i = 0; i < 48; i++) {
            Hour h = Climate.hour(city, (now / 3600 + i) * 3600);
            hours.add(h);
            Map<String, Object> p = point(h);
            p.put("windBearing", h.windDeg);
            hourly.add(p);
        }
        List<Object> daily = new ArrayList<>();
        for (Day d : Climate.days(city, now, 8)) {
            daily.add(day(d));
        }
        // The real reply also carries timezone, offset and flags, which this body leaves out.
        Map<String, Object> body = obj("latitude", lat,
                "longitude", lng,
                "currently", currently,
                "hourly", obj("summary", Climate.period(hours).condition.text, "data", hourly),
                "daily", obj("data", daily));
        Alert alert = Climate.alert(city, now);
        if (alert != null) {
            body.put("alerts", arr(obj("title", alert.title,
                    "description", alert.text,
                    "uri", AccuWeather.BASE + "/alerts/page/" + city.id)));
        }
        return Reply.json(body);
    }

    private static Map<String, Object> point(Hour h) {
        return obj("time", h.time,
                "summary", h.condition.text,
                "icon", h.condition.darkSkyIcon(h.day),
                "precipIntensity", r4(h.precipMm / 25.4),
                "precipProbability", r2(h.precipProb),
                "precipType", h.precipType,
                "temperature", r2(Climate.fahrenheit(h.tempC)),
                "dewPoint", r2(Climate.fahrenheit(h.dewC)),
                "humidity", r2(h.humidity),
                "pressure", AccuWeather.r1(h.pressure),
                "windSpeed", r2(h.windMs * 2.23694),
                "cloudCover", r2(h.cloud),
                "visibility", r2(h.visibilityKm / 1.609344),
                "ozone", AccuWeather.r1(h.ozone));
    }

    private static Map<String, Object> day(Day d) {
        Period p = d.whole;
        return obj("time", d.start,
                "summary", p.condition.text,
                "icon", p.condition.darkSkyIcon(true),
                "sunriseTime", d.sunrise,
                "sunsetTime", d.sunset,
                "moonPhase", r2(d.moonPhase),
                "precipIntensity", r4(p.precipMm / 24 / 25.4),
                "precipIntensityMax", p.wettest == null ? 0.0 : r4(p.wettest.precipMm / 25.4),
                "precipIntensityMaxTime", p.wettest == null ? d.start : p.wettest.time,
                "precipProbability", r2(p.precipProb),
                "precipType", p.wettest == null ? null : p.wettest.precipType,
                "temperatureMin", r2(Climate.fahrenheit(p.min.tempC)),
                "temperatureMax", r2(Climate.fahrenheit(p.max.tempC)),
                "apparentTemperatureMin", r2(Climate.fahrenheit(p.feelsMin.feelsC)),
                "apparentTemperatureMinTime", p.feelsMin.time,
                "apparentTemperatureMax", r2(Climate.fahrenheit(p.feelsMax.feelsC)),
                "apparentTemperatureMaxTime", p.feelsMax.time,
                "dewPoint", r2(Climate.fahrenheit(p.dewC)),
                "humidity", r2(p.humidity),
                "pressure", AccuWeather.r1(p.pressure),
                "windSpeed", r2(p.windiest.windMs * 2.23694),
                "windBearing", p.windiest.windDeg,
                "cloudCover", r2(p.cloud),
                "visibility", r2(p.visibilityKm / 1.609344),
                "ozone", AccuWeather.r1(p.ozone));
    }

    private static double r4(double v) {
        return Math.round(v * 10000) / 10000.0;
    }
}
