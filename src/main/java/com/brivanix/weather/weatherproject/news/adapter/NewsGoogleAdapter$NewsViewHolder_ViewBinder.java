/*
 * Binds a news row holder's views by passing the holder, finder and source to
 * NewsGoogleViewHolderBinding, whose returned Unbinder later releases them.
 */
package com.brivanix.weather.weatherproject.news.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import app.webview.NewsGoogleViewHolderBinding;

public final class NewsGoogleAdapter$NewsViewHolder_ViewBinder
    implements ViewBinder {
  @Override
  public Unbinder bind(Finder finder, Object target, Object source) {
    // A target of any other type makes this cast throw ClassCastException.
    return bindNewsViewHolder(finder, (NewsGoogleAdapter.NewsViewHolder) target, source);
  }

  public Unbinder bindNewsViewHolder(Finder finder,
      NewsGoogleAdapter.NewsViewHolder target, Object source) {
    return new NewsGoogleViewHolderBinding<>(target, finder, source);
  }
}
