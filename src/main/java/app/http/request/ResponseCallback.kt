/*
 * Receives a result code with typed data that may be null.
 */
package app.http.request

interface ResponseCallback<T1> {
    fun onResult(type: Int, data: T1?)
}
