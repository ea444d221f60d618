/*
 * Fetches weather for a coordinate pair, saves it to the local database, and reports the outcome
 * to the rest of the app through broadcast intents rather than return values. fetchWeather
 * requests Dark Sky data, maps the current, daily and hourly blocks into beans and stores them,
 * then waits for AccuWeatherManager's current-weather call before broadcasting. fetchAccuWeather
 * goes to AccuWeatherManager alone. For the auto-located city, refreshWeather leads either to an
 * IP lookup (locateByIp), then an OpenWeatherMap lookup for the city name (fetchLocationWeather),
 * then fetchWeather, or to the location service once permission is granted. The static refreshing
 * flag is shared by all these paths and decides whether a non-single success is sent as a refresh
 * or a plain success. City search goes through PlaceSearch and caches its results under the key
 * weather_city.
 */
package app.webview;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.brivanix.weather.weatherproject.MyApplication;
import com.brivanix.weather.weatherproject.bean.CityANDIdBean;
import com.brivanix.weather.weatherproject.bean.CityLaLoBean;
import com.brivanix.weather.weatherproject.bean.GifImageBean;
import com.brivanix.weather.weatherproject.bean.IPBean;
import com.brivanix.weather.weatherproject.bean.WeatherNewCurrently;
import com.brivanix.weather.weatherproject.bean.WeatherNewDay;
import com.brivanix.weather.weatherproject.bean.WeatherNewHour;
import com.brivanix.weather.weatherproject.bean.accu.CurrentWeatherBean;
import com.brivanix.weather.weatherproject.service.MyLocationService;
import com.apptool.weather.free.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.johnhiott.darkskyandroidlib.RequestBuilder;
import com.johnhiott.darkskyandroidlib.models.DataPoint;
import com.johnhiott.darkskyandroidlib.models.Request;
import com.johnhiott.darkskyandroidlib.models.WeatherResponse;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class WeatherLoader {

    /**
     * Shared client whose cache expiry is set in the static block; fetchLocationWeather and
     * locateByIp each build their own client with a 10 s timeout.
     */
    private static HttpUtils httpUtils = new HttpUtils();
    /**
     * Static, so the instance methods and the static refreshWeather read and write the same value.
     * It turns a non-single success into weather_refresh_action instead of weather_success_action,
     * and the fetch callbacks and no-network paths set it back to false.
     */
    private static boolean refreshing = false;
    private static WeatherLoader instance = new WeatherLoader();
    public static ArrayList<WeatherNewDay> dailyWeather = null;
    private final String networkRequestLabel = "网络请求";
    private final String logTag = getClass().getSimpleName();
    /**
     * Set by saveCurrentWeather on the Dark Sky success path and later sent as the new_current
     * extra, so it holds the current conditions of the city fetched last.
     */
    private WeatherNewCurrently currentWeather = null;
    /**
     * Holds the latest city search results, filled lazily from CacheStore or replaced by
     * searchCity.
     */
    private ArrayList<CityLaLoBean.ResultsBean> cityResults = null;
    private HashMap<String, Double> pendingUrls = new HashMap<>();
    private boolean pendingRefresh = false;
    private boolean refreshLocked = false;
    private int selectedCityId = -1;

    public void setSelectedCityId(int selectedCityId) {
        this.selectedCityId = selectedCityId;
    }

    public int getSelectedCityId() {
        return selectedCityId;
    }

    /**
     * Writes the same value to all three flags; because refreshing is static, the change is seen
     * by every caller and not just this instance.
     */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        this.pendingRefresh = refreshing;
        this.refreshLocked = refreshing;
    }

    static {
        // 60 * 1000 ms gives the shared client a 60 s cache expiry.
        httpUtils.configCurrentHttpCacheExpiry(60 * 1000);
    }

    public static WeatherLoader getInstance() {
        return instance;
    }

    public ArrayList<CityLaLoBean.ResultsBean> loadCachedCities(Context context) {
        // CacheStore is read only while the field is null, so after one non-null read or a search
        // it is skipped; a null cached list is read again on each call.
        if (cityResults == null) {
            cityResults = (ArrayList<CityLaLoBean.ResultsBean>) CacheStore.getInstance(context).getList("weather_city");
        }
        return cityResults;
    }

    public ArrayList<WeatherNewDay> getDailyWeather(Context context, int cityId) {
        // Each call reads straight from WeatherDatabase and keeps no in-memory copy; the cast
        // assumes the database hands back an ArrayList.
        return (ArrayList<WeatherNewDay>) WeatherDatabase.findDailyWeather(context, cityId);
    }

    public ArrayList<WeatherNewHour> getHourlyWeather(Context context, int cityId) {
        return (ArrayList<WeatherNewHour>) WeatherDatabase.findHourlyWeather(context, cityId);
    }

    public WeatherNewCurrently getCurrentWeather(Context context, int cityId) {
        return WeatherDatabase.findCurrentWeather(context, cityId);
    }

    /**
     * Without a network this sends the city failure action at once.
     */
    public void searchCity(String cityName, final Context context) throws MalformedURLException {
        if (!WeatherUtils.isNetworkConnected(context)) {
            context.sendBroadcast(new Intent("weather_city_fail_action"));
            return;
        }
        String localLanguage = Locale.getDefault().getLanguage();

        // The search runs asynchronously and this method returns before either callback fires, so
        // callers learn the result only from the weather_city_success_action or
        // weather_city_fail_action broadcasts.
        PlaceSearch.searchPlaces(cityName, new PlaceSearch.PlaceSearchCallback() {
            @Override
            public void onError(Exception e) {
                AnalyticsTracker.getInstance(context).logEvent("搜索城市", "失败");
                pendingUrls.remove("http://api.openweathermap.org/data/2.5/find?q=%1s&type=like&mode=json&units=metric&appid=YOUR_OPENWEATHERMAP_APP_ID");
                context.sendBroadcast(new Intent("weather_city_fail_action"));
            }

            @Override
            public void onResults(ArrayList<CityLaLoBean.ResultsBean> results) {
                try {
                    cityResults = results;

                } catch (Exception e) {
                    e.printStackTrace();
                }
                AnalyticsTracker.getInstance(context).logEvent("搜索城市", "成功");
                // The field is set before the success broadcast, so a receiver calling
                // loadCachedCities gets the new list. The same list also goes into CacheStore,
                // where loadCachedCities reads it while the field is null.
                CacheStore.getInstance(context).put("weather_city", cityResults);
                context.sendBroadcast(new Intent("weather_city_success_action"));
                pendingUrls.remove("http://api.openweathermap.org/data/2.5/find?q=%1s&type=like&mode=json&units=metric&appid=YOUR_OPENWEATHERMAP_APP_ID");
            }
        });

        String url = "http://maps.googleapis.com/maps/api/geocode/json?address=" + cityName
                + "&sensor=false&language=" + localLanguage;
        Log.e("path.url+++", url);
    }

    /**
     * Runs the Dark Sky request for one city. cityId keys every saved row and the city_id extra,
     * and cityName is stored only on the current-conditions row. singleRequest picks the single
     * actions on the no-network and success paths, but a Dark Sky failure sends
     * weather_fail_action either way.
     */
    public void fetchWeather(final double latitude, final double longitude, final Context context,
                             final boolean singleRequest, final int cityId, final String cityName) {
        if (!WeatherUtils.isNetworkConnected(context)) {
            refreshing = false;
            if (singleRequest) {
                context.sendBroadcast(new Intent("weather_single_fail_action"));
            } else
                context.sendBroadcast(new Intent("weather_fail_action"));
            Toast.makeText(context, R.string.no_internet, Toast.LENGTH_LONG).show();
            return;
        }
        RequestBuilder requestBuilder = new RequestBuilder();

        Request request = new Request();
        request.setLat("" + latitude);
        request.setLng("" + longitude);
        // US units, so Dark Sky returns temperatures in Fahrenheit; the stored temperature mode
        // preference is a separate setting.
        request.setUnits(Request.Units.US);

//      获取APP语言
        String localLanguage = Locale.getDefault().getLanguage();
        String localCountry = Locale.getDefault().getCountry();
        Request.Language language = Request.Language.ENGLISH;
        // Chooses the Request.Language whose toString equals the device language code; with no
        // match the value stays ENGLISH. The loop does not break, so if several values matched,
        // the last one would win.
        for (Request.Language lang : Request.Language.values()) {
            if (localLanguage.equals(lang.toString())) {
                language = lang;
            }
        }

        // Only on first entry does the country set the temperature mode: a US locale stores false
        // and every other country true. Later entries keep whatever is stored.
        if (Preferences.isFirstEnter(context)) {
            if ("US".equals(localCountry)) {
                Preferences.setTemMode(context, false);
            } else {
                Preferences.setTemMode(context, true);
            }
        }

        request.setLanguage(language);

        // Adding and then removing CURRENTLY leaves it off the exclude list, so the response keeps
        // the currently block that the logging and saving below read.
        request.addExcludeBlock(Request.Block.CURRENTLY);
        request.removeExcludeBlock(Request.Block.CURRENTLY);

        Log.e("weather---request", request.toString());

        requestBuilder.getWeather(request, new Callback<WeatherResponse>() {
            @Override
            public void success(WeatherResponse weatherResponse, Response retrofitResponse) {
                // getCurrently and getHourly are dereferenced before anything is saved, so a
                // response without those blocks throws here and nothing is stored.
                Log.d(logTag, "Temp: " + weatherResponse.getCurrently().getTemperature());
                Log.d(logTag, "Summary: " + weatherResponse.getCurrently().getSummary());
                Log.d(logTag, "Hourly Sum: " + weatherResponse.getHourly().getSummary());

                // saveCurrentWeather has to run before the AccuWeather call, because both of that
                // call's callbacks send the currentWeather field it sets as the new_current extra.
                saveCurrentWeather(context, weatherResponse, cityId, cityName);

                // The daily and hourly saves are synchronous calls made before the broadcast, so
                // receivers find all three kinds of rows written for cityId.
                saveDailyWeather(context, weatherResponse, cityId);

                saveHourlyWeather(context, weatherResponse, cityId);

                // Stores the Dark Sky current temperature as a float preference, in the US units
                // requested above.
                Preferences.setOpenWeather(context, (float) weatherResponse.getCurrently().getTemperature());
                // The broadcast waits for AccuWeatherManager. Both of its callbacks build the same
                // success-type intent, so an AccuWeather error still reports the Dark Sky data
                // saved above.
                AccuWeatherManager.getInstance().loadCurrentWeather(context, cityId, latitude, longitude, new AccuWeatherManager.WeatherCallback() {
                    @Override
                    public void onSuccess(CurrentWeatherBean currentWeatherBean) {
                        // GIF loading starts only on AccuWeather success and runs on its own; its
                        // result does not affect the intent sent here.
                        loadGifImages(context);
                        Intent intent = new Intent();
                        // A single request sends the single success action with the new_current
                        // extra; other requests send city_id so the receiver can reload that city
                        // from the database.
                        if (singleRequest) {
                            intent.setAction("weather_single_success_action");
                            if (weatherResponse != null)
                                intent.putExtra("new_current", currentWeather);
                        } else {
                            if (refreshing) {
                                intent.setAction("weather_refresh_action");
                            } else {
                                intent.setAction("weather_success_action");
                            }
                            if (weatherResponse != null) {
                                intent.putExtra("city_id", cityId);
                            }
                        }
                        // refreshing is cleared before the broadcast, so a receiver that starts
                        // another fetch sees false unless it sets the flag again.
                        refreshing = false;
                        context.sendBroadcast(intent);

                        // The first-entry flag picks only the analytics label; the weather data
                        // and broadcast are the same.
                        if (Preferences.isFirstEnter(context)) {
                            AnalyticsTracker.getInstance(context).logEvent("第一次进入new", "天气数据加载成功");
                        } else {
                            AnalyticsTracker.getInstance(context).logEvent("请求天气数据", "天气数据加载成功");
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        // Builds the same intent as onSuccess, because the Dark Sky data for
                        // cityId is already in the database.
                        Intent intent = new Intent();
                        if (singleRequest) {
                            intent.setAction("weather_single_success_action");
                            if (weatherResponse != null)
                                intent.putExtra("new_current", currentWeather);
                        } else {
                            if (refreshing) {
                                intent.setAction("weather_refresh_action");
                            } else {
                                intent.setAction("weather_success_action");
                            }
                            if (weatherResponse != null) {
                                intent.putExtra("city_id", cityId);
                            }
                        }
                        refreshing = false;
                        context.sendBroadcast(intent);


                        if (Preferences.isFirstEnter(context)) {
                            AnalyticsTracker.getInstance(context).logEvent("第一次进入new", "天气数据加载成功");
                        } else {
                            AnalyticsTracker.getInstance(context).logEvent("请求天气数据", "天气数据加载成功");
                        }
                    }
                });

            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // A Dark Sky failure sends weather_fail_action even for a single request, so
                // single callers get the general failure action here.
                Log.d(logTag, "Error while calling: " + retrofitError.getUrl());
                Log.d(logTag, retrofitError.toString());
                refreshing = false;
                context.sendBroadcast(new Intent("weather_fail_action"));

                if (Preferences.isFirstEnter(context)) {
                    AnalyticsTracker.getInstance(context).logEvent("第一次进入new", "天气数据加载失败");
                } else {
                    AnalyticsTracker.getInstance(context).logEvent("请求天气数据", "天气数据加载失败");
                }
            }
        });

    }

    /**
     * Fetches from AccuWeatherManager alone. It makes no network check of its own and does not use
     * cityName.
     */
    public void fetchAccuWeather(final double latitude, final double longitude, final Context context, final boolean singleRequest,
                                 final int cityId, final String cityName) {
        AccuWeatherManager.getInstance().loadWeather(context, cityId, latitude, longitude, new AccuWeatherManager.WeatherCallback() {
            @Override
            public void onSuccess(CurrentWeatherBean currentWeatherBean) {
                Intent intent = new Intent();
                if (singleRequest) {
                    intent.setAction("weather_single_success_action");
                    // For a single request the new_current extra is read back from the database by
                    // cityId, because the currentWeather field is set only on the Dark Sky path.
                    if (currentWeatherBean != null)
                        intent.putExtra("new_current", getCurrentWeather(context, cityId));
                } else {
                    if (refreshing) {
                        intent.setAction("weather_refresh_action");
                    } else {
                        intent.setAction("weather_success_action");
                    }
                    if (currentWeatherBean != null) {
                        intent.putExtra("city_id", cityId);
                    }
                }
                refreshing = false;
                context.sendBroadcast(intent);

                if (Preferences.isFirstEnter(context)) {
                    AnalyticsTracker.getInstance(context).logEvent("第一次进入new", "天气数据加载成功");
                } else {
                    AnalyticsTracker.getInstance(context).logEvent("请求天气数据", "天气数据加载成功");
                }
            }

            @Override
            public void onError(String msg) {
                Log.d(logTag, "Error while calling: " + msg);
                refreshing = false;
                context.sendBroadcast(new Intent("weather_fail_action"));

                if (Preferences.isFirstEnter(context)) {
                    AnalyticsTracker.getInstance(context).logEvent("第一次进入new", "天气数据加载失败");
                } else {
                    AnalyticsTracker.getInstance(context).logEvent("请求天气数据", "天气数据加载失败");
                }
            }
        });
    }

    /**
     * Builds one WeatherNewHour per hourly data point, each tagged with cityId, and saves the
     * whole list in one call; an empty hourly list saves an empty list.
     */
    private void saveHourlyWeather(Context context, WeatherResponse weatherResponse, int cityId) {
        List<DataPoint> hourList = weatherResponse.getHourly().getData();
        ArrayList<WeatherNewHour> hourlyWeathers = new ArrayList<>();
        for (int i = 0; i < hourList.size(); i++) {
            WeatherNewHour hourlyWeather = new WeatherNewHour();
            hourlyWeather.setCity_id(cityId);
            hourlyWeather.setVisibility(hourList.get(i).getVisibility());
            hourlyWeather.setWindSpeed(hourList.get(i).getWindSpeed());
            hourlyWeather.setWindBearing(hourList.get(i).getWindBearing());
            // The long time is cast to int, which keeps its low 32 bits.
            hourlyWeather.setTime((int) hourList.get(i).getTime());
            hourlyWeather.setCloudCover(hourList.get(i).getCloudClover());
            hourlyWeather.setHumidity(hourList.get(i).getHumidity());
            hourlyWeather.setDewPoint(hourList.get(i).getDewPoint());
            hourlyWeather.setTime((int) hourList.get(i).getTime());
            hourlyWeather.setSummary(hourList.get(i).getSummary());
            hourlyWeather.setIcon(hourList.get(i).getIcon());
            hourlyWeather.setPrecipIntensity(hourList.get(i).getPrecipIntensity());
            hourlyWeather.setPrecipProbability(hourList.get(i).getPrecipProbability());
            hourlyWeather.setPrecipType(hourList.get(i).getPrecipType());
            hourlyWeather.setPressure(hourList.get(i).getPressure());
            hourlyWeather.setOzone(hourList.get(i).getOzone());
            hourlyWeather.setTemperature(hourList.get(i).getTemperature());
            hourlyWeathers.add(hourlyWeather);
        }
        WeatherDatabase.saveHourlyWeather(context, hourlyWeathers);
    }
    /**
     * Builds one WeatherNewDay per daily data point, each tagged with cityId, and saves them
     * together in one call.
     */
    private void saveDailyWeather(Context context, WeatherResponse weatherResponse, int cityId) {
        List<DataPoint> dayList = weatherResponse.getDaily().getData();
        ArrayList<WeatherNewDay> dailyWeathers = new ArrayList<>();
        for (int i = 0; i < dayList.size(); i++) {
            WeatherNewDay dailyWeather = new WeatherNewDay();
            dailyWeather.setCity_id(cityId);
            dailyWeather.setVisibility(dayList.get(i).getVisibility());
            dailyWeather.setWindSpeed(dayList.get(i).getWindSpeed());
            dailyWeather.setWindBearing(dayList.get(i).getWindBearing());
            dailyWeather.setApparentTemperatureMax(dayList.get(i).getApparentTemperatureMax());
            dailyWeather.setApparentTemperatureMin(dayList.get(i).getApparentTemperatureMin());
            // The apparent-temperature times are narrowed from long to int in the same way as
            // time.
            dailyWeather.setApparentTemperatureMaxTime((int) dayList.get(i).getApparentTemperatureMaxTime());
            dailyWeather.setApparentTemperatureMinTime((int) dayList.get(i).getApparentTemperatureMinTime());
            dailyWeather.setCloudCover(dayList.get(i).getCloudClover());
            dailyWeather.setHumidity(dayList.get(i).getHumidity());
            dailyWeather.setDewPoint(dayList.get(i).getDewPoint());
            dailyWeather.setTime((int) dayList.get(i).getTime());
            dailyWeather.setSummary(dayList.get(i).getSummary());
            dailyWeather.setSunriseTime(dayList.get(i).getSunriseTime());
            dailyWeather.setSunsetTime(dayList.get(i).getSunsetTime());
            dailyWeather.setIcon(dayList.get(i).getIcon());
            dailyWeather.setPrecipIntensity(dayList.get(i).getPrecipIntensity());
            dailyWeather.setPrecipProbability(dayList.get(i).getPrecipProbability());
            dailyWeather.setPrecipType(dayList.get(i).getPrecipType());
            dailyWeather.setPressure(dayList.get(i).getPressure());
            dailyWeather.setTemperatureMin(dayList.get(i).getTemperatureMin());
            dailyWeather.setTemperatureMax(dayList.get(i).getTemperatureMax());
            dailyWeather.setMoonPhase(dayList.get(i).getMoonPhase());
            dailyWeather.setOzone(dayList.get(i).getOzone());
            dailyWeather.setPrecipIntensityMax(dayList.get(i).getPrecipIntensityMax());
            dailyWeather.setPrecipIntensityMaxTime(dayList.get(i).getPrecipIntensityMaxTime());
            dailyWeathers.add(dailyWeather);
        }
        WeatherDatabase.saveDailyWeather(context, dailyWeathers);
    }
    /**
     * Maps the currently block and the first daily entry (sunrise, sunset, min, max) onto a new
     * bean, stamps it with cityName and the local clock time, then saves it.
     */
    private void saveCurrentWeather(Context context, WeatherResponse weatherResponse, int cityId, String cityName) {
        currentWeather = new WeatherNewCurrently();
        currentWeather.setCity_id(cityId);
        DataPoint dataPoint = weatherResponse.getCurrently();
        currentWeather.setTemperature(dataPoint.getTemperature());
        currentWeather.setLon(weatherResponse.getLongitude());
        currentWeather.setLat(weatherResponse.getLatitude());
        currentWeather.setCityName(cityName);
        currentWeather.setRefreshTime(System.currentTimeMillis());
        currentWeather.setWindSpeed(dataPoint.getWindSpeed());
        currentWeather.setSummary(dataPoint.getSummary());
        currentWeather.setApparentTemperature(dataPoint.getApparentTemperature());
        currentWeather.setCloudCover(dataPoint.getCloudClover());
        currentWeather.setDewPoint(dataPoint.getDewPoint());
        currentWeather.setHumidity(dataPoint.getHumidity());
        currentWeather.setIcon(dataPoint.getIcon());
        currentWeather.setNearestStormDistance(dataPoint.getNearestStormDistance());
        currentWeather.setOzone(dataPoint.getOzone());
        // Intensity, probability and pressure arrive as strings and are parsed. A null or
        // non-numeric value throws NumberFormatException, and the bean is then left partly filled
        // and unsaved.
        currentWeather.setPrecipIntensity(Double.parseDouble(dataPoint.getPrecipIntensity()));
        currentWeather.setPrecipProbability(Double.parseDouble(dataPoint.getPrecipProbability()));
        currentWeather.setPrecipType(dataPoint.getPrecipType());
        currentWeather.setPressure(Double.parseDouble(dataPoint.getPressure()));
        currentWeather.setTime((int) dataPoint.getTime());
        currentWeather.setUvIndex(dataPoint.getUvIndex());
        currentWeather.setVisibility(dataPoint.getVisibility());
        // Sunrise and sunset are parsed from strings of the first daily point, so the daily list
        // needs at least one entry or get(0) throws.
        currentWeather.setSunriseTime(Integer.parseInt(weatherResponse.getDaily().getData().get(0).getSunriseTime()));
        currentWeather.setSunsetTime(Integer.parseInt(weatherResponse.getDaily().getData().get(0).getSunsetTime()));
        currentWeather.setTemperatureMin(weatherResponse.getDaily().getData().get(0).getTemperatureMin());
        currentWeather.setTemperatureMax(weatherResponse.getDaily().getData().get(0).getTemperatureMax());

        // Only the first alert is kept; with no alerts the description, title and uri stay unset.
        if (weatherResponse.getAlerts() != null && weatherResponse.getAlerts().size() > 0) {
            currentWeather.setDescription(weatherResponse.getAlerts().get(0).getDescription());
            currentWeather.setTitle(weatherResponse.getAlerts().get(0).getTitle());
            currentWeather.setUri(weatherResponse.getAlerts().get(0).getUri());
        }
        WeatherDatabase.saveCurrentWeather(context, currentWeather);
    }
    /**
     * Looks up the city for a coordinate on OpenWeatherMap, stores its id as the auto-location id,
     * then starts a non-single Dark Sky fetch for it under city id 5.
     */
    public static void fetchLocationWeather(final float latitude, final float longitude, final Context context) {
        String locale = Locale.getDefault().getLanguage();
        if (!"en".equals(locale)) {
        }
        String weatherURL = "http://api.openweathermap.org/data/2.5/weather?lat=%1s&lon=%2s" +
                "&mode=json&units=metric&appid=YOUR_OPENWEATHERMAP_APP_ID";
        // For example, 31.5f and 120.25f become lat=31.5&lon=120.25; replaceAll then removes any
        // spaces the formatting produced.
        weatherURL = String.format(weatherURL, latitude, longitude).replaceAll(" ", "");
        Log.v("weather_url", "weather_url:" + weatherURL);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configTimeout(10 * 1000);
        httpUtils.send(HttpRequest.HttpMethod.GET, weatherURL, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("current_location", responseInfo.result);
                Gson gson = new Gson();
                try {
                    // Gson returns null for an empty body, in which case nothing is fetched or
                    // broadcast.
                    CityANDIdBean cityANDIdBean = gson.fromJson(responseInfo.result, CityANDIdBean.class);
                    if (cityANDIdBean != null) {
                        String cityName = cityANDIdBean.getName();
                        Preferences.setAutoLocationId(context, cityANDIdBean.getId());

                        WeatherLoader.getInstance().fetchWeather(latitude, longitude, context, false, 5, cityName);

                        AnalyticsTracker.getInstance(context).logEvent("自动定位请求天气new", "成功");

                        if (Preferences.isFirstEnter(context)) {
                            AnalyticsTracker.getInstance(context).logEvent("第一次进入new", "所有数据加载成功");
                        }

                    }
                } catch (IllegalStateException | JsonSyntaxException e) {
                    // A body that does not parse is reported like a failed request.
                    Preferences.setLocating(context, false);
                    context.sendBroadcast(new Intent("weather_fail_action"));
                }
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                Preferences.setLocating(context, false);
                AnalyticsTracker.getInstance(context).logEventWithParam("第一次进入new", "失败", msg);
                context.sendBroadcast(new Intent("weather_fail_action"));

            }
        });

        // The refresh time is recorded when the request is sent, not when it completes, so it is
        // also set when the request later fails.
        Preferences.setRefreshTime(context, System.currentTimeMillis());
    }

    /**
     * Fetches the GIF list and delivers it on the main thread; an error is only logged.
     */
    private static void loadGifImages(final Context context) {
        WeatherService.getInstance().getApi().getGifImageList().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<GifImageBean>>() {
                    @Override
                    public void accept(@NonNull List<GifImageBean> gifImageBeanList) {
                        Log.d("giflist", "accept gifimagejson: " + gifImageBeanList.toString());
                        storeGifImages(gifImageBeanList, context);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) {
                        DebugLog.log(throwable.getMessage());
                    }
                });
    }
    /**
     * A null list leaves MyApplication.gifImages as it was; a non-null list replaces it.
     */
    private static void storeGifImages(List<GifImageBean> gifImages, Context context) {
        if (gifImages != null) {
            Log.e("giflist", "parseGifImageList: " + gifImages.toString());
            MyApplication.gifImages = gifImages;
        }
    }

    /**
     * cityId chooses the path. A stored city other than the auto-location id is fetched again from
     * the coordinates saved with its current row. The auto-location id or -1 goes to the IP lookup
     * when auto location is on, and otherwise to the location service once fine location
     * permission is granted.
     */
    public static void refreshWeather(final Context context, int cityId) {
        if (!WeatherUtils.isNetworkConnected(context)) {
            refreshing = false;
            context.sendBroadcast(new Intent("weather_fail_action"));
            Toast.makeText(context, R.string.no_internet, Toast.LENGTH_LONG).show();
            return;
        }
        // For example, with auto-location id 7, cityId 12 takes the stored-city branch, while 7 or
        // -1 takes the location branch.
        if (cityId != Preferences.getAutoLocationId(context) && cityId != -1) {
            WeatherNewCurrently currentWeatherBean = WeatherDatabase.findCurrentWeather(context, cityId);
            // Without a saved current row there are no coordinates, so the method returns with no
            // broadcast, no refresh-time update, and refreshing left as it was.
            if (currentWeatherBean == null)
                return;

            double lat = currentWeatherBean.getLat();
            double lon = currentWeatherBean.getLon();
            // Goes through WeatherStatsFetcher so that the weather-source preference decides
            // between Dark Sky and AccuWeather.
            WeatherStatsFetcher.getInstance().fetchWeather(lat, lon, context, false, cityId, currentWeatherBean.getCityName());
        } else {
            if (Preferences.isAutoLocation(context)) {
                WeatherLoader.locateByIp(context);
            } else {
                AndPermission.with(context)
                        .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                        .onGranted(new Action() {
                            @Override
                            public void onAction(List<String> permissions) {
                                // The locating flag is set before the service starts; the failure
                                // paths of fetchLocationWeather set it back to false.
                                Preferences.setLocating(context, true);
                                Intent intent = new Intent(context, MyLocationService.class);
                                intent.putExtra("request", true);
                                BackServiceStarter.startService(context, intent);
                            }
                        })
                        .onDenied(new Action() {
                            @Override
                            public void onAction(List<String> permissions) {
                                // A denied permission only shows a toast; no failure broadcast is
                                // sent.
                                ToastUtils.showToast(context, context.getResources().getString(R.string.ungrant_permission));
                            }
                        }).start();

            }
        }
        // Reached on every branch that starts a fetch, right after the asynchronous work begins,
        // not when it finishes.
        Preferences.setRefreshTime(context, System.currentTimeMillis());

    }
    /**
     * Gets an approximate location for the device's public IP, stores the returned query as the
     * user IP, and passes the coordinates to fetchLocationWeather.
     */
    public static void locateByIp(final Context context) {
        String url = "http://ip-api.com/json";
        Log.v("ip", "ip:" + url);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configTimeout(10 * 1000);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("responseinfo", responseInfo.result);
                Gson gson = new Gson();

                try {
                    IPBean ipBean = gson.fromJson(responseInfo.result, IPBean.class);
                    if (ipBean != null) {
                        AnalyticsTracker.getInstance(context).logEvent("新用户", "ip定位成功");


                        Preferences.setUserIp(context, ipBean.getQuery());
                        // The coordinates are turned into floats through String.valueOf and
                        // Float.parseFloat, which drops precision beyond float; the static
                        // fetchLocationWeather is reached here through the instance.
                        WeatherLoader.getInstance().fetchLocationWeather(Float.parseFloat(String.valueOf(ipBean.getLat())), Float.parseFloat(String.valueOf(ipBean.getLon())), context);
                    }
                } catch (IllegalStateException | JsonSyntaxException e) {
                    // A body that does not parse ends the refresh as a failure, like a failed request.
                    context.sendBroadcast(new Intent("weather_fail_action"));
                }

            }

            @Override
            public void onFailure(HttpException e, String msg) {
                // A failed request only logs an analytics event: no broadcast is sent and
                // refreshing is not cleared.
                AnalyticsTracker.getInstance(context).logEvent("新用户", "ip定位成功失败");

            }
        });

    }
}
