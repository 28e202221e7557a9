/*
 * Moves each request result onto the main thread, giving internalCallback the raw data first, then
 * responseCallback the typed data on type 1 or null otherwise.
 */
package app.http.request

import app.net.callback.ResultCallback

class MainThreadCallback<T1>(private val owner: BaseRequest<T1>) : ResultCallback {

    override fun onResult(type: Int, data: Any?) {
        BaseRequest.MainHandler.instance.post(object : Runnable {
            override fun run() {
                owner.internalCallback?.onResult(type,data)
                if (type == 1) {
                    owner.responseCallback?.onResult(1, data as T1)
                } else {
                    owner.responseCallback?.onResult(type, null)
                }
            }
        })
    }
}
