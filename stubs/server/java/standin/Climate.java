package standin;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A small deterministic climate model, shared by every weather reply so that all providers show
 * the same weather for a city and a time. The state at an instant comes from the city's latitude
 * (mean temperature, seasonal swing, dry belts) and elevation, the day of the year, the local
 * solar time, and passing weather systems that move east with the longitude. Cloud, rain or snow,
 * humidity, wind and pressure follow the systems; the condition (icon and text) follows from them.
 */
final class Climate {

    /** A condition with its AccuWeather icon numbers, Dark Sky icon and text. */
    enum Condition {
        CLEAR(1, 33, "clear-day", "Clear"),
        PARTLY(3, 35, "partly-cloudy-day", "Partly cloudy"),
        CLOUDY(7, 7, "cloudy", "Cloudy"),
        WINDY(32, 32, "wind", "Windy"),
        SHOWERS(12, 12, "rain", "Showers"),
        RAIN(18, 18, "rain", "Rain"),
        SNOW(22, 22, "snow", "Snow"),
        SLEET(25, 25, "sleet", "Sleet");

        private final int accuDay;
        private final int accuNight;
        private final String darkSky;
        final String text;

        Condition(int accuDay, int accuNight, String darkSky, String text) {
            this.accuDay = accuDay;
            this.accuNight = accuNight;
            this.darkSky = darkSky;
            this.text = text;
        }

        int accuIcon(boolean day) {
            return day ? accuDay : accuNight;
        }

        String darkSkyIcon(boolean day) {
            return day ? darkSky : darkSky.replace("-day", "-night");
        }
    }

    /** The weather at one instant. Metric: °C, mm/h, m/s, hPa, km. */
    static final class Hour {
        long time;
        boolean day;
        double tempC;
        double feelsC;
        double dewC;
        double humidity;
        double cloud;
        double precipMm;
        double precipProb;
        /** "rain", "snow" or "sleet"; null when dry. */
        String precipType;
        double windMs;
        int windDeg;
        double pressure;
        double visibilityKm;
        int uv;
        double ozone;
        Condition condition;
    }

    /** Several hours summed up: means, extremes, the wettest and the windiest hour. */
    static final class Period {
        Condition condition;
        Hour min;
        Hour max;
        Hour feelsMin;
        Hour feelsMax;
        Hour wettest;
        Hour windiest;
        double cloud;
        double humidity;
        double dewC;
        double pressure;
        double visibilityKm;
        double ozone;
        double precipMm;
        double rainMm;
        double precipProb;
        int precipHours;
    }

    /** One local calendar day: its hours from midnight to 7 the next morning, and the sun and moon. */
    static final class Day {
        long start;
        long sunrise;
        long sunset;
        double moonPhase;
        List<Hour> hours = new ArrayList<>();
        Period whole;
    }

    /** A warning for the coming hours. */
    static final class Alert {
        String title;
        String text;
    }

    private Climate() {
    }

    /** The weather of a city at an instant (epoch seconds). */
    static Hour hour(City city, long t) {
        double absLat = Math.abs(city.lat);
        double days = t / 86400.0;
        double season = season(city, t);
        double fromNoon = solarHour(city, t) - 12;
        double halfDay = halfDay(city, season);
        double dry = Math.exp(-sq((absLat - 27) / 7));
        // Systems pass from west to east; a shorter wave adds showers and lulls.
        double systems = 0.7 * Math.sin(2 * Math.PI * (days / 4.5 - city.lon / 40))
                + 0.3 * Math.sin(2 * Math.PI * (days / 1.3 + city.lat / 25));

        Hour h = new Hour();
        h.time = t;
        h.day = Math.abs(fromNoon) < halfDay;
        h.cloud = clamp(0.5 + 0.6 * systems - 0.6 * dry, 0, 1);
        double temp = 27 - 0.5 * Math.max(0, absLat - 18) + 3 * dry - 0.0065 * city.elevation
                + (0.5 + 0.17 * absLat) * season + (2 + 4 * (1 - h.cloud)) * Math.cos(2 * Math.PI * (fromNoon - 3) / 24);
        if (h.cloud > 0.8) {
            h.precipMm = (h.cloud - 0.8) * 15;
            temp -= 1.5;
            h.precipType = temp <= 0.5 ? "snow" : temp <= 2.5 ? "sleet" : "rain";
        }
        h.tempC = temp;
        h.precipProb = clamp((h.cloud - 0.6) / 0.3, 0, 1);
        h.humidity = clamp(0.35 + 0.5 * h.cloud - 0.1 * Math.cos(2 * Math.PI * fromNoon / 24) - 0.3 * dry, 0.08, 1);
        h.dewC = dewPoint(temp, h.humidity);
        h.windMs = 1.5 + absLat / 15 + (absLat > 30 ? 9 : 3) * Math.max(0, systems) + (h.day ? 1 : 0);
        h.windDeg = (int) Math.round(((absLat >= 30 ? 260 : 80) + 50 * systems + 360) % 360);
        // Steadman's apparent temperature: humid air feels warmer, wind cooler.
        double vapour = h.humidity * 6.105 * Math.exp(17.27 * temp / (237.7 + temp));
        h.feelsC = temp + 0.33 * vapour - 0.7 * h.windMs - 4;
        h.pressure = 1013 - 15 * systems;
        h.visibilityKm = h.precipMm > 0 ? 16 / (1 + h.precipMm) : 16 - 12 * Math.max(0, h.humidity - 0.8);
        h.uv = h.day ? (int) Math.round(12 * Math.cos(Math.PI / 2 * fromNoon / halfDay) * (1 - absLat / 100)
                * (0.75 + 0.25 * season) * (1 - 0.6 * h.cloud)) : 0;
        h.ozone = 280 + 60 * absLat / 90 + 15 * season;
        h.condition = h.precipMm > 0 ? condition(h.precipType, h.precipMm)
                : h.windMs >= 11 ? Condition.WINDY : cloudCondition(h.cloud);
        return h;
    }

    private static Condition condition(String precipType, double precipMm) {
        return "snow".equals(precipType) ? Condition.SNOW : "sleet".equals(precipType) ? Condition.SLEET
                : precipMm < 1 ? Condition.SHOWERS : Condition.RAIN;
    }

    private static Condition cloudCondition(double cloud) {
        return cloud < 0.25 ? Condition.CLEAR : cloud < 0.7 ? Condition.PARTLY : Condition.CLOUDY;
    }

    /** Sums up hours; the condition is the wettest hour's, else the wind's or the mean cloud's. */
    static Period period(List<Hour> hours) {
        Period p = new Period();
        for (Hour h : hours) {
            p.cloud += h.cloud / hours.size();
            p.humidity += h.humidity / hours.size();
            p.dewC += h.dewC / hours.size();
            p.pressure += h.pressure / hours.size();
            p.visibilityKm += h.visibilityKm / hours.size();
            p.ozone += h.ozone / hours.size();
            p.precipMm += h.precipMm;
            p.rainMm += "rain".equals(h.precipType) ? h.precipMm : 0;
            p.precipProb = Math.max(p.precipProb, h.precipProb);
            p.precipHours += h.precipMm > 0 ? 1 : 0;
            p.min = p.min == null || h.tempC < p.min.tempC ? h : p.min;
            p.max = p.max == null || h.tempC > p.max.tempC ? h : p.max;
            p.feelsMin = p.feelsMin == null || h.feelsC < p.feelsMin.feelsC ? h : p.feelsMin;
            p.feelsMax = p.feelsMax == null || h.feelsC > p.feelsMax.feelsC ? h : p.feelsMax;
            p.windiest = p.windiest == null || h.windMs > p.windiest.windMs ? h : p.windiest;
            if (h.precipMm > 0 && (p.wettest == null || h.precipMm > p.wettest.precipMm)) {
                p.wettest = h;
            }
        }
        p.condition = p.wettest != null ? condition(p.wettest.precipType, p.precipMm / p.precipHours)
                : p.windiest.windMs >= 11 ? Condition.WINDY : cloudCondition(p.cloud);
        return p;
    }

    /** The local day that contains an instant, and the next ones. */
    static List<Day> days(City city, long t, int count) {
        LocalDate today = Instant.ofEpochSecond(t).atZone(city.zone).toLocalDate();
        List<Day> result = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            LocalDate date = today.plusDays(i);
            Day d = new Day();
            d.start = date.atStartOfDay(city.zone).toEpochSecond();
            for (int k = 0; k < 31; k++) {
                d.hours.add(hour(city, d.start + k * 3600L));
            }
            d.whole = period(d.hours.subList(0, 24));
            // Solar noon from the longitude.
            long noon = date.toEpochDay() * 86400 + Math.round((12 - city.lon / 15) * 3600);
            long half = Math.round(halfDay(city, season(city, noon)) * 3600);
            d.sunrise = noon - half;
            d.sunset = noon + half;
            // 0 new moon, 0.5 full moon; from the new moon of 2000-01-06 18:14 UTC.
            double moon = (noon - 947182440L) / 86400.0 / 29.530588853;
            d.moonPhase = moon - Math.floor(moon);
            result.add(d);
        }
        return result;
    }

    /** A warning when heat or wind in the 48 hours from t passes its mark, or null. */
    static Alert alert(City city, long t) {
        for (long time = t / 3600 * 3600; time < t + 48 * 3600; time += 3600) {
            String kind = warning(hour(city, time));
            if (kind != null) {
                long end = time + 3600;
                while (end < time + 24 * 3600 && kind.equals(warning(hour(city, end)))) {
                    end += 3600;
                }
                Alert alert = new Alert();
                alert.title = kind;
                alert.text = kind + " for " + city.name + " until " + ZonedDateTime.ofInstant(Instant.ofEpochSecond(end),
                        city.zone).format(DateTimeFormatter.ofPattern("h:mm a EEEE", Locale.US)) + ".";
                return alert;
            }
        }
        return null;
    }

    private static String warning(Hour h) {
        return h.feelsC >= 36 ? "Heat Advisory" : h.windMs >= 14 ? "Wind Advisory" : null;
    }

    /** +1 at midsummer, -1 at midwinter, on the city's half of the globe. */
    private static double season(City city, long t) {
        return Math.cos(2 * Math.PI * (t / 86400.0 % 365.2422 - 172) / 365.2422) * (city.lat >= 0 ? 1 : -1);
    }

    /** Hours from solar noon to sunset, from the latitude and the sun's declination in the season. */
    private static double halfDay(City city, double season) {
        double tan = Math.tan(Math.toRadians(Math.abs(city.lat))) * Math.tan(Math.toRadians(23.44 * season));
        return Math.toDegrees(Math.acos(clamp(-tan, -1, 1))) / 15;
    }

    private static double solarHour(City city, long t) {
        return ((Math.floorMod(t, 86400L) / 3600.0 + city.lon / 15) % 24 + 24) % 24;
    }

    private static double dewPoint(double tempC, double humidity) {
        double gamma = Math.log(humidity) + 17.62 * tempC / (243.12 + tempC);
        return 243.12 * gamma / (17.62 - gamma);
    }

    static double fahrenheit(double c) {
        return c * 9 / 5 + 32;
    }

    static double clamp(double v, double min, double max) {
        return Math.max(min, Math.min(max, v));
    }

    private static double sq(double v) {
        return v * v;
    }
}
