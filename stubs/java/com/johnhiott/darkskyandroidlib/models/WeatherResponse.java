// Stand-in for the Dark Sky Android client's WeatherResponse: the forecast JSON as Gson reads it.
package com.johnhiott.darkskyandroidlib.models;

import java.util.List;

public class WeatherResponse {
    private double latitude;
    private double longitude;
    private DataPoint currently;
    private DataBlock hourly;
    private DataBlock daily;
    private List<AlertsBlock> alerts;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public DataPoint getCurrently() {
        return currently;
    }

    public DataBlock getHourly() {
        return hourly;
    }

    public DataBlock getDaily() {
        return daily;
    }

    public List<AlertsBlock> getAlerts() {
        return alerts;
    }
}
