package com.brivanix.weather.weatherproject.bean;

/**
 * ip-api's answer for the device's public address: the address itself and where it is.
 */
public class IPBean {
    /**
     * query is the public address the answer describes. No setters, so only reflection fills these
     * fields.
     */
    private String query;
    private double lat;
    private double lon;

    public String getQuery() {
        return query;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
