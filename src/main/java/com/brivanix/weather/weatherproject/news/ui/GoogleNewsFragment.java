/*
 * Hosts a tabbed pager with one GoogleNewsListFragment per category, built when the view is
 * created and linked to the tab strip. Each time the fragment becomes visible with tabs in place,
 * it posts an EventMessage with code 20 on the event bus.
 */
package com.brivanix.weather.weatherproject.news.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.brivanix.weather.weatherproject.R;

import app.webview.EventMessage;
import app.webview.EventBusUtil;
import app.webview.NewsPagerAdapter;
import app.webview.GoogleNewsListFragment;
import app.webview.AnalyticsTracker;

import java.util.ArrayList;
import java.util.List;

public class GoogleNewsFragment extends Fragment{


    @BindView(R.id.news_vp)
    public ViewPager mNewsVp;

    @BindView(R.id.tab_layout_news)
    public TabLayout mTabLayoutNews;


    private Unbinder unbinder;

    /**
     * The order sets both the tab order and the category each list fragment is created for; the
     * same array also goes to the pager adapter.
     */
    protected String[] categories = {"business", "top","entertainment","health","science","sports","technology"};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fragment_google_news,null);
        unbinder = ButterKnife.bind(this,view);
        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AnalyticsTracker.getInstance(getActivity()).logEvent("进入",
                "NewsFragment");
        setupViewPager();
    }

    protected NewsPagerAdapter pagerAdapter;
    protected List<GoogleNewsListFragment> newsTabs;

    private void setupViewPager() {
        // Clearing an existing list keeps a recreated view from doubling the tabs.
        if(newsTabs == null){
            newsTabs = new ArrayList<>();
        }else{
            newsTabs.clear();
        }

        for (int i = 0; i < categories.length; i++) {
            newsTabs.add(GoogleNewsListFragment.newInstance(categories[i]));
        }

        // The child fragment manager ties the tab fragments to this fragment's lifecycle.
        pagerAdapter = new NewsPagerAdapter(getChildFragmentManager(), newsTabs, categories);
        mNewsVp.setAdapter(pagerAdapter);
        mTabLayoutNews.setupWithViewPager(mNewsVp);
        // With seven categories the limit is seven, which keeps every tab page alive instead of
        // recreating it on swipe.
        mNewsVp.setOffscreenPageLimit(categories.length);
        mNewsVp.setCurrentItem(0);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            // setUserVisibleHint can run before onViewCreated, so no event is posted until the
            // tabs exist.
            if(newsTabs == null || newsTabs.isEmpty()){
                return;
            }
            EventBusUtil.post(new EventMessage(20));

        }
    }

    @Override
    public void onDestroyView() {
        // unbinder is null if the view was never created.
        if(unbinder != null){
            unbinder.unbind();
        }
        super.onDestroyView();
    }
}
