/*
 * Adapts the platform download callback to the SDK download listener, forwarding each download
 * start with all five arguments unchanged. When no SDK listener was supplied, the URL alone goes
 * to MttLoader using the wrapped view's context.
 */
package app.webview;

import android.webkit.DownloadListener;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.stat.MttLoader;

public class DownloadListenerAdapter implements DownloadListener {
  public DownloadListenerAdapter(WebView webView, com.tencent.smtt.sdk.DownloadListener listener) {
    this.webView = webView;
    this.listener = listener;
  }

  final WebView webView;
  final com.tencent.smtt.sdk.DownloadListener listener;
  public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
    if (listener == null)
    {
      // Fallback path: user agent, content disposition, MIME type and length are dropped here.
      MttLoader.loadUrl(this.webView.getContext(), url, null, null);
    }
    else
    {
      listener.onDownloadStart(url, userAgent, contentDisposition, mimeType, contentLength);
    }
  }
}
