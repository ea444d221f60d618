package app.webview;

import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.brivanix.weather.weatherproject.R;
import com.brivanix.weather.weatherproject.news.adapter.NewsGoogleAdapter;

/**
 * Binds the ad frame of an ad row in the news-by-category list.
 */
public class AdViewHolderBinding<T extends NewsGoogleAdapter.AdViewHolder> implements Unbinder {
  protected T target;

  public AdViewHolderBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required, so a layout without ad_item, or with another view type there,
    // throws while binding rather than later.
    target.ad = finder.findRequiredViewAsType(source, R.id.ad_item, "field 'ad'", FrameLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ad = null;

    this.target = null;
  }
}
