package com.brivanix.weather.weatherproject.bean;

import java.util.TimeZone;

/**
 * The time zone the app shows times in: the device's own.
 */
public class TimeZoneModel {

    /**
     * TimeZone.getDefault returns a copy, so changing it leaves the default unchanged.
     */
    public static TimeZone getDefaultTimeZone() {
        return TimeZone.getDefault();
    }
}
