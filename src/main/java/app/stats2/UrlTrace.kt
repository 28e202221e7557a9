/*
 * Holds a url and request id for one image load, with start, success and fail steps called by the
 * image listeners; each step builds a text of its phase, request id and url.
 */
package app.stats2

import android.net.Uri
import app.log2.CommonStrings

class UrlTrace(val url: String, val requestId: Int): Trace {

    init {
        Uri.parse(url)
    }

    fun start() {
        StringBuilder("start:").append(requestId). append(' '). append(url).toString()
        System.currentTimeMillis()
    }

    fun success() {
        StringBuilder("success:").append(requestId).append(' ').append(url).toString()
    }

    fun fail(e: Throwable) {
        val message = "fail:$requestId $url"
    }
}
