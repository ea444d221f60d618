package com.brivanix.weather.weatherproject.view.lockview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brivanix.weather.weatherproject.view.LockView;

/**
 * The lock screen overlay: a pager whose first page is the weather lock view and whose second
 * page holds ads (none are shown in this build).
 */
public class ScreenLockViewFrameLayout extends FrameLayout {
    private final ViewPager screenViewpager;
    private final LockView lockView;
    private final FrameLayout adPage;

    public ScreenLockViewFrameLayout(Context context) {
        super(context);
        lockView = new LockView(context);
        adPage = new FrameLayout(context);
        screenViewpager = new ViewPager(context);
        screenViewpager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = position == 0 ? lockView : adPage;
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        addView(screenViewpager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ViewPager getScreenViewpager() {
        return screenViewpager;
    }

    /** Shows the lock view's skin again, picking a new one when its change interval has passed. */
    public void loadBg() {
        lockView.onResume();
    }

    /** The ad page stays empty: this build shows no ads. */
    public void loadAd() {
    }
}
