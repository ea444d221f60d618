/*
 * Forwards the platform find-in-page result callback to the stored scroll listener.
 */
package app.webview;

import android.webkit.WebView;

public class FindResultAdapter implements WebView.FindListener {
  public FindResultAdapter(com.tencent.smtt.sdk.WebView webView, WebViewApi.ScrollListener listener) {
    this.webView = webView;
    this.listener = listener;
  }

  final com.tencent.smtt.sdk.WebView webView;
  final WebViewApi.ScrollListener listener;
  @Override
  public void onFindResultReceived(int i, int i2, boolean z) {
    // Values pass through in order: first int, second int, then the boolean.
    listener.onScrollChanged(i, i2, z);
  }
}
