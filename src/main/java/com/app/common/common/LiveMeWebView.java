/*
 * WebView that adds a fixed suffix to its user agent each time it is attached to a window.
 */
package com.app.common.common;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.log2.CommonStrings;

public class LiveMeWebView extends WebView {

    public LiveMeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveMeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The suffix is appended to the current user agent on attach, unless the user agent already
     * contains it.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        WebSettings settings = getSettings();
        String current = settings.getUserAgentString();
        // This check keeps repeated attach and detach cycles from appending the suffix more than
        // once.
        if (current != null && current.contains(";app/us")) {
            return;
        }
        String userAgent = CommonStrings.concatStrings(current, ";app/us");
        settings.setUserAgentString(userAgent);
    }
}
