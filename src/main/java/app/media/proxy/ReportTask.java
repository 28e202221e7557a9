package app.media.proxy;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends one GET to the listener's base URL followed by the report query; reading the response code
 * makes the request go out, errors are ignored and any opened connection is released.
 */
public class ReportTask implements Runnable {
    private final ProxyManager.ReportListener owner;
    private final String url;
    public ReportTask(ProxyManager.ReportListener owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void run() {
        HttpURLConnection c = null;
        try {
            c = (HttpURLConnection) new URL(owner.baseUrl() + url).openConnection();
            c.getResponseCode();
        } catch (Exception e) {
        } finally {
            if (c != null) {
                c.disconnect();
            }
        }
    }
}
