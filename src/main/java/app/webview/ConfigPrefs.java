/*
 * Static helpers over a private preferences file named "config", opened once and then kept in a
 * static field for every later call. Only the context passed to the first initPrefs call is used
 * to open it. The overloads without a context pass MyApplication.appContext. Every write uses
 * commit, so it reaches disk before the call returns.
 */
package app.webview;

import android.content.Context;
import android.content.SharedPreferences;

import com.brivanix.weather.weatherproject.MyApplication;

public class ConfigPrefs {
    private static SharedPreferences prefs;

    public static void initPrefs(Context context) {
        if(prefs == null) {
            prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
    }

    public static void putInt(String key, int value) {
        initPrefs(MyApplication.appContext);
        prefs.edit().putInt(key, value).commit();
    }

    public static int getInt(String key, int defaultValue) {
        initPrefs(MyApplication.appContext);
        return prefs.getInt(key, defaultValue);
    }

    public static void putBoolean2(Context c, String key, boolean value) {
        initPrefs(c);
        prefs.edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context c,String key, boolean defaultValue) {
        initPrefs(c);
        return prefs.getBoolean(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        initPrefs(MyApplication.appContext);
        return prefs.getBoolean(key, defaultValue);
    }

    public static void putLong(String key, long value) {
        initPrefs(MyApplication.appContext);
        prefs.edit().putLong(key, value).commit();
    }

    /**
     * defaultValue is unboxed for getLong, so passing null throws NullPointerException.
     */
    public static Long getLong(String key, Long defaultValue) {
        initPrefs(MyApplication.appContext);
        return prefs.getLong(key, defaultValue);
    }

}
