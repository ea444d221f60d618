package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.StandInServer.Reply;

import static standin.StandInServer.obj;

/** Where-is services: OpenWeatherMap's city for a point, ip-api, and Google Places. */
final class Locations {
    private static final String PLACE_PREFIX = "place-";

    private Locations() {
    }

    /** http://api.openweathermap.org/data/2.5/weather?lat=&lon=: the id and name of the nearest city. */
    static Reply openWeatherMap(String path, Map<String, String> query) {
        if (!"/data/2.5/weather".equals(path) || query.get("lat") == null || query.get("lon") == null) {
            return Reply.notFound();
        }
        // Only the id and name are given, and no appid is needed, unlike the real service.
        City city = City.nearest(Double.parseDouble(query.get("lat")), Double.parseDouble(query.get("lon")));
        return Reply.json(obj("id", city.id, "name", city.name));
    }

    /** http://ip-api.com/json: a city picked from the caller's address, always the same for one address. */
    static Reply ipApi(String path, String callerAddress) {
        if (!"/json".equals(path) && !"/json/".equals(path)) {
            return Reply.notFound();
        }
        List<City> cities = City.all();
        City city = cities.get(Math.floorMod(callerAddress.hashCode() * 31 + 7, cities.size()));
        return Reply.json(obj("query", callerAddress, "lat", city.lat, "lon", city.lon));
    }

    /** https://maps.googleapis.com/maps/api/place/{autocomplete,details}/json */
    static Reply places(String path, Map<String, String> query) {
        if ("/maps/api/place/autocomplete/json".equals(path)) {
            String input = query.get("input") == null ? "" : query.get("input");
            List<Object> predictions = new ArrayList<>();
            for (City city : City.search(input, 5)) {
                // Real predictions also carry a description; these have only a place_id.
                predictions.add(obj("place_id", PLACE_PREFIX + city.id));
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
                            "formatted_address", city.name + ", " + city.countryName(),
                            "geometry", obj("location", obj("lat", city.lat, "lng", city.lon)))));
        }
        return Reply.notFound();
    }
}
