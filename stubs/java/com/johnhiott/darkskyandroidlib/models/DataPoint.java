// Stand-in for the Dark Sky Android client's DataPoint: one "currently", hourly or daily entry of
// the forecast JSON as Gson reads it (numbers also read into the String fields).
package com.johnhiott.darkskyandroidlib.models;

public class DataPoint {
    private long time;
    private double temperature;
    private double temperatureMin;
    private double temperatureMax;
    private double apparentTemperature;
    private double apparentTemperatureMax;
    private double apparentTemperatureMin;
    private double apparentTemperatureMaxTime;
    private double apparentTemperatureMinTime;
    private String summary;
    private String icon;
    private String sunriseTime;
    private String sunsetTime;
    private String moonPhase;
    private String nearestStormDistance;
    private String precipIntensity;
    private String precipIntensityMax;
    private String precipIntensityMaxTime;
    private String precipProbability;
    private String precipType;
    private String dewPoint;
    private String windSpeed;
    private String windBearing;
    private String cloudCover;
    private String humidity;
    private String pressure;
    private String visibility;
    private String ozone;
    private String uvIndex;

    public long getTime() {
        return time;
    }

    public double getTemperature() {
        return temperature;
    }

    public double getTemperatureMin() {
        return temperatureMin;
    }

    public double getTemperatureMax() {
        return temperatureMax;
    }

    public double getApparentTemperature() {
        return apparentTemperature;
    }

    public double getApparentTemperatureMax() {
        return apparentTemperatureMax;
    }

    public double getApparentTemperatureMin() {
        return apparentTemperatureMin;
    }

    public double getApparentTemperatureMaxTime() {
        return apparentTemperatureMaxTime;
    }

    public double getApparentTemperatureMinTime() {
        return apparentTemperatureMinTime;
    }

    public String getSummary() {
        return summary;
    }

    public String getIcon() {
        return icon;
    }

    public String getSunriseTime() {
        return sunriseTime;
    }

    public String getSunsetTime() {
        return sunsetTime;
    }

    public String getMoonPhase() {
        return moonPhase;
    }

    public String getNearestStormDistance() {
        return nearestStormDistance;
    }

    public String getPrecipIntensity() {
        return precipIntensity;
    }

    public String getPrecipIntensityMax() {
        return precipIntensityMax;
    }

    public String getPrecipIntensityMaxTime() {
        return precipIntensityMaxTime;
    }

    public String getPrecipProbability() {
        return precipProbability;
    }

    public String getPrecipType() {
        return precipType;
    }

    public String getDewPoint() {
        return dewPoint;
    }

    public String getWindSpeed() {
        return windSpeed;
    }

    public String getWindBearing() {
        return windBearing;
    }

    /** The JSON key "cloudCover"; the getter keeps the client's spelling. */
    public String getCloudClover() {
        return cloudCover;
    }

    public String getHumidity() {
        return humidity;
    }

    public String getPressure() {
        return pressure;
    }

    public String getVisibility() {
        return visibility;
    }

    public String getOzone() {
        return ozone;
    }

    public String getUvIndex() {
        return uvIndex;
    }
}
