package com.torrovex.video.chat.msgcontent;

import com.live.immsgmodel.BaseContent;

import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A room-wide notice that the user may not speak: for how long, the text shown, whose and which room;
 * also posted locally when the ban is lifted.
 */
@MessageTag(value = "app:globalforbidmsgcontent", flag = 3)
public class GlobalForbidMsgContent extends BaseContent {
    public int duration;
    public String message;
    public String uid;
    public String vid;
    public String voiceUrl;
    public int type;

    public GlobalForbidMsgContent(int duration, String message, String uid, String vid, String voiceUrl, int type) {
        this.duration = duration;
        this.message = message;
        this.uid = uid;
        this.vid = vid;
        this.voiceUrl = voiceUrl;
        this.type = type;
    }

    /** Reads the UTF-8 JSON the IM delivers; a malformed payload leaves the defaults. */
    public GlobalForbidMsgContent(byte[] bytes) {
        try {
            JSONObject json = new JSONObject(new String(bytes, "UTF-8"));
            duration = json.optInt("duration");
            message = json.optString("message");
            uid = json.optString("uid");
            vid = json.optString("vid");
            voiceUrl = json.optString("voiceUrl");
            type = json.optInt("type");
            readCommonDataFromJson(json);
        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.put("duration", duration);
            json.put("message", message);
            json.put("uid", uid);
            json.put("vid", vid);
            json.put("voiceUrl", voiceUrl);
            json.put("type", type);
            writeCommonDataToJson(json);
            return json.toString().getBytes("UTF-8");
        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public int getDuration() {
        return duration;
    }

    public String getMessage() {
        return message;
    }

    public String getUid() {
        return uid;
    }

    public String getVid() {
        return vid;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public int getType() {
        return type;
    }

    @Override
    public double probabilityOfSend(int count) {
        return 1.0;
    }

    @Override
    public double probabilityOfShow(int count) {
        return 1.0;
    }
}
