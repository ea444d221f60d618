/*
 * ButterKnife binder for the news row holder of NewsAdapter; each bind call returns a new
 * NewsViewHolderBinding, built from the holder, finder and source, as its Unbinder.
 */
package com.brivanix.weather.weatherproject.news.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import app.webview.NewsViewHolderBinding;

public final class NewsAdapter$NewsViewHolder_ViewBinder
  implements ViewBinder<NewsAdapter.NewsViewHolder>
{
  @Override
  public Unbinder bind(Finder finder, NewsAdapter.NewsViewHolder target, Object source)
  {
    return new NewsViewHolderBinding<>(target, finder, source);
  }
}
