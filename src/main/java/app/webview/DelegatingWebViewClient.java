/*
 * Forwards web view client calls to an optional delegate, so subclasses override only what they
 * change. With no delegate set, interceptRequest returns null and onError does nothing.
 */
package app.webview;

import android.graphics.Bitmap;

public abstract class DelegatingWebViewClient implements WebViewClient {

    protected WebViewClient delegate;
    private boolean handled = false;

    @Override
    public WebResponse interceptRequest(WebViewApi webview, String url) {

        return delegate != null ? delegate.interceptRequest(webview, url) : null;
    }

    /**
     * Not part of WebViewClient, so it is never forwarded to the delegate and does nothing unless
     * a subclass overrides it.
     */
    public void onPageStarted(WebViewApi
                                       webview, int webViewSession, int viewCode, String url, Bitmap bitmap) {
        // nothing
    }

    @Override
    public void onError(WebViewApi webview, int errorCode, String description, String failingUrl) {
        if (delegate != null) {
            delegate.onError(webview, errorCode, description, failingUrl);
        }
    }
}
