/*
 * Shows short toasts whose text is a message, then any error codes in parentheses, then the chat
 * window host id from the app config on a new line. showResource resolves a string resource and
 * passes it to showText, which builds the text with buildSpannable before showing it.
 */
package app.live.errortoast

import android.text.SpannableStringBuilder
import android.widget.Toast
import app.config.ChatWindowHost
import app.context.AppState
import app.log2.CommonStrings
import app.util.ToastUtils

class ErrorToast {

    companion object {
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED){
            ErrorToast()
        }
    }

    data class ErrData(
        val err1: Int = -1,
        val err2: Int = -1,
        val err3: Int = -1
    )

    fun buildSpannable(content:String,errData: ErrData?) = buildSpannable(content as CharSequence,errData)

    fun buildSpannable(content:CharSequence,errData: ErrData?): SpannableStringBuilder {
        val spb = SpannableStringBuilder(content)
        errData?.let {
            // Codes that are not set default to -1, so ErrData(3, 7) adds "(3,7,-1)".
            spb.append("(")
                .append(StringBuilder("").append(it.err1).toString())
                .append(StringBuilder(",").append(it.err2).toString())
                .append(StringBuilder(",").append(it.err3).toString())
                .append(")")
        }
        /**
         * The cast throws ClassCastException when AppState.config does not implement
         * ChatWindowHost.
         */
        spb.append("\n").append((AppState.config as ChatWindowHost).getChatWindowHostId())
        return spb
    }

    fun showText(content:CharSequence,errData: ErrData?){
        val text = buildSpannable(content,errData)
        toString()
        ToastUtils.showToast(AppState.application,text,Toast.LENGTH_SHORT)
    }

    fun showResource(resId:Int,errData: ErrData?){
        showText(AppState.getAppContext().getString(resId),errData)
    }
}
