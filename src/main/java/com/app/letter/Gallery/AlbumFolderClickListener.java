/*
 * Click handler that switches the AlbumDialog between its image grid and its folder list, ignoring
 * rapid repeat clicks.
 */
package com.app.letter.Gallery;

import com.app.live.utils.CommonsSDK;
import android.view.View;

import app.album.dialog.AlbumDialog;
import app.hostcheck.AppHelper;

public class AlbumFolderClickListener implements android.view.View.OnClickListener {
    public final AlbumDialog albumDialog;

    public AlbumFolderClickListener(final AlbumDialog caller) {
        albumDialog = caller;
    }

    @Override
    public void onClick(View v) {
        if (CommonsSDK.isRapidClick())
            return;
        // After the flip, true means the folder list is shown and the arrow is turned 180°. The
        // grid goes INVISIBLE rather than GONE, so it keeps its layout space.
        albumDialog.isLoaded = !albumDialog.isLoaded; // 反转状体
        albumDialog.imageRecycler.setVisibility(albumDialog.isLoaded ? View.INVISIBLE : View.VISIBLE);
        albumDialog.folderRecycler.setVisibility(albumDialog.isLoaded ? View.VISIBLE : View.GONE);
        albumDialog.arrowView.setRotationX(albumDialog.isLoaded ? 180 : 0);
    }
}
