package app.webview;

import com.brivanix.weather.weatherproject.bean.GifImageBean;
import com.brivanix.weather.weatherproject.bean.accu.Accu12HourWeatherBean;
import com.brivanix.weather.weatherproject.bean.accu.AccuAlertBean;
import com.brivanix.weather.weatherproject.bean.accu.CurrentWeatherBean;
import com.brivanix.weather.weatherproject.bean.accu.LocationBean;
import com.brivanix.weather.weatherproject.bean.accu.RadarImgBean;
import com.brivanix.weather.weatherproject.bean.accu.Weather10DailyBean;

import java.util.List;

import io.reactivex.Flowable;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The second provider's web API, relative to the base URL WeatherService gives it.
 */
public interface WeatherApi {

    @GET("locations/v1/cities/geoposition/search")
    Flowable<LocationBean> getGeoPosition(@Query("apikey") String apiKey, @Query("q") String latLon,
                                          @Query("language") String language, @Query("details") String details,
                                          @Query("toplevel") String topLevel);

    /**
     * The current conditions come as a list, for the location named by the path key.
     */
    @GET("currentconditions/v1/{key}")
    Flowable<List<CurrentWeatherBean>> getCurrentWeather(@Path("key") String locationKey, @Query("apikey") String apiKey,
                                                         @Query("language") String language, @Query("details") String details);

    /**
     * metric is sent as text, so the caller picks the unit by the string it passes.
     */
    @GET("forecasts/v1/daily/10day/{key}")
    Flowable<Weather10DailyBean> get10DayWeather(@Path("key") String locationKey, @Query("apikey") String apiKey,
                                                 @Query("language") String language, @Query("details") String details,
                                                 @Query("metric") String metric);

    @GET("forecasts/v1/hourly/12hour/{key}")
    Flowable<List<Accu12HourWeatherBean>> get12HourWeather(@Path("key") String locationKey, @Query("apikey") String apiKey,
                                                           @Query("language") String language, @Query("details") String details,
                                                           @Query("metric") String metric);

    @GET("alerts/v1/{key}")
    Flowable<List<AccuAlertBean>> getAccuAlerts(@Path("key") String locationKey, @Query("apikey") String apiKey,
                                                @Query("language") String language, @Query("details") String details);

    /**
     * Both resolution and the location key are path segments, which Retrofit URL-encodes.
     */
    @GET("imagery/v1/maps/radsat/{resolution}/{key}")
    Flowable<RadarImgBean> getRadarImage(@Path("resolution") String resolution, @Path("key") String locationKey,
                                         @Query("apikey") String apiKey, @Query("language") String language);

    /** The animated background list; nothing shows it yet. */
    @GET("gifimages")
    Flowable<List<GifImageBean>> getGifImageList();
}
