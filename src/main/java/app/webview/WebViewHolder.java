/*
 * Keeps an SDK web view and its download listener together behind the web feature interface.
 */
package app.webview;

import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebView;

public class WebViewHolder implements WebFeature {
  private DownloadListener callback;
  public WebViewHolder(WebView webView, DownloadListener listener, boolean useTbs) {
    this.callback = listener;
    this.webView = webView;
  }

  private WebView webView;
}
