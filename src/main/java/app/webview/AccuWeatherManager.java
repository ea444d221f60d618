/*
 * Fetches weather for a coordinate from a remote weather API, turns the responses into the app's
 * own weather records, and saves them. Requests go through a shared WeatherApi as RxJava Flowable
 * chains that always begin with a geoposition lookup, because every later request needs the
 * location key it returns. loadWeather runs five requests in a fixed order, writing each response
 * into instance fields, and its final map step reads those fields to build and save current,
 * hourly and daily records. loadCurrentWeather and loadRadarImage run shorter chains: one caches
 * the current temperature in Preferences, the other reports radar progress through a Handler.
 */
package app.webview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brivanix.weather.weatherproject.MyApplication;
import com.brivanix.weather.weatherproject.bean.WeatherNewCurrently;
import com.brivanix.weather.weatherproject.bean.WeatherNewDay;
import com.brivanix.weather.weatherproject.bean.WeatherNewHour;
import com.brivanix.weather.weatherproject.bean.accu.Accu12HourWeatherBean;
import com.brivanix.weather.weatherproject.bean.accu.AccuAlertBean;
import com.brivanix.weather.weatherproject.bean.accu.CurrentWeatherBean;
import com.brivanix.weather.weatherproject.bean.accu.LocationBean;
import com.brivanix.weather.weatherproject.bean.accu.RadarImgBean;
import com.brivanix.weather.weatherproject.bean.accu.Weather10DailyBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;

import io.reactivex.Flowable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AccuWeatherManager {

    /**
     * Static, so every manager shares one API client; it is filled from WeatherService the first
     * time a manager is built, and later builds reuse it.
     */
    private static WeatherApi api;
    private static AccuWeatherManager instance = new AccuWeatherManager();
    /**
     * The fields from here down hold the most recent responses of a chain on this instance.
     * flatMap stages write them and the save methods read them, so two chains running at once on
     * the same instance overwrite each other's data.
     */
    private LocationBean location;
    private String locationKey;
    private List<CurrentWeatherBean> currentWeather;
    private List<Accu12HourWeatherBean> hourlyWeather;
    private Weather10DailyBean dailyForecast;
    private AccuAlertBean alert;
    private WeatherNewCurrently currently = null;

    /**
     * Builds the API client only when the static field is still null.
     */
    private AccuWeatherManager() {
        if (api == null) {
            api = WeatherService.getInstance().getApi();
        }
    }

    /**
     * Each call creates a new manager, so the response fields are never shared between callers
     * that each call this method; only the static api is shared.
     */
    public static AccuWeatherManager getInstance() {
        return new AccuWeatherManager();
    }

    /**
     * 获取实况气象数据
     */
    public Flowable<List<CurrentWeatherBean>> getCurrentWeather(String key, String apiKey, String language, String details) {
        // Passes straight through to the API; details is sent as the string "true" or "false", not
        // a boolean.
        return api.getCurrentWeather(key, apiKey, language, details);

    }

    /**
     * 获取10天天气预报
     */
    public Flowable<Weather10DailyBean> get10DayWeather(String key, String apiKey, String language, String details, String metric) {
        // loadWeather passes "false" for metric, so the daily values saved later come in whatever
        // units the API returns for that setting.
        return api.get10DayWeather(key, apiKey, language, details, metric);
    }

    /**
     * 获取灾害预警
     */
    public Flowable<List<AccuAlertBean>> getAccuAlerts(String key, String apiKey, String language, String details) {
        // Returns the whole alert list; loadWeather keeps only its first element.
        return api.getAccuAlerts(key, apiKey, language, details);
    }

    /**
     * Results come back here rather than as a return value, because every load method works
     * asynchronously. onSuccess gets the first current-conditions entry.
     */
    public interface WeatherCallback {
        void onSuccess(CurrentWeatherBean currentBean);

        void onError(String errorMsg);
    }


    // 依次查询地理位置、实况天气、10天预报、12小时预报和灾害预警，解析后保存到数据库
    public void loadWeather(final Context context, final int cityId, final double lat, final double lon, final WeatherCallback callback) {
        // The locale is sent as a language tag such as "en-US" in the language parameter.
        final String language = Locale.getDefault().toLanguageTag();
        // Prints the language tag to standard output before the request starts.
        System.out.println(language + "-----------------");
        AnalyticsTracker.getInstance(MyApplication.context).logEvent("Accu统计数据请求", "getGeoPosition");
        // The position is sent as "lat,lon" built by string concatenation, so lat 40.5 and lon
        // -74.0 become "40.5,-74.0".
        api.getGeoPosition(ApiKeyHolder.getApiKey(), lat + "," + lon, language, "true", "false")
                .flatMap(new Function<LocationBean, Flowable<List<CurrentWeatherBean>>>() {
                    @Override
                    public Flowable<List<CurrentWeatherBean>> apply(@NonNull LocationBean locationBean) {
                        // Each stage runs only after the one before it emits, so locationKey is
                        // set here before any later stage reads it. A failure at any stage skips
                        // the rest and goes to the error consumer.
                        location = locationBean;
                        locationKey = location.getKey();
                        AnalyticsTracker.getInstance(MyApplication.context).logEvent("Accu统计数据请求", "使用getCurrentWeather");
                        return getCurrentWeather(locationKey, ApiKeyHolder.getApiKey(), language, "true");
                    }
                }).flatMap(new Function<List<CurrentWeatherBean>, Flowable<Weather10DailyBean>>() {
            @Override
            public Flowable<Weather10DailyBean> apply(@NonNull List<CurrentWeatherBean> currentWeatherBeans) {
                // Kept for saveCurrentWeather and for the success check in handleResult.
                currentWeather = currentWeatherBeans;
                AnalyticsTracker.getInstance(MyApplication.context).logEvent("Accu统计数据请求", "使用get10DayWeather");
                return get10DayWeather(locationKey, ApiKeyHolder.getApiKey(), language, "true", "false");
            }
        }).flatMap(new Function<Weather10DailyBean, Flowable<List<Accu12HourWeatherBean>>>() {
            @Override
            public Flowable<List<Accu12HourWeatherBean>> apply(@NonNull Weather10DailyBean weather10DailyBean) {
                // Stored before the alert stage runs, because saveCurrentWeather needs the first
                // forecast day for sun times, min/max and precipitation probability.
                dailyForecast = weather10DailyBean;
                AnalyticsTracker.getInstance(MyApplication.context).logEvent("Accu统计数据请求", "使用get12HourWeather");
                // Calls the API directly, since this class has no wrapper method for the 12-hour
                // request.
                return api.get12HourWeather(locationKey, ApiKeyHolder.getApiKey(), language, "true", "false");
            }
        }).flatMap(new Function<List<Accu12HourWeatherBean>, Flowable<List<AccuAlertBean>>>() {
            @Override
            public Flowable<List<AccuAlertBean>> apply(@NonNull List<Accu12HourWeatherBean> accu12HourWeatherBeans) {
                hourlyWeather = accu12HourWeatherBeans;
                AnalyticsTracker.getInstance(MyApplication.context).logEvent("Accu统计数据请求", "使用getAccuAlertBeanFlowable");
                return getAccuAlerts(locationKey, ApiKeyHolder.getApiKey(), language, "true");
            }
        }).map(new Function<List<AccuAlertBean>, String>() {
            @Override
            public String apply(@NonNull List<AccuAlertBean> accuAlertBeans) {
                // Only the first alert is used. A null or empty list sets alert back to null, so
                // an alert from an earlier run on this instance is not written into the new
                // record.
                if (accuAlertBeans != null && accuAlertBeans.size() > 0) {
                    alert = accuAlertBeans.get(0);
                } else {
                    alert = null;
                }
                //整理数据并保存
                String address = TextUtils.isEmpty(location.getLocalizedName()) ? location.getEnglishName() : location.getLocalizedName();
                // All four responses are present by now. Any exception thrown while mapping
                // fields, such as a missing nested object, goes to the error consumer and no
                // success callback is made.
                saveCurrentWeather(context, lat, lon, cityId, address);
                DebugLog.log("save name ---------------------->> " + address);
                saveHourlyWeather(context, cityId);
                saveDailyWeather(context, cityId);
                // The string is fixed and only signals that saving finished. Success depends on
                // the currentWeather check in handleResult.
                return "ok";
            }
        }).compose(ReactiveTransformers.applySchedulers()).subscribe(new Consumer<String>() {
            @Override
            public void accept(@NonNull String value) {
                handleResult(value);
            }

            public void handleResult(@NonNull String result) {
                // Because the map step always returns "ok", this comes down to whether the
                // current-conditions list had at least one entry.
                if (result.equals("ok") && currentWeather != null && currentWeather.size() > 0) {
                    DebugLog.log("-------------保存成功！");
                    callback.onSuccess(currentWeather.get(0));
                } else {
                    callback.onError("no data");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) {
                handleError(throwable);
            }

            public void handleError(@NonNull Throwable throwable) {
                System.out.println("返回失败...");
                // The error is logged to analytics with its message and passed to the callback
                // unchanged. getMessage() can be null for exceptions that carry no message.
                AnalyticsTracker.getInstance(context).logEventWithParam("异常日志", "发送AccuWeather请求异常", throwable.getMessage());
                callback.onError(throwable.getMessage());
            }
        });

    }

    /**
     * Turns every 12-hour entry into a WeatherNewHour for the city and saves the whole list in one
     * call. A null or empty response saves nothing.
     */
    private void saveHourlyWeather(Context context, int cityId) {
        if (hourlyWeather != null && hourlyWeather.size() > 0) {
            ArrayList<WeatherNewHour> hourlyList = new ArrayList<>();
            for (int i = 0; i < hourlyWeather.size(); i++) {
                WeatherNewHour newHourly = new WeatherNewHour();
                newHourly.setCity_id(cityId);
                // A null nested object in any entry, such as visibility or wind, throws here and
                // ends the whole chain with an error.
                newHourly.setVisibility(String.valueOf(hourlyWeather.get(i).getVisibility().getValue()));
                newHourly.setWindSpeed(String.valueOf(hourlyWeather.get(i).getWind().getSpeed().getValue()));
                newHourly.setWindBearing(String.valueOf(hourlyWeather.get(i).getWind().getDirection().getDegrees()));
                newHourly.setTime(hourlyWeather.get(i).getEpochDateTime());
                newHourly.setCloudCover(String.valueOf(hourlyWeather.get(i).getCloudCover()));
                // The API gives humidity as a percent and the record stores a fraction, so 65
                // becomes "0.65".
                newHourly.setHumidity(String.valueOf(hourlyWeather.get(i).getRelativeHumidity() / 100.0));
                newHourly.setDewPoint(String.valueOf(hourlyWeather.get(i).getDewPoint().getValue()));
                newHourly.setSummary(hourlyWeather.get(i).getIconPhrase());
                // The icon is looked up in WeatherIconMap by the API's numeric icon code.
                newHourly.setIcon(WeatherIconMap.getInstance().getIcons().get(hourlyWeather.get(i).getWeatherIcon()));
                newHourly.setPrecipIntensity(String.valueOf(hourlyWeather.get(i).getRain().getValue()));
                newHourly.setPrecipProbability(String.valueOf(hourlyWeather.get(i).getPrecipitationProbability()));
                // The type is "rain" only for a positive rain amount, so 0.0 gives an empty
                // string.
                newHourly.setPrecipType(hourlyWeather.get(i).getRain().getValue() > 0 ? "rain" : "");
                newHourly.setPressure(String.valueOf(hourlyWeather.get(i).getCeiling().getValue()));
                // These hourly responses have no ozone value, so an empty string is stored.
                newHourly.setOzone("");
                newHourly.setTemperature(hourlyWeather.get(i).getTemperature().getValue());
                hourlyList.add(newHourly);

            }
            WeatherDatabase.saveHourlyWeather(context, hourlyList);

        }
    }

    /**
     * Maps each daily forecast to a WeatherNewDay, taking wind, cloud and rain from the daytime
     * part. It saves nothing when the forecast or its list is null or empty.
     */
    private void saveDailyWeather(Context context, int cityId) {
        if (dailyForecast != null && dailyForecast.getDailyForecasts() != null && dailyForecast.getDailyForecasts().size() > 0) {
            List<Weather10DailyBean.DailyForecastsBean> dailyForecasts = dailyForecast.getDailyForecasts();
            ArrayList<WeatherNewDay> dailyList = new ArrayList<>();
            for (int i = 0; i < dailyForecasts.size(); i++) {
                WeatherNewDay newDaily = new WeatherNewDay();
                newDaily.setCity_id(cityId);
                // Fields the response cannot fill are set to "" or 0, not left unset.
                newDaily.setVisibility("");
                newDaily.setWindSpeed(String.valueOf(dailyForecasts.get(i).getDay().getWind().getSpeed().getValue()));
                newDaily.setWindBearing(String.valueOf(dailyForecasts.get(i).getDay().getWind().getDirection().getDegrees()));
                // Apparent max and min are copied from the ordinary forecast maximum and minimum.
                newDaily.setApparentTemperatureMax(dailyForecasts.get(i).getTemperature().getMaximum().getValue());
                newDaily.setApparentTemperatureMin(dailyForecasts.get(i).getTemperature().getMinimum().getValue());
                newDaily.setApparentTemperatureMaxTime(0);
                newDaily.setApparentTemperatureMinTime(0);
                newDaily.setCloudCover(String.valueOf(dailyForecasts.get(i).getDay().getCloudCover()));
                newDaily.setHumidity("");
                newDaily.setDewPoint("");
                newDaily.setTime(dailyForecasts.get(i).getEpochDate());
                newDaily.setSummary(dailyForecasts.get(i).getDay().getLongPhrase());
                newDaily.setSunriseTime(dailyForecasts.get(i).getSun().getRise());
                newDaily.setSunsetTime(dailyForecasts.get(i).getSun().getSet());
                newDaily.setIcon(WeatherIconMap.getInstance().getIcons().get(dailyForecasts.get(i).getDay().getIcon()));
                newDaily.setPrecipIntensity(String.valueOf(dailyForecasts.get(i).getDay().getRain().getValue()));
                newDaily.setPrecipProbability(String.valueOf(dailyForecasts.get(i).getDay().getPrecipitationProbability()));
                // Same rule as hourly: "rain" only when the daytime rain amount is above zero.
                newDaily.setPrecipType(dailyForecasts.get(i).getDay().getRain().getValue() > 0 ? "rain" : "");
                newDaily.setPressure("");
                newDaily.setTemperatureMin(dailyForecasts.get(i).getTemperature().getMinimum().getValue());
                newDaily.setTemperatureMax(dailyForecasts.get(i).getTemperature().getMaximum().getValue());
                newDaily.setMoonPhase(dailyForecasts.get(i).getNight().getLongPhrase());
                // Reads the first air-and-pollen item, so an entry with an empty list throws
                // IndexOutOfBoundsException and fails the whole chain.
                newDaily.setOzone(String.valueOf(dailyForecasts.get(i).getAirAndPollen().get(0).getValue()));
                newDaily.setPrecipIntensityMax(String.valueOf(dailyForecasts.get(i).getDay().getRain().getValue()));
                newDaily.setPrecipIntensityMaxTime(String.valueOf(dailyForecasts.get(i).getDay().getHoursOfPrecipitation()));
                dailyList.add(newDaily);
            }
            WeatherDatabase.saveDailyWeather(context, dailyList);
        }
    }

    /**
     * Runs only when both current conditions and at least one forecast day exist. It mixes the
     * first current entry with day 0 of the forecast to build a single record.
     */
    private void saveCurrentWeather(Context context, double lat, double lon, int cityId, String address) {
        if (currentWeather != null && currentWeather.size() > 0 && dailyForecast != null && dailyForecast.getDailyForecasts() != null && dailyForecast.getDailyForecasts().size() > 0) {
            //取第一天的预报数据
            Weather10DailyBean.DailyForecastsBean source = dailyForecast.getDailyForecasts().get(0);
            CurrentWeatherBean currently = currentWeather.get(0);
            WeatherNewCurrently newCurrently = new WeatherNewCurrently();
            newCurrently.setCity_id(cityId);
            // Temperature, wind, apparent temperature, dew point, precipitation and visibility
            // come from the Imperial branch; pressure alone comes from Metric.
            newCurrently.setTemperature(currently.getTemperature().getImperial().getValue());
            newCurrently.setLon(lon);
            newCurrently.setLat(lat);
            newCurrently.setCityName(address);
            // The refresh time is the device clock at save time, while setTime below gets the
            // observation's epoch time from the API.
            newCurrently.setRefreshTime(System.currentTimeMillis());
            newCurrently.setWindSpeed(String.valueOf(currently.getWind().getSpeed().getImperial().getValue()));
            newCurrently.setSummary(currently.getWeatherText());
            newCurrently.setApparentTemperature(currently.getRealFeelTemperature().getImperial().getValue());
            // Percent to fraction, so a cloud cover of 40 is stored as "0.4".
            newCurrently.setCloudCover(String.valueOf(currently.getCloudCover() / 100.0));
            newCurrently.setDewPoint(String.valueOf(currently.getDewPoint().getImperial().getValue()));
            newCurrently.setHumidity(String.valueOf(currently.getRelativeHumidity() / 100.0));
            newCurrently.setIcon(WeatherIconMap.getInstance().getIcons().get(currently.getWeatherIcon()));
            newCurrently.setNearestStormDistance("");
            newCurrently.setOzone("");
            newCurrently.setPrecipIntensity(currently.getPrecip1hr().getImperial().getValue());
            // Precipitation probability comes from day 0's daytime forecast, since the
            // current-conditions entry does not supply it here.
            newCurrently.setPrecipProbability(source.getDay().getPrecipitationProbability());
            // The type is always "rain" here, whatever the precipitation amount.
            newCurrently.setPrecipType("rain");
            newCurrently.setPressure(currently.getPressure().getMetric().getValue());
            newCurrently.setTime(currently.getEpochTime());
            newCurrently.setVisibility(String.valueOf(currently.getVisibility().getImperial().getValue()));
            newCurrently.setSunriseTime(source.getSun().getEpochRise());
            newCurrently.setSunsetTime(source.getSun().getEpochSet());
            newCurrently.setTemperatureMin(source.getTemperature().getMinimum().getValue());
            newCurrently.setTemperatureMax(source.getTemperature().getMaximum().getValue());
            // Alert fields are filled only when the alert has at least one area; otherwise they
            // stay null, which readers take as "no alert".
            if (alert != null && alert.getArea() != null && alert.getArea().size() > 0) {
                // The alert text comes from the first area, while the title and link come from the
                // alert itself.
                newCurrently.setDescription(alert.getArea().get(0).getText());
                newCurrently.setTitle(alert.getDescription().getLocalized());
                newCurrently.setUri(alert.getMobileLink());
            }
            WeatherDatabase.saveCurrentWeather(context, newCurrently);
        }
    }


    /**
     * Makes only the geoposition and current-conditions requests. It writes nothing to the
     * database and does not touch the forecast fields.
     */
    public void loadCurrentWeather(final Context context, int cityId, double lat, double lon, final WeatherCallback callback) {
        System.out.println(Locale.getDefault().toString() + "-----------------");
        final String language = Locale.getDefault().toLanguageTag();
        System.out.println(language + "-----------------");
        AnalyticsTracker.getInstance(MyApplication.context).logEvent("Accu统计数据请求", "getGeoPosition");
        api.getGeoPosition(ApiKeyHolder.getApiKey(), lat + "," + lon, language, "true", "false")
                .flatMap(new Function<LocationBean, Flowable<List<CurrentWeatherBean>>>() {
                    @Override
                    public Flowable<List<CurrentWeatherBean>> apply(@NonNull LocationBean locationBean) {
                        location = locationBean;
                        locationKey = location.getKey();
                        AnalyticsTracker.getInstance(MyApplication.context).logEvent("Accu统计数据请求", "getCurrentWeather");
                        return getCurrentWeather(locationKey, ApiKeyHolder.getApiKey(), language, "true");
                    }
                }).compose(ReactiveTransformers.applySchedulers()).subscribe(new Consumer<List<CurrentWeatherBean>>() {
            @Override
            public void accept(@NonNull List<CurrentWeatherBean> value) {
                handleResult(value);
            }

            public void handleResult(@NonNull List<CurrentWeatherBean> currentWeatherBeans) {
                if (currentWeatherBeans != null && currentWeatherBeans.size() > 0) {
                    // The imperial temperature is cast to float and cached in Preferences before
                    // the callback runs, so readers of that preference see it by the time
                    // onSuccess fires.
                    Preferences.setAccuWeather(context, (float) currentWeatherBeans.get(0).getTemperature().getImperial().getValue());
                    callback.onSuccess(currentWeatherBeans.get(0));
                } else {
                    callback.onError("no data");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) {
                handleError(throwable);
            }

            public void handleError(@NonNull Throwable throwable) {
                // Every failure reports "no data", with no analytics log, unlike loadWeather,
                // which passes on the exception message.
                callback.onError("no data");
            }
        });

    }

    /**
     * 获取城市雷达图
     */
    public void loadRadarImage(final Context context, double lat, double lon, final ImageView imageView, final Handler handler) {
        // Returns with no Handler message, so a caller waiting for 10, 11 or 12 gets nothing.
        if (context == null || imageView == null) {
            return;
        }
        AnalyticsTracker.getInstance(MyApplication.context).logEvent("Accu统计数据请求", "getRadarImg");
        final String language = Locale.getDefault().toLanguageTag();
        AnalyticsTracker.getInstance(MyApplication.context).logEvent("Accu统计数据请求", "getGeoPosition");
        api.getGeoPosition(ApiKeyHolder.getApiKey(), lat + "," + lon, language, "true", "false")
                .flatMap(new Function<LocationBean, Flowable<RadarImgBean>>() {
                    @Override
                    public Flowable<RadarImgBean> apply(@NonNull LocationBean locationBean) {
                        location = locationBean;
                        locationKey = location.getKey();
                        if (location != null) {
                            // The location key is parsed as an int. A non-numeric key throws
                            // NumberFormatException, which ends the chain in the error consumer
                            // and sends message 10.
                            int locationId = Integer.valueOf(location.getKey());
                            Preferences.saveLocationId(context, locationId);
                        }
                        AnalyticsTracker.getInstance(MyApplication.context).logEvent("Accu统计数据请求", "getRadarImg");
                        // Asks for a radar image of size "480x480" for the location key.
                        return api.getRadarImage("480x480", locationKey,
                                ApiKeyHolder.getApiKey(), language);
                    }
                }).compose(ReactiveTransformers.applySchedulers()).subscribe(new Consumer<RadarImgBean>() {
            @Override
            public void accept(@NonNull RadarImgBean value) {
                handleResult(value);
            }

            public void handleResult(@NonNull RadarImgBean radarImgBean) {
                // If the response has no satellite images, nothing happens: no message is sent and
                // the view is left as it was.
                if (radarImgBean != null && radarImgBean.getSatellite()
                        != null && radarImgBean.getSatellite().getImages()
                        != null && radarImgBean.getSatellite().getImages().size() > 0) {
                    List<RadarImgBean.SatelliteBean.ImagesBean> imagesList = radarImgBean.getSatellite().getImages();

                    // Message 12 carries the whole image list as JSON. It is sent before the Glide
                    // load starts, so the handler gets it before message 11.
                    Message message = Message.obtain();
                    message.obj = new Gson().toJson(imagesList);
                    message.what = 12;
                    handler.sendMessage(message);

                    // Only the first image is loaded into the view; the rest reach the handler
                    // only through the JSON.
                    Glide.with(context).load(imagesList.get(0).getUrl()).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false lets Glide handle the failure itself, and no handler
                            // message is sent for it.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            System.out.println("------------------AccuWeatherManager.onResourceReady");
                            // The cast requires the view's layout params to be
                            // FrameLayout.LayoutParams, so the view must sit in a FrameLayout or a
                            // ClassCastException is thrown.
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageView.getLayoutParams();
                            params.width = MyApplication.screenWidth;
                            // Keeps the image's aspect ratio at full screen width with integer
                            // maths, so a 480x360 image on a 1080-wide screen gets 360*1080/480 =
                            // 810.
                            params.height = (resource.getIntrinsicHeight() * params.width) / resource.getIntrinsicWidth();
                            params.gravity = Gravity.CENTER;
                            imageView.setLayoutParams(params);
                            // Message 11 is sent after the layout change, and returning false
                            // still lets Glide put the drawable into the view.
                            handler.sendEmptyMessage(11);
                            return false;
                        }
                    }).into(imageView);

                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) {
                handleError(throwable);
            }

            public void handleError(@NonNull Throwable throwable) {
                // Any failure in the chain, whether the geoposition call, key parsing or the radar
                // call, sends message 10.
                handler.sendEmptyMessage(10);
            }
        });
    }
}
