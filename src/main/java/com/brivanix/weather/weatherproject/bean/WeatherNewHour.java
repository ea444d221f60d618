package com.brivanix.weather.weatherproject.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One hour of a stored city's forecast (rows keyed by city_id). Temperature is Fahrenheit and
 * time is epoch seconds; the other values are kept as text, as the provider gives them.
 */
public class WeatherNewHour implements Parcelable {
    private int city_id;
    /**
     * Epoch seconds in a signed 32-bit int; widening it means changing both the read and the
     * write.
     */
    private int time;
    private String summary;
    private String icon;
    /**
     * Fahrenheit, unlike WidgetNewHour, which carries the user's unit.
     */
    private double temperature;
    private String visibility;
    private String windSpeed;
    private String windBearing;
    private String cloudCover;
    private String humidity;
    private String dewPoint;
    private String precipIntensity;
    private String precipProbability;
    private String precipType;
    private String pressure;
    private String ozone;

    public WeatherNewHour() {
    }

    /**
     * Same order as writeToParcel, all 16 fields; a Parcel is read purely by position, so any
     * change has to be made on both sides.
     */
    protected WeatherNewHour(Parcel in) {
        city_id = in.readInt();
        time = in.readInt();
        summary = in.readString();
        icon = in.readString();
        temperature = in.readDouble();
        visibility = in.readString();
        windSpeed = in.readString();
        windBearing = in.readString();
        cloudCover = in.readString();
        humidity = in.readString();
        dewPoint = in.readString();
        precipIntensity = in.readString();
        precipProbability = in.readString();
        precipType = in.readString();
        pressure = in.readString();
        ozone = in.readString();
    }

    /**
     * Keep in step with the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(city_id);
        dest.writeInt(time);
        dest.writeString(summary);
        dest.writeString(icon);
        dest.writeDouble(temperature);
        dest.writeString(visibility);
        dest.writeString(windSpeed);
        dest.writeString(windBearing);
        dest.writeString(cloudCover);
        dest.writeString(humidity);
        dest.writeString(dewPoint);
        dest.writeString(precipIntensity);
        dest.writeString(precipProbability);
        dest.writeString(precipType);
        dest.writeString(pressure);
        dest.writeString(ozone);
    }

    /**
     * 0 because nothing here is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Found by reflection; keep it public, static, final and named CREATOR.
     */
    public static final Creator<WeatherNewHour> CREATOR = new Creator<WeatherNewHour>() {
        @Override
        public WeatherNewHour createFromParcel(Parcel in) {
            return new WeatherNewHour(in);
        }

        @Override
        public WeatherNewHour[] newArray(int size) {
            return new WeatherNewHour[size];
        }
    };

    public int getCity_id() {
        return city_id;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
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

    public double getTemperature() {
        return temperature;
    }

    public void setTemperature(double temperature) {
        this.temperature = temperature;
    }

    public void setVisibility(String visibility) {
        this.visibility = visibility;
    }

    public String getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(String windSpeed) {
        this.windSpeed = windSpeed;
    }

    public void setWindBearing(String windBearing) {
        this.windBearing = windBearing;
    }

    public void setCloudCover(String cloudCover) {
        this.cloudCover = cloudCover;
    }

    public String getHumidity() {
        return humidity;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public void setDewPoint(String dewPoint) {
        this.dewPoint = dewPoint;
    }

    public void setPrecipIntensity(String precipIntensity) {
        this.precipIntensity = precipIntensity;
    }

    public void setPrecipProbability(String precipProbability) {
        this.precipProbability = precipProbability;
    }

    public void setPrecipType(String precipType) {
        this.precipType = precipType;
    }

    public String getPressure() {
        return pressure;
    }

    public void setPressure(String pressure) {
        this.pressure = pressure;
    }

    public void setOzone(String ozone) {
        this.ozone = ozone;
    }
}
