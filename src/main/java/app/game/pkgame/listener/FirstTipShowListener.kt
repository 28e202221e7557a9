package app.game.pkgame.listener

import android.content.DialogInterface

/**
 * Show listener shared by every FirstSettingTipDialog; onShow does nothing.
 */
object FirstTipShowListener : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface) {}
}
