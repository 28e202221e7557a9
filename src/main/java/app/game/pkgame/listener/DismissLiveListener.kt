/*
 * Turns the dialog's dismiss event into a call to onClose on the owning DismissLiveDialog's
 * Listener.
 */
package app.game.pkgame.listener

import android.content.DialogInterface

class DismissLiveListener(private val dialog: DismissLiveDialog) :
    DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        // Here dialog is the DialogInterface parameter, which shadows the field; this.dialog is
        // the wrapper.
        dialog.dismiss()
        this.dialog.listener.onClose()
    }

}
