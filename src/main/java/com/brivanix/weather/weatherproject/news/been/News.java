package com.brivanix.weather.weatherproject.news.been;

import java.io.Serializable;

/**
 * One scraped news article. A News with no title stands for the ad slot in a list.
 */
public class News implements Serializable {
    /**
     * Only the ad slot may leave this null; an article without a title would be taken for the ad.
     */
    private String title;
    /**
     * Serializable requires every field to stay serializable; all are Strings now.
     */
    private String from_source;
    private String date;
    private String urlImage;
    private String urlLink;

    public News() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFrom_source() {
        return from_source;
    }

    public void setFrom_source(String from_source) {
        this.from_source = from_source;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getUrlImage() {
        return urlImage;
    }

    public void setUrlImage(String urlImage) {
        this.urlImage = urlImage;
    }

    public String getUrlLink() {
        return urlLink;
    }

    public void setUrlLink(String urlLink) {
        this.urlLink = urlLink;
    }
}
