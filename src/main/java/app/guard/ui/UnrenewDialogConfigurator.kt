/*
 * Sets up an unrenew confirmation dialog as a function applied to it. A touch outside, the close
 * icon and the cancel button all dismiss the dialog. Confirm goes to UnrenewConfirmClickListener,
 * which gets this configurator, carrying the fragment and orderId, together with the dialog.
 */
package app.guard.ui

import android.app.Dialog
import android.widget.ImageView
import android.widget.TextView
import com.app.live.R
import com.app.user.guardin.page.GuardedFragment
import com.app.user.guardin.page.UnrenewConfirmClickListener

class UnrenewDialogConfigurator(
    val fragment: GuardedFragment,
    val orderId: String,
) : Function1<Dialog, Unit> {
    override fun invoke(dialog: Dialog) {
        dialog.setCanceledOnTouchOutside(true)
        dialog.findViewById<ImageView>(R.id.btnClose).setOnClickListener { dialog.dismiss() }
        dialog.findViewById<TextView>(R.id.btnCancel).setOnClickListener { dialog.dismiss() }
        dialog.findViewById<TextView>(R.id.btnConfirm).setOnClickListener(UnrenewConfirmClickListener(this, dialog))
    }
}
