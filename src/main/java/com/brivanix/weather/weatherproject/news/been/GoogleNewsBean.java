package com.brivanix.weather.weatherproject.news.been;

import java.util.List;

/**
 * A list of articles in the NewsAPI v2 shape:
 * {status, totalResults, articles: [{source: {id, name}, author, title, description, url,
 * urlToImage, publishedAt}]}.
 */
public class GoogleNewsBean {
    private String status;
    private int totalResults;
    private List<ArticlesBean> articles;

    public List<ArticlesBean> getArticles() {
        return articles;
    }

    public static class ArticlesBean {
        private SourceBean source;
        private String author;
        private String title;
        private String description;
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

        public static class SourceBean {
            private String id;
            private String name;
        }
    }
}
