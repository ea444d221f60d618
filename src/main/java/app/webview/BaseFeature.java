/*
 * Empty marker interface that ExtendedFeature builds on.
 */
package app.webview;

public interface BaseFeature {
}
