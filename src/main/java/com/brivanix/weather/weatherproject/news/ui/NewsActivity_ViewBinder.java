/*
 * Connects NewsActivity to Butter Knife: bind passes the target, finder and source to a new
 * NewsActivityBinding and returns it as the Unbinder.
 */
package com.brivanix.weather.weatherproject.news.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import app.webview.NewsActivityBinding;

public final class NewsActivity_ViewBinder implements ViewBinder<NewsActivity> {
  @Override
  public Unbinder bind(Finder finder, NewsActivity target, Object source) {
    return new NewsActivityBinding<>(target, finder, source);
  }
}
