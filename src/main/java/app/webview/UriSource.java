/*
 * Source of a Uri that also reports whether its content is cached.
 */
package app.webview;

import android.net.Uri;

public interface UriSource {
    Uri getUri();

    boolean isCached();
}
