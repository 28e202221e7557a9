/*
 * Builds the profile-edit request for /vhome/editprofile. The body holds the session's tuid plus
 * only the fields that are non-null, and ParamEncoder encodes it. The response counts as success
 * (1) only when its JSON status reads "200"; anything else gives 2.
 */
package app.net.request

import app.api.UserSession
import app.log2.CommonStrings
import app.api.SessionManager.BaseSessionMsg
import app.recharge2.ParamEncoder
import org.json.JSONObject

class EditProfileRequest(editListType: Int) : BaseSessionMsg(true) {
    @JvmField var nickname: String? = null
    @JvmField var sex: String? = null
    @JvmField var birthday: String? = null
    @JvmField var signature: String? = null
    @JvmField var emojiList: String? = null
    @JvmField var userTags: String? = null
    /**
     * Set from the constructor argument; its value decides whether getBody sends an editlist
     * entry.
     */
    @JvmField var editList: Int? = null

    init {
        this.editList = editListType
    }

    override fun getRequestPath(): String {
        return CommonStrings.buildUrl(StringBuilder(), "/vhome/editprofile")
    }

    override fun parseResponse(s: String?): Int {
        try {
            val jsonRoot = JSONObject(s)
            // optString returns the number 200 as "200", so a string or a numeric status both
            // match.
            if (jsonRoot.optString("status") == "200") {
                return 1
            }
        } catch (_: Exception) {
        }

        // Reached for any other status, and for any exception thrown while parsing, such as text
        // that is not JSON.
        return 2
    }

    /**
     * There is no separate parameter map; every field goes through getBody.
     */
    override fun getParams(): MutableMap<String?, String?>? {
        return null
    }

    override fun getBody(): String? {
        // LinkedHashMap keeps insertion order, so tuid comes first and the other fields follow in
        // the order written below.
        val map: MutableMap<String?, String?> = LinkedHashMap<String?, String?>()
        map.put("tuid", UserSession.instance.getUserId())
        if (this.nickname != null) {
            map.put("nickname", this.nickname)
        }
        if (this.sex != null) {
            map.put("sex", this.sex)
        }
        if (this.birthday != null) {
            map.put("birthday", this.birthday)
        }
        if (this.signature != null) {
            // signature is sent under the key usign, emojiList under emojilist and userTags under
            // user_tags.
            map.put("usign", this.signature)
        }
        if (this.emojiList != null) {
            map.put("emojilist", this.emojiList)
        }
        if (this.userTags != null) {
            map.put("user_tags", this.userTags)
        }
        // A value of 0 leaves the key out, so EditProfileRequest(0) sends no editlist. A null
        // value is sent as the text "null", and any other number is sent as its decimal text.
        if (this.editList == null || this.editList != 0) {
            map.put("editlist", this.editList.toString())
        }
        return ParamEncoder.encode(map)
    }
}
