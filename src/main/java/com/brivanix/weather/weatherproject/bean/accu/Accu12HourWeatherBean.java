package com.brivanix.weather.weatherproject.bean.accu;

import com.google.gson.annotations.SerializedName;

/**
 * One hour of AccuWeather's 12-hour forecast (requested with metric=false, so imperial units).
 */
public class Accu12HourWeatherBean {
    /**
     * Seconds since the epoch.
     */
    @SerializedName("EpochDateTime")
    private int epochDateTime;
    @SerializedName("WeatherIcon")
    private int weatherIcon;
    @SerializedName("IconPhrase")
    private String iconPhrase;
    /**
     * Gson leaves an object field null when its key is absent, so check temperature, wind and the
     * other nested beans before calling getValue().
     */
    @SerializedName("Temperature")
    private ValueBean temperature;
    @SerializedName("DewPoint")
    private ValueBean dewPoint;
    @SerializedName("Wind")
    private WindBean wind;
    /**
     * A missing int key leaves 0, which looks the same as a real 0 percent.
     */
    @SerializedName("RelativeHumidity")
    private int relativeHumidity;
    @SerializedName("Visibility")
    private ValueBean visibility;
    @SerializedName("Ceiling")
    private ValueBean ceiling;
    @SerializedName("PrecipitationProbability")
    private int precipitationProbability;
    @SerializedName("Rain")
    private ValueBean rain;
    @SerializedName("CloudCover")
    private int cloudCover;

    public int getEpochDateTime() {
        return epochDateTime;
    }

    public int getWeatherIcon() {
        return weatherIcon;
    }

    public String getIconPhrase() {
        return iconPhrase;
    }

    public ValueBean getTemperature() {
        return temperature;
    }

    public ValueBean getDewPoint() {
        return dewPoint;
    }

    public WindBean getWind() {
        return wind;
    }

    /** Percent. */
    public int getRelativeHumidity() {
        return relativeHumidity;
    }

    public ValueBean getVisibility() {
        return visibility;
    }

    public ValueBean getCeiling() {
        return ceiling;
    }

    /** Percent. */
    public int getPrecipitationProbability() {
        return precipitationProbability;
    }

    public ValueBean getRain() {
        return rain;
    }

    /** Percent. */
    public int getCloudCover() {
        return cloudCover;
    }

    /**
     * A single value with no unit field; with metric=false it is imperial, e.g. Temperature is in
     * degrees Fahrenheit.
     */
    public static class ValueBean {
        @SerializedName("Value")
        private double value;

        public double getValue() {
            return value;
        }
    }

    public static class WindBean {
        @SerializedName("Speed")
        private ValueBean speed;
        @SerializedName("Direction")
        private DirectionBean direction;

        public ValueBean getSpeed() {
            return speed;
        }

        public DirectionBean getDirection() {
            return direction;
        }
    }

    public static class DirectionBean {
        @SerializedName("Degrees")
        private int degrees;

        public int getDegrees() {
            return degrees;
        }
    }
}
