/*
 * On dismiss of the avatar dialog, clears the holder's dialog reference so the delayed dismiss
 * finds nothing to close.
 */
package app.game.pkgame.listener;

import android.content.DialogInterface;

public class AvatarDismissListener implements DialogInterface.OnDismissListener {
    public final AvatarHolder holder;

    public AvatarDismissListener(AvatarHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        holder.dialog = null;
    }
}
