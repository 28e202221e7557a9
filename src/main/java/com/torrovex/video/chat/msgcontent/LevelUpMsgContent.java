package com.torrovex.video.chat.msgcontent;

import com.live.immsgmodel.BaseContent;

import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells the room that a viewer reached a new level; shown in the marquee.
 */
@MessageTag(value = "app:levelupmsgcontent", flag = 3)
public class LevelUpMsgContent extends BaseContent {
    public String nickName;
    public int level;
    public String uid;

    /** Reads the UTF-8 JSON the IM delivers; a malformed payload leaves the defaults. */
    public LevelUpMsgContent(byte[] bytes) {
        try {
            JSONObject json = new JSONObject(new String(bytes, "UTF-8"));
            nickName = json.optString("nickname");
            level = json.optInt("level");
            uid = json.optString("uid");
            readCommonDataFromJson(json);
        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.put("nickname", nickName);
            json.put("level", level);
            json.put("uid", uid);
            writeCommonDataToJson(json);
            return json.toString().getBytes("UTF-8");
        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getNickName() {
        return nickName;
    }

    public int getLevel() {
        return level;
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
