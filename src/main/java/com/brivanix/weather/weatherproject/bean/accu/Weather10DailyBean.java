package com.brivanix.weather.weatherproject.bean.accu;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * AccuWeather's 10-day forecast (requested with metric=false, so imperial units).
 */
public class Weather10DailyBean {
    /**
     * Gson fills fields by these keys. A missing key leaves an object or list field null and a
     * primitive field 0, so callers must check before use.
     */
    @SerializedName("DailyForecasts")
    private List<DailyForecastsBean> dailyForecasts;

    public List<DailyForecastsBean> getDailyForecasts() {
        return dailyForecasts;
    }

    public static class DailyForecastsBean {
        /**
         * Epoch time in seconds. An int holds seconds but would overflow on milliseconds.
         */
        @SerializedName("EpochDate")
        private int epochDate;
        @SerializedName("Sun")
        private SunBean sun;
        @SerializedName("Temperature")
        private TemperatureBean temperature;
        /**
         * Each entry keeps only its Value. Any other keys in the JSON entries are dropped.
         */
        @SerializedName("AirAndPollen")
        private List<ValueBean> airAndPollen;
        @SerializedName("Day")
        private DayBean day;
        /**
         * Night reuses DayBean because both halves carry the same fields read here.
         */
        @SerializedName("Night")
        private DayBean night;

        public int getEpochDate() {
            return epochDate;
        }

        public SunBean getSun() {
            return sun;
        }

        public TemperatureBean getTemperature() {
            return temperature;
        }

        public List<ValueBean> getAirAndPollen() {
            return airAndPollen;
        }

        public DayBean getDay() {
            return day;
        }

        public DayBean getNight() {
            return night;
        }
    }

    public static class SunBean {
        @SerializedName("Rise")
        private String rise;
        /**
         * Seconds since the epoch, like EpochDate. Rise and Set hold the same instants as text.
         */
        @SerializedName("EpochRise")
        private int epochRise;
        @SerializedName("Set")
        private String set;
        @SerializedName("EpochSet")
        private int epochSet;

        public String getRise() {
            return rise;
        }

        public int getEpochRise() {
            return epochRise;
        }

        public String getSet() {
            return set;
        }

        public int getEpochSet() {
            return epochSet;
        }
    }

    public static class TemperatureBean {
        @SerializedName("Minimum")
        private ValueBean minimum;
        @SerializedName("Maximum")
        private ValueBean maximum;

        public ValueBean getMinimum() {
            return minimum;
        }

        public ValueBean getMaximum() {
            return maximum;
        }
    }

    /**
     * Shared holder for any {"Value": n} object. The unit is whatever the request returned, so
     * imperial here.
     */
    public static class ValueBean {
        @SerializedName("Value")
        private double value;

        public double getValue() {
            return value;
        }
    }

    /** The day or the night half of a forecast day. */
    public static class DayBean {
        @SerializedName("Icon")
        private int icon;
        @SerializedName("LongPhrase")
        private String longPhrase;
        @SerializedName("PrecipitationProbability")
        private int precipitationProbability;
        @SerializedName("Wind")
        private WindBean wind;
        @SerializedName("Rain")
        private ValueBean rain;
        /**
         * A double, because the hours can be fractional.
         */
        @SerializedName("HoursOfPrecipitation")
        private double hoursOfPrecipitation;
        @SerializedName("CloudCover")
        private int cloudCover;

        public int getIcon() {
            return icon;
        }

        public String getLongPhrase() {
            return longPhrase;
        }

        /** Percent. */
        public int getPrecipitationProbability() {
            return precipitationProbability;
        }

        public WindBean getWind() {
            return wind;
        }

        public ValueBean getRain() {
            return rain;
        }

        public double getHoursOfPrecipitation() {
            return hoursOfPrecipitation;
        }

        /** Percent. */
        public int getCloudCover() {
            return cloudCover;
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
        /**
         * Degrees as a number, not a compass label.
         */
        @SerializedName("Degrees")
        private int degrees;

        public int getDegrees() {
            return degrees;
        }
    }
}
