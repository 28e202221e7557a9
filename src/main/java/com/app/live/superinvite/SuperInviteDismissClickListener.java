package com.app.live.superinvite;

import android.view.View;

import app.live.superinvite.SuperInvitePopup;

/**
 * The super-invite popup's dismiss button: closes the popup.
 */
public class SuperInviteDismissClickListener implements View.OnClickListener {
    public final SuperInvitePopup popup;

    public SuperInviteDismissClickListener(SuperInvitePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}
