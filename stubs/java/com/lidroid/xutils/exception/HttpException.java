// Stand-in for xUtils 2's HttpException: why an HttpUtils request failed (an I/O error or a
// status outside 2xx).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    /**
     * No status code, unlike xUtils' HttpException with getExceptionCode.
     */
    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
