package com.brivanix.weather.weatherproject.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One day of a stored city's forecast (rows keyed by city_id). Temperatures are Fahrenheit and
 * time is the day's epoch seconds; the other values are kept as text, as the provider gives them.
 */
public class WeatherNewDay implements Parcelable {
    private int city_id;
    /**
     * Epoch seconds in a signed 32-bit int, parcelled with writeInt/readInt; a wider type must
     * change in both places at once.
     */
    private int time;
    private String summary;
    private String icon;
    /**
     * Fahrenheit, unlike the Widget* beans, which carry the user's unit.
     */
    private double temperatureMin;
    private double temperatureMax;
    private double apparentTemperatureMin;
    private double apparentTemperatureMax;
    /**
     * These two times are ints and parcelled as ints, while sunrise, sunset and
     * precipIntensityMaxTime are strings; each field's parcel call has to match its type.
     */
    private int apparentTemperatureMinTime;
    private int apparentTemperatureMaxTime;
    private String sunriseTime;
    private String sunsetTime;
    private String visibility;
    private String windSpeed;
    private String windBearing;
    private String cloudCover;
    private String humidity;
    private String dewPoint;
    private String precipIntensity;
    private String precipIntensityMax;
    private String precipIntensityMaxTime;
    private String precipProbability;
    private String precipType;
    private String pressure;
    private String moonPhase;
    private String ozone;

    public WeatherNewDay() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A Parcel has no field names, so
     * adding, removing or moving a field on one side only shifts every later value, e.g. a
     * readDouble landing on the bytes of a string.
     */
    protected WeatherNewDay(Parcel in) {
        city_id = in.readInt();
        time = in.readInt();
        // writeString(null) reads back as null, so any of the string fields can come out null.
        summary = in.readString();
        icon = in.readString();
        temperatureMin = in.readDouble();
        temperatureMax = in.readDouble();
        apparentTemperatureMin = in.readDouble();
        apparentTemperatureMax = in.readDouble();
        apparentTemperatureMinTime = in.readInt();
        apparentTemperatureMaxTime = in.readInt();
        sunriseTime = in.readString();
        sunsetTime = in.readString();
        visibility = in.readString();
        windSpeed = in.readString();
        windBearing = in.readString();
        cloudCover = in.readString();
        humidity = in.readString();
        dewPoint = in.readString();
        precipIntensity = in.readString();
        precipIntensityMax = in.readString();
        precipIntensityMaxTime = in.readString();
        precipProbability = in.readString();
        precipType = in.readString();
        pressure = in.readString();
        moonPhase = in.readString();
        ozone = in.readString();
    }

    /**
     * Must stay field-for-field in step with the Parcel constructor above.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(city_id);
        dest.writeInt(time);
        dest.writeString(summary);
        dest.writeString(icon);
        dest.writeDouble(temperatureMin);
        dest.writeDouble(temperatureMax);
        dest.writeDouble(apparentTemperatureMin);
        dest.writeDouble(apparentTemperatureMax);
        dest.writeInt(apparentTemperatureMinTime);
        dest.writeInt(apparentTemperatureMaxTime);
        dest.writeString(sunriseTime);
        dest.writeString(sunsetTime);
        dest.writeString(visibility);
        dest.writeString(windSpeed);
        dest.writeString(windBearing);
        dest.writeString(cloudCover);
        dest.writeString(humidity);
        dest.writeString(dewPoint);
        dest.writeString(precipIntensity);
        dest.writeString(precipIntensityMax);
        dest.writeString(precipIntensityMaxTime);
        dest.writeString(precipProbability);
        dest.writeString(precipType);
        dest.writeString(pressure);
        dest.writeString(moonPhase);
        dest.writeString(ozone);
    }

    /**
     * 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks this field up by reflection, so it must stay public, static, final and named
     * CREATOR.
     */
    public static final Creator<WeatherNewDay> CREATOR = new Creator<WeatherNewDay>() {
        @Override
        public WeatherNewDay createFromParcel(Parcel in) {
            return new WeatherNewDay(in);
        }

        @Override
        public WeatherNewDay[] newArray(int size) {
            return new WeatherNewDay[size];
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

    public void setApparentTemperatureMin(double apparentTemperatureMin) {
        this.apparentTemperatureMin = apparentTemperatureMin;
    }

    public void setApparentTemperatureMax(double apparentTemperatureMax) {
        this.apparentTemperatureMax = apparentTemperatureMax;
    }

    public void setApparentTemperatureMinTime(int apparentTemperatureMinTime) {
        this.apparentTemperatureMinTime = apparentTemperatureMinTime;
    }

    public void setApparentTemperatureMaxTime(int apparentTemperatureMaxTime) {
        this.apparentTemperatureMaxTime = apparentTemperatureMaxTime;
    }

    public void setSunriseTime(String sunriseTime) {
        this.sunriseTime = sunriseTime;
    }

    public void setSunsetTime(String sunsetTime) {
        this.sunsetTime = sunsetTime;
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

    public void setPrecipIntensityMax(String precipIntensityMax) {
        this.precipIntensityMax = precipIntensityMax;
    }

    public void setPrecipIntensityMaxTime(String precipIntensityMaxTime) {
        this.precipIntensityMaxTime = precipIntensityMaxTime;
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

    public void setMoonPhase(String moonPhase) {
        this.moonPhase = moonPhase;
    }

    public void setOzone(String ozone) {
        this.ozone = ozone;
    }
}
