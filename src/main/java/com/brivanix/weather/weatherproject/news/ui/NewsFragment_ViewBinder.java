/*
 * Connects NewsFragment to Butter Knife: bind passes the target, finder and source to a new
 * NewsFragmentBinding and returns it as the Unbinder.
 */
package com.brivanix.weather.weatherproject.news.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import app.webview.NewsFragmentBinding;

public final class NewsFragment_ViewBinder implements ViewBinder<NewsFragment> {
  @Override
  public Unbinder bind(Finder finder, NewsFragment target, Object source) {
    return new NewsFragmentBinding<>(target, finder, source);
  }
}
