/*
 * Session contract exposing saved state as a Bundle, a context handle and a bridge with setters, a
 * state listener, and a named dispatch taking Bundle arguments.
 */
package app.webview;

import android.os.Bundle;

public interface WebSession {
    Bundle getState();

    WebContext getHandle();

    WebStateListener getStateListener();

    WebBridge getBridge();

    Object dispatch(String name, Bundle args);

    void setHandle(WebContext handle);

    void setBridge(WebBridge bridge);
}
