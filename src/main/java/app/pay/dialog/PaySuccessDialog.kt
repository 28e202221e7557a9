/*
 * Shows a payment success dialog at 80% of the screen width with a transparent window background,
 * and both its close button and its main button only dismiss it.
 */
package app.pay.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import app.alertdialog.ManagedDialog
import app.net.callback.ScreenUtils2
import com.app.livesdk.R

class PaySuccessDialog(context: Context) : ManagedDialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.subs_pay_success_dialog)
        setCancelable(true)
        // Back cancels the dialog, but touches outside it do not.
        setCanceledOnTouchOutside(false)
        val window: Window? = window
        if (window != null) {
            val layoutParams: WindowManager.LayoutParams = window.getAttributes()
            // With a 720-pixel screen width this gives 576 pixels.
            layoutParams.width = (ScreenUtils2.getScreenWidth() * 0.8f).toInt()
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.setAttributes(layoutParams)
            // The transparent background lets only the layout's own drawing show around the
            // content.
            window.setBackgroundDrawableResource(R.drawable.transparent_drawable)
        }

        // Indexes 0 and 1 share the same dismiss branch, so the two buttons behave the same.
        findViewById<View>(R.id.btn_close).setOnClickListener(PaySuccessClickListener(0, this))
        findViewById<View>(R.id.btn).setOnClickListener(PaySuccessClickListener(1, this))
    }

    private class PaySuccessClickListener(
        private val index: Int,
        private val dialog: PaySuccessDialog
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            when (index) {
                0, 1 -> dialog.dismiss()
                else -> throw NullPointerException()
            }
        }

    }
}
