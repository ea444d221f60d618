/*
 * Holds a default count plus a list of per-country-code counts, with snake_case field names kept
 * as they stand. toString prints the nested list through each FcmListBean's own toString.
 */
package com.brivanix.weather.weatherproject.bean;

import java.util.List;

public class GcmCountBean {
    private int default_fcm_count;
    /**
     * Stays null until setFcm_list is called; toString then prints "null" for it.
     */
    private List<FcmListBean> fcm_list;

    public int getDefault_fcm_count() {
        return default_fcm_count;
    }

    public void setDefault_fcm_count(int default_fcm_count) {
        this.default_fcm_count = default_fcm_count;
    }

    public List<FcmListBean> getFcm_list() {
        return fcm_list;
    }

    public void setFcm_list(List<FcmListBean> fcm_list) {
        this.fcm_list = fcm_list;
    }

    @Override
    public String toString() {
        return "GcmCountBean{" +
                "default_fcm_count=" + default_fcm_count +
                ", fcm_list=" + fcm_list +
                '}';
    }

    /**
     * One entry pairing a country code string with an integer count.
     */
    public static class FcmListBean {
        private String country_code;
        private int count;

        public String getCountry_code() {
            return country_code;
        }

        public void setCountry_code(String country_code) {
            this.country_code = country_code;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        @Override
        public String toString() {
            return "FcmListBean{" +
                    "country_code='" + country_code + '\'' +
                    ", count=" + count +
                    '}';
        }
    }
}
