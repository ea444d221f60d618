/*
 * Contract for a web view that loads and reloads URLs, takes features, callbacks and a client, and
 * exposes X5 settings. It also exposes navigation and history, title, favicon and progress, scroll
 * position and size.
 */
package app.webview;

import android.graphics.Bitmap;
import android.view.View;

import com.tencent.smtt.export.external.interfaces.IX5WebSettings;

public interface WebViewApi {

    void addFeature(WebFeature feature);

    void loadUrl(String url);
    void reload();

    void setCallback(ActionCallback callback);
    void setLayerType(int layerType);
    void setClient(WebViewClient client);

    void setJavaScriptEnabled(boolean enabled);
    void saveData(String uuid, String key, String value, String action, String callback);

    IX5WebSettings getSettings();

    Navigator getNavigator();
    void setNavigator(Navigator navigator);
    HistoryHolder getHistory();
    int getProgress();

    WebSession getSession();

    View getParentView();

    String getOriginalUrl();
    String getTitle();
    Bitmap getFavicon();

    String getUserAgent();
    void setUserAgent(String userAgent);

    void setOverScrollMode(int overScrollMode);

    void setVerticalFade(boolean fade);

    /**
     * Receives new scroll offsets along with a flag for whether the user is dragging.
     */
    interface ScrollListener {

        void onScrollChanged(int newX, int newY, boolean dragging);
    }

    int getScrollY();

    int getWidth();

    int getHeight();

    void setScrollListener(ScrollListener scrollListener);

    /**
     * Empty deprecated callback type accepted by setLegacyCallback.
     */
    @Deprecated
    interface LegacyCallback {
    }

    void setLegacyCallback(LegacyCallback callback);

    @Deprecated
    View getTitleBar();

    @Deprecated
    void setDrawingCacheEnabled(boolean enabled);
    @Deprecated
    float getZoom();

    void setCacheEnabled(boolean cacheEnabled);

    /**
     * Empty nested holder type returned by getHistory.
     */
    class HistoryHolder {
    }
}
