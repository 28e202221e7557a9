/*
 * Shows a full-width dialog whose tip text is the already_guardian string formatted with
 * guardianName, and both its close and purchase buttons only dismiss it.
 */
package app.user.guardin.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import app.alertdialog.ManagedDialog
import com.app.livesdk.R

class GuardSuccessDialog(context: Context, val guardianName: String) : ManagedDialog(
    context, R.style.christmasResultDialog
) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_purchase_guard_success)

        val window: Window? = getWindow()
        val layoutParams: WindowManager.LayoutParams = window!!.getAttributes()
        // Only the width is forced to fill the screen, and the height stays as the window already
        // has it.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        window.setAttributes(layoutParams)

        findViewById<View>(R.id.btnClose).setOnClickListener(
            GuardSuccessClickListener(
                0,
                this
            )
        )
        // Despite its id, btnPurchase shares the dismiss branch with btnClose and starts no
        // purchase.
        findViewById<View>(R.id.btnPurchase).setOnClickListener(
            GuardSuccessClickListener(
                1,
                this
            )
        )
        val textView =
            findViewById<View>(R.id.textTips) as TextView
        // guardianName fills the format argument of already_guardian.
        textView.text =
            getContext().getString(R.string.already_guardian, guardianName)
    }

    private class GuardSuccessClickListener(
        private val index: Int,
        private val dialog: GuardSuccessDialog
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            when (index) {
                0, 1 -> dialog.dismiss()
                else -> throw NullPointerException()
            }
        }
    }
}
