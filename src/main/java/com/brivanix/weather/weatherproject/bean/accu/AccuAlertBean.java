package com.brivanix.weather.weatherproject.bean.accu;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One AccuWeather weather alert: where it applies, what it is and a page about it.
 */
public class AccuAlertBean {
    @SerializedName("Description")
    private DescriptionBean description;
    /**
     * Null if the key is absent; an alert can list several areas.
     */
    @SerializedName("Area")
    private List<AreaBean> area;
    /**
     * A page address to show the user, not data to parse.
     */
    @SerializedName("MobileLink")
    private String mobileLink;

    public DescriptionBean getDescription() {
        return description;
    }

    public List<AreaBean> getArea() {
        return area;
    }

    public String getMobileLink() {
        return mobileLink;
    }

    public static class DescriptionBean {
        @SerializedName("Localized")
        private String localized;

        public String getLocalized() {
            return localized;
        }
    }

    public static class AreaBean {
        @SerializedName("Text")
        private String text;

        public String getText() {
            return text;
        }
    }
}
