/*
 * Abstract bridge base that holds a wrapped bridge in a protected field for subclasses.
 */
package app.webview;

public abstract class BaseBridge implements WebBridge {
    private static boolean ready = true;
    private static boolean enabled = true;
    protected WebBridge bridge;
}
