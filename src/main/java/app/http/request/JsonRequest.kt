/*
 * Builds typed JSON requests whose parser receives the reply's "data" object rather than the whole
 * reply. The create methods only build a request and attach a callback, leaving sending to the
 * caller, while execute also sends it through HttpManager.
 */
package app.http.request

import com.app.common.http.HttpManager
import org.json.JSONObject

class JsonRequest<T1>(simpleUrl: String, val parser: (JSONObject) -> T1, vararg params: Pair<String, String>) : BaseRequest<T1>(simpleUrl, *params) {
    companion object {
        @JvmField
        val FACTORY = Factory()
    }

    class Factory {
        /**
         * Wraps parser so it sees json.getJSONObject("data"); e.g. reply {"data":{"id":3}} gives
         * the parser {"id":3}.
         */
        fun <T> create(
            url: String,
            parser: (JSONObject) -> T,
            callback: ResponseCallback<in T>?,
            vararg params: Pair<String, String>
        ) = createInternal(url, DataExtractor(parser), callback, *params)

        /**
         * Uses parser unchanged, so it receives the full reply object.
         */
        fun <T> createInternal(
            url: String,
            parser: (JSONObject) -> T,
            callback: ResponseCallback<in T>?,
            vararg params: Pair<String, String>
        ): JsonRequest<T> {
            val request = JsonRequest(url, parser, *params)
            request.setCallback(callback)
            return request
        }

        fun <T> execute(
            simpleUrl: String,
            parser: (JSONObject) -> T,
            callback: ResponseCallback<in T>?,
            vararg pairs: Pair<String, String>
        ) {
            val request: BaseRequest<T> = JsonRequest(simpleUrl, SafeDataExtractor(parser), *pairs)
            request.setCallback(callback)
            HttpManager.getInstance().send(request)
        }

        /**
         * A reply lacking a "data" object makes getJSONObject throw JSONException, which
         * parseResponse turns into result 2.
         */
        class SafeDataExtractor<T>(private val parser: (JSONObject) -> T) : (JSONObject) -> T {
            override fun invoke(json: JSONObject) = parser(json.getJSONObject("data"))
        }

        class DataExtractor<T>(private val parser: (JSONObject) -> T) : (JSONObject) -> T {
            override fun invoke(data: JSONObject): T = parser(data.getJSONObject("data"))
        }
    }
}
