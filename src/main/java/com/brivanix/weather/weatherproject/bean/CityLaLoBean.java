package com.brivanix.weather.weatherproject.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A city found by a place search, shaped like a geocoding result. The results are cached on
 * disk (CacheStore), so every part is Serializable.
 */
public class CityLaLoBean implements Serializable {

    /**
     * No serialVersionUID is declared, so a change to these classes changes the computed one, and
     * copies cached before then fail to read. A renamed field reads back as its default value.
     */
    public static class ResultsBean implements Serializable {
        private String place_id;
        private GeometryBean geometry;
        /**
         * The first component is the place name; later ones are wider (address, country).
         */
        private List<AddressComponentsBean> address_components;

        public void setPlace_id(String place_id) {
            this.place_id = place_id;
        }

        public GeometryBean getGeometry() {
            return geometry;
        }

        public void setGeometry(GeometryBean geometry) {
            this.geometry = geometry;
        }

        public List<AddressComponentsBean> getAddress_components() {
            return address_components;
        }

        public void setAddress_components(List<AddressComponentsBean> address_components) {
            this.address_components = address_components;
        }

        /**
         * The nested classes are static, so serializing one does not pull in an outer instance.
         */
        public static class GeometryBean implements Serializable {
            private LocationBean location;

            public LocationBean getLocation() {
                return location;
            }

            public void setLocation(LocationBean location) {
                this.location = location;
            }

            public static class LocationBean implements Serializable {
                private double lat;
                /**
                 * lng is the longitude, named as in the result's location object.
                 */
                private double lng;

                public double getLat() {
                    return lat;
                }

                public void setLat(double lat) {
                    this.lat = lat;
                }

                public double getLng() {
                    return lng;
                }

                public void setLng(double lng) {
                    this.lng = lng;
                }
            }
        }

        public static class AddressComponentsBean implements Serializable {
            private String long_name;
            /**
             * short_name can be set but is not read here.
             */
            private String short_name;

            public String getLong_name() {
                return long_name;
            }

            public void setLong_name(String long_name) {
                this.long_name = long_name;
            }

            public void setShort_name(String short_name) {
                this.short_name = short_name;
            }
        }
    }
}
