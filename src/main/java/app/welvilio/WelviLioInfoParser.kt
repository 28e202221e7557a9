/*
 * Builds a new WelviLioInfo from one JSON object. Each key is copied into its matching field;
 * then, if the fansInfo array is present and not empty, its elements are added as FansInfo
 * entries. Missing keys fall back to empty strings or zero, so the only call here that can throw
 * is the read of a fansInfo element.
 */
package app.welvilio

import app.fans.model.WelviLioInfo
import app.fans.model.FansInfo
import org.json.JSONException
import org.json.JSONObject

object WelviLioInfoParser {

    @Throws(JSONException::class)
    fun parseInfo(jo: JSONObject): WelviLioInfo {
        var info = WelviLioInfo()
        info.userId = jo.optString("userID")
        info.groupId = jo.optString("groupID")
        info.groupName = jo.optString("groupName")
        info.groupAvatar = jo.optString("groupAvatar")
        info.fansCount = jo.optInt("fansCount", 0)
        info.expirationDate = jo.optLong("expirationDate", 0)
        // The flag is true only for the value 1, so 0, 2 or a missing key all give false; renew
        // below follows the same rule.
        info.joinState = jo.optInt("joinState", 0) == 1
        info.intimateValue = jo.optInt("intimateValue", 0)
        info.intimateRanking = jo.optInt("intimateRanking", 0)
        info.groupRank = jo.optInt("groupRank", 0)
        info.leftTime = jo.optLong("leftTime", 0)
        info.charmValue = jo.optInt("charmValue", 0)
        info.joinPrice = jo.optInt("joinPrice", 0)
        info.renew = jo.optInt("renew", 0) == 1
        val ret = jo.optInt("isshowoff", 1)
        val fansArray = jo.optJSONArray("fansInfo")
        // The fans list is set only for a present, non-empty array; otherwise the WelviLioInfo
        // default stays.
        if (fansArray != null && fansArray.length() > 0) {
            val infoList = ArrayList<FansInfo>()
            val len = fansArray.length()
            for (i in 0 until len) {
                // getJSONObject throws JSONException when an element is not an object, which
                // aborts the whole parse. Inside each item, missing keys give "", 0 or false.
                val item = fansArray.getJSONObject(i)
                val fansInfo = FansInfo()
                fansInfo.avatar = item.optString("avatar")
                fansInfo.name = item.optString("name")
                fansInfo.closeValue = item.optInt("closeValue")
                fansInfo.isFollow = item.optInt("isFollow") == 1
                fansInfo.uid = item.optString("uid")
                infoList.add(fansInfo)
            }
            info.fansInfo = infoList
        }
        return info
    }
}
