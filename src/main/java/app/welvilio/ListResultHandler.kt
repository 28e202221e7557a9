/*
 * Forwards a list result. Result 1 with a List payload reaches onSuccess unchanged; anything else
 * calls onError with the result and an empty message. Element types are not checked.
 */
package app.welvilio

import app.net.callback.ResultCallback
import app.market.home.HttpResultCallback

class ListResultHandler constructor(val callback: HttpResultCallback<*>?) : ResultCallback {
    override fun onResult(result: Int, objParam: Any?) {

        val logInfo = "on server result, result:$result, objParam:$objParam"
        if (result != 1 || objParam == null || objParam !is List<*>) {
            if (callback != null) {
                callback.onError(result, "")
            }
            return
        }
        if (callback != null) {
            (callback as HttpResultCallback<Any?>).onSuccess(objParam)
        }
    }
}
