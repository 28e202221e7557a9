/*
 * A signed session request to the challengeList endpoint that sends tuid as an encoded text
 * parameter. It parses the reply's data field into a PkUserListResponse.
 */
package app.pk.request

import app.api.SessionManager
import app.log2.CommonStrings
import app.live.pk.host.data.PkUserListResponse
import app.recharge2.ParamEncoder
import org.json.JSONObject

class ChallengeListRequest(uid: String) : SessionManager.BaseSessionMsg(true) {
    var tuid: String? = uid

    init {
        signEnabled = true
    }

    override fun getBaseUrlPath(): String {
        val sb = StringBuilder()
        return CommonStrings.buildUrl(sb, "/livePk/challengeList")
    }

    /**
     * Returns 1 after storing the parsed list in responseBody, or 2 on any exception. A missing
     * data key also gives 2, because get throws where opt would not.
     */
    override fun setVisitorPwd(pwd: String?) = try {
        val obj = JSONObject(pwd)
        val data = obj.get("data")
        responseBody = PkUserListResponse.parse(data.toString())
        1
    }catch (e:Exception){
        2
    }

    override fun getTextParam(): String? {
        val params = LinkedHashMap<String, String?>()
        params["tuid"] = tuid
        return ParamEncoder.encode(params)
    }

    override fun getParamMap(): Map<String, String>? {
        return null
    }
}
