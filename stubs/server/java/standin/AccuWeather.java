package standin;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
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
import standin.Climate.Condition;
import standin.Climate.Day;
import standin.Climate.Hour;
import standin.Climate.Period;
import standin.StandInServer.Reply;

import static standin.StandInServer.arr;
import static standin.StandInServer.obj;

/**
 * AccuWeather's data service (http://dataservice.accuweather.com): location by point, current
 * conditions, daily and hourly forecasts, alerts, satellite imagery list and its frames. Location
 * keys are the city ids of data/cities.tsv.
 */
final class AccuWeather {
    static final String BASE = "http://dataservice.accuweather.com";

    private static final Pattern CURRENT = Pattern.compile("/currentconditions/v1/(\\d+)");
    private static final Pattern DAILY = Pattern.compile("/forecasts/v1/daily/(\\d+)day/(\\d+)");
    private static final Pattern HOURLY = Pattern.compile("/forecasts/v1/hourly/(\\d+)hour/(\\d+)");
    private static final Pattern ALERTS = Pattern.compile("/alerts/v1/(\\d+)");
    private static final Pattern ALERT_PAGE = Pattern.compile("/alerts/page/(\\d+)");
    private static final Pattern RADSAT = Pattern.compile("/imagery/v1/maps/radsat/(\\d+x\\d+)/(\\d+)");
    private static final Pattern FRAME = Pattern.compile("/imagery/frames/(\\d+)/(\\d+)\\.png");

    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxxx");

    private AccuWeather() {
    }

    static Reply reply(String path, Map<String, String> query, long now) {
        if ("/locations/v1/cities/geoposition/search".equals(path)) {
            String[] point = String.valueOf(query.get("q")).split(",");
            if (point.length != 2) {
                return Reply.text(400, "q must be latitude,longitude");
            }
            City city = City.nearest(Double.parseDouble(point[0].trim()), Double.parseDouble(point[1].trim()));
            return Reply.json(location(city, now));
        }
        boolean metric = "true".equalsIgnoreCase(query.get("metric"));
        Matcher m;
        if ((m = CURRENT.matcher(path)).matches() && City.byId(m.group(1)) != null) {
            return Reply.json(arr(current(City.byId(m.group(1)), now)));
        } else if ((m = DAILY.matcher(path)).matches() && City.byId(m.group(2)) != null) {
            return Reply.json(daily(City.byId(m.group(2)), now, Integer.parseInt(m.group(1)), metric));
        } else if ((m = HOURLY.matcher(path)).matches() && City.byId(m.group(2)) != null) {
            return Reply.json(hourly(City.byId(m.group(2)), now, Integer.parseInt(m.group(1)), metric));
        } else if ((m = ALERTS.matcher(path)).matches() && City.byId(m.group(1)) != null) {
            return Reply.json(alerts(City.byId(m.group(1)), now));
        } else if ((m = ALERT_PAGE.matcher(path)).matches() && City.byId(m.group(1)) != null) {
            return Reply.html(alertPage(City.byId(m.group(1)), now));
        } else if ((m = RADSAT.matcher(path)).matches() && City.byId(m.group(2)) != null) {
            return Reply.json(radarList(City.byId(m.group(2)), m.group(1), now));
        } else if ((m = FRAME.matcher(path)).matches() && City.byId(m.group(1)) != null) {
            return Reply.png(frame(City.byId(m.group(1)), Long.parseLong(m.group(2))));
        }
        return Reply.notFound();
    }

    private static Map<String, Object> location(City city, long now) {
        int offset = city.zone.getRules().getOffset(Instant.ofEpochSecond(now)).getTotalSeconds();
        return obj("Version", 1,
                "Key", String.valueOf(city.id),
                "Type", "City",
                "Rank", 10,
                "LocalizedName", city.name,
                "EnglishName", city.name,
                "Country", obj("ID", city.country, "LocalizedName", city.countryName(), "EnglishName", city.countryName()),
                "AdministrativeArea", obj("LocalizedName", city.region, "EnglishName", city.region),
                "TimeZone", obj("Name", city.zone.getId(), "GmtOffset", offset / 3600.0),
                "GeoPosition", obj("Latitude", city.lat, "Longitude", city.lon));
    }

    /** Current conditions, observed every ten minutes. */
    private static Map<String, Object> current(City city, long now) {
        Hour h = Climate.hour(city, now / 600 * 600);
        return obj("LocalObservationDateTime", iso(h.time, city.zone),
                "EpochTime", h.time,
                "WeatherText", h.condition.accuText(h.day),
                "WeatherIcon", h.condition.accuIcon(h.day),
                "HasPrecipitation", h.precipMm > 0,
                "PrecipitationType", precipitationType(h.precipType),
                "IsDayTime", h.day,
                "Temperature", both(r1(h.tempC), "C", r0(Climate.fahrenheit(h.tempC)), "F"),
                "RealFeelTemperature", both(r1(h.feelsC), "C", r0(Climate.fahrenheit(h.feelsC)), "F"),
                "RelativeHumidity", percent(h.humidity),
                "DewPoint", both(r1(h.dewC), "C", r0(Climate.fahrenheit(h.dewC)), "F"),
                "Wind", obj("Direction", direction(h.windDeg),
                        "Speed", both(r1(h.windMs * 3.6), "km/h", r1(h.windMs * 2.23694), "mi/h")),
                "WindGust", obj("Speed", both(r1(h.gustMs * 3.6), "km/h", r1(h.gustMs * 2.23694), "mi/h")),
                "UVIndex", h.uv,
                "UVIndexText", uvText(h.uv),
                "Visibility", both(r1(h.visibilityKm), "km", r1(h.visibilityKm / 1.609344), "mi"),
                "CloudCover", percent(h.cloud),
                "Pressure", both(r1(h.pressure), "mb", r2(h.pressure * 0.02953), "inHg"),
                "Precip1hr", both(r1(h.precipMm), "mm", r2(h.precipMm / 25.4), "in"),
                "MobileLink", BASE + "/alerts/page/" + city.id,
                "Link", BASE + "/alerts/page/" + city.id);
    }

    private static Map<String, Object> daily(City city, long now, int count, boolean metric) {
        List<Object> forecasts = new ArrayList<>();
        for (Day d : Climate.days(city, now, count)) {
            long epochDate = d.start + 7 * 3600;
            int aqi = (int) Math.round(Climate.clamp(15 + (avgOzone(d) - 250) * 0.5 + 40 / (1 + d.whole.windMs), 5, 180));
            forecasts.add(obj("Date", iso(epochDate, city.zone),
                    "EpochDate", epochDate,
                    "Sun", obj("Rise", iso(d.sunrise, city.zone), "EpochRise", d.sunrise,
                            "Set", iso(d.sunset, city.zone), "EpochSet", d.sunset),
                    "Temperature", obj("Minimum", temperature(d.min.tempC, metric), "Maximum", temperature(d.max.tempC, metric)),
                    "RealFeelTemperature", obj("Minimum", temperature(d.feelsMin.feelsC, metric),
                            "Maximum", temperature(d.feelsMax.feelsC, metric)),
                    "HoursOfSun", r1(d.hoursOfSun),
                    "AirAndPollen", arr(
                            obj("Name", "AirQuality", "Value", aqi, "Category", aqiCategory(aqi), "Type", "Ozone"),
                            obj("Name", "UVIndex", "Value", d.uv, "Category", uvText(d.uv))),
                    "Day", half(d.daytime, metric),
                    "Night", half(d.night, metric)));
        }
        return obj("DailyForecasts", forecasts);
    }

    private static Map<String, Object> half(Period p, boolean metric) {
        String phrase = p.condition.accuText(p.day);
        String longPhrase = p.windMs >= 9 && p.condition != Condition.WINDY ? phrase + " and breezy" : phrase;
        return obj("Icon", p.condition.accuIcon(p.day),
                "IconPhrase", phrase,
                "HasPrecipitation", p.precipHours > 0,
                "ShortPhrase", phrase,
                "LongPhrase", longPhrase,
                "PrecipitationProbability", percent(p.precipProb),
                "ThunderstormProbability", percent(p.thunderProb),
                "RainProbability", percent(p.rainMm > 0 || p.snowMm + p.iceMm == 0 ? p.precipProb : 0),
                "SnowProbability", percent(p.snowMm > 0 ? p.precipProb : 0),
                "IceProbability", percent(p.iceMm > 0 ? p.precipProb : 0),
                "Wind", obj("Speed", speed(p.windMs, metric), "Direction", direction(p.windDeg)),
                "WindGust", obj("Speed", speed(p.gustMs, metric), "Direction", direction(p.windDeg)),
                "TotalLiquid", liquid(p.rainMm + p.snowMm + p.iceMm, metric),
                "Rain", liquid(p.rainMm, metric),
                "Snow", metric ? value(r1(p.snowMm), "cm") : value(r1(p.snowMm / 25.4 * 10), "in"),
                "Ice", liquid(p.iceMm, metric),
                "HoursOfPrecipitation", (double) p.precipHours,
                "HoursOfRain", (double) (p.rainMm > 0 ? p.precipHours : 0),
                "CloudCover", percent(p.cloud));
    }

    /** Hourly forecast from the next full hour. */
    private static List<Object> hourly(City city, long now, int count, boolean metric) {
        List<Object> hours = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            Hour h = Climate.hour(city, (now / 3600 + i) * 3600);
            double ceilingM = h.cloud < 0.1 ? 9144 : Climate.clamp((h.tempC - h.dewC) * 125, 100, 9144);
            hours.add(obj("DateTime", iso(h.time, city.zone),
                    "EpochDateTime", h.time,
                    "WeatherIcon", h.condition.accuIcon(h.day),
                    "IconPhrase", h.condition.accuText(h.day),
                    "HasPrecipitation", h.precipMm > 0,
                    "IsDaylight", h.day,
                    "Temperature", temperature(h.tempC, metric),
                    "RealFeelTemperature", temperature(h.feelsC, metric),
                    "DewPoint", temperature(h.dewC, metric),
                    "Wind", obj("Speed", speed(h.windMs, metric), "Direction", direction(h.windDeg)),
                    "WindGust", obj("Speed", speed(h.gustMs, metric)),
                    "RelativeHumidity", percent(h.humidity),
                    "Visibility", metric ? value(r1(h.visibilityKm), "km") : value(r1(h.visibilityKm / 1.609344), "mi"),
                    "Ceiling", metric ? value(r0(ceilingM), "m") : value(r0(ceilingM * 3.28084), "ft"),
                    "UVIndex", h.uv,
                    "UVIndexText", uvText(h.uv),
                    "PrecipitationProbability", percent(h.precipProb),
                    "TotalLiquid", liquid(h.precipMm, metric),
                    "Rain", liquid("rain".equals(h.precipType) ? h.precipMm : 0, metric),
                    "Snow", liquid("snow".equals(h.precipType) ? h.precipMm : 0, metric),
                    "Ice", liquid("sleet".equals(h.precipType) ? h.precipMm : 0, metric),
                    "CloudCover", percent(h.cloud)));
        }
        return hours;
    }

    private static List<Object> alerts(City city, long now) {
        Alert alert = Climate.alert(city, now);
        if (alert == null) {
            return arr();
        }
        String summary = alert.title + " in effect until " + iso(alert.end, city.zone);
        return arr(obj("CountryCode", city.country,
                "AlertID", (int) ((city.id * 7919L + alert.start / 3600) % 100000000L),
                "Description", obj("Localized", alert.title, "English", alert.title),
                "Category", "WARNING",
                "Priority", 1,
                "Type", alert.title,
                "Level", "Warning",
                "Source", "Stand-in Weather Service",
                "Area", arr(obj("Name", city.name,
                        "StartTime", iso(alert.start, city.zone),
                        "EpochStartTime", alert.start,
                        "EndTime", iso(alert.end, city.zone),
                        "EpochEndTime", alert.end,
                        "Summary", summary,
                        "Text", alert.text)),
                "MobileLink", BASE + "/alerts/page/" + city.id,
                "Link", BASE + "/alerts/page/" + city.id));
    }

    /** The page the alert and observation links open: the coming warning, or none. */
    private static String alertPage(City city, long now) {
        Alert alert = Climate.alert(city, now);
        String title = alert == null ? "No warnings for " + city.name : alert.title + " for " + city.name;
        String text = alert == null ? "There are no weather warnings in effect for the next 24 hours." : alert.text;
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + StandInServer.escapeHtml(title)
                + "</title></head><body><h1>" + StandInServer.escapeHtml(title) + "</h1><p>"
                + StandInServer.escapeHtml(text) + "</p></body></html>";
    }

    /** Satellite frames every 30 minutes over the last three hours, oldest first. */
    private static Map<String, Object> radarList(City city, String size, long now) {
        List<Object> images = new ArrayList<>();
        long latest = now / 1800 * 1800;
        for (int k = 6; k >= 0; k--) {
            long t = latest - k * 1800L;
            images.add(obj("Date", iso(t, city.zone), "Url", BASE + "/imagery/frames/" + city.id + "/" + t + ".png"));
        }
        return obj("Radar", obj("Size", size, "Images", arr()),
                "Satellite", obj("Size", size, "Images", images));
    }

    /**
     * A 480x480 satellite picture around the city (about 6 degrees across): land coloured by the
     * city's humidity, a grid, and clouds that drift with the city's wind, thicken with its cloud
     * cover and gather in a passing band, with rain colours in their core when rain is likely; the
     * city is the red dot in the middle, the white line points where the wind blows.
     */
    private static BufferedImage frame(City city, long t) {
        int size = 480;
        Hour h = Climate.hour(city, t);
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        double seed = (city.id * 0.6180339887) % 1;
        double heading = Math.toRadians(h.windDeg + 180);
        double mx = Math.sin(heading);
        double my = -Math.cos(heading);
        double shift = t / 1800.0 * 18;
        double bandCenter = (shift + seed * 600) % 600 - 300;
        boolean rainy = h.precipMm > 0 || h.precipProb > 0.5;
        Color green = new Color(62, 96, 58);
        Color sand = new Color(168, 146, 104);
        for (int y = 0; y < size; y += 4) {
            for (int x = 0; x < size; x += 4) {
                double relief = 0.5 + 0.25 * Math.sin(x / 83.0 + seed * 9) + 0.25 * Math.cos(y / 61.0 + seed * 5);
                Color c = blend(sand, green, Climate.clamp(h.humidity * 1.3 - 0.2 + 0.3 * (relief - 0.5), 0, 1));
                double px = x - mx * shift;
                double py = y - my * shift;
                double texture = (Math.sin(px / 41 + seed * 7) * Math.cos(py / 53 + seed * 3)
                        + Math.sin((px + py) / 67 + seed * 11) + Math.cos((px - 2 * py) / 89 + seed * 13)) / 3;
                double u = (x - 240) * mx + (y - 240) * my;
                double density = 0.8 * h.cloud + 0.55 * Math.exp(-sq((u - bandCenter) / 60)) + 0.35 * texture - 0.2;
                if (density > 0.3) {
                    c = blend(c, Color.WHITE, Math.min(0.9, (density - 0.3) * 1.5));
                }
                if (density > 0.9 && rainy) {
                    c = blend(c, density > 1.2 ? new Color(220, 40, 30) : density > 1.05 ? new Color(240, 210, 40)
                            : new Color(40, 190, 70), 0.75);
                }
                int rgb = c.getRGB();
                for (int dy = 0; dy < 4; dy++) {
                    for (int dx = 0; dx < 4; dx++) {
                        image.setRGB(x + dx, y + dy, rgb);
                    }
                }
            }
        }
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(255, 255, 255, 50));
        for (int i = 0; i <= size; i += 80) {
            g.drawLine(i, 0, i, size);
            g.drawLine(0, i, size, i);
        }
        g.setStroke(new BasicStroke(2));
        g.setColor(new Color(255, 255, 255, 200));
        g.drawLine(240, 240, (int) (240 + mx * 40), (int) (240 + my * 40));
        g.setColor(Color.WHITE);
        g.fillOval(232, 232, 16, 16);
        g.setColor(new Color(210, 30, 30));
        g.fillOval(235, 235, 10, 10);
        g.dispose();
        return image;
    }

    // Shapes and units

    private static String iso(long t, ZoneId zone) {
        return ISO.format(Instant.ofEpochSecond(t).atZone(zone));
    }

    private static Map<String, Object> both(double metric, String metricUnit, double imperial, String imperialUnit) {
        return obj("Metric", value(metric, metricUnit), "Imperial", value(imperial, imperialUnit));
    }

    private static Map<String, Object> value(double value, String unit) {
        return obj("Value", value, "Unit", unit);
    }

    private static Map<String, Object> temperature(double c, boolean metric) {
        return metric ? value(r1(c), "C") : value(r0(Climate.fahrenheit(c)), "F");
    }

    private static Map<String, Object> speed(double ms, boolean metric) {
        return metric ? value(r1(ms * 3.6), "km/h") : value(r1(ms * 2.23694), "mi/h");
    }

    private static Map<String, Object> liquid(double mm, boolean metric) {
        return metric ? value(r1(mm), "mm") : value(r2(mm / 25.4), "in");
    }

    private static Map<String, Object> direction(int degrees) {
        String[] names = {"N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE", "S", "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW"};
        String name = names[(int) Math.round(degrees / 22.5) % 16];
        return obj("Degrees", degrees, "Localized", name, "English", name);
    }

    private static String precipitationType(String type) {
        return type == null ? null : "snow".equals(type) ? "Snow" : "sleet".equals(type) ? "Mixed" : "Rain";
    }

    private static String uvText(int uv) {
        return uv <= 2 ? "Low" : uv <= 5 ? "Moderate" : uv <= 7 ? "High" : uv <= 10 ? "Very High" : "Extreme";
    }

    private static String aqiCategory(int aqi) {
        return aqi <= 50 ? "Good" : aqi <= 100 ? "Moderate" : aqi <= 150 ? "Unhealthy (Sensitive)" : "Unhealthy";
    }

    private static double avgOzone(Day d) {
        double sum = 0;
        for (Hour h : d.hours) {
            sum += h.ozone;
        }
        return sum / d.hours.size();
    }

    private static int percent(double fraction) {
        return (int) Math.round(fraction * 100);
    }

    private static Color blend(Color a, Color b, double f) {
        return new Color((int) (a.getRed() + (b.getRed() - a.getRed()) * f),
                (int) (a.getGreen() + (b.getGreen() - a.getGreen()) * f),
                (int) (a.getBlue() + (b.getBlue() - a.getBlue()) * f));
    }

    private static double sq(double v) {
        return v * v;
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
