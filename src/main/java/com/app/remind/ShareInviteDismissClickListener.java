package com.app.remind;

import android.view.View;

import app.popup.SharePopupWindow;

/**
 * The share-invite reminder's dismiss button: closes the popup.
 */
public class ShareInviteDismissClickListener implements View.OnClickListener {
    public final SharePopupWindow popup;

    public ShareInviteDismissClickListener(SharePopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}
