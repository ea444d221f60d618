/*
 * Marker interface for action callbacks, with a nested empty Token type.
 */
package app.webview;

public interface ActionCallback {

    public static interface Token {
    }
}
