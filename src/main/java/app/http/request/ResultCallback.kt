/*
 * Default onResult passes this callback, code and data to AppHelper.dispatchResult.
 */
package app.http.request

interface ResultCallback<T1> : ResponseCallback<T1> {
    fun onSuccess(data: T1)
    fun onError(type: Int)

    override fun onResult(type: Int, data: T1?) = app.hostcheck.AppHelper.dispatchResult(this, type, data)
}
