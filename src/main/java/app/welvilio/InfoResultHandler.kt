/*
 * Adapts a raw ResultCallback to an HttpResultCallback for group info. Result 1 with a
 * WelviLioInfo payload goes to onSuccess; anything else goes to onError with the result code and
 * an empty message.
 */
package app.welvilio

import app.net.callback.ResultCallback
import app.market.home.HttpResultCallback
import app.fans.model.WelviLioInfo

class InfoResultHandler constructor(val callback: HttpResultCallback<*>?) : ResultCallback {
    override fun onResult(result: Int, objParam: Any?) {
        val logInfo = "on server result, result:$result, objParam:$objParam"

        if (result != 1 || objParam == null || objParam !is WelviLioInfo) {
            if (callback != null) {
                callback.onError(result, "")
            }
            return
        }
        // The unchecked cast lets the star-projected callback take the payload, and a null
        // callback drops the result.
        if (callback != null) {
            (callback as HttpResultCallback<Any?>).onSuccess(objParam)
        }
    }
}
