package app.game.pkgame.listener

import android.content.DialogInterface

/**
 * Dismiss listener shared by every FirstSettingTipDialog; it calls dismiss on the dialog passed
 * in.
 */
object FirstTipDismissListener : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        dialog.dismiss()
    }
}
