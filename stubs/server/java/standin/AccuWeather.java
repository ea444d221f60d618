package standin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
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

import static standin.StandInServer.arr;
import static standin.StandInServer.obj;

/**
 * AccuWeather's data service (http://dataservice.accuweather.com): location by point, current
 * conditions, daily and hourly forecasts in imperial units (the app asks for no others), alerts,
 * satellite imagery list and its frames. Location keys are the city ids of data/cities.tsv.
 */
final class AccuWeather {
    static final String BASE = "http://dataservice.accuweather.com";

    private static final Pattern CURRENT = Pattern.compile("/currentconditions/v1/(\\d+)");
    private static final Pattern DAILY = Pattern.compile("/forecasts/v1/daily/(\\d+)day/(\\d+)");
    private static final Pattern HOURLY = Pattern.compile("/forecasts/v1/hourly/(\\d+)hour/(\\d+)");
    private static final Pattern ALERTS = Pattern.compile("/alerts/v1/(\\d+)");
    private static final Pattern ALERT_PAGE = Pattern.compile("/alerts/page/(\\d+)");
    private static final Pattern RADSAT = Pattern.compile("/imagery/v1/maps/radsat/\\d+x\\d+/(\\d+)");
    private static final Pattern FRAME = Pattern.compile("/imagery/frames/(\\d+)/(\\d+)\\.png");

    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxxx");

    private AccuWeather() {
    }

    /**
     * The apikey parameter is never read; the real service refuses requests without a valid key.
     */
    static Reply reply(String path, Map<String, String> query, long now) {
        if ("/locations/v1/cities/geoposition/search".equals(path)) {
            String[] point = String.valueOf(query.get("q")).split(",");
            if (point.length != 2) {
                return Reply.text(400, "q must be latitude,longitude");
            }
            City city = City.nearest(Double.parseDouble(point[0].trim()), Double.parseDouble(point[1].trim()));
            // Only the key and names; the real answer also holds country, time zone and position.
            return Reply.json(obj("Key", String.valueOf(city.id), "LocalizedName", city.name, "EnglishName", city.name));
        }
        Matcher m;
        if ((m = CURRENT.matcher(path)).matches() && City.byId(m.group(1)) != null) {
            return Reply.json(arr(current(City.byId(m.group(1)), now)));
        } else if ((m = DAILY.matcher(path)).matches() && City.byId(m.group(2)) != null) {
            // Any day count is served; the real service offers only set counts like 1, 5, 10 and
            // 15.
            return Reply.json(daily(City.byId(m.group(2)), now, Integer.parseInt(m.group(1))));
        } else if ((m = HOURLY.matcher(path)).matches() && City.byId(m.group(2)) != null) {
            return Reply.json(hourly(City.byId(m.group(2)), now, Integer.parseInt(m.group(1))));
        } else if ((m = ALERTS.matcher(path)).matches() && City.byId(m.group(1)) != null) {
            return Reply.json(alerts(City.byId(m.group(1)), now));
        } else if ((m = ALERT_PAGE.matcher(path)).matches() && City.byId(m.group(1)) != null) {
            Alert alert = Climate.alert(City.byId(m.group(1)), now);
            return Reply.html("<!DOCTYPE html><html><body><p>" + StandInServer.escapeHtml(alert == null
                    ? "No weather warnings for the next 48 hours." : alert.text) + "</p></body></html>");
        } else if ((m = RADSAT.matcher(path)).matches() && City.byId(m.group(1)) != null) {
            // No Radar entry, and the size in the path is ignored: frames are always 480x480.
            return Reply.json(radarList(City.byId(m.group(1)), now));
        } else if ((m = FRAME.matcher(path)).matches() && City.byId(m.group(1)) != null) {
            return Reply.png(frame(City.byId(m.group(1)), Long.parseLong(m.group(2))));
        }
        return Reply.notFound();
    }

    /** Current conditions, observed every ten minutes. */
    private static Map<String, Object> current(City city, long now) {
        Hour h = Climate.hour(city, now / 600 * 600);
        // One unit per measure; the real service gives Metric and Imperial side by side.
        return obj("EpochTime", h.time,
                "WeatherText", h.condition.text,
                "WeatherIcon", h.condition.accuIcon(h.day),
                "Temperature", imperial(r0(Climate.fahrenheit(h.tempC))),
                "RealFeelTemperature", imperial(r0(Climate.fahrenheit(h.feelsC))),
                "RelativeHumidity", percent(h.humidity),
                "DewPoint", imperial(r0(Climate.fahrenheit(h.dewC))),
                "Wind", obj("Speed", imperial(r1(h.windMs * 2.23694))),
                "Visibility", imperial(r1(h.visibilityKm / 1.609344)),
                "CloudCover", percent(h.cloud),
                "Pressure", obj("Metric", value(r1(h.pressure))),
                "Precip1hr", imperial(r2(h.precipMm / 25.4)));
    }

    private static Map<String, Object> daily(City city, long now, int count) {
        List<Object> forecasts = new ArrayList<>();
        for (Day d : Climate.days(city, now, count)) {
            Period day = Climate.period(d.hours.subList(7, 19));
            int airQuality = (int) Math.round(Climate.clamp(15 + (d.whole.ozone - 250) * 0.5 + 40 / (1 + d.whole.windiest.windMs), 5, 180));
            // Sun, air quality and Day details always come; the real service sends them only for
            // details=true.
            forecasts.add(obj("EpochDate", d.start + 7 * 3600,
                    "Sun", obj("Rise", iso(d.sunrise, city.zone), "EpochRise", d.sunrise,
                            "Set", iso(d.sunset, city.zone), "EpochSet", d.sunset),
                    "Temperature", obj("Minimum", fahrenheit(d.whole.min.tempC), "Maximum", fahrenheit(d.whole.max.tempC)),
                    "AirAndPollen", arr(value(airQuality)),
                    "Day", obj("Icon", day.condition.accuIcon(true),
                            "LongPhrase", day.condition.text,
                            "PrecipitationProbability", percent(day.precipProb),
                            "Wind", wind(day.windiest),
                            "Rain", inches(day.rainMm),
                            "HoursOfPrecipitation", (double) day.precipHours,
                            "CloudCover", percent(day.cloud)),
                    "Night", obj("LongPhrase", Climate.period(d.hours.subList(19, 31)).condition.text)));
        }
        return obj("DailyForecasts", forecasts);
    }

    /** Hourly forecast from the next full hour. */
    private static List<Object> hourly(City city, long now, int count) {
        List<Object> hours = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            Hour h = Climate.hour(city, (now / 3600 + i) * 3600);
            hours.add(obj("EpochDateTime", h.time,
                    "WeatherIcon", h.condition.accuIcon(h.day),
                    "IconPhrase", h.condition.text,
                    "Temperature", fahrenheit(h.tempC),
                    "DewPoint", fahrenheit(h.dewC),
                    "Wind", wind(h),
                    "RelativeHumidity", percent(h.humidity),
                    "Visibility", value(r1(h.visibilityKm / 1.609344)),
                    // Cloud base in feet: about 400 ft for each degree between air and dew point.
                    "Ceiling", value(h.cloud < 0.1 ? 30000 : r0(Climate.clamp((h.tempC - h.dewC) * 410, 300, 30000))),
                    "PrecipitationProbability", percent(h.precipProb),
                    "Rain", inches("rain".equals(h.precipType) ? h.precipMm : 0),
                    "CloudCover", percent(h.cloud)));
        }
        return hours;
    }

    private static List<Object> alerts(City city, long now) {
        Alert alert = Climate.alert(city, now);
        if (alert == null) {
            return arr();
        }
        return arr(obj("Description", obj("Localized", alert.title),
                "Area", arr(obj("Text", alert.text)),
                "MobileLink", BASE + "/alerts/page/" + city.id));
    }

    /** Satellite frames every 30 minutes over the last three hours, oldest first. */
    private static Map<String, Object> radarList(City city, long now) {
        List<Object> images = new ArrayList<>();
        for (int k = 6; k >= 0; k--) {
            long t = (now / 1800 - k) * 1800;
            images.add(obj("Date", iso(t, city.zone), "Url", BASE + "/imagery/frames/" + city.id + "/" + t + ".png"));
        }
        return obj("Satellite", obj("Images", images));
    }

    /**
     * A 480x480 satellite picture around the city (the red dot in the middle): land green where the
     * air is humid and sand where dry, and a cloud, as thick as the city's cloud cover, that the
     * wind carries across.
     */
    private static BufferedImage frame(City city, long t) {
        Hour h = Climate.hour(city, t);
        BufferedImage image = new BufferedImage(480, 480, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color((int) (170 - 110 * h.humidity), (int) (145 - 45 * h.humidity), (int) (105 - 50 * h.humidity)));
        g.fillRect(0, 0, 480, 480);
        double heading = Math.toRadians(h.windDeg + 180);
        double drift = (t / 1800 * 20) % 480 - 240;
        g.setColor(new Color(255, 255, 255, (int) (60 + 180 * h.cloud)));
        g.fillOval((int) (140 + Math.sin(heading) * drift), (int) (140 - Math.cos(heading) * drift), 200, 200);
        g.setColor(new Color(210, 30, 30));
        g.fillOval(235, 235, 10, 10);
        g.dispose();
        return image;
    }

    // Shapes and units

    private static String iso(long t, ZoneId zone) {
        return ISO.format(Instant.ofEpochSecond(t).atZone(zone));
    }

    private static Map<String, Object> value(double value) {
        return obj("Value", value);
    }

    private static Map<String, Object> imperial(double value) {
        return obj("Imperial", value(value));
    }

    private static Map<String, Object> fahrenheit(double c) {
        return value(r0(Climate.fahrenheit(c)));
    }

    private static Map<String, Object> inches(double mm) {
        return value(r2(mm / 25.4));
    }

    private static Map<String, Object> wind(Hour h) {
        return obj("Speed", value(r1(h.windMs * 2.23694)), "Direction", obj("Degrees", h.windDeg));
    }

    private static int percent(double fraction) {
        return (int) Math.round(fraction * 100);
    }

    private static double r0(double v) {
        return Math.round(v);
    }

    static double r1(double v) {
        return Math.round(v * 10) / 10.0;
    }

    static double r2(double v) {
        return Math.round(v * 100) / 100.0;
    }
}
