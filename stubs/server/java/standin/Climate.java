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
 * (mean temperature, seasonal swing, dry belts) and elevation, the day of the year, the sun (local
 * solar time from the longitude), and a few slow and fast waves whose periods and phases are seeded
 * by the city id
 * (passing weather systems, showers, wind). Temperature, cloud, precipitation, humidity, dew point,
 * wind, pressure and visibility are derived from one another, and the condition (icon and text)
 * from them.
 */
final class Climate {

    /** A condition with its AccuWeather icon number (1..44), Dark Sky icon and texts. */
    enum Condition {
        CLEAR(1, 33, "clear-day", "clear-night", "Sunny", "Clear", "Clear", 800, "Clear", "clear sky", "01"),
        PARTLY(3, 35, "partly-cloudy-day", "partly-cloudy-night", "Partly sunny", "Partly cloudy", "Partly Cloudy",
                802, "Clouds", "scattered clouds", "03"),
        CLOUDY(7, 7, "cloudy", "cloudy", "Cloudy", "Cloudy", "Overcast", 804, "Clouds", "overcast clouds", "04"),
        FOG(11, 11, "fog", "fog", "Fog", "Fog", "Foggy", 741, "Fog", "fog", "50"),
        WINDY(32, 32, "wind", "wind", "Windy", "Windy", "Windy", 771, "Squall", "squalls", "50"),
        SHOWERS(12, 12, "rain", "rain", "Showers", "Showers", "Light Rain", 500, "Rain", "light rain", "10"),
        RAIN(18, 18, "rain", "rain", "Rain", "Rain", "Rain", 501, "Rain", "moderate rain", "10"),
        THUNDER(15, 15, "rain", "rain", "Thunderstorms", "Thunderstorms", "Thunderstorms", 211, "Thunderstorm",
                "thunderstorm", "11"),
        FLURRIES(19, 19, "snow", "snow", "Flurries", "Flurries", "Flurries", 600, "Snow", "light snow", "13"),
        SNOW(22, 22, "snow", "snow", "Snow", "Snow", "Snow", 601, "Snow", "snow", "13"),
        SLEET(25, 25, "sleet", "sleet", "Sleet", "Sleet", "Sleet", 611, "Snow", "sleet", "13");

        private final int accuDay;
        private final int accuNight;
        private final String darkSkyDay;
        private final String darkSkyNight;
        private final String accuTextDay;
        private final String accuTextNight;
        final String darkSkyText;
        final int owmId;
        final String owmMain;
        final String owmDescription;
        private final String owmIcon;

        Condition(int accuDay, int accuNight, String darkSkyDay, String darkSkyNight, String accuTextDay,
                  String accuTextNight, String darkSkyText, int owmId, String owmMain, String owmDescription,
                  String owmIcon) {
            this.accuDay = accuDay;
            this.accuNight = accuNight;
            this.darkSkyDay = darkSkyDay;
            this.darkSkyNight = darkSkyNight;
            this.accuTextDay = accuTextDay;
            this.accuTextNight = accuTextNight;
            this.darkSkyText = darkSkyText;
            this.owmId = owmId;
            this.owmMain = owmMain;
            this.owmDescription = owmDescription;
            this.owmIcon = owmIcon;
        }

        int accuIcon(boolean day) {
            return day ? accuDay : accuNight;
        }

        String accuText(boolean day) {
            return day ? accuTextDay : accuTextNight;
        }

        String darkSkyIcon(boolean day) {
            return day ? darkSkyDay : darkSkyNight;
        }

        String owmIcon(boolean day) {
            return owmIcon + (day ? "d" : "n");
        }

        boolean wet() {
            return ordinal() >= SHOWERS.ordinal();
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
        boolean thunder;
        boolean fog;
        double windMs;
        double gustMs;
        int windDeg;
        double pressure;
        double visibilityKm;
        int uv;
        double ozone;
        Condition condition;
    }

    /** Several hours summed up: a day, a night, or a forecast block. */
    static final class Period {
        Condition condition;
        boolean day;
        double cloud;
        double precipProb;
        double thunderProb;
        double rainMm;
        double snowMm;
        double iceMm;
        int precipHours;
        double windMs;
        double gustMs;
        int windDeg;
        Hour heaviest;
    }

    /** One local calendar day. */
    static final class Day {
        LocalDate date;
        long start;
        long sunrise;
        long sunset;
        List<Hour> hours = new ArrayList<>();
        Hour min;
        Hour max;
        Hour feelsMin;
        Hour feelsMax;
        Period whole;
        Period daytime;
        Period night;
        double hoursOfSun;
        int uv;
        double moonPhase;
    }

    /** A warning computed from the coming hours. */
    static final class Alert {
        String title;
        long start;
        long end;
        String text;
    }

    private static final double SUN_ALTITUDE = Math.sin(Math.toRadians(-0.833));

    private Climate() {
    }

    /** The weather of a city at an instant (epoch seconds). */
    static Hour hour(City city, long t) {
        double[] r = seeds(city.id);
        double absLat = Math.abs(city.lat);
        double days = t / 86400.0;
        double season = Math.cos(2 * Math.PI * (dayOfYear(t) - 200) / 365.2422) * (city.lat >= 0 ? 1 : -1);
        double solarHour = solarHour(t, city.lon);
        double dry = Math.exp(-sq((absLat - 27) / 7)) * (0.4 + 0.6 * r[0]);
        // Rain all year near the equator, monsoon summers up to 30 degrees, wet winters in the
        // Mediterranean belt.
        double wetSeason = absLat < 10 ? 0.1 : absLat < 30 ? 0.3 * season * (1 - dry) : absLat < 45 ? -0.15 * season : 0;
        double wet = clamp(0.5 - 0.45 * dry + 0.2 * (r[1] - 0.5) + wetSeason, 0.05, 0.85);

        double systems = 0.55 * wave(days, 4.3 * (0.85 + 0.3 * r[2]), r[3]) + 0.3 * wave(days, 7.9, r[4])
                + 0.15 * wave(days, 2.6, r[5]);
        double fast = 0.6 * wave(days, 9.5 / 24, r[6]) + 0.4 * wave(days, 3.7 / 24, r[7]);
        double anomaly = 0.6 * wave(days, 5.7, r[8]) + 0.4 * wave(days, 11.3, r[9]);
        double gusty = wave(days, 3.1, r[10]);
        double afternoon = Math.exp(-sq(hourDifference(solarHour, 16) / 2.5));
        double night = 0.5 + 0.5 * Math.cos(2 * Math.PI * (solarHour - 3) / 24);

        Hour h = new Hour();
        h.time = t;
        double sinElevation = sinElevation(city, t);
        h.day = sinElevation > SUN_ALTITUDE;
        double cloud = clamp(wet + 0.5 * systems + 0.12 * fast - 0.05, 0, 1);

        double mean = 27 - 0.5 * Math.max(0, absLat - 18) + 3 * dry + 3 * (r[11] - 0.5) - 0.0065 * city.elevation;
        double swing = (0.5 + 0.17 * absLat) * (0.75 + 0.5 * r[12]);
        double daily = (2 + 4 * (1 - cloud)) * (0.7 + 0.6 * dry);
        double temp = mean + swing * season + daily * Math.cos(2 * Math.PI * (solarHour - 15) / 24) + 3 * anomaly;

        // Afternoon thunderstorms in warm moist air; steady rain or snow under thick cloud.
        double potential = clamp((temp - 24) / 12, 0, 1) * afternoon * wet * Math.max(0, 0.3 + systems);
        double precip = 0;
        if (potential > 0.25) {
            h.thunder = true;
            precip = 3 + 40 * (potential - 0.25);
            cloud = Math.max(cloud, 0.9);
        } else if (cloud > 0.85) {
            precip = (cloud - 0.85) / 0.15 * (1 + 2.5 * Math.max(0, fast)) * (1 - 0.7 * dry);
        }
        if (precip < 0.05) {
            precip = 0;
        } else {
            temp -= 1.5;
            h.precipType = temp <= 0.5 ? "snow" : temp <= 2.5 ? "sleet" : "rain";
        }
        h.tempC = temp;
        h.cloud = cloud;
        h.precipMm = precip;
        double prob = clamp((cloud - 0.6) / 0.3, 0, 1) * (1 - 0.7 * dry);
        if (precip > 0) {
            prob = Math.max(prob, h.thunder ? 0.6 + 0.4 * Math.min(1, potential) : Math.min(1, 0.5 + 0.1 * precip));
        }
        h.precipProb = prob;

        double wind = (1.5 + 2.5 * r[13] + 2 * absLat / 60) * (1 + 0.4 * gusty)
                + Math.max(0, systems - 0.55) / 0.45 * (absLat > 30 ? 9 * (1 - 0.4 * season) : 3) + (h.thunder ? 6 : 0)
                + afternoon;
        h.windMs = Math.max(0.3, wind);
        h.gustMs = h.windMs * (1.4 + 0.2 * Math.max(0, fast));
        double prevailing = absLat >= 30 ? 260 : city.lat >= 0 ? 60 : 120;
        h.windDeg = (int) Math.round(((prevailing + 40 * (r[14] - 0.5) + 70 * wave(days, 2.2, r[15])) % 360 + 360) % 360);

        h.fog = precip == 0 && h.windMs < 2.5 && night > 0.8 && wet > 0.5 && fast > 0.5;
        double humidity = 0.35 + 0.45 * cloud + 0.15 * night - 0.3 * dry + (precip > 0 ? 0.15 : 0);
        h.humidity = h.fog ? 0.97 : clamp(humidity, 0.08, 1);
        h.dewC = dewPoint(temp, h.humidity);
        h.feelsC = feelsLike(temp, h.windMs, h.humidity);
        h.pressure = 1013 + 8 * (r[16] - 0.5) - 16 * systems - (h.thunder ? 3 : 0);

        double visibility = 16.09 - Math.max(0, h.humidity - 0.75) * 30 - 3 * dry * Math.max(0, gusty);
        if (precip > 0) {
            visibility = Math.min(visibility, "snow".equals(h.precipType) ? 4 / (1 + precip) : 12 / (1 + 0.4 * precip));
        }
        h.visibilityKm = h.fog ? 0.4 : clamp(visibility, 0.2, 16.09);
        h.uv = sinElevation > 0 ? (int) Math.round(12.5 * Math.pow(sinElevation, 1.8) * (1 - 0.7 * cloud)) : 0;
        h.ozone = 270 + 70 * absLat / 90 + 20 * season + 10 * anomaly;
        h.condition = condition(h);
        return h;
    }

    private static Condition condition(Hour h) {
        if (h.precipMm > 0) {
            if (h.thunder) {
                return Condition.THUNDER;
            } else if ("snow".equals(h.precipType)) {
                return h.precipMm < 0.5 ? Condition.FLURRIES : Condition.SNOW;
            } else if ("sleet".equals(h.precipType)) {
                return Condition.SLEET;
            }
            return h.precipMm < 1 ? Condition.SHOWERS : Condition.RAIN;
        } else if (h.fog) {
            return Condition.FOG;
        } else if (h.windMs >= 11) {
            return Condition.WINDY;
        }
        return cloudCondition(h.cloud);
    }

    private static Condition cloudCondition(double cloud) {
        return cloud < 0.25 ? Condition.CLEAR : cloud < 0.7 ? Condition.PARTLY : Condition.CLOUDY;
    }

    /** Sums up hours; day tells whether the period's icon and text are the day's or the night's. */
    static Period period(List<Hour> hours, boolean day) {
        Period p = new Period();
        p.day = day;
        int thunderHours = 0;
        int fogHours = 0;
        Hour windiest = hours.get(0);
        for (Hour h : hours) {
            p.cloud += h.cloud / hours.size();
            p.precipProb = Math.max(p.precipProb, h.precipProb);
            if (h.precipMm > 0) {
                p.precipHours++;
                if ("snow".equals(h.precipType)) {
                    p.snowMm += h.precipMm;
                } else if ("sleet".equals(h.precipType)) {
                    p.iceMm += h.precipMm;
                } else {
                    p.rainMm += h.precipMm;
                }
                if (p.heaviest == null || h.precipMm > p.heaviest.precipMm) {
                    p.heaviest = h;
                }
            }
            if (h.thunder) {
                thunderHours++;
            }
            if (h.fog) {
                fogHours++;
            }
            if (h.windMs > windiest.windMs) {
                windiest = h;
            }
        }
        p.windMs = windiest.windMs;
        p.gustMs = windiest.gustMs;
        p.windDeg = windiest.windDeg;
        p.thunderProb = thunderHours > 0 ? Math.min(1, 0.5 + 0.1 * thunderHours) : p.precipProb * 0.2;
        if (thunderHours > 0) {
            p.condition = Condition.THUNDER;
        } else if (p.heaviest != null) {
            Condition c = p.heaviest.condition;
            p.condition = c == Condition.RAIN && p.precipHours < 3 ? Condition.SHOWERS : c;
        } else if (fogHours >= 3) {
            p.condition = Condition.FOG;
        } else if (p.windMs >= 11) {
            p.condition = Condition.WINDY;
        } else {
            p.condition = cloudCondition(p.cloud);
        }
        return p;
    }

    /** A local calendar day of a city: its 24 hours, extremes, day (7-19 h) and night (19-7 h). */
    static Day day(City city, LocalDate date) {
        Day d = new Day();
        d.date = date;
        d.start = date.atStartOfDay(city.zone).toEpochSecond();
        List<Hour> daytime = new ArrayList<>();
        List<Hour> night = new ArrayList<>();
        for (int i = 0; i < 31; i++) {
            Hour h = hour(city, d.start + i * 3600L);
            if (i < 24) {
                d.hours.add(h);
                if (d.min == null || h.tempC < d.min.tempC) {
                    d.min = h;
                }
                if (d.max == null || h.tempC > d.max.tempC) {
                    d.max = h;
                }
                if (d.feelsMin == null || h.feelsC < d.feelsMin.feelsC) {
                    d.feelsMin = h;
                }
                if (d.feelsMax == null || h.feelsC > d.feelsMax.feelsC) {
                    d.feelsMax = h;
                }
                if (h.day) {
                    d.hoursOfSun += 1 - h.cloud;
                }
                d.uv = Math.max(d.uv, h.uv);
            }
            if (i >= 7 && i < 19) {
                daytime.add(h);
            } else if (i >= 19) {
                night.add(h);
            }
        }
        d.whole = period(d.hours, true);
        d.daytime = period(daytime, true);
        d.night = period(night, false);
        // Solar noon from the longitude; half the day length from the latitude and the season.
        long noon = date.toEpochDay() * 86400 + Math.round((12 - city.lon / 15) * 3600);
        double declination = declination(date.getDayOfYear() - 1);
        double phi = Math.toRadians(city.lat);
        double cosH = clamp((SUN_ALTITUDE - Math.sin(phi) * Math.sin(declination)) / (Math.cos(phi) * Math.cos(declination)), -1, 1);
        long half = Math.round(Math.toDegrees(Math.acos(cosH)) / 15 * 3600);
        d.sunrise = noon - half;
        d.sunset = noon + half;
        d.moonPhase = moonPhase(noon);
        return d;
    }

    /** The local day that contains an instant, and the next ones. */
    static List<Day> days(City city, long t, int count) {
        LocalDate today = Instant.ofEpochSecond(t).atZone(city.zone).toLocalDate();
        List<Day> result = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            result.add(day(city, today.plusDays(i)));
        }
        return result;
    }

    /** The first warning in the 48 hours from t, or null when the weather stays ordinary. */
    static Alert alert(City city, long t) {
        long first = t / 3600 * 3600;
        for (int i = 0; i < 48; i++) {
            Hour h = hour(city, first + i * 3600L);
            String kind = severity(h);
            if (kind == null) {
                continue;
            }
            Hour worst = h;
            long end = h.time + 3600;
            for (int j = i + 1; j < 72; j++) {
                Hour next = hour(city, first + j * 3600L);
                if (!kind.equals(severity(next))) {
                    break;
                }
                end = next.time + 3600;
                if (next.precipMm > worst.precipMm || next.windMs > worst.windMs) {
                    worst = next;
                }
            }
            Alert alert = new Alert();
            alert.title = kind;
            alert.start = h.time;
            alert.end = end;
            alert.text = alertText(city, kind, h.time, end, worst);
            return alert;
        }
        return null;
    }

    private static String severity(Hour h) {
        if (h.thunder && h.precipMm >= 4) {
            return "Severe Thunderstorm Warning";
        } else if ("snow".equals(h.precipType) && h.precipMm >= 2) {
            return "Winter Storm Warning";
        } else if (h.windMs >= 17) {
            return "High Wind Warning";
        } else if (h.windMs >= 12.5 || h.gustMs >= 17.5) {
            return "Wind Advisory";
        } else if (h.feelsC >= 40) {
            return "Excessive Heat Warning";
        } else if (h.feelsC <= -25) {
            return "Extreme Cold Warning";
        }
        return null;
    }

    private static String alertText(City city, String kind, long start, long end, Hour worst) {
        DateTimeFormatter clock = DateTimeFormatter.ofPattern("h:mm a EEEE", Locale.US);
        String from = ZonedDateTime.ofInstant(Instant.ofEpochSecond(start), city.zone).format(clock);
        String until = ZonedDateTime.ofInstant(Instant.ofEpochSecond(end), city.zone).format(clock);
        String what;
        if (kind.startsWith("Severe Thunderstorm")) {
            what = String.format(Locale.US, "Severe thunderstorms with rain up to %.1f in per hour and wind gusts near %d mph",
                    worst.precipMm / 25.4, Math.round(worst.gustMs * 2.23694));
        } else if (kind.startsWith("Winter Storm")) {
            what = String.format(Locale.US, "Heavy snow falling at up to %.1f in per hour", worst.precipMm / 25.4 * 10);
        } else if (kind.startsWith("High Wind") || kind.startsWith("Wind")) {
            what = String.format(Locale.US, "Sustained winds near %d mph with gusts to %d mph",
                    Math.round(worst.windMs * 2.23694), Math.round(worst.gustMs * 2.23694));
        } else if (kind.startsWith("Excessive Heat")) {
            what = String.format(Locale.US, "Dangerous heat with heat index values up to %d°F", Math.round(fahrenheit(worst.feelsC)));
        } else {
            what = String.format(Locale.US, "Dangerous cold with wind chills as low as %d°F", Math.round(fahrenheit(worst.feelsC)));
        }
        return what + " are expected in " + city.name + " from " + from + " until " + until
                + ". Limit time outdoors and follow the advice of local officials.";
    }

    // Sun and moon

    private static double solarHour(long t, double lon) {
        double h = Math.floorMod(t, 86400L) / 3600.0 + lon / 15;
        return ((h % 24) + 24) % 24;
    }

    private static double dayOfYear(long t) {
        return (t / 86400.0) % 365.2422;
    }

    private static double declination(double dayOfYear) {
        return Math.toRadians(23.44) * Math.sin(2 * Math.PI * (284 + dayOfYear + 1) / 365);
    }

    private static double sinElevation(City city, long t) {
        double phi = Math.toRadians(city.lat);
        double declination = declination(dayOfYear(t));
        double hourAngle = Math.toRadians(15 * (solarHour(t, city.lon) - 12));
        return Math.sin(phi) * Math.sin(declination) + Math.cos(phi) * Math.cos(declination) * Math.cos(hourAngle);
    }

    /** 0 new moon, 0.5 full moon; from the new moon of 2000-01-06 18:14 UTC. */
    private static double moonPhase(long t) {
        double phase = ((t - 947182440L) / 86400.0) / 29.530588853;
        return phase - Math.floor(phase);
    }

    // Derived quantities

    private static double dewPoint(double tempC, double humidity) {
        double gamma = Math.log(Math.max(humidity, 0.01)) + 17.62 * tempC / (243.12 + tempC);
        return 243.12 * gamma / (17.62 - gamma);
    }

    /** Wind chill when cold and windy, heat index when hot, else the air temperature. */
    private static double feelsLike(double tempC, double windMs, double humidity) {
        double f = fahrenheit(tempC);
        double mph = windMs * 2.23694;
        if (f <= 50 && mph > 3) {
            double v = Math.pow(mph, 0.16);
            return celsius(35.74 + 0.6215 * f - 35.75 * v + 0.4275 * f * v);
        } else if (f >= 80) {
            double rh = humidity * 100;
            double hi = -42.379 + 2.04901523 * f + 10.14333127 * rh - 0.22475541 * f * rh - 0.00683783 * f * f
                    - 0.05481717 * rh * rh + 0.00122874 * f * f * rh + 0.00085282 * f * rh * rh - 0.00000199 * f * f * rh * rh;
            return celsius(Math.max(f, hi));
        }
        return tempC;
    }

    static double fahrenheit(double c) {
        return c * 9 / 5 + 32;
    }

    private static double celsius(double f) {
        return (f - 32) * 5 / 9;
    }

    // Seeds and waves

    /** Stable numbers in [0, 1) for a city. */
    private static double[] seeds(int id) {
        double[] r = new double[17];
        long x = id * 0x9E3779B97F4A7C15L;
        for (int i = 0; i < r.length; i++) {
            x += 0x9E3779B97F4A7C15L;
            long z = x;
            z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
            z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
            z = z ^ (z >>> 31);
            r[i] = (z >>> 11) * 0x1.0p-53;
        }
        return r;
    }

    private static double wave(double days, double periodDays, double phase) {
        return Math.sin(2 * Math.PI * (days / periodDays + phase));
    }

    private static double hourDifference(double a, double b) {
        double d = ((a - b) % 24 + 24) % 24;
        return d > 12 ? d - 24 : d;
    }

    static double clamp(double v, double min, double max) {
        return Math.max(min, Math.min(max, v));
    }

    private static double sq(double v) {
        return v * v;
    }
}
