/*
 * Listener told when the web view becomes active or inactive and when loading starts or stops.
 */
package app.webview;

public interface WebStateListener {
    void setActive(boolean active);

    void setLoading(boolean loading);
}
