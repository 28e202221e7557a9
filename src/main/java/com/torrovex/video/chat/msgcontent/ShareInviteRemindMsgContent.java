/*
 * Carries a message whose JSON holds a top-level vid and a nested message_info object containing
 * title, desc, face and is_story_ring. The byte-array constructor pulls these values into fields,
 * and getters and setters expose them. Inside the process the object moves as a Parcel, with
 * writeToParcel and the Parcel constructor using the same order before the base-class common data.
 * toString lists titleText, contentText and vid only.
 */
package com.torrovex.video.chat.msgcontent;

import android.os.Parcel;

import com.live.immsgmodel.BaseContent;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tag string is the type name the messaging library matches to pick this class for incoming
 * messages.
 */
@MessageTag(flag = 3, value = "cheez:tqav_invfriendmsg")
public class ShareInviteRemindMsgContent extends BaseContent {

    public String titleText;
    public String contentText;
    public String vid;

    public String getContentText() {
        return contentText;
    }

    public String getFace() {
        return face;
    }

    public int getShowStoryRing() {
        return showStoryRing;
    }

    public String getTitleText() {
        return titleText;
    }

    public String getVid() {
        return vid;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public void setShowStoryRing(int showStoryRing) {
        this.showStoryRing = showStoryRing;
    }

    public String face;
    public int showStoryRing;


    /**
     * The title and text come from message_info under different key names, title and desc, while
     * vid is read from the top level. For {"vid":"v1","message_info":{"title":"t","desc":"d"}},
     * the result is vid v1, titleText t, contentText d, face empty and showStoryRing 0.
     */
    public ShareInviteRemindMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            vid = jsonObj.optString("vid");
            JSONObject jsonObject = jsonObj.optJSONObject("message_info");
            titleText = jsonObject.optString("title");
            contentText = jsonObject.optString("desc");
            face = jsonObject.optString("face");
            showStoryRing = jsonObject.optInt("is_story_ring");
            readCommonDataFromJson(jsonObj);
        } catch (JSONException je) {
            je.getMessage();
        }

    }

    @Override
    public byte[] encode() {
        return null;
    }

    /**
     * Both probabilities are 0 for every interactiveMode, unlike the 1.0 the other message
     * contents here return.
     */
    @Override
    public double probabilityOfSend(int interactiveMode) {
        return 0;
    }

    @Override
    public double probabilityOfShow(int interactiveMode) {
        return 0;
    }

    public static final Creator<ShareInviteRemindMsgContent> CREATOR = new Creator() {
        public ShareInviteRemindMsgContent createFromParcel(Parcel p) {
            return new ShareInviteRemindMsgContent(p);
        }

        public ShareInviteRemindMsgContent[] newArray(int size) {
            return new ShareInviteRemindMsgContent[size];
        }
    };

    public ShareInviteRemindMsgContent() {
        super();
    }

    /**
     * Writes four strings and then the int. The Parcel constructor reads them back in this exact
     * order, so face comes after vid in both places.
     */
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, titleText);
        ParcelUtils.writeToParcel(dest, contentText);
        ParcelUtils.writeToParcel(dest, vid);
        ParcelUtils.writeToParcel(dest, face);
        ParcelUtils.writeToParcel(dest, showStoryRing);
        this.writeCommonDataToParcel(dest);
    }

    /**
     * Restores the fields in writeToParcel order, then lets the base class read the common data
     * written after them.
     */
    public ShareInviteRemindMsgContent(Parcel p) {
        titleText = ParcelUtils.readFromParcel(p);
        contentText = ParcelUtils.readFromParcel(p);
        vid = ParcelUtils.readFromParcel(p);
        face = ParcelUtils.readFromParcel(p);
        showStoryRing = ParcelUtils.readIntFromParcel(p);
        this.readCommonDataFromParcel(p);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "ShareInviteRemindMsgContent{" +
                "titleText='" + titleText + '\'' +
                ", contentText='" + contentText + '\'' +
                ", vid='" + vid + '\'' +
                '}';
    }
}
