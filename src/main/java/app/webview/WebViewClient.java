/*
 * Client contract for intercepting requests and receiving load errors from a WebViewApi.
 */
package app.webview;

public interface WebViewClient {

    WebResponse interceptRequest(WebViewApi webview, String url);

    void onError(WebViewApi webview, int errorCode, String description, String failingUrl);
}
