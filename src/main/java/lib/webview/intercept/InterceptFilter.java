package lib.webview.intercept;

/**
 * Decides which web resource URLs the web view interceptor may handle.
 */
public interface InterceptFilter {
    boolean isAllowed(String url);
}
