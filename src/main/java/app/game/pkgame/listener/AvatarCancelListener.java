/*
 * On cancel of the avatar dialog, clears the holder's dialog reference so the delayed dismiss
 * finds no dialog to close.
 */
package app.game.pkgame.listener;

import android.content.DialogInterface;

public class AvatarCancelListener implements DialogInterface.OnCancelListener {
    public final AvatarHolder holder;

    public AvatarCancelListener(AvatarHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        holder.dialog = null;
    }
}
