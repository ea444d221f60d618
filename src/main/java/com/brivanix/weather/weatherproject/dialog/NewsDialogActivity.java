/*
 * Shows a one-headline news dialog over a randomly chosen top image. On creation it shows a news
 * item cached in preferences, or, if none is cached, downloads a news search page on an IO thread
 * with Jsoup. It then parses up to two headlines that carry an image and shows the first one on
 * the main thread. The close button finishes the dialog, and the action button opens
 * MainAppActivity tagged with its origin. Each open is logged to analytics, and the pending
 * download is disposed when the activity is destroyed.
 */
package com.brivanix.weather.weatherproject.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivanix.weather.weatherproject.MyApplication;
import com.brivanix.weather.weatherproject.R;
import com.brivanix.weather.weatherproject.activity.MainAppActivity;
import com.brivanix.weather.weatherproject.news.been.News;

import app.webview.AnalyticsTracker;
import app.webview.AppConfig;
import app.webview.DebugLog;
import app.webview.PreferencesUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class NewsDialogActivity extends AppCompatActivity {


    /**
     * ButterKnife assigns these fields from its binding code, so they cannot be private and are
     * only usable after ButterKnife.bind in onCreate.
     */
    @BindView(R.id.iv_close)
    public ImageView iv_close;
    @BindView(R.id.top_img)
    public ImageView top_img;
    @BindView(R.id.weather_title)
    public TextView weather_title;
    @BindView(R.id.button)
    public TextView button;
    @BindView(R.id.content)
    public LinearLayout content;


    String logTag = getClass().getSimpleName();
    /**
     * Shared with the background parse, which appends to this same list and emits it; it is never
     * cleared, so entries from a fetch stay in it.
     */
    List<News> newsList = new ArrayList<>();

    /**
     * Set only when fetchNews runs, so it stays null when a cached item was shown, and onDestroy
     * checks for that.
     */
    private Disposable loadDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_dialog);
        // Must run before setupContent, which writes to top_img and weather_title.
        ButterKnife.bind(this);
        setupContent();

        // Calls onNewIntent by hand so the first launch logs the same open event as a later
        // re-delivery to a running instance.
        onNewIntent(getIntent());

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (AppConfig.isDebug()) {
            DebugLog.log("WeatherDialogActivity");
        }

        AnalyticsTracker.getInstance(MyApplication.getInstance()).logEvent("NewsDialogActivity", "打开");


    }


    /**
     * Both buttons finish the dialog after logging which one was pressed; only the action button
     * opens another screen.
     */
    @OnClick({R.id.iv_close, R.id.button})
    public void onViewclick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                AnalyticsTracker.getInstance(MyApplication.getInstance()).logEvent("NewsDialogActivity", "close");
                finish();
                break;
            case R.id.button:
                Intent intent = new Intent(this, MainAppActivity.class);
                // Lets MainAppActivity tell that it was opened from this dialog rather than from
                // elsewhere.
                intent.putExtra("fromwhere", "fromNewsDialog");
                startActivity(intent);
                AnalyticsTracker.getInstance(MyApplication.getInstance()).logEvent("NewsDialogActivity", "button");
                finish();
                break;
        }
    }

    private void setupContent() {
        int[] topImgArs = new int[]{R.mipmap.news1, R.mipmap.news2, R.mipmap.news3};
        // nextInt(3) returns 0, 1 or 2, matching the three entries of topImgArs; adding an image
        // means raising this bound too.
        int imageIndex = new Random().nextInt(3);
        top_img.setImageResource(topImgArs[imageIndex]);

        // A cached item skips the network entirely; only a null result, the default passed here,
        // triggers fetchNews.
        News currentNews = (News) PreferencesUtils.getObject(this, "firstnewsobject", null);

        if (currentNews == null) {
            // fetchNews only builds and subscribes the chain; failures during download and parsing
            // are caught inside its subscribe body instead of reaching here.
            try {
                fetchNews();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            showNews(currentNews);
        }
    }

    private void fetchNews() {
        // Nothing is emitted when parsing fails, because every catch branch only logs, so the
        // title is then left unchanged.
        loadDisposable = Observable.create(new ObservableOnSubscribe<List<News>>() {

            @Override
            public void subscribe(ObservableEmitter<List<News>> emitter) {
                Document doc = null;
                try {
                    // The 5000 ms timeout surfaces as a SocketTimeoutException, which is an
                    // InterruptedIOException and lands in the first catch branch.
                    doc = Jsoup.connect("https://news.google.com/search?for=weather&hl=en-US&gl=US&ceid=US%3Aen")
                            .userAgent("Mozillhan")
                            .header("auth", "token")
                            .timeout(5000).get();
                    Log.d(logTag, "getnews: lll" + doc);

                    String attr = "jsmodel";
                    String val = "zT6vwb";
                    // Each element with this attribute value is treated as one news card whose
                    // children hold title, link, date, source and image.
                    Elements titles = doc.getElementsByAttributeValue(attr, val);
                    Log.d(logTag, "getnews: titles" + titles);
                    for (Element titleEl : titles) {
                        // Each selectFirst returns null when nothing matches, so a card missing
                        // any of these parts throws a NullPointerException that ends the whole
                        // loop in the Exception branch.
                        String toptitle = titleEl.select("div.ZulkBc").selectFirst(".qNiaOd").selectFirst("span").text();
                        // The abs: prefix makes Jsoup resolve a relative href against the page URL
                        // into an absolute link.
                        String url = titleEl.select("div.ZulkBc").selectFirst(".qNiaOd").selectFirst("a").attr("abs:href");
                        String date = titleEl.select("time.WW6dff").text();
                        String formadress = titleEl.select("div.PNwZO").selectFirst(".zhsNkd").selectFirst("span.Kbnj8").text();
                        String imgurl = titleEl.select("img.tvs3Id").selectFirst(".dIH98c").attr("src");
                        News newEntity = new News();
                        newEntity.setTitle(toptitle);
                        newEntity.setFrom_source(formadress);
                        newEntity.setDate(date);
                        newEntity.setUrlImage(imgurl);
                        newEntity.setUrlLink(url);
                        // Cards with an empty image URL are skipped. With image-bearing cards A, B
                        // and C, A and B are added and the loop breaks at C, keeping at most two.
                        if (!imgurl.isEmpty()){
                            if (newsList.size() < 2) {
                                newsList.add(newEntity);
                            } else {
                                break;
                            }
                        }
                        Log.d(logTag, "getnews imgurl : " + imgurl);
                        Log.d(logTag, "getnews: titletop :  " + toptitle);
                        Log.d(logTag, "getnews: url :  " + url);
                        Log.d(logTag, "getnews: form date" + date);
                        Log.d(logTag, "getnews: form  address" + formadress);

                    }

                    emitter.onNext(newsList);

                } catch (InterruptedIOException e) {
                    // Must stay before the IOException branch, since InterruptedIOException is a
                    // subclass and would otherwise be caught there.
                    AnalyticsTracker.getInstance(NewsDialogActivity.this).logEvent("newdialogactivityjsoup_ioIn", e.getMessage());

                } catch (IOException e) {
                    AnalyticsTracker.getInstance(NewsDialogActivity.this).logEvent("newdialogactivityjsoup_io", e.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(logTag, "getnews: erro" + e);
                } catch (Throwable e) {
                    AnalyticsTracker.getInstance(NewsDialogActivity.this).logEvent("newdialogactivityjsoup", e.getMessage());
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<News>>() {
                    @Override
                    public void accept(List<News> newsList) {
                        if (newsList.size()>1){
                            showNews(newsList.get(0));
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) {
                        // Logs the message of any error delivered to the chain instead of its
                        // catch blocks.
                        AnalyticsTracker.getInstance(NewsDialogActivity.this).logEvent("NewsDialogActivity", throwable.getMessage());
                    }
                });
    }

    private void showNews(News news) {
        // Only the title is shown; the other fields filled in while parsing are not read here.
        weather_title.setText(news.getTitle());
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, NewsDialogActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is required when the caller is not an Activity, such as a service
        // or receiver context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops the main-thread callback from touching views of a destroyed activity
        // when the download finishes late.
        if (loadDisposable!=null){
            loadDisposable.dispose();
        }
    }
}
