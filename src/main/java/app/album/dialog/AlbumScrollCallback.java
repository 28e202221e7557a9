/*
 * Tells the header layout the grid is at its top only when it is fully expanded and scrolled to
 * its first row.
 */
package app.album.dialog;

import com.app.letter.view.chat.AlbumConstraintLayout;

public class AlbumScrollCallback implements AlbumConstraintLayout.SlideCallBack{
    public final  AlbumDialog albumDialog;
    public AlbumScrollCallback(AlbumDialog albumDialog) {
        this.albumDialog = albumDialog;
    }

    @Override
    public boolean isAtTop() {
        int maxHeight= AlbumDialog.getMaxHeight();
        // Uses equality, so any offset below the maximum reports false even when the grid is
        // scrolled to the top.
        return maxHeight== albumDialog.listOffset&& albumDialog.isListScrolledToTop(albumDialog.imageRecycler);
    }
}
