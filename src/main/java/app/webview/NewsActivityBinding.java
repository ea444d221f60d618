package app.webview;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.belsavan.daemon.spinkit.SpinKitView;
import com.brivanix.weather.weatherproject.R;
import com.brivanix.weather.weatherproject.news.ui.NewsActivity;

/**
 * Binds the views of the news list screen and sends clicks on the reload button to onViewClick.
 */
public class NewsActivityBinding<T extends NewsActivity> implements Unbinder {
  protected T target;

  private View viewReloadBt;

  public NewsActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = finder.findRequiredViewAsType(source, R.id.recycleview, "field 'recyclerView'", RecyclerView.class);
    target.relativeLayout = finder.findRequiredViewAsType(source, R.id.no_data_rl, "field 'relativeLayout'", RelativeLayout.class);
    target.frameLayout = finder.findRequiredViewAsType(source, R.id.ad_frame, "field 'frameLayout'", FrameLayout.class);
    target.no_net = finder.findRequiredViewAsType(source, R.id.no_net, "field 'no_net'", TextView.class);
    // Looked up as a plain View first so it can be kept for unbind; the text names both field and
    // method for the error message.
    view = finder.findRequiredView(source, R.id.reload_bt, "field 'reload_bt' and method 'onViewClick'");
    target.reload_bt = finder.castView(view, R.id.reload_bt, "field 'reload_bt'", TextView.class);
    viewReloadBt = view;
    // The debouncing listener drops a click that follows another before the first has been
    // handled, so a quick double tap reloads once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The listener holds target, which is why unbind must remove it.
        target.onViewClick(p0);
      }
    });
    target.spinKitView = finder.findRequiredViewAsType(source, R.id.spin_kit, "field 'spinKitView'", SpinKitView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.recyclerView = null;
    target.relativeLayout = null;
    target.frameLayout = null;
    target.no_net = null;
    target.reload_bt = null;
    target.spinKitView = null;

    // Removing the listener drops its hold on the activity; the view may outlive the binding.
    viewReloadBt.setOnClickListener(null);
    viewReloadBt = null;

    this.target = null;
  }
}
