package com.brivanix.weather.weatherproject.bean;

/**
 * A searched city stored in the weather database, found and deleted by its city_id.
 */
public class SearchCityBean {
    /**
     * The only field, with no accessor, so only reflection reads or writes it.
     */
    private int city_id;
}
