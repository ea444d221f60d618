/*
 * Shows a list of news items scraped from a web page. setupRecyclerView attaches a NewsAdapter to
 * the shared newsList and calls loadNews. When offline, loadNews shows the no-data panel;
 * otherwise it starts fetchNews plus a 5 second watchdog. fetchNews downloads and parses the page
 * with Jsoup on an RxJava io thread and delivers the list on the main thread, where it replaces
 * newsList, refreshes the adapter and stores the first item in preferences. The watchdog reads
 * newsLoaded to decide whether to show the failure panel and dispose the fetch, and onDestroy
 * disposes the fetch and cancels the watchdog.
 */
package com.brivanix.weather.weatherproject.news.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivanix.weather.weatherproject.R;
import com.brivanix.weather.weatherproject.news.adapter.NewsAdapter;
import com.brivanix.weather.weatherproject.news.been.News;
import com.belsavan.daemon.spinkit.SpinKitView;
import com.belsavan.daemon.spinkit.Style;

import android.support.v7.widget.DividerItemDecoration;

import app.webview.AnalyticsTracker;
import app.webview.NetworkUtils;
import app.webview.PreferencesUtils;
import app.webview.SpinKitDrawable;
import app.webview.SpinKitFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class NewsActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    @BindView(R.id.recycleview)
    public RecyclerView recyclerView;

    @BindView(R.id.no_data_rl)
    public RelativeLayout relativeLayout;

    @BindView(R.id.ad_frame)
    public FrameLayout frameLayout;

    @BindView(R.id.no_net)
    public TextView no_net;

    @BindView(R.id.reload_bt)
    public TextView reload_bt;

    /**
     * Created once in setupRecyclerView around newsList, so later refreshes only need
     * notifyDataSetChanged.
     */
    private NewsAdapter adapter;

    @BindView(R.id.spin_kit)
    public SpinKitView spinKitView;

    String logTag = getClass().getSimpleName();

    /**
     * Replaced on the main thread by each result of fetchNews; the adapter holds this same list.
     */
    List<News> newsList = new ArrayList<>();

    List<String> newsTitles = new ArrayList<>();

    /**
     * Replaced by each fetchNews call; disposed by the watchdog or by onDestroy.
     */
    private Disposable disposable;
    private Handler handler = new Handler();

    /**
     * Set true on the main thread by each delivered result; the IOException path writes false from
     * the io thread.
     */
    private boolean newsLoaded = false;
    /**
     * Holds the result of the last connectivity check in loadNews.
     */
    private boolean hasNetwork = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        ButterKnife.bind(this);
        AnalyticsTracker.getInstance(this)
                .logEvent("进入", "NewsActivity");
        setupToolbar();
        setupRecyclerView();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setupRecyclerView() {
        // The spinner stays visible until a result arrives or the watchdog or offline path hides
        // it.
        SpinKitDrawable loadingDrawable = SpinKitFactory.create(Style.CIRCLE);
        spinKitView.setIndeterminateDrawable(loadingDrawable);
        adapter = new NewsAdapter(this,newsList);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        // Loading starts only after the adapter is attached, so the first result has a list to
        // show in.
        loadNews();
    }

    private void loadNews() {
        // Example: when connected, the fetch starts at once and the watchdog runs 5000 ms later;
        // when offline, the panel shows the network message and no request is made.
        if(NetworkUtils.isNetworkConnected(this)){
            fetchNews();

            // timer end .if news had not been loaded success.
            // The handler is created on the main thread, so the watchdog touches views safely.
            // disposable is already set by fetchNews before this runs.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(!newsLoaded){
                        relativeLayout.setVisibility(View.VISIBLE);
                        spinKitView.setVisibility(View.GONE);
                        // The watchdog at 5000 ms fires before the 10000 ms Jsoup timeout, so a
                        // page that takes between 5 and 10 seconds is dropped and the panel stays
                        // up.
                        disposable.dispose();
                    }
                }
            },5000);

            hasNetwork = true;
        }else{
            relativeLayout.setVisibility(View.VISIBLE);
            no_net.setText(R.string.load_failed_network);
            hasNetwork = false;
            spinKitView.setVisibility(View.GONE);
        }

    }

    @OnClick(R.id.reload_bt)
    public void onViewClick(View view){
        switch (view.getId()){
            case R.id.reload_bt:
                // Offline taps open the Wi-Fi settings screen instead of retrying.
                if(!NetworkUtils.isNetworkConnected(this)){
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                }else{
                    // Each retry starts a new fetch and posts another watchdog; earlier watchdogs
                    // stay queued until they run or onDestroy removes them.
                    loadNews();
                    relativeLayout.setVisibility(View.GONE);
                    spinKitView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    private void fetchNews() {
        // Assigning here replaces the handle of any earlier fetch without disposing it.
        disposable = Observable
                .create(new ObservableOnSubscribe<List<News>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<News>> emitter) {
                        List<News> found = new ArrayList<>();

                        try {
                            // The 10000 ms timeout bounds this blocking request on the io thread.
                            Document document = Jsoup.connect("https://news.google.com/gn/news/search/section/q/weather/weather?hl=en&gl=US&ned=us")
                                    .timeout(10000).get();


                            Log.d(logTag, "getnews: lll");

                            // Each element this selector matches is one entry; the selector
                            // strings depend on the page's markup, and if nothing matches, the
                            // loop adds nothing and an empty list is emitted.
                            Elements titles_top = document.select("div.qx0yFc");
                            Log.d(logTag, "getnews: titles"+titles_top);

                            for (Element title : titles_top) {
                                String titletop = title.select("a").text();
                                String hrefUrl = title.select("a").attr("href");
                                String smDate = title.select("span.oM4Eqe").text();
                                String smAddress = title.select("span.IH8C7b").selectFirst(".Pc0Wt").text();
                                String imgUrl = title.select("img.lmFAjc").attr("src");
                                News news = new News();
                                news.setTitle(titletop);
                                news.setFrom_source(smAddress);
                                news.setDate(smDate);
                                news.setUrlImage(imgUrl);
                                //单独拿出url  href
                                news.setUrlLink(hrefUrl);
                                // Entries without an image URL are dropped, so the list can be
                                // shorter than the number of entries matched.
                                if(!imgUrl.isEmpty()){
                                    found.add(news);
                                }
                                Log.d(logTag, "getnews imgurl : " + imgUrl);
                                Log.d(logTag, "getnews: titletop :  " + titletop);
                                Log.d(logTag, "getnews: url :  " + hrefUrl);
                                Log.d(logTag, "getnews: form date" + smDate);
                                Log.d(logTag, "getnews: form  address" + smAddress);
                            }
                            // The list is emitted once and the stream is not completed; the
                            // IOException path emits nothing, which leaves the watchdog to show
                            // the failure panel.
                            emitter.onNext(found);


                        } catch (IOException e) {
                            e.printStackTrace();
                            Log.d(logTag, "getnews: erro" + e);

                            newsLoaded = false;

                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<News>>() {
                    @Override
                    public void accept(List<News> value) {
                        onNewsLoaded(value);
                    }

                    public void onNewsLoaded(List<News> list) {
                        newsLoaded = true;
                        // The list is refilled in place because the adapter holds this same
                        // instance.
                        newsList.clear();
                        newsList.addAll(list);
                        Log.d(logTag, "accept: "+list.size());
                        Log.d(logTag, "accept: "+newsList.size());
                        adapter.notifyDataSetChanged();
                        if(list != null && list.size() > 0){
                            // Only the first item is stored, under the key firstnewsobject.
                            PreferencesUtils.putPreference(NewsActivity.this,"firstnewsobject",list.get(0));
                        }
                        // Only the spinner is hidden; an empty result leaves the list blank
                        // without showing the no-data panel.
                        spinKitView.setVisibility(View.GONE);
                    }
                });
    }

    private void setupToolbar() {
        toolbar.setTitle(R.string.fitness_new);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // The toolbar's navigation arrow takes the same path as the system back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing the fetch and dropping the watchdog stop both from calling back into views
        // after the activity is destroyed.
        if(disposable != null && !disposable.isDisposed()){
            disposable.dispose();
        }
        handler.removeCallbacksAndMessages(null);
    }
}
