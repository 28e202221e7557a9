/*
 * Reuses ActivityAct but makes its web view background transparent instead of white.
 */
package com.app.notification;

import android.graphics.Color;
import android.os.Bundle;

public class TransparentActivityAct extends ActivityAct {

    @Override
    public void setWebViewBackgroundWhite() {
        webView.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
