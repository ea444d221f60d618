package app.webview;

import android.support.v7.widget.Toolbar;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.brivanix.weather.weatherproject.R;
import com.brivanix.weather.weatherproject.news.ui.NewWebActivity;
import com.brivanix.weather.weatherproject.news.utils.X5WebView;

/**
 * Binds the toolbar, page progress bar, web view and ad frame of the article screen.
 */
public class NewWebActivityBinding<T extends NewWebActivity> implements Unbinder {
  protected T target;

  public NewWebActivityBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required: a layout without toolbar, progressBar1, webView or ad_frame, or
    // with another view type at one of those ids, throws here.
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mPageLoadingProgressBar = finder.findRequiredViewAsType(source, R.id.progressBar1, "field 'mPageLoadingProgressBar'", ProgressBar.class);
    target.x5WebView = finder.findRequiredViewAsType(source, R.id.webView, "field 'x5WebView'", X5WebView.class);
    target.ad_frame = finder.findRequiredViewAsType(source, R.id.ad_frame, "field 'ad_frame'", FrameLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.mPageLoadingProgressBar = null;
    // Only the field is cleared; the web view is not stopped or destroyed here.
    target.x5WebView = null;
    target.ad_frame = null;

    this.target = null;
  }
}
