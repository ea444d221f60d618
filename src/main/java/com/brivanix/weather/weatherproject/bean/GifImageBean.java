package com.brivanix.weather.weatherproject.bean;

/**
 * One animated weather image offered by the server: its name and where to load it from.
 */
public class GifImageBean {
    /**
     * There are no setters; only reflection fills these. toString shows both fields.
     */
    private String name;
    private String url;

    @Override
    public String toString() {
        return "GifImageBean{" +
                "name='" + name + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
