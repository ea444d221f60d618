/*
 * Listener told when an origin's permission is granted or denied, and whether to persist it.
 */
package app.webview;

public interface PermissionListener {

    void onPermissionChanged(String origin, boolean granted, boolean persist);
}
