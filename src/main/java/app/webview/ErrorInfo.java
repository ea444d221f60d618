/*
 * Abstract error description exposing a numeric code and message text.
 */
package app.webview;

public abstract class ErrorInfo {

    public abstract int getCode();

    public abstract CharSequence getMessage();
}
