/*
 * Turns a join request result into HttpResultCallback calls with user-facing messages. A result
 * other than 1, or a payload that is not a JoinWelviLioResult, reports connect_failure with the
 * result as the code. Otherwise the payload state decides: 1 is success, while 0, 1000 and 1001
 * each get their own message string. Any other state falls back to connect_failure. The state, not
 * the result, is passed as the error code.
 */
package app.welvilio

import app.net.callback.ResultCallback
import app.market.home.HttpResultCallback
import app.api.UserSession
import app.fans.model.JoinWelviLioRequest.JoinWelviLioResult
import com.app.BloodEyeApplication
import com.joyinme.cheezlive.R

class JoinResultHandler constructor(val callback: HttpResultCallback<*>?) : ResultCallback {

    override fun onResult(result: Int, objParam: Any?) {
        val logInfo = "on server result, result:$result, objParam:$objParam"
        if (result != 1 || objParam == null || objParam !is JoinWelviLioResult) {
            if (callback != null) {
                val context = BloodEyeApplication.instance
                callback.onError(result, context.getResources().getString(R.string.connect_failure))
            }
            return
        }
        if (callback != null) {
            val session = UserSession.instance
            // Gold is set from leftCoin before the state check, so the balance updates even when
            // the join is refused. With a null callback the balance is not updated at all.
            session.setGold(objParam.leftCoin)
            val state = objParam.state
            if (state == 1) {
                (callback as HttpResultCallback<Any?>).onSuccess(objParam)
            } else if (state == 0) {
                val context = BloodEyeApplication.instance
                callback.onError(state, context.getResources().getString(R.string.welvilio_join_coin_not_enough))
            } else if (state == 1000) {
                val context = BloodEyeApplication.instance
                callback.onError(state, context.getResources().getString(R.string.fans_group_update))
            } else if (state == 1001) {
                val context = BloodEyeApplication.instance
                callback.onError(state, context.getResources().getString(R.string.fans_group_close))
            } else {
                val context = BloodEyeApplication.instance
                callback.onError(state, context.getResources().getString(R.string.connect_failure))
            }
        }
    }
}
