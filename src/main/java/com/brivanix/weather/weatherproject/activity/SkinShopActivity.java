/*
 * Shows a skin list in a one-page ViewPager under a toolbar, over the saved background image. The
 * toolbar's up button and back both leave the screen. If the launch intent lacks a true "frommain"
 * extra, they first start MainAppActivity, so the user lands on the main screen either way.
 */
package com.brivanix.weather.weatherproject.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.brivanix.weather.weatherproject.R;

import app.webview.SkinListFragment;
import app.webview.DebugLog;
import app.webview.Preferences;

import java.util.ArrayList;

public class SkinShopActivity extends AppCompatActivity {

    private ViewPager skinPager;
    /**
     * The pager adapter returns these fragments by position.
     */
    private ArrayList<android.support.v4.app.Fragment> fragments;
    private Intent launchIntent;
    private Toolbar toolbar;
    private ImageView shopBackground;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skin_shop);
        DebugLog.log("onCreate run...");

        skinPager = (ViewPager)findViewById(R.id.skin_viewpager);
        toolbar = (Toolbar)findViewById(R.id.skin_toolbar);
        setSupportActionBar(toolbar);
        // Static reference to the visible screen; nothing in this activity clears it.
        MainAppActivity.currentActivity = SkinShopActivity.this;
        fragments = new ArrayList<>();
        fragments.add(new SkinListFragment());
        launchIntent = getIntent();
        ActionBar actionBar = getSupportActionBar();

        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle(R.string.customize);
            actionBar.setDisplayShowCustomEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugLog.log("mToolBar onClick run...");
                // A true frommain means the main screen is underneath, so finishing returns there.
                // Otherwise MainAppActivity is started before finishing.
                if (launchIntent.getBooleanExtra("frommain", false)) {
                    finish();
                } else {
                    Intent intent = new Intent(SkinShopActivity.this, MainAppActivity.class);
                    startActivity(intent);
                    finish();
                }

            }
        });
        shopBackground = (ImageView) findViewById(R.id.shop_main_bg);
        // -1 means no background has been saved, so the layout image stays.
        if (Preferences.getBgRes(this) != -1) {
            DebugLog.log("mToolBar getBGRes != -1...");
            shopBackground.setImageResource(Preferences.getBgRes(this));
        }

        skinPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public android.support.v4.app.Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                // Fixed at 1, so the pager only ever asks for position 0.
                return 1;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Every page gets the same title.
                return getString(R.string.notification_);
            }
        });

        // A "notification" table name selects page 0.
        if("notification".equals(launchIntent.getStringExtra("tablename"))) {
            skinPager.setCurrentItem(0);
        }

        // Only page selection is handled; the scroll callbacks do nothing.
        skinPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                ((SkinListFragment)fragments.get(1)).refreshData();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Same immersive full-screen flags as the search screen, applied again each time the
            // window regains focus.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then the same branch as the toolbar's up button.
        super.onBackPressed();
        if (launchIntent.getBooleanExtra("frommain", false)) {
            finish();
        } else {
            Intent intent = new Intent(SkinShopActivity.this, MainAppActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
