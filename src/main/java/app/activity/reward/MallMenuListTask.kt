/*
 * Fetches the mall menu list as a session message: getPath gives the request url, parseResponse
 * turns the reply into MenuItem objects stored in responseBody, and the callback passed in is kept
 * in callback3.
 */
package app.activity.reward

import android.text.TextUtils
import app.api.SessionManager
import app.log2.CommonStrings
import app.net.callback.ResultCallback
import org.json.JSONObject

class MallMenuListTask(cb: ResultCallback) : SessionManager.BaseSessionMsg(true) {
    init {
        this.callback3 = cb
    }

    // Returns 1 when the menu list was parsed, 2 otherwise.
    override fun parseResponse(content: String): Int {
        if (TextUtils.isEmpty(content)) {
            return 2
        }
        try {
            val list = ArrayList<MenuItem>()
            // A missing data object or menuList array throws and lands in the catch, so the result
            // is 2 and responseBody stays unset.
            val data = JSONObject(content).getJSONObject("data")
            val menuList = data.getJSONArray("menuList")
            for (i in 0 until menuList.length()) {
                val item = MenuItem()
                val mj = menuList.getJSONObject(i)
                // optInt and optString fall back to 0 and an empty string when a key is absent.
                item.productType = mj.optInt("productType")
                item.name = mj.optString("name")
                list.add(item)
            }
            this.responseBody = list;
            return 1
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 2
    }

    override fun getPath(): String {
        return CommonStrings.buildUrl(StringBuilder(), "/mall/menuList")
    }

    override fun getParams(): Map<String?, String?>? {
        return null
    }

    override fun getBody(): String? {
        return null
    }

    class MenuItem {
        var productType: Int = 0
        var name: String = ""
    }

}
