/*
 * Binds NewWebActivity's views by passing it, the finder and the source to NewWebActivityBinding
 * and returning its Unbinder.
 */
package com.brivanix.weather.weatherproject.news.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import app.webview.NewWebActivityBinding;

public final class NewWebActivity_ViewBinder implements ViewBinder {
  @Override
  public Unbinder bind(Finder finder, Object target, Object source) {
    // A target of another type makes this cast throw ClassCastException.
    return bindActivity(finder, (NewWebActivity) target, source);
  }

  public Unbinder bindActivity(Finder finder, NewWebActivity target,
      Object source) {
    return new NewWebActivityBinding<>(target, finder, source);
  }
}
