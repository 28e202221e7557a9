/*
 * Receives the outcome of an unsubscribe request and moves the UI work onto the fragment's
 * mainHandler. On error it shows the message as a short toast and stops loading, but only if the
 * fragment is still added. On success it posts an UnsubscribeSuccessRunnable that reaches the
 * fragment back through this callback.
 */
package app.welvilio

import android.widget.Toast
import app.util.ToastUtils
import app.market.home.HttpResultCallback
import app.fans.model.ExitWelviLioRequest.ExitWelviLioResult
import com.app.BloodEyeApplication
import com.app.user.welvilio.WelviLioInfoFragment

class UnsubscribeCallback constructor(val fragment: WelviLioInfoFragment) : HttpResultCallback<Any?> {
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
        // Throws ClassCastException if result is not an ExitWelviLioResult.
        val data = result as ExitWelviLioResult
        fragment.mainHandler.post(UnsubscribeSuccessRunnable(this))
    }
}
