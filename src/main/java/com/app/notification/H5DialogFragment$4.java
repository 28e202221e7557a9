package com.app.notification;

import android.view.View;

import app.util.ToastUtils;

public class H5DialogFragment$4 implements View.OnClickListener {


	public H5DialogFragment$4(H5DialogFragment fragment) {
    }

	@Override
	public void onClick(View view) {
		ToastUtils.showToast(view.getContext(), "Feedback not available, pls contact app developers!", 0);
	}
}
