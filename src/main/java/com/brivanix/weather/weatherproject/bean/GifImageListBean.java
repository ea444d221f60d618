/*
 * Wraps a single list of GifImageBean entries with a getter, setter and toString.
 */
package com.brivanix.weather.weatherproject.bean;

import java.util.List;

public class GifImageListBean {

    /**
     * Package-private, so classes in this package can read it directly.
     */
    List<GifImageBean> list;

    public List<GifImageBean> getList() {
        return list;
    }

    public void setList(List<GifImageBean> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "GifImageListBean{" +
                "list=" + list +
                '}';
    }
}
