package app.webview;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.brivanix.weather.weatherproject.R;
import com.brivanix.weather.weatherproject.news.adapter.NewsAdapter;

/**
 * Binds the image, title, source and row views of a news list row.
 */
public class NewsViewHolderBinding<T extends NewsAdapter.NewsViewHolder> implements Unbinder {
  protected T target;

  public NewsViewHolderBinding(T target, Finder finder, Object source) {
    this.target = target;

    // All four views are required; R.id.parent is the one bound to relativeLayout.
    target.img = finder.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.textTitle = finder.findRequiredViewAsType(source, R.id.textView_title, "field 'textTitle'", TextView.class);
    target.from = finder.findRequiredViewAsType(source, R.id.from, "field 'from'", TextView.class);
    target.relativeLayout = finder.findRequiredViewAsType(source, R.id.parent, "field 'relativeLayout'", RelativeLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.img = null;
    target.textTitle = null;
    target.from = null;
    target.relativeLayout = null;

    this.target = null;
  }
}
