package app.webview;

import android.content.Context;
import android.content.Intent;

import com.brivanix.weather.weatherproject.service.BackService;
import com.brivanix.weather.weatherproject.service.BootReceiver;

/**
 * Starts the app's services from activities, receivers and other services.
 */
public class BackServiceStarter {

    /**
     * Starts the service the intent names as is, with no running check.
     */
    public static void startService(Context context, Intent intent) {
        context.startService(intent);
    }

    /**
     * Does nothing while BackService runs, since BackService itself calls this from
     * onStartCommand.
     */
    public static void startBackService(Context context) {
        // The running check is by the full class name of BackService, so the start command is only
        // sent while it is not running.
        if (!BootReceiver.isServiceRunning(context, BackService.class.getName())) {
            startService(context, new Intent(context, BackService.class));
        }
    }
}
