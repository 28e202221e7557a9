package com.app.live.superinvite;

import android.view.View;

import app.live.superinvite.SuperInvitePopup;

/**
 * The super-invite popup's dismiss button: closes the popup.
 */
public class SuperInvitePopupWindow$1 implements View.OnClickListener {
    public final SuperInvitePopup popup;

    public SuperInvitePopupWindow$1(SuperInvitePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}
