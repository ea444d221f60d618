package com.brivanix.weather.weatherproject.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The current weather of one stored city, one row per city_id. Temperatures are Fahrenheit,
 * times are epoch seconds except refreshTime (ms). Humidity and cloud cover are fractions kept
 * as text ("0.65"); title, description and uri hold the first weather alert, if any.
 */
public class WeatherNewCurrently implements Parcelable {
    /**
     * Identifies the row. The main screen sorts its pages by it and uses it to find the page to
     * show.
     */
    private int city_id;
    private String cityName;
    /**
     * lat and lon are passed to the radar page when its tab opens.
     */
    private double lat;
    private double lon;
    /**
     * Milliseconds, unlike time: 1000 times the scale of the other times, so divide by 1000 before
     * comparing.
     */
    private long refreshTime;
    /**
     * time, sunriseTime and sunsetTime are epoch seconds in an int, which holds values up to
     * 2,147,483,647.
     */
    private int time;
    /**
     * Fahrenheit: 20 °C is stored as 68.
     */
    private double temperature;
    private double apparentTemperature;
    private double temperatureMin;
    private double temperatureMax;
    private String summary;
    /**
     * The main screen picks its background from icon.
     */
    private String icon;
    private String windSpeed;
    private String cloudCover;
    private String dewPoint;
    /**
     * Text such as "0.65" stands for 65%; parse it, then multiply by 100 to show a percentage.
     */
    private String humidity;
    private String nearestStormDistance;
    private String ozone;
    private double precipIntensity;
    private double precipProbability;
    private String precipType;
    private double pressure;
    private String uvIndex;
    private String visibility;
    private int sunriseTime;
    private int sunsetTime;
    /**
     * title, description and uri are null when there is no alert. Parcel writes and reads null
     * strings back as null.
     */
    private String title;
    private String description;
    private String uri;

    /**
     * Leaves every number 0 and every text null until the setters fill them.
     */
    public WeatherNewCurrently() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. A field added, removed or moved must change
     * both methods the same way, or every later field reads the wrong bytes.
     */
    protected WeatherNewCurrently(Parcel in) {
        city_id = in.readInt();
        cityName = in.readString();
        lat = in.readDouble();
        lon = in.readDouble();
        // refreshTime is the only long. Reading it as an int would shift every field after it.
        refreshTime = in.readLong();
        time = in.readInt();
        temperature = in.readDouble();
        apparentTemperature = in.readDouble();
        temperatureMin = in.readDouble();
        temperatureMax = in.readDouble();
        summary = in.readString();
        icon = in.readString();
        windSpeed = in.readString();
        cloudCover = in.readString();
        dewPoint = in.readString();
        humidity = in.readString();
        nearestStormDistance = in.readString();
        ozone = in.readString();
        precipIntensity = in.readDouble();
        precipProbability = in.readDouble();
        precipType = in.readString();
        pressure = in.readDouble();
        uvIndex = in.readString();
        visibility = in.readString();
        sunriseTime = in.readInt();
        sunsetTime = in.readInt();
        title = in.readString();
        description = in.readString();
        uri = in.readString();
    }

    /**
     * This order is the contract with the Parcel constructor above.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(city_id);
        dest.writeString(cityName);
        dest.writeDouble(lat);
        dest.writeDouble(lon);
        dest.writeLong(refreshTime);
        dest.writeInt(time);
        dest.writeDouble(temperature);
        dest.writeDouble(apparentTemperature);
        dest.writeDouble(temperatureMin);
        dest.writeDouble(temperatureMax);
        dest.writeString(summary);
        dest.writeString(icon);
        dest.writeString(windSpeed);
        dest.writeString(cloudCover);
        dest.writeString(dewPoint);
        dest.writeString(humidity);
        dest.writeString(nearestStormDistance);
        dest.writeString(ozone);
        dest.writeDouble(precipIntensity);
        dest.writeDouble(precipProbability);
        dest.writeString(precipType);
        dest.writeDouble(pressure);
        dest.writeString(uvIndex);
        dest.writeString(visibility);
        dest.writeInt(sunriseTime);
        dest.writeInt(sunsetTime);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(uri);
    }

    @Override
    public int describeContents() {
        // 0: the contents hold no file descriptors.
        return 0;
    }

    /**
     * Must be public, static and named CREATOR, or Parcel cannot rebuild the object from an intent
     * extra or saved state.
     */
    public static final Creator<WeatherNewCurrently> CREATOR = new Creator<WeatherNewCurrently>() {
        @Override
        public WeatherNewCurrently createFromParcel(Parcel in) {
            return new WeatherNewCurrently(in);
        }

        @Override
        public WeatherNewCurrently[] newArray(int size) {
            return new WeatherNewCurrently[size];
        }
    };

    public int getCity_id() {
        return city_id;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public long getRefreshTime() {
        return refreshTime;
    }

    public void setRefreshTime(long refreshTime) {
        this.refreshTime = refreshTime;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public double getTemperature() {
        return temperature;
    }

    public void setTemperature(double temperature) {
        this.temperature = temperature;
    }

    public double getApparentTemperature() {
        return apparentTemperature;
    }

    public void setApparentTemperature(double apparentTemperature) {
        this.apparentTemperature = apparentTemperature;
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

    public String getCloudCover() {
        return cloudCover;
    }

    public void setCloudCover(String cloudCover) {
        this.cloudCover = cloudCover;
    }

    public String getDewPoint() {
        return dewPoint;
    }

    public void setDewPoint(String dewPoint) {
        this.dewPoint = dewPoint;
    }

    public String getHumidity() {
        return humidity;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public void setNearestStormDistance(String nearestStormDistance) {
        this.nearestStormDistance = nearestStormDistance;
    }

    public void setOzone(String ozone) {
        this.ozone = ozone;
    }

    public double getPrecipIntensity() {
        return precipIntensity;
    }

    public void setPrecipIntensity(double precipIntensity) {
        this.precipIntensity = precipIntensity;
    }

    public void setPrecipProbability(double precipProbability) {
        this.precipProbability = precipProbability;
    }

    public void setPrecipType(String precipType) {
        this.precipType = precipType;
    }

    public double getPressure() {
        return pressure;
    }

    public void setPressure(double pressure) {
        this.pressure = pressure;
    }

    public String getUvIndex() {
        return uvIndex;
    }

    public void setUvIndex(String uvIndex) {
        this.uvIndex = uvIndex;
    }

    public String getVisibility() {
        return visibility;
    }

    public void setVisibility(String visibility) {
        this.visibility = visibility;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
