/*
 * Shows the page named by the "url" intent extra in an X5WebView under a toolbar, with a progress
 * bar fed by the chrome client. The "from" and "fromW" extras are kept in fields because
 * onBackPressed reads them to choose between a normal back step and opening MainAppActivity.
 */
package com.brivanix.weather.weatherproject.news.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivanix.weather.weatherproject.R;
import com.brivanix.weather.weatherproject.activity.MainAppActivity;
import com.brivanix.weather.weatherproject.news.utils.X5WebView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import app.webview.AnalyticsTracker;
import app.webview.Preferences;

public class NewWebActivity extends AppCompatActivity {

    String logTag = getClass().getSimpleName();

    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    @BindView(R.id.progressBar1)
    public ProgressBar mPageLoadingProgressBar;

    @BindView(R.id.webView)
    public X5WebView x5WebView;


    @BindView(R.id.ad_frame)
    public FrameLayout ad_frame;

    /**
     * Values of the from and fromW extras; each is null when the launching intent lacks it.
     */
    private String fromSource;
    private String fromWeb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_web);
        // Views must be bound before the init methods below, which all use bound fields.
        ButterKnife.bind(this);
        AnalyticsTracker.getInstance(this)
                .logEvent("进入", "NewWebActivity");
        initToolbar();
        initProgressBar();
        loadUrl();

    }



    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initToolbar(){
        toolbar.setTitle(R.string.fitness_new);
        setSupportActionBar(toolbar);
        // setSupportActionBar just ran, so the action bar is present here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent reloads only when it carries a data URI; one with extras alone leaves the
        // page unchanged. getIntent is not updated, so it still returns the first intent.
        if(intent != null && x5WebView != null){
            if(intent.getData() != null){
                x5WebView.loadUrl(intent.getStringExtra("url"));
                fromSource = intent.getStringExtra("from");
                fromWeb = intent.getStringExtra("fromW");
            }
        }

    }

    private void loadUrl() {
        String url = getIntent().getStringExtra("url");
        fromSource = getIntent().getStringExtra("from");
        fromWeb = getIntent().getStringExtra("fromW");
        Log.d(logTag, "loadWeb: " + url);
        x5WebView.loadUrl(url);
        x5WebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                // Example: progress 40 shows the bar if it is hidden and sets it to 40 of the max
                // 100 set in initProgressBar; progress 100 hides it.
                super.onProgressChanged(webView, newProgress);
                Log.d(logTag, "onProgressChanged: " + newProgress);
                if(newProgress==100){
                    mPageLoadingProgressBar .setVisibility(View.GONE);
                }else {
                    if( mPageLoadingProgressBar .getVisibility()== View.GONE) {
                        mPageLoadingProgressBar .setVisibility(View.VISIBLE);
                    }
                    mPageLoadingProgressBar .setProgress(newProgress);
                }
            }
        });
    }

    private void initProgressBar() {
        mPageLoadingProgressBar.setMax(100);
        mPageLoadingProgressBar.setProgress(0);
        mPageLoadingProgressBar
                .setProgressDrawable(getResources().getDrawable(R.drawable.shape_seekbar));
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Example: the adapter's normal mode sends fromW "normal", so back just leaves this
        // screen; its other modes send from "screenview", so back opens MainAppActivity and
        // finishes this one; other callers get a plain back.
        if(fromWeb != null && fromWeb.equals("normal")){
            super.onBackPressed();
        }
        else if(fromSource != null && fromSource.equals("screenview")){
            startActivity(new Intent(this,MainAppActivity.class));
            finish();
        }else{
            super.onBackPressed();
            if(Preferences.shouldShowNewsAd(this)){
            }
        }
    }
}
