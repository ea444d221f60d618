/*
 * Empty marker interface for features added to a WebViewApi.
 */
package app.webview;

public interface WebFeature {}
