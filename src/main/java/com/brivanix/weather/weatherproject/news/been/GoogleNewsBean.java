package com.brivanix.weather.weatherproject.news.been;

import java.util.List;

/**
 * A list of articles in the NewsAPI v2 shape, with the fields the app reads:
 * {articles: [{title, url, urlToImage, publishedAt}]}.
 */
public class GoogleNewsBean {
    /**
     * Null when the response has no "articles" key, so check before iterating.
     */
    private List<ArticlesBean> articles;

    public List<ArticlesBean> getArticles() {
        return articles;
    }

    public static class ArticlesBean {
        /**
         * No SerializedName is used, so field names must match the JSON keys exactly.
         */
        private String title;
        private String url;
        private String urlToImage;
        /** "yyyy-MM-ddTHH:mm:ssZ". */
        private String publishedAt;

        public ArticlesBean() {
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getUrlToImage() {
            return urlToImage;
        }

        public String getPublishedAt() {
            return publishedAt;
        }
    }
}
