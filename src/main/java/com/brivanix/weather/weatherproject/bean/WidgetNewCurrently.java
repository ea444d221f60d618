package com.brivanix.weather.weatherproject.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The current weather handed to other apps through AIDLWeatherManager. Temperatures are whole
 * degrees in the user's unit; sunrise and sunset are epoch seconds.
 */
public class WidgetNewCurrently implements Parcelable {
    private String cityName;
    private int city_id;
    /**
     * An int, so any fraction is gone before it is stored here. temperatureMin and temperatureMax
     * are ints too, unlike WidgetNewDay's doubles.
     */
    private int temperature;
    private int temperatureMin;
    private int temperatureMax;
    private String description;
    private String icon;
    /**
     * A double here, while WidgetNewDay and WidgetNewHour carry pressure as text.
     */
    private double pressure;
    private String humidity;
    private String windSpeed;
    /**
     * Epoch seconds in a signed 32-bit int, parcelled with writeInt.
     */
    private int sunriseTime;
    private int sunsetTime;

    public WidgetNewCurrently() {
    }

    /**
     * Other apps read this with their own copy of the class, so the order and types here are a
     * contract with that copy. Changing either breaks apps built against the old layout.
     */
    protected WidgetNewCurrently(Parcel in) {
        cityName = in.readString();
        city_id = in.readInt();
        temperature = in.readInt();
        temperatureMin = in.readInt();
        temperatureMax = in.readInt();
        description = in.readString();
        icon = in.readString();
        pressure = in.readDouble();
        humidity = in.readString();
        windSpeed = in.readString();
        sunriseTime = in.readInt();
        sunsetTime = in.readInt();
    }

    /**
     * Must mirror the Parcel constructor exactly, and the copy of this class in every app that
     * reads it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cityName);
        dest.writeInt(city_id);
        dest.writeInt(temperature);
        dest.writeInt(temperatureMin);
        dest.writeInt(temperatureMax);
        dest.writeString(description);
        dest.writeString(icon);
        dest.writeDouble(pressure);
        dest.writeString(humidity);
        dest.writeString(windSpeed);
        dest.writeInt(sunriseTime);
        dest.writeInt(sunsetTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must stay public, static, final and named CREATOR for unparcelling, on this side and in the
     * reading app.
     */
    public static final Creator<WidgetNewCurrently> CREATOR = new Creator<WidgetNewCurrently>() {
        @Override
        public WidgetNewCurrently createFromParcel(Parcel in) {
            return new WidgetNewCurrently(in);
        }

        @Override
        public WidgetNewCurrently[] newArray(int size) {
            return new WidgetNewCurrently[size];
        }
    };

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getCity_id() {
        return city_id;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public int getTemperatureMin() {
        return temperatureMin;
    }

    public void setTemperatureMin(int temperatureMin) {
        this.temperatureMin = temperatureMin;
    }

    public int getTemperatureMax() {
        return temperatureMax;
    }

    public void setTemperatureMax(int temperatureMax) {
        this.temperatureMax = temperatureMax;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public double getPressure() {
        return pressure;
    }

    public void setPressure(double pressure) {
        this.pressure = pressure;
    }

    public String getHumidity() {
        return humidity;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public String getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(String windSpeed) {
        this.windSpeed = windSpeed;
    }

    public int getSunriseTime() {
        return sunriseTime;
    }

    public void setSunriseTime(int sunriseTime) {
        this.sunriseTime = sunriseTime;
    }

    public int getSunsetTime() {
        return sunsetTime;
    }

    public void setSunsetTime(int sunsetTime) {
        this.sunsetTime = sunsetTime;
    }
}
