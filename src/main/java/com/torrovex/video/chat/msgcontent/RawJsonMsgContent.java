package com.torrovex.video.chat.msgcontent;

import com.live.immsgmodel.BaseContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A room message whose payload the app does not read beyond the common fields: the payload is kept as it
 * came, so that encode() sends it on unchanged.
 */
public abstract class RawJsonMsgContent extends BaseContent {
    /** The message as it came, kept whole so that encode() sends it on unchanged. */
    public JSONObject data = new JSONObject();

    /** Reads the UTF-8 JSON the IM delivers; a malformed payload leaves the defaults. */
    public RawJsonMsgContent(byte[] bytes) {
        try {
            JSONObject json = new JSONObject(new String(bytes, "UTF-8"));
            data = json;
            readCommonDataFromJson(json);
        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        JSONObject json = data;
        try {
            writeCommonDataToJson(json);
            return json.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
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
