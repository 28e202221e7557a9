/*
 * Click handler that sends the album selection. It ignores rapid repeat clicks and an empty
 * selection, closes the dialog if it is showing, and then passes the adapter's selected list to
 * the dialog's data callback.
 */
package com.app.letter.Gallery;

import com.app.live.utils.CommonsSDK;
import android.app.Dialog;
import android.view.View;

import app.album.dialog.AlbumDialog;
import app.hostcheck.AppHelper;

public class AlbumSendClickListener implements android.view.View.OnClickListener {
    public final AlbumDialog albumDialog;

    public AlbumSendClickListener(final AlbumDialog caller) {
        albumDialog = caller;
    }

    @Override
    public void onClick(View v) {
        if (CommonsSDK.isRapidClick())
            return;
        if (albumDialog.imageAdapter.getSelectedList().isEmpty()) {
            return;
        }

        Dialog dialog = albumDialog.dialog;
        // The dialog reference is cleared only when the dialog was showing; the callback below
        // runs either way.
        if (dialog != null && dialog.isShowing()) {
            albumDialog.dialog.dismiss();
            albumDialog.dialog = null;
        }

        AlbumDialog.DataCallback dataCallback = albumDialog.dataCallback;
        if (dataCallback != null)
            dataCallback.onDataReady(albumDialog.imageAdapter.getSelectedList());
    }
}
