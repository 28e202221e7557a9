/*
 * Carries a name, url, uid and an int flag as a custom instant-messaging message payload under the
 * type name "app:userfirstfollowmsg". The payload has two wire forms. encode() and the byte[]
 * constructor use UTF-8 JSON with the short keys uname, face, sid and is_story_ring.
 * writeToParcel() and the Parcel constructor (reached through CREATOR) use a positional Parcel.
 * Both forms append the base class's common data after the own fields, so the write and read sides
 * must keep the same field order.
 */
package com.torrovex.video.chat.msgcontent;

import android.os.Parcel;
import android.os.Parcelable;

import com.live.immsgmodel.BaseContent;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tag value is the type name stored with each message, so sender and receiver must use the
 * same string for this class to be chosen on decode.
 */
@MessageTag(value = "app:userfirstfollowmsg", flag = 3)
public class UserFirstFollowMsgContent extends BaseContent {

    public String name;
    public String url;
    public String uid;
    /**
     * Kept as an int because it travels through optInt and readIntFromParcel; a missing key or a
     * zero decodes to 0.
     */
    public int showStoryRing;

    public int getShowStoryRing() {
        return showStoryRing;
    }

    public void setShowStoryRing(int showStoryRing) {
        this.showStoryRing = showStoryRing;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();

        try {
            // Fill JsonObj
            jsonObj.put("uname", name);
            // Putting a null value removes the key instead of storing JSON null, so a null url is
            // absent from the output and decodes as "".
            jsonObj.put("face", url);
            jsonObj.put("sid", uid);
            jsonObj.put("is_story_ring", showStoryRing);
            // The common base data goes into the same object after the own keys;
            // readCommonDataFromJson in the byte[] constructor reads it back from that object.
            writeCommonDataToJson(jsonObj);
        } catch (JSONException e) {
            // The exception is dropped, so any keys put before the failure are still serialized
            // below.
            e.getMessage();
        }

        try {
            // The byte[] constructor decodes with the same charset; null is returned only if UTF-8
            // is unsupported.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public double probabilityOfSend(int chatType) {
        // Constant 0.0 for every chatType.
        double percentage = 0.0;

        return percentage;
    }

    @Override
    public double probabilityOfShow(int chatType) {
        // Also 0.0 regardless of chatType.
        double percentage = 0.0;

        return percentage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel holds no field names, so the Parcel constructor must read name, url, uid, the
        // int, then common data in exactly this order.
        ParcelUtils.writeToParcel(dest, name);
        ParcelUtils.writeToParcel(dest, url);
        ParcelUtils.writeToParcel(dest, uid);
        ParcelUtils.writeToParcel(dest, showStoryRing);
        writeCommonDataToParcel(dest);

    }

    /**
     * Android finds this static field by name to rebuild instances from a Parcel; each call goes
     * to the Parcel constructor.
     */
    public static final Parcelable.Creator<UserFirstFollowMsgContent> CREATOR = new Parcelable.Creator<UserFirstFollowMsgContent>() {

        public UserFirstFollowMsgContent createFromParcel(Parcel source) {
            return new UserFirstFollowMsgContent(source);
        }

        public UserFirstFollowMsgContent[] newArray(int size) {
            return new UserFirstFollowMsgContent[size];
        }
    };

    @Override
    public String toString() {
        // Only name and url appear; uid and showStoryRing are left out.
        return "UserFirstFollowMsgContent{" +
                "name='" + name + '\'' +
                ", url='" + url + '\'' +
                '}';
    }

    /**
     * Fields start as null and 0 until set.
     */
    public UserFirstFollowMsgContent() {
    }

    /**
     * 读取接口目的：要被反序列化的对象，必须实现 Parcelable.Creator 接口，这个接口在给我们创建Parcel 对象的时候会被调用。
     */
    public UserFirstFollowMsgContent(Parcel source) {
        name = ParcelUtils.readFromParcel(source);
        url = ParcelUtils.readFromParcel(source);
        uid = ParcelUtils.readFromParcel(source);
        // Read as an int to match the int written in writeToParcel.
        showStoryRing = ParcelUtils.readIntFromParcel(source);
        readCommonDataFromParcel(source);
    }

    public UserFirstFollowMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // optString and optInt fall back to "" and 0, so {"uname":"a"} yields url "", uid ""
            // and showStoryRing 0.
            name = jsonObject.optString("uname");
            url = jsonObject.optString("face");
            uid = jsonObject.optString("sid");
            showStoryRing = jsonObject.optInt("is_story_ring");
            readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
            e.getMessage();
        }
    }
}
