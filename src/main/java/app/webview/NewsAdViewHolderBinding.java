/*
 * Binds a news ad view holder's required ad_frame FrameLayout by id, then clears that field and
 * the target on unbind.
 */
package app.webview;

import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.brivanix.weather.weatherproject.news.adapter.NewsAdapter;
import com.apptool.weather.free.R;

public class NewsAdViewHolderBinding<T extends NewsAdapter.NewAdViewHolder> implements Unbinder {
  protected T target;

  public NewsAdViewHolderBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.ad_frame = finder.findRequiredViewAsType(source, R.id.ad_frame, "field 'ad_frame'", FrameLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ad_frame = null;

    this.target = null;
  }
}
