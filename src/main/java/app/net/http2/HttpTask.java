/*
 * Plain public-field holder for one HTTP request's URL, cookie, user agent, body, connection,
 * code, connected flag, retry count and callback, with no methods.
 */
package app.net.http2;

import java.net.HttpURLConnection;

import app.scheduler.DelayedTask;

public class HttpTask {

    public String url;

    public String cookie;

    public String userAgent;

    public byte[] body;

    public HttpURLConnection connection;

    public int code;

    public boolean connected;

    public int retryCount;

    public DelayedTask<HttpTask> callback;
}
