package app.webview;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.brivanix.weather.weatherproject.R;
import com.brivanix.weather.weatherproject.dialog.WeatherDialogActivity;

/**
 * Binds the views of the weather dialog and sends clicks on the main button and the close button
 * (which has no field) to onViewclick.
 */
public class WeatherDialogActivityBinding<T extends WeatherDialogActivity> implements Unbinder {
  /**
   * Null once unbind() has run; a second unbind() then throws.
   */
  protected T target;

  /**
   * Kept only so unbind() can remove the click listener again.
   */
  private View viewButton;

  private View viewIvClose;

  public WeatherDialogActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks the id. The text names the field and method for
    // that message.
    view = finder.findRequiredView(source, R.id.button, "field 'button' and method 'onViewclick'");
    target.button = finder.castView(view, R.id.button, "field 'button'", TextView.class);
    viewButton = view;
    // The debouncing listener ignores further clicks until the main thread has handled the first,
    // so a double tap calls onViewclick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewclick(p0);
      }
    });
    target.content = finder.findRequiredViewAsType(source, R.id.content, "field 'content'", LinearLayout.class);
    target.weather_icon = finder.findRequiredViewAsType(source, R.id.weather_icon, "field 'weather_icon'", ImageView.class);
    target.weather_title = finder.findRequiredViewAsType(source, R.id.weather_title, "field 'weather_title'", TextView.class);
    target.today_weather_humidity = finder.findRequiredViewAsType(source, R.id.today_weather_humidity, "field 'today_weather_humidity'", TextView.class);
    target.today_weather_temp = finder.findRequiredViewAsType(source, R.id.today_weather_temp, "field 'today_weather_temp'", TextView.class);
    target.today_weather_feelslike = finder.findRequiredViewAsType(source, R.id.today_weather_feelslike, "field 'today_weather_feelslike'", TextView.class);
    // The close button has no field; only its click is bound.
    view = finder.findRequiredView(source, R.id.iv_close, "method 'onViewclick'");
    viewIvClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewclick(p0);
      }
    });
  }

  /**
   * Clears every field this binding set, so the activity holds no views after unbinding.
   */
  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.button = null;
    target.content = null;
    target.weather_icon = null;
    target.weather_title = null;
    target.today_weather_humidity = null;
    target.today_weather_temp = null;
    target.today_weather_feelslike = null;

    // The listeners capture target, so they are removed to let the views stop holding the
    // activity.
    viewButton.setOnClickListener(null);
    viewButton = null;
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;

    this.target = null;
  }
}
