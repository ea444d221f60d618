package com.brivanix.weather.weatherproject.bean.accu;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * AccuWeather's radar and satellite imagery for a location; only the satellite frames are used.
 */
public class RadarImgBean {
    /**
     * Only Satellite is mapped, so Gson drops the radar part of the response.
     */
    @SerializedName("Satellite")
    private SatelliteBean satellite;

    public SatelliteBean getSatellite() {
        return satellite;
    }

    public static class SatelliteBean {
        /**
         * Null if the key is absent; frames keep the response's order.
         */
        @SerializedName("Images")
        private List<ImagesBean> images;

        public List<ImagesBean> getImages() {
            return images;
        }

        /** One frame: its time (ISO 8601 with offset) and image address. */
        public static class ImagesBean {
            @SerializedName("Date")
            private String date;
            @SerializedName("Url")
            private String url;

            public String getDate() {
                return date;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
