/*
 * Builds a small, centered, title-less confirmation dialog whose OK button reports result 1
 * through a ResultCallback and whose cancel button dismisses it.
 */
package com.app.dynamic.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.net.callback.ResultCallback;
import app.alertdialog.ManagedDialog;

import com.joyinme.cheezlive.R;

public class PublishLeaveDialog extends ManagedDialog {
	public PublishLeaveDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Returns null for a null context, and the dialog is returned without show() being called
	 * here. OK does not dismiss, so the callback decides what happens to the dialog.
	 */
	public static PublishLeaveDialog show4(Context context, ResultCallback callback) {
		if (context == null) {
			return null;
		}

		final PublishLeaveDialog dialog = new PublishLeaveDialog(context, R.style.TransparentBgDialog);
		// The no-title feature has to be requested before setContentView, otherwise Android
		// rejects the request.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.dialog_dynamic_publish_leave);
		
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		lp.x = 0; // 新位置X坐标
		lp.y = 0; // 新位置Y坐标
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT; // 宽度
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
		window.setAttributes(lp);
		
		View okBtn = dialog.findViewById(R.id.ok_tv);
		View cancelBtn = dialog.findViewById(R.id.cancel_tv);
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) {
					callback.onResult(1, null);
				}
			}
		});

		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		return dialog;
	}
}
