/*
 * Carries a voice mute setting message, either built empty or parsed from a JSON string into type,
 * mute, uid and name, with getters and a debug string.
 */
package com.torrovex.video.chat.vcall.host;

import android.annotation.SuppressLint;

import app.activity.watch.Label;

import com.live.immsgmodel.AbsBaseMsgContent;

import org.json.JSONException;
import org.json.JSONObject;

@Label("liveme:voice_mute_set")
@SuppressLint("ParcelCreator")
public class VoiceMuteSetContent extends AbsBaseMsgContent {
    public String type;
    public int mute;
    public String uid;
    public String name;

    public int getMute() {
        return mute;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public VoiceMuteSetContent() {
    }

    @Override
    public String toString() {
        return "VoiceMuteSetContent{" +
                "type='" + type + '\'' +
                ", mute=" + mute +
                ", uid='" + uid + '\'' +
                ", name='" + name + '\'' +
                '}';
    }

    /**
     * Malformed JSON is caught without throwing and leaves the strings null and mute 0. Keys
     * missing from valid JSON give empty strings and mute 0 instead.
     */
    public VoiceMuteSetContent(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            type = jsonObject.optString("type");
            mute = jsonObject.optInt("mute");
            uid = jsonObject.optString("uid");
            name = jsonObject.optString("name");
        } catch (JSONException e) {
            e.getMessage();
        }
    }
}
