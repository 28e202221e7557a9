package app.welvilio

import app.net.callback.ResultCallback
import app.market.home.HttpResultCallback
import app.fans.model.ExitWelviLioRequest.ExitWelviLioResult
import com.app.BloodEyeApplication
import com.joyinme.cheezlive.R

class ManageResultHandler constructor(val callback: HttpResultCallback<*>?) : ResultCallback {
    override fun onResult(result: Int, objParam: Any?) {
        // Any non-1 result, null or non-ExitWelviLioResult payload goes to onError with result as
        // the code and the connect_failure text.
        val logInfo = "on server result, result:$result, objParam:$objParam"

        // result 1 means the request reached the server successfully
        if (result != 1 || objParam == null || objParam !is ExitWelviLioResult) {
            if (callback != null) {
                val context = BloodEyeApplication.instance
                callback.onError(result, context.getResources().getString(R.string.connect_failure))
            }
            return
        }
        if (callback != null) {
            val state = objParam.state
            // A delivered response still fails unless state is 1; state, not result, becomes the
            // error code. With no callback the outcome is dropped.
            if (state == 1) {
                (callback as HttpResultCallback<Any?>).onSuccess(objParam)
            } else {
                val context = BloodEyeApplication.instance
                callback.onError(state, context.getResources().getString(R.string.connect_failure))
            }
        }
    }
}
