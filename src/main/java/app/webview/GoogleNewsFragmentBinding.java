package app.webview;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.brivanix.weather.weatherproject.R;
import com.brivanix.weather.weatherproject.news.ui.GoogleNewsFragment;

/**
 * Binds the category pager and its tab strip of the news-by-category fragment.
 */
public class GoogleNewsFragmentBinding<T extends GoogleNewsFragment> implements Unbinder {
  protected T target;

  public GoogleNewsFragmentBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Both views are required; a missing news_vp or tab_layout_news throws while binding.
    target.mNewsVp = finder.findRequiredViewAsType(source, R.id.news_vp, "field 'mNewsVp'", ViewPager.class);
    target.mTabLayoutNews = finder.findRequiredViewAsType(source, R.id.tab_layout_news, "field 'mTabLayoutNews'", TabLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Cleared so the fragment keeps no views after they are unbound.
    target.mNewsVp = null;
    target.mTabLayoutNews = null;

    this.target = null;
  }
}
