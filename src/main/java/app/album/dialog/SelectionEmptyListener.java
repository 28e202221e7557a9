/*
 * Shows the Send view only while at least one image is selected.
 */
package app.album.dialog;

import android.view.View;

import app.gallery.listener.OnItemClickListener;

public class SelectionEmptyListener implements OnItemClickListener {
    public final AlbumDialog albumDialog;

    public SelectionEmptyListener(AlbumDialog albumDialog) {
        this.albumDialog = albumDialog;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Runs after each grid tap, so selecting the first image shows Send and clearing the last
        // hides it.
        albumDialog. sendView.setVisibility(albumDialog.imageAdapter.getSelectedList().isEmpty() ? View.GONE : View.VISIBLE);
    }
}
