/*
 * Reads and writes single app settings, flags and timestamps in the app's default shared
 * preferences, with one static getter or setter per key. All methods except setNewsAdShowTime swap
 * a null context for MyApplication.appContext, so callers may pass null. Some setters use apply,
 * which updates memory at once and writes to disk later; others use commit, which finishes the
 * disk write before returning. In both cases a following read in the same process sees the new
 * value. Beyond plain storage, shouldShowNewsAd throttles by time, setScreenLock logs an analytics
 * event, and getCityCount derives a free city id from the weather database.
 */
package app.webview;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;

import com.brivanix.weather.weatherproject.MyApplication;
import com.brivanix.weather.weatherproject.bean.WeatherNewCurrently;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Preferences {

    /**
     * The context must be non-null here, because this method has no fallback. shouldShowNewsAd
     * passes its context only after substituting for null.
     */
    public static void setNewsAdShowTime(@NonNull Context context, long time) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putLong("news_ad_show_time", time).apply();
    }

    /**
     * Returns true at most once per three-minute window and records the moment it does, so it is
     * not a pure check. Two calls in quick succession give true, then false.
     */
    public static boolean shouldShowNewsAd(Context context) {
        if (context == null) context = MyApplication.appContext;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        long current = System.currentTimeMillis();
        // -1 when never shown. now minus -1 is far larger than the window, so the first call
        // returns true.
        long last = sharedPreferences.getLong("news_ad_show_time", -1L);
        // 3 * 60 * 1000 = 180000 ms. Example: last shown at 1,000,000 and now 1,150,000 gives
        // 150,000, below the window, so false. At 1,180,000 the difference equals the window, so
        // the ad is allowed.
        boolean show = (current - last >= 3 * 60 * 1000);
        if(show) {
            // A false result leaves the stored time untouched, so the window counts from the last
            // allowed showing, not the last check.
            setNewsAdShowTime(context, System.currentTimeMillis());
        }
        return show;
    }

    public static void setBgRes(int bgRes, Context context) {
        Context c = context == null ? MyApplication.appContext : context;
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(c);
        shared.edit().putInt("bg_res", bgRes).apply();
    }

    /**
     * Unset reads back as -1, so a caller can tell a stored value from none.
     */
    public static int getBgRes(Context context) {
        Context c = context == null ? MyApplication.appContext : context;
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(c);
        return shared.getInt("bg_res", -1);
    }

    /**
     * Unset reads as -2, not the -1 used by getAutoLocationId and getNeedShowCity. A caller
     * testing for -1 would treat this key as set when it is not.
     */
    public static int getSearchCityId(Context context) {
        Context c = context == null ? MyApplication.appContext : context;
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(c);
        return shared.getInt("search_city_id",-2);
    }

    /**
     * Written with apply: later reads in the process see the id at once, while the disk write
     * happens afterwards.
     */
    public static void setSearchCityId(Context context, int cityId) {
        Context c = context == null ? MyApplication.appContext : context;
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(c);
        shared.edit().putInt("search_city_id", cityId).apply();
    }

    /**
     * Unset reads as an empty string, which a caller must treat as no details.
     */
    public static String getNewsDetails(Context context) {
        Context c = context == null ? MyApplication.appContext : context;
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(c);
        return shared.getString("news_details", "");
    }

    /**
     * Unset reads as -1, which a stored current-time value is never equal to, so -1 marks that
     * nothing was stored.
     */
    public static long getDialogShowTime(Context context) {
        Context c = context == null ? MyApplication.appContext : context;
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(c);
        return shared.getLong("dialog_show_time",-1);
    }

    /**
     * Defaults to true, so the dialog counts as enabled until the key is written false.
     */
    public static boolean isDialogEnabled(Context context) {
        Context c = context == null ? MyApplication.appContext : context;
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(c);
        return shared.getBoolean("dialog_enable",true);
    }

    /**
     * isFirstEnter and isFirstOpenApp both default to true and turn false only when their setters
     * store false. They are separate keys, so clearing one leaves the other set.
     */
    public static boolean isFirstEnter(Context context) {
        Context c = context == null ? MyApplication.appContext : context;
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(c);
        return shared.getBoolean("is_first_enter",true);
    }

    /**
     * Stores the given value as is, so passing true restores the first-enter state.
     */
    public static void setFirstEnter(Context context, boolean isFirstEnter) {
        Context c = context == null ? MyApplication.appContext : context;
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(c);
        shared.edit().putBoolean("is_first_enter", isFirstEnter).apply();
    }

    /**
     * Enabled by default until setFloatEnabled stores false.
     */
    public static boolean isFloatEnabled(Context context) {
        Context c = context == null ? MyApplication.appContext : context;
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(c);
        return shared.getBoolean("float_enable",true);
    }

    public static void setFloatEnabled(Context context, boolean isEnabled) {
        Context c = context == null ? MyApplication.appContext : context;
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(c);
        shared.edit().putBoolean("float_enable", isEnabled).apply();
    }

    public static boolean isFirstOpenApp(Context context) {
        Context c = context == null ? MyApplication.appContext : context;
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(c);
        return shared.getBoolean("is_first_open_app",true);
    }

    public static void setFirstOpenApp(Context context, boolean isFirstOpen) {
        Context c = context == null ? MyApplication.appContext : context;
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(c);
        shared.edit().putBoolean("is_first_open_app", isFirstOpen).apply();
    }

    /**
     * show_float_time and last_open_app_time both default to 0, so now minus the stored value is
     * very large when nothing was stored.
     */
    public static long getShowFloatTime(Context context) {
        Context c = context == null ? MyApplication.appContext : context;
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(c);
        return shared.getLong("show_float_time", 0);
    }

    /**
     * Written with apply. getShowFloatTime sees the new time at once, even before it reaches disk.
     */
    public static void setShowFloatTime(Context context, long time) {
        Context c = context == null ? MyApplication.appContext : context;
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(c);
        shared.edit().putLong("show_float_time", time).apply();
    }

    public static long getLastOpenAppTime(Context context) {
        Context c = context == null ? MyApplication.appContext : context;
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(c);
        return shared.getLong("last_open_app_time", 0);
    }

    /**
     * Stores whatever long the caller passes; no check ties it to the current time.
     */
    public static void setLastOpenAppTime(Context context, long time) {
        Context c = context == null ? MyApplication.appContext : context;
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(c);
        shared.edit().putLong("last_open_app_time", time).apply();
    }

    /**
     * The address is stored as given, and getUserIp returns an empty string until one is saved.
     */
    public static void setUserIp(Context context,String ip){
        Context c = context == null ? MyApplication.appContext : context;
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(c);
        shared.edit().putString("user_ip",ip).apply();
    }

    public static String getUserIp(Context context){
        Context c = context == null ? MyApplication.appContext : context;
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(c);
        return shared.getString("user_ip","");
    }

    /**
     * Defaults to false when the key has never been written.
     */
    public static boolean isIpLocation(Context context){
        Context c = context == null ? MyApplication.appContext : context;
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(c);
        return shared.getBoolean("is_ip_location",false);
    }

    public static void setBallClickTime(Context context,long time){
        Context c = context == null ? MyApplication.appContext : context;
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(c);
        shared.edit().putLong("ball_click_time",time).apply();
    }

    /**
     * Unset reads as -1 rather than 0, unlike show_float_time, so check for -1 before using the
     * value as a time.
     */
    public static long getBallClickTime(Context context){
        Context c = context == null ? MyApplication.appContext : context;
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(c);
        return shared.getLong("ball_click_time",-1);
    }

    /**
     * Together with getRemindMinute's default of 0, this gives 19:00 when nothing is stored.
     */
    public static int getRemindHour(Context context){
        Context c = context == null ? MyApplication.appContext : context;
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(c);
        return shared.getInt("remind_hour",19);
    }

    /**
     * Stored with no range check, so the caller must pass an hour that the readers of this value
     * accept.
     */
    public static void setRemindHour(Context context,int hour){
        Context c = context == null ? MyApplication.appContext : context;
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(c);
        shared.edit().putInt("remind_hour",hour).apply();
    }

    public static int getRemindMinute(Context context){
        Context c = context == null ? MyApplication.appContext : context;
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(c);
        return shared.getInt("remind_minute",0);
    }

    public static void setRemindMinute(Context context,int minute){
        Context c = context == null ? MyApplication.appContext : context;
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(c);
        shared.edit().putInt("remind_minute",minute).apply();
    }

    /**
     * Both reminder checkbox keys default to true, meaning checked, until their setters store
     * false.
     */
    public static boolean isRemindCheckbox(Context context){
        Context c = context == null ? MyApplication.appContext : context;
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(c);
        return shared.getBoolean("remind_checkbox",true);
    }

    public static void setRemindCheckbox(Context context,boolean isRemindCheckbox){
        Context c = context == null ? MyApplication.appContext : context;
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(c);
        shared.edit().putBoolean("remind_checkbox",isRemindCheckbox).apply();
    }

    public static boolean isRandomCheckbox(Context context){
        Context c = context == null ? MyApplication.appContext : context;
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(c);
        return shared.getBoolean("random_checkbox",true);
    }

    /**
     * Independent of the remind_checkbox key; changing one does not touch the other.
     */
    public static void setRandomCheckbox(Context context,boolean isRandomCheckbox){
        Context c = context == null ? MyApplication.appContext : context;
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(c);
        shared.edit().putBoolean("random_checkbox",isRandomCheckbox).apply();
    }

    /**
     * Guide flags default to true, meaning the guide is still due. The disable methods only ever
     * store false.
     */
    public static boolean isGuideViewpagerSwip(Context context){
        Context c = context == null ? MyApplication.appContext : context;
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(c);
        return shared.getBoolean("guide_viewpager_swip",true);
    }

    public static boolean isGuideWeatherRefresh(Context context){
        Context c = context == null ? MyApplication.appContext : context;
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(c);
        return shared.getBoolean("guide_weather_refresh",true);
    }

    /**
     * After this write, isGuideWeatherRefresh returns false until the key is written again.
     */
    public static void disableGuideWeatherRefresh(Context context){
        Context c = context == null ? MyApplication.appContext : context;
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(c);
        shared.edit().putBoolean("guide_weather_refresh", false).apply();
    }

    public static void setAutoLocationId(Context context,int cityId){
        Context c = context == null ? MyApplication.appContext : context;
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(c);
        shared.edit().putInt("auto_location_id",cityId).apply();
    }

    /**
     * -1 when no located city id has been stored.
     */
    public static int getAutoLocationId(Context context){
        Context c = context == null ? MyApplication.appContext : context;
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(c);
        return shared.getInt("auto_location_id",-1);
    }

    /**
     * Reads the flag that disableGuideCityDelete sets to false; true until that runs.
     */
    public static boolean isGuideCityDelete(Context context){
        Context c = context == null ? MyApplication.appContext : context;
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(c);
        return shared.getBoolean("guide_city_delete",true);
    }

    public static void disableGuideCityDelete(Context context){
        Context c = context == null ? MyApplication.appContext : context;
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(c);
        shared.edit().putBoolean("guide_city_delete", false).apply();
    }

    /**
     * Defaults to true. The setter writes with commit, so it blocks until the value is on disk.
     */
    public static boolean isRandomScreenMode(Context context){
        Context c = context == null ? MyApplication.appContext : context;
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(c);
        return shared.getBoolean("random_screen_mode",true);
    }

    public static void setRandomScreenMode(Context context,boolean isRandom){
        Context c = context == null ? MyApplication.appContext : context;
        Editor editor = PreferenceManager.getDefaultSharedPreferences(c).edit();
        editor.putBoolean("random_screen_mode",isRandom);
        editor.commit();
    }

    /**
     * Defaults to true. setTemMode stores its isCTem argument unchanged.
     */
    public static boolean isTemMode(Context context){
        Context c = context == null ? MyApplication.appContext : context;
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(c);
        return shared.getBoolean("tem_mode",true);
    }

    public static void setTemMode(Context context,boolean isCTem){
        Context c = context == null ? MyApplication.appContext : context;
        Editor editor = PreferenceManager.getDefaultSharedPreferences(c).edit();
        editor.putBoolean("tem_mode",isCTem);
        editor.commit();
    }

    /**
     * Unit settings default to 0 and are stored as given with no range check, so any int the
     * caller passes is read back.
     */
    public static int getWindUnits(Context context){
        Context c = context == null ? MyApplication.appContext : context;
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(c);
        return shared.getInt("wind_units",0);
    }

    public static void setWindUnits(Context context,int windUnits){
        Context c = context == null ? MyApplication.appContext : context;
        Editor editor = PreferenceManager.getDefaultSharedPreferences(c).edit();
        editor.putInt("wind_units",windUnits);
        editor.apply();
    }

    /**
     * Off (false) until setScreenLock stores true.
     */
    public static boolean isScreenLock(Context context){
        Context c = context == null ? MyApplication.appContext : context;
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(c);
        return shared.getBoolean("screen_lock",false);
    }

    public static void setScreenLock(Context context,boolean isScreenLock){
        Context c = context == null ? MyApplication.appContext : context;
        // The analytics event is logged before the value is stored, with the boolean sent as the
        // text "true" or "false". If logging throws, the setting is not written.
        AnalyticsTracker.getInstance(c).logEvent("设置锁屏",isScreenLock+"");
        Editor editor = PreferenceManager.getDefaultSharedPreferences(c).edit();
        // commit runs on the calling thread and finishes the disk write before returning.
        editor.putBoolean("screen_lock",isScreenLock).commit();
    }

    public static int getPressureUnits(Context context){
        Context c = context == null ? MyApplication.appContext : context;
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(c);
        return shared.getInt("pressure_units",0);
    }

    public static void setPressureUnits(Context context,int pressureUnits){
        Context c = context == null ? MyApplication.appContext : context;
        Editor editor = PreferenceManager.getDefaultSharedPreferences(c).edit();
        editor.putInt("pressure_units",pressureUnits);
        editor.apply();
    }

    public static int getDistanceUnits(Context context){
        Context c = context == null ? MyApplication.appContext : context;
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(c);
        return shared.getInt("distance_units",0);
    }

    public static void setDistanceUnits(Context context,int distanceUnits){
        Context c = context == null ? MyApplication.appContext : context;
        Editor editor = PreferenceManager.getDefaultSharedPreferences(c).edit();
        editor.putInt("distance_units",distanceUnits);
        editor.apply();
    }

    /**
     * Defaults to true, so automatic location is on until it is turned off.
     */
    public static boolean isAutoLocation(Context context){
        Context c = context == null ? MyApplication.appContext : context;
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(c);
        return shared.getBoolean("auto_location",true);
    }

    public static void setAutoLocation(Context context,boolean autoLocation){
        Context c = context == null ? MyApplication.appContext : context;
        Editor editor = PreferenceManager.getDefaultSharedPreferences(c).edit();
        editor.putBoolean("auto_location",autoLocation);
        editor.commit();
    }

    /**
     * Both refresh timestamps default to 0 and are written with commit. They are separate keys, so
     * setting one does not move the other.
     */
    public static long getRefreshTime(Context context){
        Context c = context == null ? MyApplication.appContext : context;
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(c);
        return shared.getLong("refresh_time",0);
    }

    public static void setRefreshTime(Context context,long refreshTime){
        Context c = context == null ? MyApplication.appContext : context;
        Editor editor = PreferenceManager.getDefaultSharedPreferences(c).edit();
        editor.putLong("refresh_time",refreshTime);
        editor.commit();
    }

    public static long getAutoRefreshTime(Context context){
        Context c = context == null ? MyApplication.appContext : context;
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(c);
        return shared.getLong("auto_refresh_time",0);
    }

    public static void setAutoRefreshTime(Context context,long autoRefreshTime){
        Context c = context == null ? MyApplication.appContext : context;
        Editor editor = PreferenceManager.getDefaultSharedPreferences(c).edit();
        editor.putLong("auto_refresh_time",autoRefreshTime);
        editor.commit();
    }

    public static void setNotificationSwitch(Context context,boolean isNotificationOn){
        Context c = context == null ? MyApplication.appContext : context;
        Editor editor = PreferenceManager.getDefaultSharedPreferences(c).edit();
        editor.putBoolean("notification_switch",isNotificationOn);
        editor.commit();
    }

    /**
     * Defaults to true, so notifications count as on until setNotificationSwitch stores false.
     */
    public static boolean isNotificationSwitch(Context context){
        Context c = context == null ? MyApplication.appContext : context;
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(c);
        return shared.getBoolean("notification_switch",true);
    }

    public static void setNeedShowCity(Context context,int cityId){
        Context c = context == null ? MyApplication.appContext : context;
        Editor editor = PreferenceManager.getDefaultSharedPreferences(c).edit();
        editor.putInt("need_show_city", cityId);
        editor.commit();
    }

    /**
     * -1 when nothing has been stored.
     */
    public static int getNeedShowCity(Context context){
        Context c = context == null ? MyApplication.appContext : context;
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(c);
        return shared.getInt("need_show_city",-1);
    }

    /**
     * Stored as floats, so each double is cut to about seven significant digits and may read back
     * slightly different.
     */
    public static void setAutoLocationLatLon(Context context,double latitude,double longitude){
        Context c = context == null ? MyApplication.appContext : context;
        Editor editor = PreferenceManager.getDefaultSharedPreferences(c).edit();
        editor.putFloat("auto_location_lat",(float)latitude);
        editor.putFloat("auto_location_lon",(float)longitude);
        // Both coordinates are applied in one edit, so they are written together.
        editor.apply();
    }

    /**
     * Joins the two values with a comma, using Float's text form. Unset keys give "999.0,999.0",
     * and 31.5 with 121.25 gives "31.5,121.25". 999 lies outside any real latitude or longitude,
     * so a caller can detect the unset case.
     */
    public static String getAutoLocationLatLon(Context context){
        Context c = context == null ? MyApplication.appContext : context;
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(c);
        final float lat = shared.getFloat("auto_location_lat",999);
        final float lon = shared.getFloat("auto_location_lon",999);
        return lat + "," + lon;
    }

    /**
     * Writes different keys from setAutoLocationLatLon, so getAutoLocationLatLon never returns
     * these values. It also stores floats, with the same loss of precision.
     */
    public static void setAutoLocationIp(Context context,double latitude,double longitude){
        Context c = context == null ? MyApplication.appContext : context;
        Editor editor = PreferenceManager.getDefaultSharedPreferences(c).edit();
        editor.putFloat("auto_location_lat_ip",(float)latitude);
        editor.putFloat("auto_loaction_lon_ip",(float)longitude);
        editor.apply();
    }

    /**
     * last_time defaults to 0 and is a separate key from last_open_app_time.
     */
    public static long getLastTime(Context context){
        Context c = context == null ? MyApplication.appContext : context;
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(c);
        return shared.getLong("last_time",0);
    }

    public static void setLastTime(Context context,long lastTime){
        Context c = context == null ? MyApplication.appContext : context;
        Editor editor = PreferenceManager.getDefaultSharedPreferences(c).edit();
        editor.putLong("last_time", lastTime);
        editor.commit();
    }

    /**
     * The source is an int chosen by the caller and stored unchanged; getWeatherSource reads 0
     * when it is unset.
     */
    public static void setWeatherSource(Context context,int source) {
        Context c = context == null ? MyApplication.appContext : context;
        Editor editor = PreferenceManager.getDefaultSharedPreferences(c).edit();
        editor.putInt("weather_source", source);
        editor.commit();
    }

    public static int getWeatherSource(Context context) {
        Context c = context == null ? MyApplication.appContext : context;
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(c);
        return shared.getInt("weather_source", 0);
    }

    /**
     * Each provider's value is stored as a float under its own key and reads 0.0 when unset, so a
     * stored 0.0 cannot be told apart from none.
     */
    public static void setOpenWeather(Context context,float temperature) {
        Context c = context == null ? MyApplication.appContext : context;
        Editor editor = PreferenceManager.getDefaultSharedPreferences(c).edit();
        editor.putFloat("open_weather",temperature);
        editor.commit();
    }

    public static float getOpenWeather(Context context) {
        Context c = context == null ? MyApplication.appContext : context;
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(c);
        return shared.getFloat("open_weather",0.0f);
    }

    public static void setAccuWeather(Context context,float temperature) {
        Context c = context == null ? MyApplication.appContext : context;
        Editor editor = PreferenceManager.getDefaultSharedPreferences(c).edit();
        editor.putFloat("accu_weather",temperature);
        editor.commit();
    }

    public static float getAccuWeather(Context context) {
        Context c = context == null ? MyApplication.appContext : context;
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(c);
        return shared.getFloat("accu_weather",0.0f);
    }

    public static void setReqWeather(Context context,long reqWeather) {
        Context c = context == null ? MyApplication.appContext : context;
        Editor editor = PreferenceManager.getDefaultSharedPreferences(c).edit();
        editor.putLong("req_weather", reqWeather);
        editor.commit();
    }

    /**
     * Unset reads as 0, the same as a stored 0.
     */
    public static long getReqWeather(Context context) {
        Context c = context == null ? MyApplication.appContext : context;
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(c);
        return shared.getLong("req_weather", 0);
    }

    /**
     * Stored as given. SharedPreferences treats a null string as removing the key, after which
     * getAlertCode returns an empty string.
     */
    public static void setAlertCode(Context context,String code){
        Context c = context == null ? MyApplication.appContext : context;
        Editor editor = PreferenceManager.getDefaultSharedPreferences(c).edit();
        editor.putString("alert_code",code);
        editor.commit();
    }

    public static String getAlertCode(Context context){
        Context c = context == null ? MyApplication.appContext : context;
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(c);
        return shared.getString("alert_code","");
    }

    /**
     * Defaults to false until setOverUnlock stores true with commit.
     */
    public static boolean isOverUnlock(Context context) {
        Context c = context == null ? MyApplication.appContext : context;
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(c);
        return shared.getBoolean("is_over_unlock", false);
    }

    public static void setOverUnlock(Context context, boolean overUnlock) {
        Context c = context == null ? MyApplication.appContext : context;
        Editor editor = PreferenceManager.getDefaultSharedPreferences(c).edit();
        editor.putBoolean("is_over_unlock", overUnlock);
        editor.commit();
    }

    public static void setLogCityCount(Context context,boolean isLog){
        Context c = context == null ? MyApplication.appContext : context;
        Editor editor = PreferenceManager.getDefaultSharedPreferences(c).edit();
        editor.putBoolean("is_log_city_count",isLog);
        editor.commit();
    }

    /**
     * Defaults to false until setLogCityCount stores true.
     */
    public static boolean isLogCityCount(Context context){
        Context c = context == null ? MyApplication.appContext : context;
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(c);
        return shared.getBoolean("is_log_city_count", false);
    }

    /**
     * One more than the id of the next added city: the lowest id that no stored city has, other
     * than 5, the located city's slot. Callers store the new city under this count minus one.
     */
    public static int getCityCount(Context context) {
        Context c = context == null ? MyApplication.appContext : context;
        // Reads every stored city from the weather database, so unlike the other getters this does
        // database work on the calling thread.
        List<WeatherNewCurrently> cities = WeatherDatabase.findAllCurrentWeather(c);
        Set<Integer> taken = new HashSet<>();
        // 5 is marked as taken up front, so it is never handed out, even when no stored city uses
        // it.
        taken.add(5);
        // A null list is treated like an empty one, leaving only 5 taken.
        if (cities != null) {
            for (WeatherNewCurrently city : cities) {
                taken.add(city.getCity_id());
            }
        }
        int cityId = 0;
        // Example: stored ids 0, 1 and 3, plus 5, stop the loop at 2, so the method returns 3.
        // With no cities the loop stops at 0 and returns 1. Duplicate ids collapse in the set and
        // change nothing.
        while (taken.contains(cityId)) {
            cityId++;
        }
        return cityId + 1;
    }

    /**
     * Unset reads as 0; setSkinChangeTime writes with apply.
     */
    public static long getSkinChangeTime(Context context) {
        Context c = context == null ? MyApplication.appContext : context;
        return PreferenceManager.getDefaultSharedPreferences(c).getLong("skin_change_time", 0);
    }

    public static void setSkinChangeTime(Context context, long time) {
        Context c = context == null ? MyApplication.appContext : context;
        PreferenceManager.getDefaultSharedPreferences(c).edit().putLong("skin_change_time", time).apply();
    }

    /**
     * The second provider's location key as text, "" before one is stored.
     */
    public static String loadLocationCode(Context context) {
        Context c = context == null ? MyApplication.appContext : context;
        int id = PreferenceManager.getDefaultSharedPreferences(c).getInt("location_code", -1);
        // Example: after saveLocationId(ctx, 12345) this returns "12345". Storing -1 reads back as
        // "", the same as never storing.
        return id == -1 ? "" : String.valueOf(id);
    }

    /**
     * Writes the location_code key that loadLocationCode reads, despite the different method
     * names.
     */
    public static void saveLocationId(Context context, int locationId) {
        Context c = context == null ? MyApplication.appContext : context;
        PreferenceManager.getDefaultSharedPreferences(c).edit().putInt("location_code", locationId).apply();
    }

    /**
     * These write-only setters each use apply and their own key, so the disk write is deferred and
     * each call changes one key.
     */
    public static void saveLocateTime(Context context, long time) {
        Context c = context == null ? MyApplication.appContext : context;
        PreferenceManager.getDefaultSharedPreferences(c).edit().putLong("locate_time", time).apply();
    }

    public static void setLocating(Context context, boolean locating) {
        Context c = context == null ? MyApplication.appContext : context;
        PreferenceManager.getDefaultSharedPreferences(c).edit().putBoolean("locating", locating).apply();
    }

    public static void setLocationSuccess(Context context, boolean success) {
        Context c = context == null ? MyApplication.appContext : context;
        PreferenceManager.getDefaultSharedPreferences(c).edit().putBoolean("location_success", success).apply();
    }

    /**
     * Defaults to false when nothing has been stored; setLockCheckPending writes a different key.
     */
    public static boolean isLockNoticeShown(Context context) {
        Context c = context == null ? MyApplication.appContext : context;
        return PreferenceManager.getDefaultSharedPreferences(c).getBoolean("lock_notice_shown", false);
    }

    public static void setLockCheckPending(Context context, boolean pending) {
        Context c = context == null ? MyApplication.appContext : context;
        PreferenceManager.getDefaultSharedPreferences(c).edit().putBoolean("lock_check_pending", pending).apply();
    }

    /**
     * 0 while no load is running, which is when a page may start the startup refresh.
     */
    public static int getLoadingState(Context context) {
        // A missing key reads as 0, so a fresh install counts as having no load running.
        Context c = context == null ? MyApplication.appContext : context;
        return PreferenceManager.getDefaultSharedPreferences(c).getInt("loading_state", 0);
    }

    /**
     * Defaults to false until setBackgroundRefreshed stores true.
     */
    public static boolean isBackgroundRefreshed(Context context) {
        Context c = context == null ? MyApplication.appContext : context;
        return PreferenceManager.getDefaultSharedPreferences(c).getBoolean("background_refreshed", false);
    }

    public static void setBackgroundRefreshed(Context context, boolean refreshed) {
        Context c = context == null ? MyApplication.appContext : context;
        PreferenceManager.getDefaultSharedPreferences(c).edit().putBoolean("background_refreshed", refreshed).apply();
    }

    /**
     * Unset reads as an empty string, which callers must check before using it as a key.
     */
    public static String getCacheKey(Context context) {
        Context c = context == null ? MyApplication.appContext : context;
        return PreferenceManager.getDefaultSharedPreferences(c).getString("cache_key", "");
    }

}
