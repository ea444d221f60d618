package com.brivanix.weather.weatherproject.dialog;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import app.webview.NewsDialogActivityBinding;

/**
 * Binds the annotated views and click handlers of NewsDialogActivity through NewsDialogActivityBinding.
 */
public final class NewsDialogActivity_ViewBinder implements ViewBinder<NewsDialogActivity> {
  @Override
  public Unbinder bind(Finder finder, NewsDialogActivity target, Object source) {
    return new NewsDialogActivityBinding<>(target, finder, source);
  }
}
