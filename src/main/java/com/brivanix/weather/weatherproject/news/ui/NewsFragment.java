/*
 * Shows a list of weather news scraped from a news search page. When the view is created, the
 * list, its adapter and the spinner are set up. If the device is online, a fetch runs on an I/O
 * thread while a 10-second watchdog waits. An accepted result fills newsList on the main thread
 * and sets newsLoaded, so the watchdog does nothing when it fires. The watchdog, the offline path
 * and the reload button switch between the spinner and the no-data layout, and onDestroyView
 * cancels both the pending watchdog and the fetch.
 */
package com.brivanix.weather.weatherproject.news.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivanix.weather.weatherproject.MyApplication;
import com.brivanix.weather.weatherproject.R;
import com.brivanix.weather.weatherproject.news.adapter.NewsAdapter;
import com.brivanix.weather.weatherproject.news.been.News;
import com.belsavan.daemon.spinkit.SpinKitView;
import com.belsavan.daemon.spinkit.Style;

import android.support.v7.widget.DividerItemDecoration;

import app.webview.AnalyticsTracker;
import app.webview.NetworkUtils;
import app.webview.SpinKitDrawable;
import app.webview.SpinKitFactory;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class NewsFragment extends Fragment {
    /**
     * These views are injected by ButterKnife.bind in onCreateView, so they can only be used
     * between that call and the view's destruction.
     */
    @BindView(R.id.recycleview)
    public RecyclerView recyclerView;
    @BindView(R.id.ad_frame)
    public FrameLayout frameLayout;
    @BindView(R.id.no_net)
    public TextView no_net;
    @BindView(R.id.spin_kit)
    public SpinKitView spinKitView;
    @BindView(R.id.no_data_rl)
    public RelativeLayout relativeLayout;
    @BindView(R.id.reload_bt)
    public TextView reload_bt;

    /**
     * Created in setupRecyclerView around newsList; each accepted fetch result calls
     * notifyDataSetChanged on it.
     */
    private NewsAdapter adapter;
    String tag = this.getClass().getSimpleName();
    /**
     * Filled on the main thread from each fetch's result and rendered by the adapter; the adapter
     * holds this same list, so never reassign it.
     */
    List<News> newsList = new ArrayList<>();
    List<String> pendingTitles = new ArrayList<>();

    private Disposable disposable;
    /**
     * Used only to post the 10-second watchdog; onDestroyView clears its queue so the watchdog
     * cannot run against a destroyed view.
     */
    private Handler handler = new Handler();
    /**
     * Set to true only when a fetch result with more than five items is shown, and set back to
     * false by failed fetches; the watchdog reads it to decide whether to give up.
     */
    private boolean newsLoaded = false;
    private boolean networkAvailable = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_news, null);
        ButterKnife.bind(this,view);
        return view;
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AnalyticsTracker.getInstance(getActivity()).logEvent("进入","NewsFragment");
        setupRecyclerView();

    }
    private void setupRecyclerView(){
        SpinKitDrawable indeterminateDrawable = SpinKitFactory.create(Style.CIRCLE);
        spinKitView.setIndeterminateDrawable(indeterminateDrawable);
        adapter = new NewsAdapter(getActivity(),newsList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL ,false);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        loadNewsIfOnline();
    }

    private void loadNewsIfOnline() {
        // Connectivity is checked only once here; if the connection drops later, the fetch fails
        // and the watchdog changes the screen.
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            // fetchNews assigns disposable before the watchdog is posted, so the watchdog's
            // dispose call always has a subscription to cancel.
            fetchNews();
            // Ten seconds after the fetch starts, if no list has been accepted, the spinner is
            // hidden, the no-data layout is shown and the fetch is cancelled. The Jsoup timeout is
            // also ten seconds, so a stalled request and the watchdog end at about the same time.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!newsLoaded){
                        relativeLayout.setVisibility(View.VISIBLE);
                        spinKitView.setVisibility(View.GONE);
                        disposable.dispose();
                    }
                }
            },10000);
            networkAvailable = true;
        }else {
            // When offline, no fetch is started, so the no-data layout with the network-failure
            // text is shown right away.
            relativeLayout.setVisibility(View.VISIBLE);
            no_net.setText(R.string.load_failed_network);
            networkAvailable = false;
            spinKitView.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.reload_bt)
    public void onViewClick(View view){
        switch (view.getId()){
            case R.id.reload_bt:
                // Without a connection, the reload button opens the Wi-Fi settings instead of
                // retrying.
                if (!NetworkUtils.isNetworkConnected(getActivity())){
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                }else {
                    // Each retry starts a new fetch and a new watchdog. A result replaces the
                    // shown items, so a retry shows each article once.
                    loadNewsIfOnline();
                    // These visibility changes run after loadNewsIfOnline returns, so they
                    // override whatever that call set.
                    relativeLayout.setVisibility(View.GONE);
                    spinKitView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
    private void fetchNews() {
        // The whole scrape runs inside one subscribe call on an I/O thread and emits at most one
        // list, which is delivered on the main thread.
        disposable = Flowable.create(new FlowableOnSubscribe<List<News>>() {
            @Override
            public void subscribe(FlowableEmitter<List<News>> emitter) {
                String newsUrl = "https://news.google.com/search?for=weather&hl=en-US&gl=US&ceid=US%3Aen";
                List<News> found = new ArrayList<>();
                try {
                    // Blocking GET with a 10-second timeout; a timeout throws
                    // SocketTimeoutException, which is an InterruptedIOException and so is caught
                    // by the first handler below.
                    Document document = Jsoup.connect(newsUrl)
                            .userAgent("Mozillhan")
                            .header("auth", "token")
                            .timeout(10 * 1000)
                            .get();
                    Log.d(tag, "getnews: lll" + document);
                    // Each element carrying this jsmodel value is treated as one article.
                    Elements weatherelements = document.getElementsByAttributeValue("jsmodel", "zT6vwb");
                    Log.d(tag, "getnews: titles" + weatherelements);
                    for (Element weatherelement : weatherelements) {
                        // These select and selectFirst calls are chained without null checks. If
                        // an article lacks one of the nodes, selectFirst returns null, and the
                        // resulting NullPointerException ends the whole loop, so nothing is
                        // emitted.
                        String titletop = weatherelement.select("div.ZulkBc").selectFirst(".qNiaOd").selectFirst("span").text();
                        // abs:href resolves the link against the page URL, so relative links
                        // become full URLs.
                        String url = weatherelement.select("div.ZulkBc").selectFirst(".qNiaOd").selectFirst("a").attr("abs:href");
                        String date = weatherelement.select("time.WW6dff").text();
                        String source = weatherelement.select("div.PNwZO").selectFirst(".zhsNkd").selectFirst("span.Kbnj8").text();
                        String urlImage = weatherelement.select("img.tvs3Id").selectFirst(".dIH98c").attr("src");
                        News news = new News();
                        news.setTitle(titletop);
                        news.setFrom_source(source);
                        news.setDate(date);
                        news.setUrlImage(urlImage);
                        news.setUrlLink(url);
                        // Articles without an image URL are dropped; for example, 12 articles of
                        // which 3 lack images give a list of 9.
                        if (!urlImage.isEmpty()) {
                            found.add(news);
                        }
                        Log.d(tag, "getnews imgurl : " + urlImage);
                        Log.d(tag, "getnews: titletop :  " + titletop);
                        Log.d(tag, "getnews: url :  " + url);
                        Log.d(tag, "getnews: form date" + date);
                        Log.d(tag, "getnews: form  address" + source);
                    }
                    // Emitted once, after the loop; onComplete is never called.
                    emitter.onNext(found);
                } catch (InterruptedIOException e) {
                    e.printStackTrace();
                    Log.d(tag, "getnews: erro" + e);
                    newsLoaded = false;
                } catch (IOException e) {
                    AnalyticsTracker.getInstance(MyApplication.getInstance()).logEvent("NewsFragment_io", e.toString());
                }catch (Exception e){
                    e.printStackTrace();
                    AnalyticsTracker.getInstance(MyApplication.getInstance()).logEvent("NewsFragment_e", e.toString());
                    newsLoaded = false;
                } catch (Throwable e){
                    newsLoaded = false;
                    AnalyticsTracker.getInstance(MyApplication.getInstance()).logEvent("NewsFragmentthrow_jsoup", e.getMessage());
                }
            }
        },BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<News>>() {
                    @Override
                    public void accept(@NonNull List<News> value) {
                        onNewsLoaded(value);
                    }

                    public void onNewsLoaded(@NonNull List<News> news) {
                        // Lists of five or fewer items are ignored: the spinner stays until the
                        // watchdog shows the no-data layout.
                        if (news.size() > 5) {
                            newsLoaded = true;
                            newsList.clear();
                            newsList.addAll(news);
                            Log.d(tag, "accept: " + news.size());
                            Log.d(tag, "accept: " + newsList.size());
                            // An empty News is inserted at position 2, shifting the third article
                            // down; with 8 fetched articles the adapter shows 9 entries. The size
                            // check above guarantees that index 2 exists.
                            newsList.add(2, new News());
                            adapter.notifyDataSetChanged();
                            spinKitView.setVisibility(View.GONE);
                            relativeLayout.setVisibility(View.GONE);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable value) {
                        onError(value);
                    }

                    // Reached only by errors signalled through the stream, since the scrape
                    // catches its own exceptions.
                    public void onError(@NonNull Throwable throwable) {
                        AnalyticsTracker.getInstance(MyApplication.getInstance()).logEvent("NewsFragment", throwable.getMessage());
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The next view starts its own fetch and watchdog in onViewCreated.
        handler.removeCallbacksAndMessages(null);
        // disposable stays null if the view was created offline, because fetchNews never ran.
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
