/*
 * Forwards the dialog's dismiss event to the listener given to AlbumDialog, when one was given.
 */
package app.album.dialog;

import android.content.DialogInterface;

public class DismissListenerWrapper implements  DialogInterface.OnDismissListener{

    public final AlbumDialog albumDialog;

    public DismissListenerWrapper(AlbumDialog albumDialog) {
        this.albumDialog = albumDialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // A null listener is allowed; dismissal then has no further effect.
        if(albumDialog. dismissListener!=null){
            albumDialog. dismissListener.onDismiss(dialog);
        }
    }
}
