/*
 * Relays platform new-picture events to an SDK listener. The platform view goes to the SDK wrapper
 * first, then the listener gets the wrapper and the picture.
 */
package app.webview;

import android.graphics.Picture;
import android.webkit.WebView;

public class PictureListenerAdapter implements WebView.PictureListener {
  public PictureListenerAdapter(com.tencent.smtt.sdk.WebView webView, com.tencent.smtt.sdk.WebView.b listener) {
    this.webView = webView;
    this.listener = listener;
  }

  final com.tencent.smtt.sdk.WebView webView;
  final com.tencent.smtt.sdk.WebView.b listener;

  public void onNewPicture(android.webkit.WebView view, Picture picture) {
    // Runs before the listener call, so the wrapper has received the platform view by then.
    webView.a(view);
    listener.a(webView, picture);
  }
}
