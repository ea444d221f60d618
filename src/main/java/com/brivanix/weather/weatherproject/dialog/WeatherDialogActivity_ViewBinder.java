package com.brivanix.weather.weatherproject.dialog;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import app.webview.WeatherDialogActivityBinding;

/**
 * Binds the annotated views and click handlers of WeatherDialogActivity through
 * WeatherDialogActivityBinding.
 */
public final class WeatherDialogActivity_ViewBinder implements ViewBinder<WeatherDialogActivity> {
  @Override
  public Unbinder bind(Finder finder, WeatherDialogActivity target, Object source) {
    return new WeatherDialogActivityBinding<>(target, finder, source);
  }
}
