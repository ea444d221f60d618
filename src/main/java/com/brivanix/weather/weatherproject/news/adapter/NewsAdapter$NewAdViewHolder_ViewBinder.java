package com.brivanix.weather.weatherproject.news.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import app.webview.NewsAdViewHolderUnbinder;

/**
 * ButterKnife binder that hands binding of NewAdViewHolder over to NewsAdViewHolderUnbinder.
 */
public final class NewsAdapter$NewAdViewHolder_ViewBinder
  implements ViewBinder<NewsAdapter.NewAdViewHolder>
{
  @Override
  public Unbinder bind(Finder paramFinder, NewsAdapter.NewAdViewHolder paramNewAdViewHolder, Object paramObject)
  {
    // The Unbinder returned here is what releases the bound views later.
    return new NewsAdViewHolderUnbinder<>(paramNewAdViewHolder, paramFinder, paramObject);
  }
}
