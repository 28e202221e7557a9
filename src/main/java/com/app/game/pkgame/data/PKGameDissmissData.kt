/*
 * Holds a PK dismiss payload and converts it between an Android Parcel and a JSON string. The
 * secondary constructor and writeToParcel handle the parcel, and Codec handles the JSON. The JSON
 * form nests the fields under "msg" and the optional user under "msg.pk_userinfo". The parcel form
 * writes them flat in a fixed order that the reading constructor must mirror.
 */
package com.app.game.pkgame.data

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class PKGameDissmissData() : Parcelable {
    companion object {
        /**
         * A shared stateless codec instance, exposed as a static field for Java callers.
         */
        @JvmField
        val CODEC = Codec()

        @JvmField
        val CREATOR = object : Parcelable.Creator<PKGameDissmissData> {
            override fun createFromParcel(parcel: Parcel): PKGameDissmissData {
                return PKGameDissmissData(parcel)
            }

            override fun newArray(size: Int): Array<PKGameDissmissData?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Defaults to 1, but fromJson sets it to 0 when the JSON has no "type" key, because optInt
     * falls back to 0.
     */
    var type: Int = 1

    var source: Int = 0
    var challengerUid: String = ""
    var challengerVid: String = ""
    var pkUid: String = ""
    var time: Long = 0
    var sdkType: Int = 0

    var userData: PKGameUserData? = null

    /**
     * Reads in exactly the order that writeToParcel writes, so reordering either side misaligns
     * every later field. Null strings become empty strings.
     */
    constructor(parcel: Parcel) : this() {
        type = parcel.readInt()
        source = parcel.readInt()
        challengerUid = parcel.readString() ?: ""
        challengerVid = parcel.readString() ?: ""
        pkUid = parcel.readString() ?: ""
        time = parcel.readLong()
        sdkType = parcel.readInt()
        userData = parcel.readParcelable(PKGameUserData::class.java.classLoader)
    }

    override fun toString(): String {
        return "PKGameDissmissData(type=$type, source=$source, challenger_uid='$challengerUid', challenger_vid='$challengerVid', pk_uid='$pkUid', time=$time, sdk_type=$sdkType, userData=$userData)"
    }

    /**
     * Every write is skipped when parcel is null.
     */
    override fun writeToParcel(parcel: Parcel?, flags: Int) {
        parcel?.writeInt(type)
        parcel?.writeInt(source)
        parcel?.writeString(challengerUid)
        parcel?.writeString(challengerVid)
        parcel?.writeString(pkUid)
        parcel?.writeLong(time)
        parcel?.writeInt(sdkType)
        // Uses flags 0. A null userData is written as a null parcelable and is read back as null.
        parcel?.writeParcelable(userData, 0)
    }

    override fun describeContents(): Int {
        return 0
    }


    class Codec {
        /**
         * Expects a "msg" object inside the top-level JSON. Missing scalar keys under it fall back
         * to 0 or an empty string.
         */
        fun fromJson(strjson: String): PKGameDissmissData {
            var data = PKGameDissmissData();
            val object1 = JSONObject(strjson)
            data.type = object1.optInt("type")
            val object2 = object1.optJSONObject("msg")
            data.source = object2.optInt("source")
            data.challengerUid = object2.optString("challenger_uid")
            data.challengerVid = object2.optString("challenger_vid")
            data.pkUid = object2.optString("pk_uid")
            data.time = object2.optLong("time")
            data.sdkType = object2.optInt("sdk_type")
            // userData stays null unless "pk_userinfo" is present. The JSON key "face" maps to
            // headUrl.
            if (object2.has("pk_userinfo")) {
                val user = PKGameUserData()
                val object3 = object2.optJSONObject("pk_userinfo")
                user.uid = object3.optString("uid")
                user.nickname = object3.optString("nickname")
                user.sex = object3.optString("sex")
                user.headUrl = object3.optString("face")
                user.level = object3.optInt("level")
                user.anchorLevel = object3.optInt("anchor_level")
                user.isFollowed = object3.optInt("is_followed")
                data.userData = user
            }
            return data
        }

        /**
         * Always emits "msg" and "msg.pk_userinfo", and also copies "type" inside "msg". Passing a
         * null value to put removes that key. For example, a null userData yields
         * "pk_userinfo":{}, and a null argument yields only empty nested objects.
         */
        fun toJson(mPKGameDissmissData: PKGameDissmissData?): String? {
            val jsonObject = JSONObject()
            jsonObject.put("type", mPKGameDissmissData?.type)

            val jsonObject2 = JSONObject()
            jsonObject2.put("type", mPKGameDissmissData?.type)
            jsonObject2.put("source", mPKGameDissmissData?.source)
            jsonObject2.put("challenger_uid", mPKGameDissmissData?.challengerUid)
            jsonObject2.put("challenger_vid", mPKGameDissmissData?.challengerVid)
            jsonObject2.put("pk_uid", mPKGameDissmissData?.pkUid)
            jsonObject2.put("time", mPKGameDissmissData?.time)
            jsonObject2.put("sdk_type", mPKGameDissmissData?.sdkType)

            val jsonObject9 = JSONObject()
            jsonObject9.put("uid", mPKGameDissmissData?.userData?.uid)
            jsonObject9.put("nickname", mPKGameDissmissData?.userData?.nickname)
            jsonObject9.put("sex", mPKGameDissmissData?.userData?.sex)
            jsonObject9.put("face", mPKGameDissmissData?.userData?.headUrl)
            jsonObject9.put("level", mPKGameDissmissData?.userData?.level)
            jsonObject9.put("anchor_level", mPKGameDissmissData?.userData?.anchorLevel)
            jsonObject9.put("is_followed", mPKGameDissmissData?.userData?.isFollowed)

            jsonObject2.put("pk_userinfo", jsonObject9)

            jsonObject.put("msg", jsonObject2)

            return jsonObject.toString()

        }
    }
}
