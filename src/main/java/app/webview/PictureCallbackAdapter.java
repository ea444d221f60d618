/*
 * Pairs an SDK web view with a callback object for the legacy callback interface; no methods are
 * declared here.
 */
package app.webview;

import com.tencent.smtt.sdk.WebView;

public class PictureCallbackAdapter implements WebViewApi.LegacyCallback {
  public PictureCallbackAdapter(WebView webView, WebView.b callback) {
    this.webView = webView;
    this.callback = callback;
  }

  final WebView webView;
  final WebView.b callback;
}
