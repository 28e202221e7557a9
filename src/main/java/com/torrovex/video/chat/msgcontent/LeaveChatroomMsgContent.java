package com.torrovex.video.chat.msgcontent;

import com.live.immsgmodel.BaseContent;

import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sent to the room when a viewer leaves it.
 */
@MessageTag(value = "app:leavechatroommsgcontent", flag = 3)
public class LeaveChatroomMsgContent extends BaseContent {
    public String uid;
    public String deviceId;
    public String name;

    public LeaveChatroomMsgContent(String uid, String deviceId, String name) {
        this.uid = uid;
        this.deviceId = deviceId;
        this.name = name;
    }

    /** Reads the UTF-8 JSON the IM delivers; a malformed payload leaves the defaults. */
    public LeaveChatroomMsgContent(byte[] bytes) {
        try {
            JSONObject json = new JSONObject(new String(bytes, "UTF-8"));
            uid = json.optString("uid");
            deviceId = json.optString("deviceId");
            name = json.optString("name");
            readCommonDataFromJson(json);
        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
            json.put("deviceId", deviceId);
            json.put("name", name);
            writeCommonDataToJson(json);
            return json.toString().getBytes("UTF-8");
        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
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
