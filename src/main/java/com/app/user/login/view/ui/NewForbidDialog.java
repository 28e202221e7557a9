/*
 * Shows a dialog that cannot be cancelled, in one of two layouts chosen by Type. FROM_NORMAL shows
 * the reason text and the appeal button. FROM_APPEALED shows the appeal-number text and hides both
 * of those. onCreate binds the views and sets their visibility, and one click listener serves all
 * three buttons. The context must be an Activity: it is cast in the constructor and may be
 * finished when the dialog closes.
 */
package com.app.user.login.view.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.alertdialog.ManagedDialog;

import com.app.livesdk.R;

public class NewForbidDialog extends ManagedDialog {
	public ImageView closeImage;
	public TextView appealNumberText, reasonText, appealButton, okButton;
	public String reason = "";

	public enum Type {
		FROM_NORMAL,
		FROM_APPEALED
	}

	public Type type = Type.FROM_NORMAL;
	public Activity activity;
	public int forbidCode;

	public NewForbidDialog(@NonNull Context context, String reason, Type type, String reasonInfo, int forbidCode) {
		super(context, R.style.christmasRewardDialog);
		this.reason = reason;
		this.type = type;
		// A context that is not an Activity throws ClassCastException here.
		this.activity = (Activity) context;
		this.forbidCode = forbidCode;
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_new_forbid);
		// Back and outside touches do not dismiss the dialog; only its buttons close it.
		setCancelable(false);
		closeImage = findViewById(R.id.appeal_close_img);
		appealNumberText = findViewById(R.id.appeal_number_text);
		reasonText = findViewById(R.id.appeal_forbid_reason);
		appealButton = findViewById(R.id.appeal_button);
		okButton = findViewById(R.id.ok_button);
		closeImage.setOnClickListener(clickListener);
		appealButton.setOnClickListener(clickListener);
		okButton.setOnClickListener(clickListener);

		reasonText.setText(reason);
		switch (type) {
		case FROM_NORMAL:
			appealNumberText.setVisibility(View.GONE);
			reasonText.setVisibility(View.VISIBLE);
			appealButton.setVisibility(View.VISIBLE);
			break;
		case FROM_APPEALED:
			appealNumberText.setVisibility(View.VISIBLE);
			reasonText.setVisibility(View.GONE);
			appealButton.setVisibility(View.GONE);
			break;
		}

		// This second pass settles the appeal button: code 3 hides it even for FROM_NORMAL.
		if (forbidCode == 3 || type == Type.FROM_APPEALED) {
			appealButton.setVisibility(View.GONE);
		} else {
			appealButton.setVisibility(View.VISIBLE);
		}
	}

	public View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int vid = v.getId();
			// Close and OK dismiss the dialog and, for codes 2 or 3, also finish the host activity
			// unless it is already finishing; the appeal button only dismisses.
			if (vid == R.id.appeal_close_img || vid == R.id.ok_button) {
				dismiss();
				if (forbidCode == 3 || forbidCode == 2) {
					if (null != activity && !activity.isFinishing()) {
						activity.finish();
					}
				}
			} else if (vid == R.id.appeal_button) {
				dismiss();
			}
		}
	};
}
