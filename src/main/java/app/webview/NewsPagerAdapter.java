package app.webview;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The news category tabs, titled by category.
 */
public class NewsPagerAdapter extends FragmentPagerAdapter {
    private final List<GoogleNewsListFragment> fragments;
    private final String[] titles;

    public NewsPagerAdapter(FragmentManager fragmentManager, List<GoogleNewsListFragment> fragments, String[] titles) {
        super(fragmentManager);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Asked only for pages the fragment manager does not already hold, so the list must keep
        // its order for the adapter's life.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles must have at least as many entries as there are fragments, or this throws for the
        // last pages.
        return titles[position];
    }
}
