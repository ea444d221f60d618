/*
 * Binds an ad row holder's views by handing the holder, finder and source to AdViewHolderBinding,
 * whose returned Unbinder later releases them.
 */
package com.brivanix.weather.weatherproject.news.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import app.webview.AdViewHolderBinding;

public final class NewsGoogleAdapter$AdViewHolder_ViewBinder
    implements ViewBinder {
  @Override
  public Unbinder bind(Finder finder, Object target, Object source) {
    // A target that is not an AdViewHolder makes this cast throw ClassCastException.
    return bindAdViewHolder(finder, (NewsGoogleAdapter.AdViewHolder) target, source);
  }

  public Unbinder bindAdViewHolder(Finder finder,
      NewsGoogleAdapter.AdViewHolder target, Object source) {
    return new AdViewHolderBinding<>(target, finder, source);
  }
}
