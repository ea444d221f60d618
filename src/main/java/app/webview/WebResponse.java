/*
 * Value holder for a response from request interception: status code, body stream, encoding, MIME
 * type, headers and URL, exposed only through getters. Getters return the stored references, so
 * every caller shares one body stream and one header map.
 */
package app.webview;

import java.io.InputStream;
import java.util.Map;

public class WebResponse {

    private int statusCode;
    private InputStream data;
    private String encoding;
    private String mimeType;
    private Map<String, String> headers;
    private String url;

    public int getStatusCode() {
        return statusCode;
    }

    public InputStream getData() {
        return data;
    }

    public String getMimeType() {
        return mimeType;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getEncoding() {
        return encoding;
    }

    public String getUrl() {
        return url;
    }
}
