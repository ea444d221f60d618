// Stand-in for the Dark Sky Android client's RequestBuilder: GETs the forecast for the request's
// point through Retrofit 1 (Gson parsing, callback on the main thread).
package com.johnhiott.darkskyandroidlib;

import com.johnhiott.darkskyandroidlib.models.Request;
import com.johnhiott.darkskyandroidlib.models.WeatherResponse;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

public class RequestBuilder {

    /** A null exclude is left out of the URL. */
    interface ForecastService {
        @GET("/forecast/{lat},{lng}")
        void getForecast(@Path("lat") String lat, @Path("lng") String lng, @Query("units") String units,
                         @Query("lang") String lang, @Query("exclude") String exclude,
                         Callback<WeatherResponse> callback);
    }

    public void getWeather(Request request, Callback<WeatherResponse> callback) {
        ForecastService service = new RestAdapter.Builder()
                .setEndpoint("https://api.darksky.net")
                .build()
                .create(ForecastService.class);
        service.getForecast(request.getLat(), request.getLng(), request.getUnits().toString(),
                request.getLanguage().toString(), request.getExcludeBlocks(), callback);
    }
}
