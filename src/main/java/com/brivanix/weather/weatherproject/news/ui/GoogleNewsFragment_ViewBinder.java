/*
 * Binds GoogleNewsFragment's views by passing it, the finder and the source to
 * GoogleNewsFragmentBinding, which returns the Unbinder the fragment later calls.
 */
package com.brivanix.weather.weatherproject.news.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import app.webview.GoogleNewsFragmentBinding;

public final class GoogleNewsFragment_ViewBinder implements ViewBinder {
  @Override
  public Unbinder bind(Finder finder, Object target, Object source) {
    // A target of another type makes this cast throw ClassCastException.
    return bindFragment(finder, (GoogleNewsFragment) target, source);
  }

  public Unbinder bindFragment(Finder finder, GoogleNewsFragment target,
      Object source) {
    return new GoogleNewsFragmentBinding<>(target, finder, source);
  }
}
