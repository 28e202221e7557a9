package app.welvilio

import app.fans.model.WelviLioInfo
import app.fans.model.FansInfo
import org.json.JSONException
import org.json.JSONObject

object WelviLioInfoParser {

    @Throws(JSONException::class)
    fun parseInfo(jo: JSONObject): WelviLioInfo {
        var info = WelviLioInfo()
        info.setUserId(jo.optString("userID"))
        info.setGroupId(jo.optString("groupID"))
        info.setGroupName(jo.optString("groupName"))
        info.setGroupAvatar(jo.optString("groupAvatar"))
        info.setFansCount(jo.optInt("fansCount", 0))
        info.setExpirationDate(jo.optLong("expirationDate", 0))
        info.setJoinState(jo.optInt("joinState", 0) == 1)
        info.setIntimateValue(jo.optInt("intimateValue", 0))
        info.setIntimateRanking(jo.optInt("intimateRanking", 0))
        info.setGroupRank(jo.optInt("groupRank", 0))
        info.setLeftTime(jo.optLong("leftTime", 0))
        info.setCharmValue(jo.optInt("charmValue", 0))
        info.setJoinPrice(jo.optInt("joinPrice", 0))
        info.setRenew(jo.optInt("renew", 0) == 1)
        val ret = jo.optInt("isshowoff", 1)
        val fansArray = jo.optJSONArray("fansInfo")
        // The fans list is set only for a present, non-empty array; otherwise the WelviLioInfo
        // default stays.
        if (fansArray != null && fansArray.length() > 0) {
            val infoList = ArrayList<FansInfo>()
            val len = fansArray.length()
            for (i in 0 until len) {
                // Throws JSONException if an element is not an object, which is why the method
                // declares it.
                val item = fansArray.getJSONObject(i)
                val fansInfo = FansInfo()
                fansInfo.setAvatar(item.optString("avatar"))
                fansInfo.setName(item.optString("name"))
                fansInfo.setCloseValue(item.optInt("closeValue"))
                fansInfo.setIsFollow(item.optInt("isFollow") == 1)
                fansInfo.setUid(item.optString("uid"))
                infoList.add(fansInfo)
            }
            info.setFansInfo(infoList)
        }
        return info
    }
}
