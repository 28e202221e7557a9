package com.app.notification;

import android.view.View;
import android.webkit.WebView;

import app.task.BackgroundExecutor;

public class H5DialogFragment$2 implements View.OnClickListener {

	public final H5DialogFragment fragment;

	public H5DialogFragment$2(H5DialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		this.fragment.hideKeyboard();
		BackgroundExecutor.postDelayed(new Runnable() {
			@Override
			public void run() {
				WebView webView = fragment.webView;
				if (webView != null && webView.canGoBack()) {
					fragment.webView.goBack();
				} else {
					fragment.dismissSafely();
				}

			}
		}, 200L);
	}
}
