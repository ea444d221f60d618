package com.brivanix.weather.weatherproject.service;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.webview.BackServiceStarter;

/**
 * Brings the background service back after the device boots.
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other broadcasts may reach this receiver; only the boot action starts the service.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            BackServiceStarter.startBackService(context);
        }
    }

    /**
     * Whether a service of this app with the given class name is running.
     */
    public static boolean isServiceRunning(Context context, String className) {
        // The class name must be fully qualified, since it is compared with
        // ComponentName.getClassName().
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service, so none is cut off by the limit.
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }
}
