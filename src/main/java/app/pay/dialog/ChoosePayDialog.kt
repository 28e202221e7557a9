/*
 * Shows a payment choice dialog with a close button and two option buttons, sized to 80% of the
 * screen width. The title and secondText setters write their text into btn_1 and btn_2, and
 * onCreate reassigns both so that values set before the layout existed reach the buttons. Each
 * button gets a ChoosePayClickListener whose index picks the action: close, start a purchase, or
 * open a confirmation dialog. The option buttons act only when choiceListener is set, and it must
 * then be a VipDialogHolder.
 */
package app.pay.dialog

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import app.alertdialog.ManagedDialog
import app.common.dialog.TwoButtonDialog
import app.net.callback.ScreenUtils2
import app.user.vip.callback.VipConfirmDialogListener
import app.user.vip.callback.VipDialogHolder
import com.app.livesdk.R
import com.app.user.vip.VipActivity

class ChoosePayDialog(context: Context) : ManagedDialog(context) {
    var title: String? = null
        set(title) {
            field = title
            // Null or empty text still updates the field but leaves the button's current label
            // alone, and if btn_1 is not found the safe call skips it.
            if (!TextUtils.isEmpty(title)) {
                val button = findViewById<View>(R.id.btn_1) as TextView?
                button?.text = title
            }
        }
    var secondText: CharSequence? = null
        set(text) {
            field = text
            if (!TextUtils.isEmpty(text)) {
                val button = findViewById<View>(R.id.btn_2) as TextView?
                button?.text = secondText
            }
        }
    var choiceListener: ChoiceListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.subs_choose_pay_dialog)
        setCancelable(true)
        setCanceledOnTouchOutside(false)
        val window: Window? = window
        if (window != null) {
            val layoutParams: WindowManager.LayoutParams = window.getAttributes()
            // For example, a 1080-pixel-wide screen gives 864, and the height follows the content.
            layoutParams.width = (ScreenUtils2.getScreenWidth() * 0.8f).toInt()
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.setAttributes(layoutParams)
            window.setBackgroundDrawableResource(R.drawable.transparent_drawable)
        }
        // Self-assignment reruns the setters, which pushes text stored before setContentView into
        // the buttons that now exist.
        title = title
        secondText = secondText
        findViewById<View>(R.id.btn_close).setOnClickListener(ChoosePayClickListener(0, this))
        findViewById<View>(R.id.btn_1).setOnClickListener(ChoosePayClickListener(1, this))
        findViewById<View>(R.id.btn_2).setOnClickListener(ChoosePayClickListener(2, this))
    }

    private class ChoosePayClickListener(
        private val index: Int,
        private val dialog: ChoosePayDialog
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            when (index) {
                0 -> dialog.dismiss()
                // A null choiceListener makes this a no-op, and any value that is not a
                // VipDialogHolder throws ClassCastException on the cast.
                1 -> dialog.choiceListener?.let {
                    val holder: VipDialogHolder =
                        it as VipDialogHolder

                    dialog.dismiss()

                    VipActivity.purchase(holder.activity)
                }
                2 -> dialog.choiceListener?.let {
                    val holder: VipDialogHolder =
                        it as VipDialogHolder

                    dialog.dismiss()

                    val message: String = VipActivity.getStringOf(
                        holder.activity,
                        com.joyinme.cheezlive.R.string.mall_purchase_confirm
                    )
                    // The confirmation dialog reuses the holder's activity and hands its outcome
                    // to VipConfirmDialogListener.
                    TwoButtonDialog(holder.activity, null).apply {
                        title = message
                        content = null
                        cancelText = null
                        confirmText = null
                        listener = VipConfirmDialogListener(holder)
                        show()
                    }
                }
                else -> throw NullPointerException()
            }
        }

    }

    interface ChoiceListener {
    }
}
