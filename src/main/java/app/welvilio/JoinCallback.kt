/*
 * Receives the outcome of a join request and moves the UI work onto the fragment's mainHandler. On
 * error it shows the message as a short toast and stops loading, but only if the fragment is still
 * added. On success it posts a JoinSuccessRunnable that reaches the fragment back through this
 * callback.
 */
package app.welvilio

import android.widget.Toast
import app.util.ToastUtils
import app.market.home.HttpResultCallback
import app.fans.model.JoinWelviLioRequest.JoinWelviLioResult
import com.app.BloodEyeApplication
import com.app.user.welvilio.WelviLioInfoFragment

class JoinCallback constructor(val fragment: WelviLioInfoFragment) : HttpResultCallback<Any?> {
    override fun onError(code: Int, errMsg: String) {
        fragment.mainHandler.post {
            if (!fragment.isAdded) {
                return@post
            }
            val context = BloodEyeApplication.instance
            ToastUtils.showToast(context, errMsg, Toast.LENGTH_SHORT)
            fragment.cancelLoading()
        }
    }

    override fun onSuccess(result: Any?) {
        // Throws ClassCastException if result is not a JoinWelviLioResult.
        val data = result as JoinWelviLioResult
        fragment.mainHandler.post(JoinSuccessRunnable(this))
    }
}
