/*
 * Builds a centered, cancelable tip dialog as soon as it is constructed and offers to open the
 * settings screen. The init block creates the AlertDialog2 with the shared FirstTipDismissListener
 * and FirstTipShowListener and wires three views to SettingDismissListener. Only the confirm
 * button acts, by calling openSetting; the cancel and close handlers have empty branches. Callers
 * reach the dialog through the public dialog field to show it.
 */
package app.game.pkgame.listener

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import app.alertdialog.AlertDialog2
import app.config.AppNavigator
import app.navigation.ServiceLocator
import com.app.livesdk.R

class FirstSettingTipDialog(private val context: Context?) {

    /**
     * Property initializers run before init, so the view is already inflated when the init block
     * passes it to the builder.
     */
    private var view: View = LayoutInflater.from(context).inflate(R.layout.dialog_pkgame_dissmiss_first_setting_tip_layout, null)

    var dialog: AlertDialog2? = null

    /**
     * type 0 is the confirm button, 1 is cancel and 2 is the close image. Only 0 does anything,
     * and no branch dismisses the dialog.
     */
    private class SettingDismissListener(private val type: Int, val dialog: FirstSettingTipDialog) :
            View.OnClickListener {
        override fun onClick(v: View) {
            when (type) {
                0 -> {
                    this.dialog.openSetting()
                }
                1 -> {

                }
                2 -> {

                }
            }
        }
    }

    /**
     * Only calls the constructor, and the dialog is built there, so each create() inflates a new
     * layout.
     */
    companion object Factory {
        fun create(context: Context?): FirstSettingTipDialog {
            return FirstSettingTipDialog(context)
        }
    }

    init {
        val builder = AlertDialog2.Builder(context, R.style.pk_game_style_dialog)
        builder.setView(view, true)
        builder.setView(view, 0, 0, 0, 0)
        dialog = builder.create()
        dialog?.controller?.gravity = Gravity.CENTER
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.setCancelable(true)
        dialog?.userDismissListener = FirstTipDismissListener
        dialog?.setOnShowListener(FirstTipShowListener)

        // The safe calls skip wiring when the layout lacks an id.
        view.findViewById<Button>(R.id.pkgame_dissmiss_live_first_setting_determine)?.setOnClickListener(SettingDismissListener(0, this))
        view.findViewById<Button>(R.id.pkgame_dissmiss_live_first_setting_cancel)?.setOnClickListener(SettingDismissListener(1, this))
        view.findViewById<ImageView>(R.id.pkgame_dissmiss_live_first_setting_close)?.setOnClickListener(SettingDismissListener(2, this))
    }

    /**
     * Casts the shared navigator to AppNavigator; any other implementation throws
     * ClassCastException here.
     */
    fun openSetting() {
        (ServiceLocator.getInstance().navigator as AppNavigator).openNormalSetting(context)
    }


}
