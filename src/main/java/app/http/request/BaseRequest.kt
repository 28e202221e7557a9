/*
 * Base for requests that send their key-value pairs as one encoded text body to a fixed URL path
 * and turn the JSON reply into a typed body; replies reach MainThreadCallback, which forwards them
 * on the main thread.
 */
package app.http.request

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import app.api.SessionManager
import app.net.callback.ResultCallback
import app.recharge2.ParamEncoder
import org.json.JSONException
import org.json.JSONObject

abstract class BaseRequest<T1>(simpleUrl: String, vararg pairs: Pair<String, String>) : SessionManager.BaseSessionMsg(true) {
    /**
     * Keeps pairs in the order given; a repeated key keeps its first position but its last value.
     */
    private val params = linkedMapOf(*pairs)
    private val urlPath: String = simpleUrl
    var responseCallback: ResponseCallback<in T1>? = null

    var internalCallback: ResultCallback? = null

    init {
        callback3 = MainThreadCallback(this)
        signEnabled = true
    }

    fun setCallback(callback: ResponseCallback<in T1>?) {
        responseCallback = callback
    }

    override fun getBaseUrlPath(): String = urlPath

    override fun getParams() = null

    override fun getTextParam(): String = ParamEncoder.encode(params)

    /**
     * Returns 1 when the body parsed and 2 for null, empty or malformed JSON; parsing goes through
     * the JsonRequest parser.
     */
    override fun parseResponse(jsonStr: String?): Int {
        if (TextUtils.isEmpty(jsonStr)) {
            return 2
        }
        try {
            val json = JSONObject(jsonStr)
            responseBody = (this as JsonRequest<T1>).parser(json)
            return 1
        } catch (e: JSONException) {
            e.printStackTrace()
            return 2
        }
    }

    class MainHandler : Handler(Looper.getMainLooper()) {

        companion object {
            val instance: MainHandler = MainHandler()
        }
    }
}
