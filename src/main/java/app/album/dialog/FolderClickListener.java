/*
 * Switches the album to the tapped folder: it hides the grid and the folder list, then loads that
 * folder's images.
 */
package app.album.dialog;

import android.view.View;

import app.gallery.listener.OnItemClickListener;

public class FolderClickListener implements OnItemClickListener {
    public final AlbumDialog albumDialog;

    public FolderClickListener(AlbumDialog albumDialog) {
        this.albumDialog = albumDialog;
    }

    @Override
    public void onItemClick(View view, int position) {
        // INVISIBLE keeps the grid's space; message 11 shows it again once the new images arrive.
        albumDialog. imageRecycler.setVisibility(View.INVISIBLE);
        albumDialog. folderRecycler.setVisibility(View.GONE);
        albumDialog. currentFolderIndex = position;
        AlbumDialog. refreshFolder(albumDialog);
    }
}
