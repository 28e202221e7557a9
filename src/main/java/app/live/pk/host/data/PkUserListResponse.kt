/*
 * Parses a JSON reply into a list of PKGameUserData through the companion's parse function. Each
 * entry of the list array is copied into a new object field by field. Missing fields take
 * JSONObject's opt defaults: an empty string for text and 0 for numbers.
 */
package app.live.pk.host.data

import com.app.game.pkgame.data.PKGameUserData
import org.json.JSONException
import org.json.JSONObject

class PkUserListResponse {
    var users: MutableList<PKGameUserData> = mutableListOf()

    companion object Parser {
        @Throws(JSONException::class)
        fun parse(content: String): PkUserListResponse {
            val resp = PkUserListResponse()
            // Malformed text makes the JSONObject constructor throw JSONException, which goes to
            // the caller as the @Throws declares.
            val json = JSONObject(content)
            val total = json.optInt("totalNum")
            val allowed7v7 = json.optInt("allowed")
            val list = json.optJSONArray("list")
            val users = mutableListOf<PKGameUserData>()
            // A missing or non-array list field gives a length of 0, so the loop does not run and
            // users stays empty.
            for (i in 0 until (list?.length() ?: 0)) {
                val obj = list.optJSONObject(i)
                val userData = PKGameUserData()
                userData.nickname = obj.optString("nickname")
                userData.uid = obj.optString("uid")
                userData.vid = obj.optString("vid")
                // JSONObject keys are case-sensitive, so lowercase headurl and watchnum and
                // camel-case anchorLevel must match the reply exactly.
                userData.headUrl = obj.optString("headurl")
                userData.level = obj.optInt("level")
                userData.sex = obj.optString("sex")
                userData.diamonds = obj.optInt("diamonds")
                userData.watchNum = obj.optInt("watchnum")
                userData.anchorLevel = obj.optInt("anchorLevel")
                var onlineSt = obj.optInt("online_st").toInt()
                userData.onlineSt = onlineSt
                userData.tag = obj.optString("tag")
                users.add(userData)
            }
            // Replaces the default empty list with the list just built.
            resp.users = users
            return resp
        }

    }
}
