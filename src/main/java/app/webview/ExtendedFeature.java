/*
 * Feature interface that extends BaseFeature and adds no members.
 */
package app.webview;

public interface ExtendedFeature extends BaseFeature {
}
