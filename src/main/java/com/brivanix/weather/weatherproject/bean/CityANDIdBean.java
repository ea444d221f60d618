package com.brivanix.weather.weatherproject.bean;

/**
 * The city that OpenWeatherMap's current-weather answer names for a point: its name and id.
 */
public class CityANDIdBean {
    /**
     * With no setters or constructor, only reflection fills these fields.
     */
    private String name;
    private int id;

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }
}
