package com.app.notification;

import android.view.View;

import app.notification.FullScreenH5Dialog;

public class H5Dialog$1 implements View.OnClickListener {

	public final FullScreenH5Dialog listener;

	public H5Dialog$1(FullScreenH5Dialog listener) {
		this.listener = listener;

	}

	@Override
	public void onClick(View v) {
		listener.dismissSafely();
	}
}
