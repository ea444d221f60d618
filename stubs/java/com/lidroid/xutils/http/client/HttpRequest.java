// Stand-in for xUtils 2's HttpRequest: only the method names HttpUtils.send takes.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        /**
         * GET only; xUtils also lists POST, PUT, DELETE and more.
         */
        GET
    }
}
