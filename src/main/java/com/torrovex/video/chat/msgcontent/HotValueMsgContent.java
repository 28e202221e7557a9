package com.torrovex.video.chat.msgcontent;

import com.live.immsgmodel.BaseContent;

import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A room's place on the hot list changed: its rank, whether it rose (status 0) or fell, the text to show.
 */
@MessageTag(value = "app:hotvaluemsgcontent", flag = 3)
public class HotValueMsgContent extends BaseContent {
    public String vid;
    public int hotRank;
    public int status;
    public String message;
    public int msgType;

    /** Reads the UTF-8 JSON the IM delivers; a malformed payload leaves the defaults. */
    public HotValueMsgContent(byte[] bytes) {
        try {
            JSONObject json = new JSONObject(new String(bytes, "UTF-8"));
            vid = json.optString("vid");
            hotRank = json.optInt("hotRank");
            status = json.optInt("status");
            message = json.optString("message");
            msgType = json.optInt("msgType");
            readCommonDataFromJson(json);
        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.put("vid", vid);
            json.put("hotRank", hotRank);
            json.put("status", status);
            json.put("message", message);
            json.put("msgType", msgType);
            writeCommonDataToJson(json);
            return json.toString().getBytes("UTF-8");
        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getVid() {
        return vid;
    }

    public int getHotRank() {
        return hotRank;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public int getMsgType() {
        return msgType;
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
