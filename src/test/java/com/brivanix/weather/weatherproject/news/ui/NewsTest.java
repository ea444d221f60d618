package com.brivanix.weather.weatherproject.news.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivanix.weather.weatherproject.AppTestCase;
import com.brivanix.weather.weatherproject.R;
import com.brivanix.weather.weatherproject.news.adapter.NewsGoogleAdapter;
import com.brivanix.weather.weatherproject.news.been.GoogleNewsBean;
import com.brivanix.weather.weatherproject.news.been.News;

import app.webview.PreferencesUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Native graphics decode real bitmaps, so the 100 px width and the sameAs comparisons see actual
 * pixels.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class NewsTest extends AppTestCase {

    @BeforeClass
    public static void startServer() {
        // Started once for the whole class, before any screen loads articles.
        standin.StandInServer.start();
    }

    private static AppCompatActivity host(Fragment fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment before returning, so its views exist for the caller.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    /** Waits for the list's rows, then returns each shown row's title ("" for the ad slot). */
    private static List<String> titles(RecyclerView list, int titleId) throws Exception {
        // Only rows laid out on screen are children, so the titles cover the visible rows, not
        // every item.
        idleUntil(() -> list.getChildCount() > 0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(titleId);
            titles.add(title == null ? "" : title.getText().toString());
        }
        return titles;
    }

    @Test
    public void newsListShowsTheArticlesAndATapOpensOneInTheWebView() throws Exception {
        NewsActivity activity = Robolectric.buildActivity(NewsActivity.class).setup().get();
        String title = titles(activity.recyclerView, R.id.textView_title).get(0);
        assertEquals(15, activity.recyclerView.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.spinKitView.getVisibility());
        View row = activity.recyclerView.getChildAt(0);
        assertEquals("Pulse Health Weekly", ((TextView) row.findViewById(R.id.from)).getText().toString());
        // The article's picture replaces the 160 px wide placeholder.
        ImageView picture = row.findViewById(R.id.img);
        idleUntil(() -> picture.getDrawable().getIntrinsicWidth() == 100);
        // The first article is kept for the news dialog.
        News stored = (News) PreferencesUtils.getObject(activity, "firstnewsobject", null);
        assertEquals(title, stored.getTitle());

        row.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewWebActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(stored.getUrlLink().startsWith("https://news.google.com/articles/"));
        assertEquals(stored.getUrlLink(), intent.getStringExtra("url"));
        NewWebActivity web = Robolectric.buildActivity(NewWebActivity.class, intent).setup().get();
        assertEquals(stored.getUrlLink(), shadowOf((WebView) web.x5WebView.getView()).getLastLoadedUrl());

        // A retry shows the fetched articles once, in place of the earlier ones.
        activity.reload_bt.performClick();
        idleUntil(() -> activity.spinKitView.getVisibility() == View.GONE);
        // Still 15 rather than 30: the fetched articles replace the rows instead of being
        // appended.
        assertEquals(15, activity.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void newsFragmentReadsEachCardsLink() throws Exception {
        NewsFragment fragment = new NewsFragment();
        AppCompatActivity activity = host(fragment);
        List<String> titles = titles(fragment.recyclerView, R.id.textView_title);
        // The 15 articles with pictures and the ad slot at index 2.
        assertEquals(16, fragment.recyclerView.getAdapter().getItemCount());
        assertEquals("Doctors share tips for staying hydrated in hot weather", titles.get(0));
        // The ad row has no title view, so titles() records an empty string for it.
        assertEquals("", titles.get(2));
        fragment.recyclerView.getChildAt(0).performClick();
        assertEquals("https://news.google.com/articles/hlt-02", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));

        // Runs the work left over from the click, so the retry starts from a settled list.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        fragment.reload_bt.performClick();
        idleUntil(() -> fragment.spinKitView.getVisibility() == View.GONE);
        // Again 16, the 15 articles plus the ad slot, not a doubled list.
        assertEquals(16, fragment.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void offlineShowsTheNoNetworkPanel() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A null active network sends the screen down its offline path.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        NewsActivity activity = Robolectric.buildActivity(NewsActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.relativeLayout.getVisibility());
        assertEquals(View.GONE, activity.spinKitView.getVisibility());
        assertEquals(context.getString(R.string.load_failed_network), activity.no_net.getText().toString());
        // When offline, the reload button opens Wi-Fi settings instead of fetching again.
        activity.reload_bt.performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void categoryTabListsItsArticles() throws Exception {
        GoogleNewsFragment fragment = new GoogleNewsFragment();
        AppCompatActivity activity = host(fragment);
        assertEquals(7, fragment.mTabLayoutNews.getTabCount());
        assertEquals("business", fragment.mTabLayoutNews.getTabAt(0).getText());
        // The first page's fragment view is the list itself.
        RecyclerView list = (RecyclerView) fragment.pagerAdapter.getItem(0).getView();
        List<String> titles = titles(list, R.id.tv_title);
        // Waits until the first row's loading indicator is gone before tapping it.
        idleUntil(() -> list.getChildAt(0).findViewById(R.id.iv_loading).getVisibility() == View.GONE);
        // Removes the ad slot at index 2 and leaves five titles, which are checked without fixing
        // their order.
        assertEquals("", titles.remove(2));
        assertEquals(5, titles.size());
        assertTrue(titles.containsAll(Arrays.asList(
                "Small businesses report a busy quarter as shoppers return downtown",
                "Shipping costs fall as port congestion clears",
                "Regional bank opens branches in three rural towns",
                "Startup raises funding to build cheaper home batteries",
                "Local bakery chain expands with five new shops")));
        list.getChildAt(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewWebActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("url").startsWith("https://news.google.com/articles/biz-"));

        // A row bound to an article without a picture while the earlier article's picture is on
        // its way keeps the error image; a second row waits for that same picture.
        NewsGoogleAdapter adapter = (NewsGoogleAdapter) list.getAdapter();
        // Both holders bind item 0 and so wait for the same picture. The witness shows when that
        // picture has arrived.
        NewsGoogleAdapter.NewsViewHolder row = (NewsGoogleAdapter.NewsViewHolder) adapter.createViewHolder(list, adapter.getItemViewType(0));
        NewsGoogleAdapter.NewsViewHolder witness = (NewsGoogleAdapter.NewsViewHolder) adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(witness, 0);
        adapter.setNewsList(Collections.singletonList(new GoogleNewsBean.ArticlesBean()));
        adapter.onBindViewHolder(row, 0);
        idleUntil(() -> witness.mIvLoading.getVisibility() == View.GONE);
        // Runs whatever the finished load posted, so a late delivery to the row would already be
        // shown.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Bitmap picture = ((BitmapDrawable) witness.mIvPic.getDrawable()).getBitmap();
        Drawable shown = row.mIvPic.getDrawable();
        // The row, now bound to the article without a picture, must not show the first article's
        // bitmap.
        assertFalse(shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap().sameAs(picture));
    }
}
