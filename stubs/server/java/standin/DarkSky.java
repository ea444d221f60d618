package standin;

import java.time.Instant;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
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
        long stormDistance = Math.round(50 + 300 * (1 - current.cloud));
        for (int i = 0; i < 24; i++) {
            Hour next = Climate.hour(city, (now / 3600 + i) * 3600);
            if (next.precipMm > 0) {
                stormDistance = Math.round(i * next.windMs * 2.23694);
                break;
            }
        }
        currently.put("nearestStormDistance", stormDistance);
        currently.put("nearestStormBearing", current.windDeg);

        List<Hour> hours = new ArrayList<>();
        List<Object> hourly = new ArrayList<>();
        for (int i = 0; i < 48; i++) {
            Hour h = Climate.hour(city, (now / 3600 + i) * 3600);
            hours.add(h);
            hourly.add(point(h));
        }
        Period next24 = Climate.period(hours.subList(0, 24), current.day);

        List<Day> days = Climate.days(city, now, 8);
        List<Object> daily = new ArrayList<>();
        Day wettest = days.get(0);
        Day warmest = days.get(0);
        for (Day d : days) {
            daily.add(day(d, city));
            if (total(d.whole) > total(wettest.whole)) {
                wettest = d;
            }
            if (d.max.tempC > warmest.max.tempC) {
                warmest = d;
            }
        }
        String weekSummary = (total(wettest.whole) > 0
                ? sentence(wettest.whole.condition.darkSkyText) + " on " + weekday(wettest)
                : "No precipitation throughout the week")
                + ", with high temperatures peaking at " + Math.round(Climate.fahrenheit(warmest.max.tempC))
                + "°F on " + weekday(warmest) + ".";

        Map<String, Object> body = obj("latitude", lat,
                "longitude", lng,
                "timezone", city.zone.getId(),
                "offset", city.zone.getRules().getOffset(Instant.ofEpochSecond(now)).getTotalSeconds() / 3600.0,
                "currently", currently,
                "hourly", obj("summary", summary(next24, city), "icon", next24.condition.darkSkyIcon(current.day), "data", hourly),
                "daily", obj("summary", weekSummary, "icon", wettest.whole.condition.darkSkyIcon(true), "data", daily));
        Alert alert = Climate.alert(city, now);
        if (alert != null) {
            body.put("alerts", arr(obj("title", alert.title,
                    "regions", arr(city.name),
                    "severity", "warning",
                    "time", alert.start,
                    "expires", alert.end,
                    "description", alert.text,
                    "uri", AccuWeather.BASE + "/alerts/page/" + city.id)));
        }
        body.put("flags", obj("units", "us"));
        return Reply.json(body);
    }

    private static Map<String, Object> point(Hour h) {
        Map<String, Object> p = obj("time", h.time,
                "summary", h.condition.darkSkyText,
                "icon", h.condition.darkSkyIcon(h.day),
                "precipIntensity", r4(h.precipMm / 25.4),
                "precipProbability", r2(h.precipProb));
        if (h.precipType != null) {
            p.put("precipType", h.precipType);
        }
        p.put("temperature", r2(Climate.fahrenheit(h.tempC)));
        p.put("apparentTemperature", r2(Climate.fahrenheit(h.feelsC)));
        p.put("dewPoint", r2(Climate.fahrenheit(h.dewC)));
        p.put("humidity", r2(h.humidity));
        p.put("pressure", AccuWeather.r1(h.pressure));
        p.put("windSpeed", r2(h.windMs * 2.23694));
        p.put("windGust", r2(h.gustMs * 2.23694));
        p.put("windBearing", h.windDeg);
        p.put("cloudCover", r2(h.cloud));
        p.put("uvIndex", h.uv);
        p.put("visibility", r2(h.visibilityKm / 1.609344));
        p.put("ozone", AccuWeather.r1(h.ozone));
        return p;
    }

    private static Map<String, Object> day(Day d, City city) {
        Hour wettest = d.whole.heaviest;
        double sumPrecip = 0;
        double humidity = 0;
        double dew = 0;
        double pressure = 0;
        double wind = 0;
        double visibility = 0;
        double ozone = 0;
        for (Hour h : d.hours) {
            sumPrecip += h.precipMm;
            humidity += h.humidity / 24;
            dew += h.dewC / 24;
            pressure += h.pressure / 24;
            wind += h.windMs / 24;
            visibility += h.visibilityKm / 24;
            ozone += h.ozone / 24;
        }
        Map<String, Object> p = obj("time", d.start,
                "summary", summary(d.daytime, city),
                "icon", d.daytime.condition.darkSkyIcon(true),
                "sunriseTime", d.sunrise,
                "sunsetTime", d.sunset,
                "moonPhase", r2(d.moonPhase),
                "precipIntensity", r4(sumPrecip / 24 / 25.4),
                "precipIntensityMax", wettest == null ? 0.0 : r4(wettest.precipMm / 25.4),
                "precipIntensityMaxTime", wettest == null ? d.start : wettest.time,
                "precipProbability", r2(d.daytime.precipProb));
        if (wettest != null) {
            p.put("precipType", wettest.precipType);
        }
        p.put("temperatureMin", r2(Climate.fahrenheit(d.min.tempC)));
        p.put("temperatureMinTime", d.min.time);
        p.put("temperatureMax", r2(Climate.fahrenheit(d.max.tempC)));
        p.put("temperatureMaxTime", d.max.time);
        p.put("apparentTemperatureMin", r2(Climate.fahrenheit(d.feelsMin.feelsC)));
        p.put("apparentTemperatureMinTime", d.feelsMin.time);
        p.put("apparentTemperatureMax", r2(Climate.fahrenheit(d.feelsMax.feelsC)));
        p.put("apparentTemperatureMaxTime", d.feelsMax.time);
        p.put("dewPoint", r2(Climate.fahrenheit(dew)));
        p.put("humidity", r2(humidity));
        p.put("pressure", AccuWeather.r1(pressure));
        p.put("windSpeed", r2(wind * 2.23694));
        p.put("windGust", r2(d.whole.gustMs * 2.23694));
        p.put("windBearing", d.whole.windDeg);
        p.put("cloudCover", r2(d.whole.cloud));
        p.put("uvIndex", d.uv);
        p.put("visibility", r2(visibility / 1.609344));
        p.put("ozone", AccuWeather.r1(ozone));
        return p;
    }

    /** "Rain in the afternoon.", "Partly cloudy throughout the day." */
    private static String summary(Period p, City city) {
        String text = sentence(p.condition.darkSkyText);
        if (p.condition.wet() && p.heaviest != null) {
            int hour = Instant.ofEpochSecond(p.heaviest.time).atZone(city.zone).getHour();
            String part = hour < 5 || hour >= 22 ? "overnight" : hour < 12 ? "in the morning"
                    : hour < 17 ? "in the afternoon" : "in the evening";
            return text + " " + part + ".";
        }
        return text + " throughout the day.";
    }

    private static String sentence(String title) {
        return title.charAt(0) + title.substring(1).toLowerCase(Locale.ROOT);
    }

    private static String weekday(Day d) {
        return d.date.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.US);
    }

    private static double r4(double v) {
        return Math.round(v * 10000) / 10000.0;
    }

    private static double total(Period p) {
        return p.rainMm + p.snowMm + p.iceMm;
    }
}
