/*
 * Shows a full-screen dialog with a web view that loads the given sign-in URL and waits for a
 * redirect to InstagramOAuth.redirectUri. When that redirect arrives, LoginPageClient reads the
 * first "code" value from its query string, hands it with the listener's owner to
 * InstagramOAuth.requestToken, and closes the dialog. The back key, the title back button and page
 * load errors instead report an error to the listener and close the dialog. onCreate must run
 * before any page callback, because it creates the progress dialog and the web view they use. The
 * web view's cookies are cleared before the URL loads.
 */
package com.app.live.login.instagram;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.context.AppState;
import app.webview.WebViewListenerAdapter;
import app.login.instagram.InstagramOAuth;
import app.core.live.util.UrlUtils;
import app.log2.CommonStrings;

import com.app.common.webview.LiveWebView;
import com.app.live.login.R;

import java.net.URL;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.List;

public class InstagramDialog extends Dialog {
    public static final String TAG = InstagramDialog.class.getCanonicalName();

    static final FrameLayout.LayoutParams FILL =
            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

    /**
     * Declares no methods, yet every use casts the listener to InstagramOAuth.Listener, so the
     * object passed in must implement that type or a ClassCastException is thrown at the first
     * callback.
     */
    public interface LoginListener {
    }

    public String url = null;
    public Context context = null;
    public LoginListener listener = null;
    /**
     * Created in onCreate; LoginPageClient shows it when a page starts and hides it when a page
     * finishes.
     */
    public ProgressDialog progressDialog = null;
    public LiveWebView webView = null;
    public LinearLayout rootLayout = null;

    public InstagramDialog(final Context context, final String url,
                           final LoginListener listener) {
        super(context, R.style.dialog_fullscreen);
        this.context = context;
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        progressDialog = new ProgressDialog(getContext());
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setMessage("Loading...");
        getWindow().setGravity(Gravity.FILL);
        // Inflated with no parent, so the root's XML layout params are ignored; addContentView
        // below supplies match-parent params instead.
        rootLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_dialog_instagram_login,null);
        // Handles the title back button the same way as onKeyDown handles the back key: it reports
        // a cancel to the listener, logs an event and closes the dialog.
        rootLayout.findViewById(R.id.img_instagram_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InstagramOAuth.Listener)listener).onError("instagram login cancel");
                AppState.onEvent(500, 5, "00001, instagram login cancel");
                dismiss();
            }
        });
        FrameLayout view = (FrameLayout) rootLayout.findViewById(R.id.web_instagram_login);
        webView = new LiveWebView(context);
        webView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        LoginPageClient client = new LoginPageClient();
        webView.setListener(client);
        view.addView(webView);
        addContentView(rootLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The cookie sync manager is created before CookieManager.getInstance is used, and all
        // cookies are removed, so the sign-in page opens without an earlier session's cookies.
        CookieSyncManager.createInstance(getContext().getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeAllCookie();
        // Loads only after the cookies are cleared, so the first request carries none.
        webView.loadUrl(url);
        AppState.onEvent(500, 5, "00001, acceptCookie : " + cookieManager.acceptCookie()
                + ", isPrivateBrowsingEnabled : " + webView.isPrivateBrowsingEnabled());
    }

    public class LoginPageClient extends WebViewListenerAdapter {
        @Override
        public void onPageFinished(final WebView view, final String url) {
            CommonStrings.logPair("onPageFinished URL: ",url);
            super.onPageFinished(view, url);
            // Skips showing or hiding the progress dialog unless the context is an Activity that
            // is not finishing, so no window of a closing activity is touched.
            if (context == null || !(context instanceof Activity) || ((Activity)context).isFinishing()) {
                return;
            }
            progressDialog.dismiss();
        }

        @Override
        public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
            CommonStrings.logPair("loading URL: ", url);
            super.onPageStarted(view, url, favicon);
            if (context == null || !(context instanceof Activity) || ((Activity)context).isFinishing()) {
                return;
            }
            progressDialog.show();
        }

        @Override
        public void onReceivedError(final WebView view, final int errorCode, final String description,
                                    final String failingUrl) {
            CommonStrings.logPair("page error: ", description);
            // A load error ends the flow: its description goes to the listener as the error, the
            // code, description and URL are logged, and the dialog closes.
            super.onReceivedError(view, errorCode, description, failingUrl);
            ((InstagramOAuth.Listener)listener).onError(description);
            String err = "00001 errorCode : " + errorCode + ", description : " + description + ", failingUrl : " + failingUrl;
            AppState.onEvent(500, 5, err);
            dismiss();
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            String msg = "redirecting URL: " + url;
            AppState.onEvent(500, 5, "00001 shouldOverrideUrlLoading : " + url);
            // Only URLs that begin with the redirect URI are examined; every other URL reaches the
            // final return false, so the web view loads it normally.
            if (url.startsWith(InstagramOAuth.redirectUri)) {
                try {
                    new LinkedHashMap<>();
                    UrlUtils.checkNotNull(url, "url");
                    if (!Charset.isSupported("utf-8")) {
                        throw new IllegalArgumentException("charset is not supported: " + "utf-8");
                    }
                    URL parsedUrl;
                    boolean absolute;
                    // A scheme followed by "://" marks an absolute URL; any other text is prefixed
                    // with a placeholder host so java.net.URL can parse it. A parse failure throws
                    // and is caught below.
                    if (url.matches("\\w+[:][/][/].*")) {
                        parsedUrl = new URL(url);
                        absolute = true;
                    } else {
                        // Relative URLs are parsed against a placeholder host
                        parsedUrl = new URL("http://dummy" + (url.startsWith("/") ? url : "/" + url));
                        absolute = false;
                    }
                    // The URL parts are read but only the query string is used below
                    if (absolute) {
                        parsedUrl.getProtocol();
                        parsedUrl.getHost();
                        Integer port = parsedUrl.getPort();
                        if (port != null) {
                            port.intValue();
                        }
                        parsedUrl.getPath();
                        parsedUrl.getUserInfo();
                    } else if (url.startsWith("/")) {
                        parsedUrl.getPath();
                    } else {
                        parsedUrl.getPath().substring(1);
                    }
                    parsedUrl.getQuery();
                    // Takes the query from the raw URL text through UrlUtils, not from parsedUrl.
                    String query = UrlUtils.substringAfter(url, "?");
                    LinkedHashMap<String, List<String>> params = new LinkedHashMap<>();
                    if (query != null && query.trim().length() != 0) {
                        for (String pair : query.split("&")) {
                            // For "code=abc", indexOf gives 4 and the key is "code". A pair with
                            // no "=", such as "flag", gets the empty key.
                            int indexOf = pair.indexOf("=");
                            String key = indexOf == -1 ? "" : pair.substring(0, indexOf);
                            String value = UrlUtils.substringAfter(pair, "=");
                            // Values are grouped per key in insertion order, so a repeated "code"
                            // adds a second entry and only the first one is used below.
                            UrlUtils.getOrPutList(params, key).add(value);
                        }
                    }
                    UrlUtils.checkNotNull("code", "name");
                    List<String> codes = params.get("code");
                    String code;
                    // If there is no "code" key, or its first value is empty, no token is
                    // requested and the web view goes on to load the redirect URL.
                    if (codes == null) {
                        code = null;
                    } else {
                        code = codes.get(0);
                    }
                    if (!TextUtils.isEmpty(code)) {
                        // Returning true stops the web view from loading the redirect; both the
                        // progress dialog and this dialog are closed before returning.
                        InstagramOAuth.requestToken(((InstagramOAuth.Listener)listener).owner, code);
                        progressDialog.dismiss();
                        dismiss();
                        return true;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        // The back key reports a cancel and closes the dialog, and the event is still passed to
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ((InstagramOAuth.Listener)listener).onError("instagram login cancel");
            AppState.onEvent(500, 5, "00001, instagram login cancel");
            dismiss();
        }
        return super.onKeyDown(keyCode, msg);
    }
}
