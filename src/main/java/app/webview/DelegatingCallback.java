/*
 * Callback that holds another callback as a replaceable delegate.
 */
package app.webview;

public class DelegatingCallback implements ActionCallback {

    protected ActionCallback delegate;

    /**
     * Replaces any earlier delegate; passing null clears it.
     */
    public void setDelegate(ActionCallback callback) {
        delegate = callback;
    }
}
