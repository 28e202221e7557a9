/*
 * Parses an IM message body into the accept flag, time, and the challenger's uid and source.
 * Accept and time come from the top level, while uid and source come from the nested "info"
 * object.
 */
package com.app.game.pkgame.message

import android.annotation.SuppressLint
import app.activity.watch.Label
import com.live.immsgmodel.AbsBaseMsgContent
import org.json.JSONObject

@Label("liveme:livepkchallengemsg")
@SuppressLint("ParcelCreator")
class  PKGameChallangeContent(data: String) : AbsBaseMsgContent(data) {

    var accept : Int = 0
    var time : Long = 0
    var uid : String = ""
    var source : Int = 0

    init{
        val jsonObject = JSONObject(data)
        accept = jsonObject.optInt("accept")
        time = jsonObject.optLong("time")

        val jsonInfo = jsonObject.optJSONObject("info")
        uid = jsonInfo.optString("uid")
        source = jsonInfo.optInt("source")
    }

    override fun toString(): String {
        return "PKGameChallangeContent(accept=$accept, time=$time, uid='$uid', source=$source)"
    }
}
