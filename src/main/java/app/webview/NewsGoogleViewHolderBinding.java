package app.webview;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.brivanix.weather.weatherproject.R;
import com.brivanix.weather.weatherproject.news.adapter.NewsGoogleAdapter;

/**
 * Binds the picture, loading mark, title, detail and time views of a news-by-category row.
 */
public class NewsGoogleViewHolderBinding<T extends NewsGoogleAdapter.NewsViewHolder> implements Unbinder {
  protected T target;

  public NewsGoogleViewHolderBinding(T target, Finder finder, Object source) {
    this.target = target;

    // All five views are required; a row layout lacking one, or with another view type at that id,
    // throws when the holder is bound.
    target.mIvPic = finder.findRequiredViewAsType(source, R.id.iv_pic, "field 'mIvPic'", ImageView.class);
    target.mIvLoading = finder.findRequiredViewAsType(source, R.id.iv_loading, "field 'mIvLoading'", ImageView.class);
    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvDetail = finder.findRequiredViewAsType(source, R.id.tv_detail, "field 'mTvDetail'", TextView.class);
    target.mTvTime = finder.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Cleared so the recycled holder keeps no views after unbinding.
    target.mIvPic = null;
    target.mIvLoading = null;
    target.mTvTitle = null;
    target.mTvDetail = null;
    target.mTvTime = null;

    this.target = null;
  }
}
