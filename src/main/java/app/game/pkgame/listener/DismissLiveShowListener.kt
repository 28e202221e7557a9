/*
 * Show listener shared by every DismissLiveDialog; onShow does nothing.
 */
package app.game.pkgame.listener

import android.content.DialogInterface

object DismissLiveShowListener : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface) {}
}
