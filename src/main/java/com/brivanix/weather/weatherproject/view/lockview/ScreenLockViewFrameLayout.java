package com.brivanix.weather.weatherproject.view.lockview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brivanix.weather.weatherproject.view.LockView;

/**
 * The lock screen overlay: a pager holding the weather lock view. The ad page that would follow
 * it is left out, since this build shows no ads; show()'s setCurrentItem(1) then stays on the
 * lock view.
 */
public class ScreenLockViewFrameLayout extends FrameLayout {
    private final ViewPager screenViewpager;
    private final LockView lockView;

    public ScreenLockViewFrameLayout(Context context) {
        super(context);
        lockView = new LockView(context);
        screenViewpager = new ViewPager(context);
        screenViewpager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Only one page, because the single lockView can have only one parent.
                return 1;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself, so identity is the match.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The same lockView instance is added every time. That works only because
                // destroyItem removes it first.
                container.addView(lockView);
                return lockView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removing the view lets a later instantiateItem add it again without a parent
                // conflict.
                container.removeView((View) object);
            }
        });
        addView(screenViewpager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public LockView getLockView() {
        return lockView;
    }

    public ViewPager getScreenViewpager() {
        return screenViewpager;
    }

    /** Shows the lock view's skin again, picking a new one when its change interval has passed. */
    public void loadBg() {
        // Delegates to the lock view's resume path.
        lockView.onResume();
    }

    /** Nothing to load: this build shows no ads. */
    public void loadAd() {
    }
}
