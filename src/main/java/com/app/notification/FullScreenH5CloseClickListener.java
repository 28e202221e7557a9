/*
 * A click listener that closes the FullScreenH5Dialog it was given by calling its dismissSafely on
 * every click.
 */
package com.app.notification;

import android.view.View;

import app.notification.FullScreenH5Dialog;

public class FullScreenH5CloseClickListener implements View.OnClickListener {

	public final FullScreenH5Dialog listener;

	public FullScreenH5CloseClickListener(FullScreenH5Dialog listener) {
		this.listener = listener;

	}

	@Override
	public void onClick(View v) {
		listener.dismissSafely();
	}
}
