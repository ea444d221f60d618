package standin;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.Climate.Day;
import standin.Climate.Hour;
import standin.StandInServer.Reply;

import static standin.AccuWeather.r2;
import static standin.StandInServer.arr;
import static standin.StandInServer.obj;

/** Where-is services: OpenWeatherMap's current weather by point, ip-api, and Google Places. */
final class Locations {
    private static final String PLACE_PREFIX = "place-";

    private Locations() {
    }

    /** http://api.openweathermap.org/data/2.5/weather?lat=&lon=&units=: the nearest city and its weather. */
    static Reply openWeatherMap(String path, Map<String, String> query, long now) {
        if (!"/data/2.5/weather".equals(path) || query.get("lat") == null || query.get("lon") == null) {
            return Reply.notFound();
        }
        double lat = Double.parseDouble(query.get("lat"));
        double lon = Double.parseDouble(query.get("lon"));
        City city = City.nearest(lat, lon);
        Hour h = Climate.hour(city, now / 600 * 600);
        Day today = Climate.days(city, now, 1).get(0);
        String units = String.valueOf(query.get("units"));
        boolean imperial = "imperial".equals(units);
        Map<String, Object> body = obj("coord", obj("lon", r2(lon), "lat", r2(lat)),
                "weather", arr(obj("id", h.condition.owmId, "main", h.condition.owmMain,
                        "description", h.condition.owmDescription, "icon", h.condition.owmIcon(h.day))),
                "base", "stations",
                "main", obj("temp", temperature(h.tempC, units),
                        "feels_like", temperature(h.feelsC, units),
                        "temp_min", temperature(today.min.tempC, units),
                        "temp_max", temperature(today.max.tempC, units),
                        "pressure", Math.round(h.pressure),
                        "humidity", Math.round(h.humidity * 100)),
                "visibility", Math.round(Math.min(10, h.visibilityKm) * 1000),
                "wind", obj("speed", r2(imperial ? h.windMs * 2.23694 : h.windMs), "deg", h.windDeg),
                "clouds", obj("all", Math.round(h.cloud * 100)));
        if (h.precipMm > 0) {
            body.put("rain".equals(h.precipType) ? "rain" : "snow", obj("1h", r2(h.precipMm)));
        }
        body.put("dt", h.time);
        body.put("sys", obj("country", city.country, "sunrise", today.sunrise, "sunset", today.sunset));
        body.put("timezone", city.zone.getRules().getOffset(Instant.ofEpochSecond(now)).getTotalSeconds());
        body.put("id", city.id);
        body.put("name", city.name);
        body.put("cod", 200);
        return Reply.json(body);
    }

    private static double temperature(double c, String units) {
        if ("metric".equals(units)) {
            return r2(c);
        } else if ("imperial".equals(units)) {
            return r2(Climate.fahrenheit(c));
        }
        return r2(c + 273.15);
    }

    /** http://ip-api.com/json: a city picked from the caller's address, always the same for one address. */
    static Reply ipApi(String path, String callerAddress) {
        if (!"/json".equals(path) && !"/json/".equals(path)) {
            return Reply.notFound();
        }
        List<City> cities = City.all();
        City city = cities.get(Math.floorMod(callerAddress.hashCode() * 31 + 7, cities.size()));
        return Reply.json(obj("status", "success",
                "country", city.countryName(),
                "countryCode", city.country,
                "regionName", city.region,
                "city", city.name,
                "lat", city.lat,
                "lon", city.lon,
                "timezone", city.zone.getId(),
                "query", callerAddress));
    }

    /** https://maps.googleapis.com/maps/api/place/{autocomplete,details}/json */
    static Reply places(String path, Map<String, String> query) {
        if ("/maps/api/place/autocomplete/json".equals(path)) {
            String input = query.get("input") == null ? "" : query.get("input");
            List<Object> predictions = new ArrayList<>();
            for (City city : City.search(input, 5)) {
                predictions.add(obj("place_id", PLACE_PREFIX + city.id,
                        "description", address(city),
                        "structured_formatting", obj("main_text", city.name, "secondary_text", city.countryName())));
            }
            return Reply.json(obj("status", predictions.isEmpty() ? "ZERO_RESULTS" : "OK", "predictions", predictions));
        } else if ("/maps/api/place/details/json".equals(path)) {
            String id = String.valueOf(query.get("placeid"));
            City city = id.startsWith(PLACE_PREFIX) ? City.byId(id.substring(PLACE_PREFIX.length())) : null;
            if (city == null) {
                return Reply.json(obj("status", "NOT_FOUND"));
            }
            return Reply.json(obj("status", "OK",
                    "result", obj("place_id", id,
                            "name", city.name,
                            "formatted_address", address(city),
                            "geometry", obj("location", obj("lat", city.lat, "lng", city.lon)))));
        }
        return Reply.notFound();
    }

    private static String address(City city) {
        return city.name + ", " + city.countryName();
    }
}
