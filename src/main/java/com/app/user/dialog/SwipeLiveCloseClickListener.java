package com.app.user.dialog;

import android.app.Dialog;
import android.view.View;

public final class SwipeLiveCloseClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public SwipeLiveCloseClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Only closes the dialog; nothing else happens on this click.
     */
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
