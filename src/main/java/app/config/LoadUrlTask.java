/*
 * Runnable that loads one stored URL into the bridge's web view; JsBridge posts it to the main
 * thread for javascript: callbacks.
 */
package app.config;

public class LoadUrlTask implements Runnable {
    public final JsBridge bridge;
    public final String url;

    public LoadUrlTask(JsBridge jsBridge, String url) {
        this.bridge = jsBridge;
        this.url = url;
    }

    @Override
    public void run() {
        this.bridge.webView.loadUrl(this.url);
    }
}
