/*
 * Client base whose constructor sets the delegate that receives forwarded calls.
 */
package app.webview;

public abstract class BaseWebViewClient extends DelegatingWebViewClient {

    public BaseWebViewClient(WebViewClient client) {
        super();
        delegate = client;
    }
}
