package com.torrovex.video.chat.msgcontent;

import com.live.immsgmodel.BaseContent;

import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the app to open a web page, given by its url.
 */
@MessageTag(value = "app:h5noticemsgcontent", flag = 3)
public class H5NoticeMsgContent extends BaseContent {
    public String url;

    /** Reads the UTF-8 JSON the IM delivers; a malformed payload leaves the defaults. */
    public H5NoticeMsgContent(byte[] bytes) {
        try {
            JSONObject json = new JSONObject(new String(bytes, "UTF-8"));
            url = json.optString("url");
            readCommonDataFromJson(json);
        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.put("url", url);
            writeCommonDataToJson(json);
            return json.toString().getBytes("UTF-8");
        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getUrl() {
        return url;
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
