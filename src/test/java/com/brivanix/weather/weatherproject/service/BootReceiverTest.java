package com.brivanix.weather.weatherproject.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.brivanix.weather.weatherproject.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

public class BootReceiverTest extends AppTestCase {
    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void bootStartsBackServiceOnceAndNotWhileItRuns() {
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Broadcasts are delivered through the main looper, so onReceive has not run and no start
        // is recorded until the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BackService.class.getName(), shadowOf(context).getNextStartedService().getComponent().getClassName());
        // getNextStartedService takes the entry it returns, so null here shows the boot started
        // the service only once.
        assertNull(shadowOf(context).getNextStartedService());

        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(context, BackService.class);
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The shadow ActivityManager now lists BackService as running, so the second boot must
        // start nothing.
        shadowOf(manager).setServices(Collections.singletonList(running));
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(context).getNextStartedService());
    }
}
