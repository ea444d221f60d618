// Stand-in for Play services' GeoDataClient: asks Google's Places web service (autocomplete and
// details, JSON) on a background thread; the tasks end on the main thread.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class GeoDataClient {
    private static final String SERVICE = "https://maps.googleapis.com/maps/api/place/";

    GeoDataClient() {
    }

    /** The bounds and filter are not used: the app passes null for both. */
    public Task<AutocompletePredictionBufferResponse> getAutocompletePredictions(
            final String query, LatLngBounds bounds, AutocompleteFilter filter) {
        final TaskCompletionSource<AutocompletePredictionBufferResponse> source = new TaskCompletionSource<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject response = get("autocomplete/json?input=" + URLEncoder.encode(query, "UTF-8"));
                    List<AutocompletePrediction> predictions = new ArrayList<>();
                    if (!"ZERO_RESULTS".equals(response.getString("status"))) {
                        checkStatus(response);
                        JSONArray items = response.getJSONArray("predictions");
                        for (int i = 0; i < items.length(); i++) {
                            predictions.add(new AutocompletePrediction(items.getJSONObject(i).getString("place_id")));
                        }
                    }
                    source.setResult(new AutocompletePredictionBufferResponse(predictions));
                } catch (IOException | JSONException e) {
                    // Failures here are IOException or JSONException, while the real client fails
                    // its tasks with an ApiException that carries a status code.
                    source.setException(e);
                }
            }
        }).start();
        return source.getTask();
    }

    /** One details request per id; any failed request fails the task. */
    public Task<PlaceBufferResponse> getPlaceById(final String... placeIds) {
        final TaskCompletionSource<PlaceBufferResponse> source = new TaskCompletionSource<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<Place> places = new ArrayList<>();
                    for (String placeId : placeIds) {
                        JSONObject response = get("details/json?placeid=" + URLEncoder.encode(placeId, "UTF-8"));
                        checkStatus(response);
                        JSONObject result = response.getJSONObject("result");
                        JSONObject location = result.getJSONObject("geometry").getJSONObject("location");
                        places.add(new Place(result.getString("place_id"), result.getString("name"),
                                result.getString("formatted_address"),
                                new LatLng(location.getDouble("lat"), location.getDouble("lng"))));
                    }
                    source.setResult(new PlaceBufferResponse(places));
                } catch (IOException | JSONException e) {
                    source.setException(e);
                }
            }
        }).start();
        return source.getTask();
    }

    private static void checkStatus(JSONObject response) throws IOException, JSONException {
        String status = response.getString("status");
        if (!"OK".equals(status)) {
            throw new IOException("Places service answered " + status);
        }
    }

    private static JSONObject get(String path) throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(SERVICE + path).openConnection();
        try {
            connection.setConnectTimeout(15 * 1000);
            connection.setReadTimeout(15 * 1000);
            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                throw new IOException("HTTP " + status + " from " + SERVICE + path);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            return new JSONObject(out.toString("UTF-8"));
        } finally {
            connection.disconnect();
        }
    }
}
