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
     * The suffix is appended to the current user agent on every attach, so attaching again appends
     * it again.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        WebSettings settings = getSettings();
        String userAgent = CommonStrings.concatStrings(settings.getUserAgentString(), ";app/us");
        settings.setUserAgentString(userAgent);
    }
}
