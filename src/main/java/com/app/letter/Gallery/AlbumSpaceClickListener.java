/*
 * Click handler that dismisses the AlbumDialog's dialog, ignoring rapid repeat clicks. It leaves
 * the dialog field set.
 */
package com.app.letter.Gallery;

import com.app.live.utils.CommonsSDK;
import android.view.View;

import app.alertdialog.ManagedDialog;
import app.album.dialog.AlbumDialog;
import app.hostcheck.AppHelper;

public class AlbumSpaceClickListener implements android.view.View.OnClickListener {
    public final AlbumDialog albumDialog;

    public AlbumSpaceClickListener(final AlbumDialog caller) {
        albumDialog = caller;
    }

    @Override
    public void onClick(View v) {
        if (CommonsSDK.isRapidClick())
            return;
        ManagedDialog dialog = albumDialog.dialog;
        if (dialog != null)
            dialog.dismiss();
    }
}
