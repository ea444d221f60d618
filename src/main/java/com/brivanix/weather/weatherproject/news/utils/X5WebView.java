/*
 * A WebView subclass that, when inflated from a layout, turns on JavaScript, zoom, DOM storage,
 * geolocation and multiple windows. It also sends each load to the network rather than the cache.
 * Links the page follows are loaded inside the same view.
 */
package com.brivanix.weather.weatherproject.news.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class X5WebView extends WebView {

    /**
     * The code-only constructor sets just a background colour; it installs no client and leaves
     * the settings at their defaults.
     */
    public X5WebView(Context context) {
        super(context);
        setBackgroundColor(85621);

    }

    @SuppressLint("SetJavaScriptEnabled")
    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // webClient is already set here because field initializers run right after the super call;
        // configureSettings then replaces it with an equivalent client.
        this.setWebViewClient(webClient);
        configureSettings();
        this.getView().setClickable(true);
    }

    /**
     * 配置WebView的一些设置
     */
    private void configureSettings(){
        WebSettings webSetting = this.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);

        // LOAD_NO_CACHE sends each load to the network even though the app cache is enabled above.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                webView.loadUrl(url);
                // Loads the URL in this view and marks it handled, so it is not loaded again.
                return true;
            }
        });
    }

    private WebViewClient webClient = new WebViewClient(){
        // 在点击请求的是链接是才会调用，重写此方法返回true表明点击网页里面的链接还是在当前的webview里跳转，
        // 否则系统会启动默认的浏览器去打开网页
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            webView.loadUrl(url);
            return true;
        }

    };
    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean drawed = super.drawChild(canvas, child, drawingTime);
        canvas.save();
        Paint css = new Paint();
        css.setColor(0x7fff0000);
        css.setTextSize(24);
        css.setAntiAlias(true);
        canvas.restore();
        return drawed;
    }
}
