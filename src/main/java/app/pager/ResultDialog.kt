/*
 * A managed dialog in a fixed style that shows a given layout across the full screen width. It
 * then runs the caller's setup block on itself, and show creates and displays one in a single
 * call.
 */
package app.pager

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import androidx.annotation.LayoutRes
import app.alertdialog.ManagedDialog
import com.app.livesdk.R

class ResultDialog(
    context: Context,
    @LayoutRes
    private val layoutRes: Int,
    private val onCreate: Dialog.() -> Unit
) : ManagedDialog(context, R.style.christmasResultDialog) {
    companion object {

        fun show(
            context: Context,
            @LayoutRes
            layoutRes: Int,
            onCreate: Dialog.() -> Unit
        ) {
            ResultDialog(context, layoutRes, onCreate).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutRes)
        //fill content horizontally
        val params = window!!.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        window!!.attributes = params
        // The block runs after setContentView, so views it looks up come from the inflated layout.
        onCreate()
    }
}
