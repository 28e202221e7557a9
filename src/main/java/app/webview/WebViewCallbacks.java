package app.webview;

/**
 * Both interfaces are empty and declare no methods.
 */
public interface WebViewCallbacks {
    interface Callback2 {}
}
