/*
 * A signed session request to the challengeOpt endpoint. It sends the challenged user's uid and
 * vid, pk_uid, sdk_type, type and source as encoded text parameters. The reply body is never read.
 */
package app.pk.request

import app.api.SessionManager
import app.log2.CommonStrings
import app.recharge2.ParamEncoder
import org.json.JSONObject

class ChallengeOptRequest(tuid: String?, vid: String?, pkUid:String?, type: Int, source: Int, sdkType: Int): SessionManager.BaseSessionMsg(true) {
    var tuid: String? = tuid//被挑战者的uid
    var vid: String? = vid//被挑战者的vid
    var pkUid: String? = pkUid
    var type : Int = type
    var source : Int = source//来源，0代表其他，1好友，2对战
    var sdkType : Int = sdkType

    init {
        signEnabled = true
    }

    override fun getBaseUrlPath(): String {
        val sb = StringBuilder()
        return CommonStrings.buildUrl(sb, "/livePk/challengeOpt")
    }

    /**
     * Only checks the reply's status: it returns 1 when status is 200 and leaves body
     * untouched, or 2 if status differs or parsing fails.
     */
    override fun setVisitorPwd(pwd: String?) = try {
        val obj = JSONObject(pwd)
        if (obj.optInt("status") == 200) 1 else 2
    } catch (e: Exception) {
        e.printStackTrace()
        2
    }

    /**
     * type, source and sdkType are non-null Ints, so they always send numbers; the three String
     * fields can put null values into the map.
     */
    override fun getTextParam(): String {
        val params = LinkedHashMap<String, String?>()
        params["tuid"] = tuid
        params["vid"] = vid
        params["pk_uid"] = pkUid
        params["sdk_type"] = sdkType.toString()
        params["type"] = type.toString()
        params["source"] = source.toString()
        return ParamEncoder.encode(params)
    }

    /**
     * Returns null; the fields are encoded only in getTextParam.
     */
    override fun getParamMap(): Map<String, String>? {
        return null
    }
}
