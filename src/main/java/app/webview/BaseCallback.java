/*
 * Callback base whose constructor installs the given callback as its delegate.
 */
package app.webview;

public abstract class BaseCallback extends DelegatingCallback {

    public BaseCallback(ActionCallback callback) {
        super();
        setDelegate(callback);
    }
}
