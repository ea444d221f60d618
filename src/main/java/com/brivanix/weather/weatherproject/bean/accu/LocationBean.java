package com.brivanix.weather.weatherproject.bean.accu;

import com.google.gson.annotations.SerializedName;

/**
 * AccuWeather's location for a point (geoposition search): the key the other requests take.
 */
public class LocationBean {
    /**
     * Kept as text; this is the key the other requests take.
     */
    @SerializedName("Key")
    private String key;
    /**
     * In the requested language; EnglishName stays English.
     */
    @SerializedName("LocalizedName")
    private String localizedName;
    @SerializedName("EnglishName")
    private String englishName;

    public String getKey() {
        return key;
    }

    public String getLocalizedName() {
        return localizedName;
    }

    public String getEnglishName() {
        return englishName;
    }
}
