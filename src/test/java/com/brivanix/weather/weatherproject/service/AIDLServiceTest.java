package com.brivanix.weather.weatherproject.service;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.brivanix.weather.weatherproject.AppTestCase;
import com.brivanix.weather.weatherproject.bean.AIDLWeatherManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.webview.Preferences;

public class AIDLServiceTest extends AppTestCase {
    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void boundClientGetsTheCurrentCitysBeansInTheChosenUnit() throws Exception {
        BackServiceTest.storeCity(context, 7, "Lyon", 72.4, null);
        BackServiceTest.storeCity(context, 8, "Oslo", 41.0, null);
        final IBinder binder = Robolectric.buildService(AIDLService.class).create().get().onBind(new Intent());
        // A binder of another process: every call goes through parcels, as for an outside app.
        AIDLWeatherManager manager = AIDLWeatherManager.Stub.asInterface(new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // Forwarding the raw transaction sends every argument and result through parcels.
                return binder.transact(code, data, reply, flags);
            }
        });

        // Oslo was stored last, and storeCity makes its city the shown one.
        assertEquals("Oslo", manager.getWeatherCurrentBean().getCityName());
        assertEquals(5, manager.getWeatherCurrentBean().getTemperature());
        assertEquals(5, manager.getWeatherDayBean().size());
        // Day 1's max is 41 + 9 + 1 = 51℉; (51 − 32) × 5 / 9 ≈ 10.6 is expected as exactly 10.
        assertEquals(10, manager.getWeatherDayBean().get(1).getTemperatureMax(), 0);
        assertEquals(3, manager.getWeatherHourBean().size());
        assertEquals("℃", manager.getTempIcon());

        Preferences.setTemMode(context, false);
        Preferences.setNeedShowCity(context, 7);
        assertEquals("Lyon", manager.getWeatherCurrentBean().getCityName());
        // In Fahrenheit the stored values come back as they are: 72.4 reads as 72, while the day
        // max 82.4 and the hour 73.4 keep their fractions.
        assertEquals(72, manager.getWeatherCurrentBean().getTemperature());
        assertEquals(82.4, manager.getWeatherDayBean().get(1).getTemperatureMax(), 0.001);
        assertEquals(73.4, manager.getWeatherHourBean().get(1).getTemperature(), 0.001);
        assertEquals("℉", manager.getTempIcon());
    }
}
