// Stand-in for xUtils 2's HttpUtils: sends a GET with HttpURLConnection on a background
// thread and reports the body as text on the main thread. Successful GET bodies are kept for the
// configured expiry, shared by all instances.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class HttpUtils {
    /** Cached bodies by URL, each with the time it stops being valid. */
    private static final Map<String, CachedBody> cache = new HashMap<>();
    /**
     * Shared by all instances here; in xUtils each instance keeps its own current expiry.
     */
    private static long cacheExpiry = 60 * 1000;
    private int timeout = 15 * 1000;

    /** How long bodies stored from now on stay valid, for every instance, in milliseconds. */
    public HttpUtils configCurrentHttpCacheExpiry(long expiry) {
        synchronized (cache) {
            cacheExpiry = expiry;
        }
        return this;
    }

    /** Applies to both connecting and reading, in milliseconds. */
    public HttpUtils configTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    /**
     * Returns nothing, unlike xUtils, whose send returns an HttpHandler that can cancel the
     * request.
     */
    public void send(final HttpRequest.HttpMethod method, final String url, final RequestCallBack<String> callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String body = fetch(method, url);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(new ResponseInfo<>(body));
                        }
                    });
                } catch (final HttpException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(e, e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }

    private String fetch(HttpRequest.HttpMethod method, String url) throws HttpException {
        // GET is the only method, so every body may be cached.
        synchronized (cache) {
            CachedBody cached = cache.get(url);
            if (cached != null && cached.expires > System.currentTimeMillis()) {
                return cached.body;
            }
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method.name());
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                throw new HttpException("HTTP " + status + " " + connection.getResponseMessage(), null);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            String body = out.toString("UTF-8");
            synchronized (cache) {
                cache.put(url, new CachedBody(body, System.currentTimeMillis() + cacheExpiry));
            }
            return body;
        } catch (IOException e) {
            throw new HttpException(e.toString(), e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static class CachedBody {
        final String body;
        final long expires;

        CachedBody(String body, long expires) {
            this.body = body;
            this.expires = expires;
        }
    }
}
