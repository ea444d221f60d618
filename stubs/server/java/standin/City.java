package standin;

import java.text.Normalizer;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** One city of data/cities.tsv, and lookups over the whole list. */
final class City {
    private static final List<City> ALL = load();

    final int id;
    final String name;
    final String country;
    final double lat;
    final double lon;
    final double elevation;
    final ZoneId zone;

    private City(String[] row) {
        id = Integer.parseInt(row[0]);
        name = row[1];
        country = row[2];
        lat = Double.parseDouble(row[3]);
        lon = Double.parseDouble(row[4]);
        elevation = Double.parseDouble(row[5]);
        zone = ZoneId.of(row[6]);
    }

    private static List<City> load() {
        List<City> cities = new ArrayList<>();
        for (String[] row : StandInServer.readTable("cities.tsv")) {
            cities.add(new City(row));
        }
        return Collections.unmodifiableList(cities);
    }

    static List<City> all() {
        return ALL;
    }

    String countryName() {
        return new Locale("", country).getDisplayCountry(Locale.ENGLISH);
    }

    /** The city given by its id (AccuWeather key, OpenWeatherMap id), or null. */
    static City byId(String id) {
        for (City city : ALL) {
            if (String.valueOf(city.id).equals(id)) {
                return city;
            }
        }
        return null;
    }

    /** The city closest to a point on the globe; the weather of a point is that city's. */
    static City nearest(double lat, double lon) {
        City best = null;
        double bestDistance = Double.MAX_VALUE;
        for (City city : ALL) {
            double d = distanceKm(lat, lon, city.lat, city.lon);
            if (d < bestDistance) {
                bestDistance = d;
                best = city;
            }
        }
        return best;
    }

    private static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = p2 - p1;
        double dl = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /**
     * Cities whose name starts with the text, then those that contain it, ignoring case, accents,
     * spaces and punctuation (the app sends "New York" as "NewYork"); at most max of them.
     */
    static List<City> search(String text, int max) {
        String key = fold(text);
        List<City> starts = new ArrayList<>();
        List<City> contains = new ArrayList<>();
        if (!key.isEmpty()) {
            for (City city : ALL) {
                String name = fold(city.name);
                if (name.startsWith(key)) {
                    starts.add(city);
                } else if (name.contains(key)) {
                    contains.add(city);
                }
            }
        }
        starts.addAll(contains);
        return starts.size() > max ? starts.subList(0, max) : starts;
    }

    private static String fold(String s) {
        String plain = Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        return plain.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", "");
    }
}
