/*
 * Registration step for the nickname. A handler processes two kinds of message. what=1 saves the
 * trimmed text to PrefsCache, then either shows an empty or length hint, or, when nameValid is
 * set, normalizes the name into accountInfo and calls LoginFlow.submitCmLogin with a
 * NickNameResultCallback. what=2 carries a result code in arg1, which becomes hints, a network
 * toast and updates to nameValid and the Next button. Next saves accountInfo and opens
 * SexSelectActivity, and start launches this screen with the login origin.
 */
package com.app.user.datum.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.api.UserSession;
import app.context.AppState;
import app.login.flow.LoginFlow;
import app.prefs2.PrefsCache;
import app.user.datum.callback.NickNameResultCallback;
import app.user.datum.callback.NickNameTextWatcher;
import app.util.ToastUtils;

import com.app.live.activity.BaseActivity;
import com.app.notification.NotiShowConfig;
import com.app.user.account.AccountInfo;
import com.app.user.login.view.activity.LoginBaseAct;
import com.app.user.login.view.activity.bindphone.FillInfoAct;
import com.app.user.login.view.ui.RegisterBottomButton;
import com.joyinme.cheezlive.R;

public class NickNameWriteActivity extends LoginBaseAct {

	public View backView;
	public RegisterBottomButton nextButton;
	public EditText nameEdit;
	public TextView warningText;
	public ImageView statusIcon;
	public ProgressBar progressBar;
	public AccountInfo accountInfo;
	public View nameLayout;
	public boolean nameValid = false;
	/**
	 * Created during activity construction with that thread's looper, so messages are handled on
	 * the thread that built the activity.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(@NonNull Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					// Stored before the validity check, so an empty or invalid name is saved to
					// prefs as well.
					PrefsCache.getInstance(AppState.application).setNickname(nameEdit.getText().toString().trim());
					if (!nameValid) {
						if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
							updateNameStatus(getString(R.string.nickname_empty));
						} else {
							updateNameStatus(getString(R.string.hint_username_length_invalid));
						}
					} else {
						progressBar.setVisibility(View.VISIBLE);
						statusIcon.setVisibility(View.GONE);
						progressBar.setVisibility(View.VISIBLE);
						// The submitted name is the normalized form. This is why a what=2 reply is
						// also accepted when it matches the normalized text.
						accountInfo.nickname = NotiShowConfig.normalizeText(nameEdit.getText().toString());
						String nickName = accountInfo.nickname;
						LoginFlow.submitCmLogin(accountInfo, new NickNameResultCallback(NickNameWriteActivity.this, 0, nickName));
					}
					break;
				case 2:
					// Replies can arrive after the screen has closed, and in that case the views
					// are left alone.
					if (isFinishing() || isDestroyed()) {
						return;
					}
					int code = msg.arg1;
					// When arg2 is 0, the reply is dropped unless obj equals the current raw,
					// untrimmed text or its normalized form. A reply for a name that was changed
					// since is ignored.
					if (msg.arg2 == 0) {
						Object result = msg.obj;
						String nickName = nameEdit.getText().toString();
						// With arg2 equal to 0, obj must not be null, because equals is called on
						// it.
						if (!result.equals(nickName) && !result.equals(NotiShowConfig.normalizeText(nickName))) {
							return;
						}
					}
					// Code -1 only shows the toast and leaves nameValid as it is. Codes 400, 603
					// and 602 mark the name invalid and disable Next. Code 200 shows the OK state
					// but does not change nameValid here. Any other code does nothing.
					if (code == -1) {
						dismissTip();
						ToastUtils.showToastRes(NickNameWriteActivity.this, com.ralviria.recordlib.R.string.message_for_network_error, 0);
					} else if (code == 400) {
						dismissTip();
						updateNameStatus(getString(R.string.nickname_empty));
						nameValid = false;
						refreshNextButton();
					} else if (code == 603) {
						dismissTip();
						updateNameStatus(getString(R.string.nickname_exist_hint));
						nameValid = false;
						refreshNextButton();
					} else if (code == 602) {
						dismissTip();
						updateNameStatus(getString(R.string.nickname_sensitive));
						nameValid = false;
						refreshNextButton();
					} else if (code == 200) {
						updateNameStatus("");
						dismissTip();
					}
					break;
				default:
					break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_nickname_write);
		readPageFrom();
		backView = findViewById(R.id.img_back);
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishWithTransition();
			}
		});
		nameLayout = findViewById(R.id.layout_nickname);
		nameEdit = findViewById(R.id.txt_name);
		warningText = findViewById(R.id.txt_name_warning);
		nameEdit = findViewById(R.id.txt_name);
		nameEdit.addTextChangedListener(new NickNameTextWatcher(this));
		progressBar = findViewById(R.id.progressbar_loading);
		// A second watcher on the same field. Both watchers run on each edit, in the order they
		// were added.
		nameEdit.addTextChangedListener(new FillInfoAct.LengthLimitWatcher(20));
		nextButton = findViewById(R.id.btn_next);
		nextButton.setBtnText(R.string.next);
		nextButton.setEnabled(false);
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserSession.AccountManagerHolder.saveAccountInfo(accountInfo);
				Intent intent = new Intent(NickNameWriteActivity.this, SexSelectActivity.class);
				startActivity(intent);
			}
		});
		statusIcon = findViewById(R.id.img_name_status);
		loginPending = true;
		accountInfo = UserSession.AccountManagerHolder.getInstance().clone();
	}

	@Override
	public void onResume() {
		super.onResume();
		showSoftInputFor(nameEdit);
	}

	public static void start(Context context, int loginFrom) {
		// A null context makes this a no-op.
		if (context == null) {
			return;
		}
		Intent i = BaseActivity.createIntent(context, NickNameWriteActivity.class);
		i.putExtra("LOGIN_PARAM_FROM", loginFrom);
		context.startActivity(i);
	}

	/**
	 * A null or empty hint shows the OK state: green icon, hidden warning and the normal
	 * background. Any other text shows the red icon, the warning and the error background. In both
	 * cases the icon is shown and the progress bar is hidden, which ends the loading state set in
	 * case 1.
	 */
	public final void updateNameStatus(String hintText) {
		boolean hasHintText = !TextUtils.isEmpty(hintText);
		warningText.setVisibility(hasHintText ? View.VISIBLE : View.INVISIBLE);
		statusIcon.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		statusIcon.setImageResource(hasHintText ? R.drawable.icon_error_red : R.drawable.icon_ok_green);
		warningText.setText(hintText);
		nameLayout.setBackgroundResource(hasHintText ? R.drawable.bg_input_edittext_error : R.drawable.login_register_input_bg);
	}

	/**
	 * Enables Next exactly when nameValid is true, and resets the button text each time.
	 */
	public final void refreshNextButton() {
		nextButton.setEnabled(nameValid);
		nextButton.setBtnText(R.string.next);
	}

}
