/*
 * Empty interface that bridge types implement.
 */
package app.webview;

public interface WebBridge {
}
