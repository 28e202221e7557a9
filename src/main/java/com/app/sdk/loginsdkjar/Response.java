package com.app.sdk.loginsdkjar;

import java.net.HttpURLConnection;

/**
 * What a login gateway request got back: the connection it used (null when none was opened) and
 * the error, if the request failed.
 */
public class Response {

    /** A failed request: the exception the caller rethrows. */
    public static class RequestError {
        public final LiveLoginSdkException exception;

        public RequestError(LiveLoginSdkException exception) {
            this.exception = exception;
        }
    }

    public final HttpURLConnection connection;
    public final RequestError error;

    public Response(HttpURLConnection connection, RequestError error) {
        this.connection = connection;
        this.error = error;
    }
}
