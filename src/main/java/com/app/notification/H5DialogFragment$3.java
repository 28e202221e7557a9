package com.app.notification;

import android.net.Uri;
import android.view.View;

import app.game.match.listener.GameEventReporter;

public class H5DialogFragment$3 implements View.OnClickListener {

	public final H5DialogFragment fragment;

	public H5DialogFragment$3(H5DialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.dismissSafely();
		if (fragment.compactMode) {
			try {
				Uri uri = Uri.parse(fragment.url);
				String gameId = uri.getQueryParameter("gameid");
				GameEventReporter.reportGameEvent((byte)8, 1, gameId);
			} catch (Exception e) {
				e.toString();
			}
		}

	}
}
