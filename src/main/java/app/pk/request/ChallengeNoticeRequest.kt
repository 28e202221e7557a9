/*
 * A signed session request to the challengeNotice endpoint. It sends both parties' ids, the accept
 * choice, the source and the block value, and reads back an accept value.
 */
package app.pk.request

import app.api.SessionManager
import app.log2.CommonStrings
import app.recharge2.ParamEncoder
import org.json.JSONObject

class ChallengeNoticeRequest(tuid: String?, challengerUid: String?, challengerVid: String?, accept: Int?, source: Int?, block: Int?) :
        SessionManager.BaseSessionMsg(true) {
    var tuid: String? = tuid//被挑战者的uid
    var challengerUid: String? = challengerUid//挑战者的uid
    var challengerVid: String? = challengerVid//挑战者的vid
    var accept : Int? = accept//0拒绝/1接受
    var source : Int? = source//来源，0代表其他，1好友，2对战
    var block : Int? = block

    init {
        signEnabled = true
    }

    override fun getBaseUrlPath(): String {
        val sb = StringBuilder()
        return CommonStrings.buildUrl(sb, "/livePk/challengeNotice")
    }

    /**
     * Returns 1 whenever the reply parses, even when status is not 200, and sets responseBody only
     * for status 200. If data is missing in that case, optJSONObject returns null, the call on it
     * throws, and the result is 2.
     */
    override fun setVisitorPwd(pwd: String?) = try {
        val obj = JSONObject(pwd)
        val status = obj.optInt("status")
        if (status == 200) {
            val data = obj.optJSONObject("data")
            responseBody = data.optInt("accept")
        }
        1
    } catch (e: Exception) {
        2
    }

    /**
     * LinkedHashMap keeps the insertion order shown here when it is iterated.
     */
    override fun getTextParam(): String {
        val params = LinkedHashMap<String, String?>()
        params["tuid"] = tuid
        params["challenger_uid"] = challengerUid
        params["challenger_vid"] = challengerVid
        // A null accept, source or block goes into the map as the text null, since toString() on a
        // null Int gives that.
        params["accept"] = accept.toString()
        params["source"] = source.toString()
        params["block"] = block.toString()
        return ParamEncoder.encode(params)
    }

    override fun getParamMap(): Map<String, String>? {
        return null
    }
}
