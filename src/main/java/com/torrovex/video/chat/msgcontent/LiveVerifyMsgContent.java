package com.torrovex.video.chat.msgcontent;

import com.live.immsgmodel.BaseContent;

import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The result of a live room review for its host: the style says which (1 result, 3 failed, 8 failed and blocked),
 * with the text, title and link to show.
 */
@MessageTag(value = "app:liveverifymsgcontent", flag = 3)
public class LiveVerifyMsgContent extends BaseContent {
    public String vid;
    public String uid;
    public int style;
    public String msg;
    public boolean doAudit;
    public String titleText;
    public String linkText;

    /** Reads the UTF-8 JSON the IM delivers; a malformed payload leaves the defaults. */
    public LiveVerifyMsgContent(byte[] bytes) {
        try {
            JSONObject json = new JSONObject(new String(bytes, "UTF-8"));
            vid = json.optString("vid");
            uid = json.optString("uid");
            style = json.optInt("style");
            msg = json.optString("msg");
            doAudit = json.optBoolean("doAudit");
            titleText = json.optString("titleText");
            linkText = json.optString("linkText");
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
            json.put("uid", uid);
            json.put("style", style);
            json.put("msg", msg);
            json.put("doAudit", doAudit);
            json.put("titleText", titleText);
            json.put("linkText", linkText);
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

    public String getUid() {
        return uid;
    }

    public int getStyle() {
        return style;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isDoAudit() {
        return doAudit;
    }

    public String getTitleText() {
        return titleText;
    }

    public String getLinkText() {
        return linkText;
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
