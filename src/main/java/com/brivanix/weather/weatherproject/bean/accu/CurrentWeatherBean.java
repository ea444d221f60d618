package com.brivanix.weather.weatherproject.bean.accu;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of AccuWeather's current conditions. Measured values come in both unit systems.
 */
public class CurrentWeatherBean {
    @SerializedName("EpochTime")
    private int epochTime;
    @SerializedName("WeatherText")
    private String weatherText;
    @SerializedName("WeatherIcon")
    private int weatherIcon;
    /**
     * Choose getMetric() or getImperial() for the unit wanted, e.g. 20 under Metric is 68 under
     * Imperial for a temperature.
     */
    @SerializedName("Temperature")
    private UnitsBean temperature;
    @SerializedName("RealFeelTemperature")
    private UnitsBean realFeelTemperature;
    @SerializedName("DewPoint")
    private UnitsBean dewPoint;
    /**
     * A missing key leaves 0, the same as a real 0 percent.
     */
    @SerializedName("RelativeHumidity")
    private int relativeHumidity;
    /**
     * Only Speed is mapped; Gson skips the other wind keys.
     */
    @SerializedName("Wind")
    private WindBean wind;
    @SerializedName("Visibility")
    private UnitsBean visibility;
    @SerializedName("CloudCover")
    private int cloudCover;
    @SerializedName("Pressure")
    private UnitsBean pressure;
    @SerializedName("Precip1hr")
    private UnitsBean precip1hr;

    public int getEpochTime() {
        return epochTime;
    }

    public String getWeatherText() {
        return weatherText;
    }

    public int getWeatherIcon() {
        return weatherIcon;
    }

    public UnitsBean getTemperature() {
        return temperature;
    }

    public UnitsBean getRealFeelTemperature() {
        return realFeelTemperature;
    }

    public UnitsBean getDewPoint() {
        return dewPoint;
    }

    /** Percent. */
    public int getRelativeHumidity() {
        return relativeHumidity;
    }

    public WindBean getWind() {
        return wind;
    }

    public UnitsBean getVisibility() {
        return visibility;
    }

    /** Percent. */
    public int getCloudCover() {
        return cloudCover;
    }

    public UnitsBean getPressure() {
        return pressure;
    }

    public UnitsBean getPrecip1hr() {
        return precip1hr;
    }

    /** A value given as {"Metric": {...}, "Imperial": {...}}. */
    public static class UnitsBean {
        /**
         * Either side is null if its key is absent.
         */
        @SerializedName("Metric")
        private ValueBean metric;
        @SerializedName("Imperial")
        private ValueBean imperial;

        public ValueBean getMetric() {
            return metric;
        }

        public ValueBean getImperial() {
            return imperial;
        }
    }

    /**
     * Same JSON shape as Accu12HourWeatherBean.ValueBean but a separate class; the two don't
     * convert into each other.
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
        private UnitsBean speed;

        public UnitsBean getSpeed() {
            return speed;
        }
    }
}
