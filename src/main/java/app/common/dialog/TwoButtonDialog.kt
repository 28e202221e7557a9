/*
 * Shows a confirm-or-cancel dialog. onCreate reads the title, body text and button labels from the
 * public fields once, so callers set them before the dialog is first shown. onCreate sizes the
 * window, fills the views and gives the close, cancel and confirm views a ButtonClickHandler, each
 * with its own mode number. The handler dismisses the dialog and passes cancel and confirm to the
 * optional ButtonListener.
 */
package app.common.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import app.alertdialog.ManagedDialog
import app.net.callback.ScreenUtils2
import com.app.livesdk.R

class TwoButtonDialog @JvmOverloads constructor(context: Context, listener: ButtonListener? = null) : ManagedDialog(context) {
    @JvmField var title: String? = null
    @JvmField var content: String? = null
    @JvmField var listener: ButtonListener? = listener
    @JvmField var confirmText: String? = null
    @JvmField var cancelText: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_two_btn_horizontal_dialog)
        // The back key can cancel the dialog, but a touch outside it does not.
        setCancelable(true)
        setCanceledOnTouchOutside(false)
        val params: WindowManager.LayoutParams?
        val window = window
        if (window != null) {
            params = window.attributes
        } else {
            params = null
        }
        if (params != null) {
            // The width is 80% of the screen: 1080 px gives 864.
            params.width = (ScreenUtils2.getScreenWidth() * 0.8f).toInt()
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window?.setAttributes(params)
            window?.setBackgroundDrawableResource(R.drawable.transparent_drawable)
        }

        findViewById<TextView>(R.id.tv_title)?.text = title
        findViewById<TextView?>(R.id.tv_desc)?.text = content
        // Null or empty content hides the description view, so only the title and buttons show.
        if (TextUtils.isEmpty(content)) {
            findViewById<TextView?>(R.id.tv_desc)?.setVisibility(View.GONE)
        }
        // A null or empty label leaves the button text from the layout in place.
        if (!TextUtils.isEmpty(confirmText)) {
            findViewById<TextView?>(R.id.btn_ok)?.text = confirmText
        }
        if (!TextUtils.isEmpty(cancelText)) {
            findViewById<TextView?>(R.id.btn_canel)?.text = cancelText
        }

        // Mode 0 is the close icon, 1 the cancel button and 2 the confirm button, and the handler
        // switches on these numbers.
        findViewById<ImageView>(R.id.btn_close).setOnClickListener(ButtonClickHandler(0, this))
        findViewById<TextView>(R.id.btn_canel).setOnClickListener(ButtonClickHandler(1, this))
        findViewById<TextView>(R.id.btn_ok).setOnClickListener(ButtonClickHandler(2, this))
    }

    interface ButtonListener {

        fun onConfirm(dialog: Dialog)
        fun onCancel(dialog: Dialog)
    }

    private class ButtonClickHandler(private val mode: Int, private val dialog: TwoButtonDialog) :
        View.OnClickListener {

        override fun onClick(v: View?) {
            when (mode) {
                0 -> {
                    dialog.dismiss()
                }

                // Cancel dismisses first and then calls onCancel; with no listener it only
                // dismisses.
                1 -> {
                    dialog.dismiss()
                    dialog.listener?.onCancel(dialog)
                }

                // Confirm does not dismiss; the listener gets the dialog and decides whether to
                // close it.
                2 -> {
                    dialog.listener?.onConfirm(dialog)
                }

            }
        }
    }
}
