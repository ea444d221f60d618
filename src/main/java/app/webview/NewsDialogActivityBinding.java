package app.webview;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.brivanix.weather.weatherproject.R;
import com.brivanix.weather.weatherproject.dialog.NewsDialogActivity;

/**
 * Binds the views of the news dialog and sends clicks on the close button and the main button to
 * onViewclick.
 */
public class NewsDialogActivityBinding<T extends NewsDialogActivity> implements Unbinder {
  protected T target;

  private View viewIvClose;

  private View viewButton;

  public NewsDialogActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Close and main button both call onViewclick, which has to tell them apart by the clicked
    // view.
    view = finder.findRequiredView(source, R.id.iv_close, "field 'iv_close' and method 'onViewclick'");
    target.iv_close = finder.castView(view, R.id.iv_close, "field 'iv_close'", ImageView.class);
    // Kept so unbind can remove the listener.
    viewIvClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewclick(p0);
      }
    });
    target.top_img = finder.findRequiredViewAsType(source, R.id.top_img, "field 'top_img'", ImageView.class);
    target.weather_title = finder.findRequiredViewAsType(source, R.id.weather_title, "field 'weather_title'", TextView.class);
    // The local view is reused for the second button; its own field keeps it for unbind.
    view = finder.findRequiredView(source, R.id.button, "field 'button' and method 'onViewclick'");
    target.button = finder.castView(view, R.id.button, "field 'button'", TextView.class);
    viewButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewclick(p0);
      }
    });
    target.content = finder.findRequiredViewAsType(source, R.id.content, "field 'content'", LinearLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_close = null;
    target.top_img = null;
    target.weather_title = null;
    target.button = null;
    target.content = null;

    // Both listeners hold target, so both are removed before the reference is cleared.
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
    viewButton.setOnClickListener(null);
    viewButton = null;

    this.target = null;
  }
}
