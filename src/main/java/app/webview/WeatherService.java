/*
 * Holds one Retrofit client for the weather data service, set up with Gson conversion and an
 * RxJava2 call adapter, and creates WeatherApi instances from it.
 */
package app.webview;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class WeatherService {

    private Retrofit retrofit;

    private WeatherService() {
        retrofit = createRetrofit("http://dataservice.accuweather.com/");
    }

    private static Retrofit createRetrofit(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(new OkHttpClient())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    private static WeatherService instance;

    public static WeatherService getInstance() {
        // Creates a fresh instance when there is none or its retrofit is null.
        if (instance == null || instance.retrofit == null) {
            instance = new WeatherService();
        }
        return instance;
    }

    public WeatherApi getApi() {
        // Each call creates a new WeatherApi proxy from the same Retrofit.
        return retrofit.create(WeatherApi.class);
    }
}
