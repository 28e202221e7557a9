/*
 * Handles the visitor login button on VisitorLoginPopup. When there is a network, a click hides
 * the keyboard, shows progress and locks the popup. If the popup has a callback, it then launches
 * login from that callback's activity with the text typed into passwordView.
 */
package com.app.user.login.view.ui;

import android.view.View;

import app.hostcheck.AppHelper;
import app.login.visitor.VisitorLoginPopup;
import app.user.login.callback.LoginMainPickerListener;
import app.analytics.MccUtil;
import app.context.AppState;
import app.util.ToastUtils;

import com.app.user.login.view.activity.LoginMainAct;
import com.joyinme.cheezlive.R;

public class VisitorLoginButtonClickListener implements View.OnClickListener {
    public final VisitorLoginPopup popup;

    public VisitorLoginButtonClickListener(VisitorLoginPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        // interceptTouch also serves as an in-progress flag. Once it is set below, further taps
        // here do nothing, and the close listener ignores taps as well.
        if (!this.popup.interceptTouch) {
            boolean isNetEnable = MccUtil.isNetworkAvailable(AppState.application);
            // Without a network the popup is left unlocked, so the user can tap again.
            if (!isNetEnable) {
                ToastUtils.showToastRes(AppState.application, R.string.network_unstable, 1);
                return;
            }
            this.popup.hideKeyboard();
            AppHelper.reportHomepageButton(20, 6);
            this.popup.progressView.setVisibility(View.VISIBLE);
            this.popup.interceptTouch = true;
            // The popup cannot be dismissed by back or an outside tap while the request runs.
            this.popup.dialog.setCancelable(false);
            if (this.popup.callback != null) {
                LoginMainAct.launchLoginFromActivity(((LoginMainPickerListener) this.popup.callback).activity, this.popup.passwordView.getText().toString());
            }
        }
    }
}
