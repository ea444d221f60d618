/*
 * Bridge base whose constructor stores the wrapped bridge in the inherited field.
 */
package app.webview;

public abstract class BridgeImpl extends BaseBridge {
    public BridgeImpl(WebBridge bridge) {
        this.bridge = bridge;
    }

}
