package app.webview;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.brivanix.weather.weatherproject.MyApplication;

/**
 * The app's configuration values, kept in the "config" preferences file, and whether this is a
 * debuggable build.
 */
public class AppConfig {

    /** The stored value for key, or def when none is stored. */
    public static String getString(String key, String def) {
        // Reads through MyApplication.appContext, so that must be set before the first call; each
        // call opens the private "config" file by name.
        return MyApplication.appContext.getSharedPreferences("config", Context.MODE_PRIVATE).getString(key, def);
    }

    public static boolean isDebug() {
        // Reads the installed app's debuggable flag at run time, not a build-time constant.
        return (MyApplication.appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
