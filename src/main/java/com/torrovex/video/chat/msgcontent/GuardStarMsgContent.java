/*
 * Carries a guard event made of vid, uid, avatar and an invisible int, plus BaseContent's common
 * data. encode and the byte[] constructor use a UTF-8 JSON object with those four keys.
 * writeToParcel and the Parcel constructor handle the same four fields in the same order, with the
 * common data last.
 */
package com.torrovex.video.chat.msgcontent;

import android.os.Parcel;
import android.os.Parcelable;

import com.live.immsgmodel.BaseContent;

import app.log2.CommonStrings;
import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(
        flag = 3,
        value = "app:guardstartmsgcontent"
)
public class GuardStarMsgContent extends BaseContent {
    /**
     * The empty-string defaults mean a new instance encodes all three keys. A setter that stores
     * null would make JSONObject.put drop that key.
     */
    public String vid = "";
    public String uid = "";
    public String avatar = "";
    public int invisible;

    public String getAvatar() {
        return this.avatar;
    }

    public int getInvisible() {
        return this.invisible;
    }

    public String getUid() {
        return this.uid;
    }

    public String getVid() {
        return this.vid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setInvisible(int invisible) {
        this.invisible = invisible;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public byte[] encode() {
        JSONObject object = new JSONObject();

        try {
            object.put("vid", this.vid);
            object.put("uid", this.uid);
            object.put("avatar", this.avatar);
            object.put("invisible", this.invisible);
            // The JSONException is discarded, so encode still returns whatever keys were put
            // before the failure.
            super.writeCommonDataToJson(object);
        } catch (JSONException e) {
            e.getMessage();
        }

        try {
            return object.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void writeToParcel(Parcel parcel, int flags) {
        ParcelUtils.writeToParcel(parcel, this.vid);
        ParcelUtils.writeToParcel(parcel, this.uid);
        ParcelUtils.writeToParcel(parcel, this.avatar);
        // invisible is written as an int, and the Parcel constructor reads it back with
        // readIntFromParcel before the common data.
        ParcelUtils.writeToParcel(parcel, this.invisible);
        super.writeCommonDataToParcel(parcel);
    }

    public GuardStarMsgContent(byte[] data) {
        String s = null;

        try {
            s = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            // getString and getInt throw when a key is missing, so reading stops at that key and
            // the common data is skipped. For example, a payload without "avatar" keeps vid and
            // uid, leaves avatar "" and invisible 0, and reads nothing from BaseContent.
            JSONObject object = new JSONObject(s);
            this.setVid(object.getString("vid"));
            this.setUid(object.getString("uid"));
            this.setAvatar(object.getString("avatar"));
            this.setInvisible(object.getInt("invisible"));
            super.readCommonDataFromJson(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public GuardStarMsgContent(Parcel parcel) {
        this.setVid(ParcelUtils.readFromParcel(parcel));
        this.setUid(ParcelUtils.readFromParcel(parcel));
        this.setAvatar(ParcelUtils.readFromParcel(parcel));
        this.setInvisible(ParcelUtils.readIntFromParcel(parcel));
        super.readCommonDataFromParcel(parcel);
    }

    public int describeContents() {
        return 0;
    }

    public double probabilityOfSend(int action) {
        return 1.0D;
    }

    public double probabilityOfShow(int action) {
        return 1.0D;
    }

    public static final Parcelable.Creator<GuardStarMsgContent> CREATOR = new Parcelable.Creator<GuardStarMsgContent>() {
        public GuardStarMsgContent createFromParcel(Parcel parcel) {
            return new GuardStarMsgContent(parcel);
        }

        public GuardStarMsgContent[] newArray(int size) {
            return new GuardStarMsgContent[size];
        }
    };

    public String toString() {
        StringBuilder builder = CommonStrings.newBuilder("GuardStarMsgContent{vid='");
        CommonStrings.appendField(builder, this.vid, '\'', ", uid='");
        CommonStrings.appendField(builder, this.uid, '\'', ", avatar='");
        // Prints only the three strings, each quoted; invisible does not appear in the output.
        return CommonStrings.appendFieldEnd(builder, this.avatar, '\'', '}');
    }
}
