package com.app.remind;

import android.view.View;

import app.popup.SharePopupWindow;

/**
 * The share-invite reminder's dismiss button: closes the popup.
 */
public class ShareInvitePopupWindow$1 implements View.OnClickListener {
    public final SharePopupWindow popup;

    public ShareInvitePopupWindow$1(SharePopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}
