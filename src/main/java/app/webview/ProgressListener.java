package app.webview;

public interface ProgressListener {

    /**
     * Reports download details for a URL, including content length and MIME type.
     */
    void onDownloadProgress(String url, String userAgent, String contentDisposition, String mimeType, long contentLength);

}
