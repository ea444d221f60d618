/*
 * Finds places matching a text query through two chained Google Places tasks and returns them as
 * CityLaLoBean.ResultsBean items. searchPlaces first requests autocomplete predictions and
 * collects their place ids. It then requests details for all ids in one call and turns each place
 * into a bean holding its id, coordinates, name and address. Results arrive through
 * PlaceSearchCallback, either onResults with the built list (possibly empty) or onError with the
 * exception. One GeoDataClient, created lazily from the application context, serves all searches.
 */
package app.webview;

import android.support.annotation.NonNull;

import com.brivanix.weather.weatherproject.MyApplication;
import com.brivanix.weather.weatherproject.bean.CityLaLoBean;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBufferResponse;
import com.google.android.gms.location.places.GeoDataClient;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBufferResponse;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;

public class PlaceSearch {
    /**
     * Shared by every search; assigned only inside getClient.
     */
    private static GeoDataClient geoDataClient;

    /**
     * Synchronized so that concurrent first calls create a single client.
     */
    private static synchronized GeoDataClient getClient() {
        if (geoDataClient == null) {
            geoDataClient = Places.getGeoDataClient(MyApplication.context);
        }
        return geoDataClient;
    }

    public static void searchPlaces(String query, final PlaceSearchCallback callback) {
        // Null bounds and a null filter leave the predictions unrestricted by area or place type.
        Task<AutocompletePredictionBufferResponse> results = getClient().getAutocompletePredictions(query, null, null);
        results.addOnCompleteListener(new OnCompleteListener<AutocompletePredictionBufferResponse>() {
            @Override
            public void onComplete(@NonNull Task<AutocompletePredictionBufferResponse> task) {
                // A failed request is reported once, by the failure listener below.
                if (!task.isSuccessful()) {
                    return;
                }
                try {
                    // Reached only for a successful task; any exception from here until the
                    // details request is issued goes to onError through the catch below.
                    final AutocompletePredictionBufferResponse buffer = task.getResult();
                    ArrayList<String> ids = new ArrayList<>();

                    for (AutocompletePrediction prediction : buffer) {
                        ids.add(prediction.getPlaceId());
                    }

                    final ArrayList<CityLaLoBean.ResultsBean> resultsBeans = new ArrayList<>();
                    // With no predictions the details call is skipped, and onResults receives an
                    // empty list directly.
                    if (ids.size() > 0) {
                        // The field is already set at this point, because getClient ran before the
                        // prediction request.
                        Task<PlaceBufferResponse> details = geoDataClient.getPlaceById(ids.toArray(new String[ids.size()]));
                        details.addOnCompleteListener(new OnCompleteListener<PlaceBufferResponse>() {
                            @Override
                            public void onComplete(@NonNull Task<PlaceBufferResponse> task) {
                                // A failed details task is reported only through the failure
                                // listener below.
                                if (!task.isSuccessful()) {
                                    return;
                                }
                                PlaceBufferResponse places = task.getResult();
                                ArrayList<String> addresses = new ArrayList<>();
                                // Each place becomes a bean whose first address component carries
                                // the place name and whose second carries the full address. Both
                                // long and short names hold the same text.
                                for (Place place : places) {
                                    CityLaLoBean.ResultsBean resultsBean = new CityLaLoBean.ResultsBean();
                                    resultsBean.setPlace_id(place.getId());
                                    CityLaLoBean.ResultsBean.GeometryBean geometryBean = new CityLaLoBean.ResultsBean.GeometryBean();
                                    CityLaLoBean.ResultsBean.GeometryBean.LocationBean locationBean = new CityLaLoBean.ResultsBean.GeometryBean.LocationBean();
                                    locationBean.setLat(place.getLatLng().latitude);
                                    locationBean.setLng(place.getLatLng().longitude);
                                    geometryBean.setLocation(locationBean);
                                    resultsBean.setGeometry(geometryBean);
                                    ArrayList<CityLaLoBean.ResultsBean.AddressComponentsBean> addressComponentsBeans = new ArrayList<>();
                                    CityLaLoBean.ResultsBean.AddressComponentsBean addressComponentsBean = new CityLaLoBean.ResultsBean.AddressComponentsBean();
                                    addressComponentsBean.setLong_name(place.getName().toString());
                                    addressComponentsBean.setShort_name(place.getName().toString());
                                    addressComponentsBeans.add(addressComponentsBean);
                                    resultsBean.setAddress_components(addressComponentsBeans);
                                    // Deduplicates by address: a place whose address string was
                                    // already seen is built but not added. For example, of two
                                    // places both at "Paris, France", only the first in buffer
                                    // order is returned.
                                    if (!addresses.contains(place.getAddress().toString())) {
                                        addressComponentsBean = new CityLaLoBean.ResultsBean.AddressComponentsBean();
                                        addressComponentsBean.setLong_name(place.getAddress().toString());
                                        addressComponentsBean.setShort_name(place.getAddress().toString());
                                        addressComponentsBeans.add(addressComponentsBean);
                                        resultsBean.setAddress_components(addressComponentsBeans);
                                        addresses.add(place.getAddress().toString());
                                        resultsBeans.add(resultsBean);
                                    }

                                }
                                // The callback may be null, so each report is guarded.
                                if (callback != null) {
                                    callback.onResults(resultsBeans);
                                }
                            }
                        });
                        details.addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                if (callback != null) {
                                    callback.onError(e);
                                }
                            }
                        });
                    } else {
                        if (callback != null) {
                            callback.onResults(resultsBeans);
                        }
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onError(e);
                    }
                }

            }
        });
        // This listener, not the completion listener, reports a failed prediction request, so
        // onError fires once for that failure.
        results.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * Receives the outcome of searchPlaces. The task listeners are added without an executor, so
     * these methods run on the main thread.
     */
    public interface PlaceSearchCallback {
        void onResults(ArrayList<CityLaLoBean.ResultsBean> results);

        void onError(Exception e);
    }

}
