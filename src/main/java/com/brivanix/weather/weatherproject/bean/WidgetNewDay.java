package com.brivanix.weather.weatherproject.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One forecast day handed to other apps through AIDLWeatherManager; temperatures are in the
 * user's unit.
 */
public class WidgetNewDay implements Parcelable {
    /**
     * Doubles, so fractions pass through, unlike WidgetNewCurrently's whole degrees.
     */
    private double temperatureMin;
    private double temperatureMax;
    private String pressure;
    private String humidity;
    private String summary;

    public WidgetNewDay() {
    }

    /**
     * Other apps read this by position with their own copy of the class, so this order and
     * writeToParcel's must match that copy.
     */
    protected WidgetNewDay(Parcel in) {
        temperatureMin = in.readDouble();
        temperatureMax = in.readDouble();
        pressure = in.readString();
        humidity = in.readString();
        summary = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(temperatureMin);
        dest.writeDouble(temperatureMax);
        dest.writeString(pressure);
        dest.writeString(humidity);
        dest.writeString(summary);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Looked up by reflection; keep it public, static, final and named CREATOR.
     */
    public static final Creator<WidgetNewDay> CREATOR = new Creator<WidgetNewDay>() {
        @Override
        public WidgetNewDay createFromParcel(Parcel in) {
            return new WidgetNewDay(in);
        }

        @Override
        public WidgetNewDay[] newArray(int size) {
            return new WidgetNewDay[size];
        }
    };

    public double getTemperatureMin() {
        return temperatureMin;
    }

    public void setTemperatureMin(double temperatureMin) {
        this.temperatureMin = temperatureMin;
    }

    public double getTemperatureMax() {
        return temperatureMax;
    }

    public void setTemperatureMax(double temperatureMax) {
        this.temperatureMax = temperatureMax;
    }

    public String getPressure() {
        return pressure;
    }

    public void setPressure(String pressure) {
        this.pressure = pressure;
    }

    public String getHumidity() {
        return humidity;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
