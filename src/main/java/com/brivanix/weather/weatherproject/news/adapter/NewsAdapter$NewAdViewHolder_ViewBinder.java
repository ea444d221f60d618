/*
 * Lets ButterKnife bind the ad row holder of NewsAdapter: each bind call builds a new
 * NewsAdViewHolderBinding from the holder, the finder and the source, and returns it as the
 * Unbinder.
 */
package com.brivanix.weather.weatherproject.news.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import app.webview.NewsAdViewHolderBinding;

/**
 * ButterKnife binder that hands binding of NewAdViewHolder over to NewsAdViewHolderBinding.
 */
public final class NewsAdapter$NewAdViewHolder_ViewBinder
  implements ViewBinder<NewsAdapter.NewAdViewHolder>
{
  @Override
  public Unbinder bind(Finder finder, NewsAdapter.NewAdViewHolder target, Object source)
  {
    return new NewsAdViewHolderBinding<>(target, finder, source);
  }
}
