/*
 * Turns a network-provider location fix into stored coordinates and, outside the first launch,
 * into a weather lookup. startLocating registers this object for updates, onLocationChanged
 * handles each fix, and stopLocating unregisters it and clears the manager field. On a later
 * launch, the fix is sent to the current-weather endpoint. The returned city id and name are saved
 * and passed to WeatherStatsFetcher with the same coordinates. The failure paths are a missing
 * network provider, a sentinel latitude, and a failed or unparsable response. Each one schedules a
 * failure toast after 3 s and a jump to city search after 5 s.
 */
package app.webview;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AndroidRuntimeException;
import android.util.Log;
import android.widget.Toast;

import com.brivanix.weather.weatherproject.activity.SearchCityActivity;
import com.brivanix.weather.weatherproject.bean.CityANDIdBean;
import com.apptool.weather.free.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Locale;

/**
 * 通过网络定位，并获取所在城市的天气
 */
public class AutoLocator implements LocationListener {
    /**
     * Used for toasts, preferences, analytics and starting the search activity.
     */
    private Context context;
    /**
     * Non-null only between startLocating and stopLocating; stopLocating checks it, so a second
     * call does nothing.
     */
    private LocationManager locationManager;
    /**
     * Built with the no-argument constructor, so messages run on the looper of the thread that
     * constructs AutoLocator. Message 0 shows the failure toast and message 1 opens
     * SearchCityActivity; callers send 0 before 1 so the toast appears before the screen changes.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    Toast.makeText(context, R.string.locate_fail, Toast.LENGTH_LONG).show();

                    break;
                case 1:
                    try {
                        AnalyticsTracker.getInstance(context).logEvent("自动定位失败new", "跳转到SearchCityActivity");
                        Intent intent = new Intent(context, SearchCityActivity.class);
                        // Needed because the context may not be an Activity; the
                        // AndroidRuntimeException that such a start can raise is swallowed below,
                        // ending the failure path quietly.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } catch (AndroidRuntimeException e) {

                    }
                    break;
                default:
                    break;
            }
        }
    };

    public AutoLocator(Context context) {
        this.context = context;
    }

    @Override
    public void onLocationChanged(Location location) {
        // A null fix is only logged; both branches below skip their work for it, though the
        // first-launch branch still stops updates.
        if (location == null) {
            AnalyticsTracker.getInstance(context).logEvent("自动定位失败new", "location==null");
        }
        // On first launch, only the coordinates are saved and updates stop after the first
        // callback, with no weather request.
        if (Preferences.isFirstEnter(context)) {
            if (location != null) {
                // 获取纬度，经度
                double longtitude = location.getLongitude();
                double latitude = location.getLatitude();

                Log.e("longtitude", "" + longtitude);
                Log.e("latitude", "" + latitude);
                Preferences.setAutoLocationLatLon(context, latitude, longtitude);

            }
            stopLocating();
        } else {
            if (location != null) {
                // 获取纬度，经度
                double longtitude = location.getLongitude();
                double latitude = location.getLatitude();

                Log.e("longtitude", "" + longtitude);
                Log.e("latitude", "" + latitude);
                Preferences.setAutoLocationLatLon(context, latitude, longtitude);
                // Compares string forms, so a latitude exactly equal to Double.MIN_VALUE (printed
                // 4.9E-324) counts as a failed fix. No request is made, success is cleared, and
                // the toast and search-screen messages follow.
                if (("" + Double.MIN_VALUE).equals(location.getLatitude() + "")) {
                    Preferences.setLocationSuccess(context, false);
                    handler.sendEmptyMessageDelayed(0, 3000);
                    handler.sendEmptyMessageDelayed(1, 5000);
                    AnalyticsTracker.getInstance(context).logEvent("自动定位失败new", "4.9E-324");
                } else {
                    // With no network nothing else happens and updates stay registered, so a later
                    // fix can try again.
                    if (WeatherUtils.isNetworkConnected(context)) {
                        //如果可以连接到网络，正常发出请求
                        String serverAddress = "http://api.openweathermap.org/data/2.5/weather?lat=%1s&lon=%2s&mode=json&units=metric&appid=YOUR_OPENWEATHERMAP_APP_ID";
                        if ("en".equals(Locale.getDefault().getLanguage())) {
                        }
                        // %1s and %2s are minimum field widths, not argument positions, so
                        // latitude and longitude fill in order, and replaceAll removes any padding
                        // spaces. For latitude 31.2 and longitude 121.5 the query becomes
                        // lat=31.2&lon=121.5.
                        String weatherUrl = String.format(serverAddress,
                                latitude, longtitude).replaceAll(" ", "");
                        Log.v("weather_url", "weather_url:" + weatherUrl);
                        HttpUtils utils = new HttpUtils();
                        // Ten-second timeout for this request.
                        utils.configTimeout(10000);
                        utils.send(HttpRequest.HttpMethod.GET, weatherUrl, new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                Log.e("current_location", responseInfo.result);
                                Gson gson = new Gson();
                                try {
                                    // Only the city name and id are read from the response; a null
                                    // result from Gson is ignored without any failure message.
                                    CityANDIdBean cityANDIdBean = gson.fromJson(responseInfo.result, CityANDIdBean.class);
                                    if (cityANDIdBean != null) {
                                        String city = cityANDIdBean.getName();
                                        int id = cityANDIdBean.getId();
                                        Preferences.setAutoLocationId(context, id);
                                        // The id goes to preferences before fetchWeather runs, and
                                        // the fix's own coordinates are passed on rather than
                                        // anything from the response.
                                        WeatherStatsFetcher.getInstance()
                                                .fetchWeather(latitude, longtitude, context, false, id, city);
                                        AnalyticsTracker.getInstance(context).logEvent("自动定位请求天气new", "成功");
                                        if (Preferences.isFirstEnter(context)) {
                                            AnalyticsTracker.getInstance(context).logEvent("第一次进入new", "所有数据加载成功");
                                        }
                                    }
                                } catch (IllegalStateException | JsonSyntaxException ex) {
                                    // A malformed json response ends like a failed request.
                                    handler.sendEmptyMessageDelayed(0, 3000);
                                    handler.sendEmptyMessageDelayed(1, 5000);
                                    Preferences.setLocationSuccess(context, false);
                                }
                            }

                            @Override
                            public void onFailure(HttpException exception, String msg) {
                                handler.sendEmptyMessageDelayed(0, 3000);
                                handler.sendEmptyMessageDelayed(1, 5000);
                                Preferences.setLocationSuccess(context, false);
                                AnalyticsTracker.getInstance(context).logEventWithParam("第一次进入new", "失败",msg);
                            }
                        });
                        // Runs as soon as the request is queued, not when it completes, so one fix
                        // yields one request and the saved locate time is the time the request was
                        // sent.
                        stopLocating();
                        Preferences.saveLocateTime(context, System.currentTimeMillis());
                    }
                }
            }
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * 开始定位
     */
    public void startLocating() {
        // Only the network provider is used; if the device lacks it, no updates are requested and
        // the failure messages are scheduled instead.
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager.getProvider(LocationManager.NETWORK_PROVIDER) != null) {
            Log.i("正在定位", "正在定位");
            // 监视地理位置变化min为最短时间间隔（单位是ms），meter为最短距离（单位是米）
            locationManager.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER, 1000, 10, this);
        } else {
            handler.sendEmptyMessageDelayed(0, 3000);
            handler.sendEmptyMessageDelayed(1, 5000);
        }
    }


    /**
     * 暂停定位
     */
    public void stopLocating() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager = null;
        }
    }
}
