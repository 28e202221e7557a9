package com.app.notification;

import android.view.View;

public class H5DialogFragment$10 implements View.OnClickListener {

	public final H5DialogFragment fragment;

	public H5DialogFragment$10(H5DialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.dismissSafely();
	}
}
