/*
 * Hosts a check-in web page. The view is inflated once, a JsBridge is exposed to page scripts as
 * "android" with CheckInJsCallback handling their calls, and the url given through setUrl is
 * loaded. onDestroy tears the web view down and detaches the bridge callback.
 */
package com.app.market;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import app.market.home.CheckInJsCallback;
import app.market.home.CheckInKeyListener;
import app.core.market.CheckInWebViewClient;
import app.config.JsBridge;

import com.app.common.webview.LiveWebView;
import com.app.user.fra.BaseFra;
import com.joyinme.cheezlive.R;

public class CheckInFragment extends BaseFra {

    public View rootView;
    public LiveWebView webView;
    public ProgressBar progressBar;
    public JsBridge jsBridge;
    public String signInType = "signin";

    public String url;

    /**
     * Must be called before the view is first created; a later call does not trigger a reload.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Built only on the first call; later calls return the cached view without reloading the
        // page.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fra_check_in_webview, container, false);

            webView = rootView.findViewById(R.id.check_in_webview);
            progressBar = rootView.findViewById(R.id.check_in_progress);
            jsBridge = new JsBridge(getActivity(), webView);
            jsBridge.setOnJSCallBack(new CheckInJsCallback(this));

            // Page scripts reach the bridge as window.android.
            webView.addJavascriptInterface(jsBridge, "android");
            if (!TextUtils.isEmpty(url)) {
                webView.loadUrl(url);
            }

            webView.setWebViewClient(new CheckInWebViewClient(this));

            webView.setOnKeyListener(new CheckInKeyListener(this));
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Clears the cache, including disk files, and the history before destroying the view.
            // Nulling the fields lets later code see that the view is gone, and clearing the
            // callback stops the bridge from holding this fragment.
            webView.clearCache(true);
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
        if (jsBridge != null) {
            jsBridge.setOnJSCallBack(null);
            jsBridge = null;
        }
    }
}
