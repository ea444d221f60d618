/*
 * Callback interface with one method called on refresh.
 */
package app.webview;

public interface RefreshCallback {
    void onRefresh();
}
