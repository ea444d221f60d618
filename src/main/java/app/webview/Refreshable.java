/*
 * Interface for objects that can refresh themselves on request.
 */
package app.webview;

public interface Refreshable {
    void refresh();
}
