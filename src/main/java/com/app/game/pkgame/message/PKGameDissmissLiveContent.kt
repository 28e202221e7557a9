/*
 * Carries a PKGameDissmissData as an IM message. The byte constructor decodes UTF-8 JSON through
 * PKGameDissmissData.CODEC, and encode reverses it, so both directions use the nested "msg"
 * layout.
 */
package com.app.game.pkgame.message

import android.annotation.SuppressLint
import android.os.Parcel
import com.app.game.pkgame.data.PKGameDissmissData
import com.live.immsgmodel.BaseContent
import io.rong.imlib.MessageTag
import java.nio.charset.StandardCharsets

@MessageTag(value = "app:livepkchallengemsg", flag = 16)
@SuppressLint("ParcelCreator")
class PKGameDissmissLiveContent : BaseContent {

    var mPKGameDissmissData: PKGameDissmissData? = null


    constructor(){}


    constructor(data: ByteArray) : super(data) {
        mPKGameDissmissData = PKGameDissmissData.CODEC.fromJson(String(data, StandardCharsets.UTF_8))
    }

    override fun encode(): ByteArray? {
        val json: String? = PKGameDissmissData.CODEC.toJson(mPKGameDissmissData)
        return json?.toByteArray(StandardCharsets.UTF_8)
    }

    /**
     * Both probabilities are fixed at 1.0 whatever the argument.
     */
    override fun probabilityOfShow(p0: Int): Double {
        return 1.0
    }


    override fun probabilityOfSend(p0: Int): Double {
        return 1.0
    }

    override fun toString(): String {
        return "PKGameDissmissLiveContent(mPKGameDissmissData=$mPKGameDissmissData)"
    }

    /**
     * Delegates to the data's flat parcel layout, and nothing is written when the data is null.
     */
    override fun writeToParcel(dest: Parcel?, p1: Int) {
        mPKGameDissmissData?.writeToParcel(dest,p1)
    }
}
