package com.brivanix.weather.weatherproject.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One forecast hour handed to other apps through AIDLWeatherManager; the temperature is in the
 * user's unit.
 */
public class WidgetNewHour implements Parcelable {
    /**
     * A double, so fractions pass through, unlike WidgetNewCurrently's whole degrees.
     */
    private double temperature;
    private String pressure;
    private String humidity;
    private String summary;
    private String icon;
    private String windSpeed;

    public WidgetNewHour() {
    }

    /**
     * Position-based and shared with other apps' copies of this class; change the order only
     * together with writeToParcel and those copies.
     */
    protected WidgetNewHour(Parcel in) {
        temperature = in.readDouble();
        pressure = in.readString();
        humidity = in.readString();
        summary = in.readString();
        icon = in.readString();
        windSpeed = in.readString();
    }

    /**
     * Must mirror the Parcel constructor field for field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(temperature);
        dest.writeString(pressure);
        dest.writeString(humidity);
        dest.writeString(summary);
        dest.writeString(icon);
        dest.writeString(windSpeed);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WidgetNewHour> CREATOR = new Creator<WidgetNewHour>() {
        @Override
        public WidgetNewHour createFromParcel(Parcel in) {
            return new WidgetNewHour(in);
        }

        @Override
        public WidgetNewHour[] newArray(int size) {
            return new WidgetNewHour[size];
        }
    };

    public double getTemperature() {
        return temperature;
    }

    public void setTemperature(double temperature) {
        this.temperature = temperature;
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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(String windSpeed) {
        this.windSpeed = windSpeed;
    }
}
