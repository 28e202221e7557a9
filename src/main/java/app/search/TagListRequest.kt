/*
 * Builds and parses the request for a user's tag list. The path comes from
 * CommonStrings.buildPath, and the query string comes from tuid plus the SessionManager token
 * through ParamEncoder; getParams returns null. parseResponse reads the JSON reply, stores the
 * strings of data.list in responseBody and returns 1 when status is "200". Any other status, or
 * any exception, returns 2.
 */
package app.search

import app.log2.CommonStrings
import app.api.SessionManager
import app.recharge2.ParamEncoder
import org.json.JSONObject

class TagListRequest(var tuid: String) : SessionManager.BaseSessionMsg(true) {

    override fun getRequestPath(): String = CommonStrings.buildPath(StringBuilder(), "/vhome/usertagslist")

    override fun parseResponse(response: String?): Int {
        try {
            val jsonObject = JSONObject(response)
            val stateCode = jsonObject.optString("status")
            if (stateCode == "200") {
                val list = ArrayList<String>()
                val dataObject = jsonObject.optJSONObject("data")
                // A missing data object or list throws inside the try, so the reply yields 2
                // rather than an empty list.
                val jsonArray = dataObject.optJSONArray("list")
                val length = jsonArray.length()
                for (i in 0 until length) {
                    val tag = jsonArray.optString(i)
                    list.add(tag)
                }

                responseBody = list
                // 1: response parsed successfully
                return 1

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // 2: bad status or unreadable response
        return 2
    }

    override fun getBaseUrlPath(): String {
        val paramMap = LinkedHashMap<String, String>()
        // LinkedHashMap keeps insertion order, so tuid is always encoded before token.
        paramMap["tuid"] = tuid
        paramMap["token"] = SessionManager.INSTANCE.token
        return ParamEncoder.encode(paramMap)
    }

    override fun getParams(): MutableMap<String, String>? {
        return null
    }
}
