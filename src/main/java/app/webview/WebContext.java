/*
 * Empty marker interface for context handles held by a session.
 */
package app.webview;

public interface WebContext {}
