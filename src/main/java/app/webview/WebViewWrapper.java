/*
 * Bridge implementation that also keeps the SDK web view it serves.
 */
package app.webview;

import com.tencent.smtt.sdk.WebView;

public class WebViewWrapper extends BridgeImpl {
  final WebView webView;
  public WebViewWrapper(WebView webView, WebBridge bridge) {
    super(bridge);
    this.webView = webView;
  }
}
