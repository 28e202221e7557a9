package com.torrovex.video.chat.vcall.sevencontrol.msg;

import android.annotation.SuppressLint;

import com.live.immsgmodel.AbsBaseMsgContent;

import org.json.JSONObject;

import app.log2.CommonStrings;
import app.activity.watch.Label;

@Label("cheez:tqav_invite_opt")
@SuppressLint("ParcelCreator")
public class CheezVcallInviteVcallMsgContent extends AbsBaseMsgContent {
    public String from;
    public String type;
    public String uid;
    public String nickname;
    public String face;
    public boolean isCameraOn;


    public CheezVcallInviteVcallMsgContent(String jsonStr) {
        parse(jsonStr);
    }

    private void parse(String jsonStr) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            from = json.optString("from");
            type = json.optString("type");
            // If "userinfo" is missing, this is null and the next line throws. The exception is
            // caught, leaving uid, nickname, face as null and isCameraOn as false, while from and
            // type are already set.
            JSONObject userinfoJson = json.optJSONObject("userinfo");
            uid = userinfoJson.optString("uid", "");
            nickname = userinfoJson.optString("nickname", "");
            face = userinfoJson.optString("face", "");
            // Only the value 1 counts as camera on. A missing key reads as 0.
            isCameraOn = json.optInt("isCameraOn") == 1;
        } catch (Exception e) {
        }
    }

    public String getFace() {
        return face;
    }

    public Boolean getFromIsHost() {
        // Case-insensitive match on "anchor". from is non-null only once the JSON object was
        // built.
        return from.equalsIgnoreCase("anchor");
    }

    public String getNickname() {
        return nickname;
    }

    public Boolean getTypeIsAgree() {
        // Only "add", in any case, counts as agreeing. An empty or other value gives false.
        return type.equalsIgnoreCase("add");
    }

    public String getUid() {
        return uid;
    }

    public boolean isCameraOn() {
        return isCameraOn;
    }
    @Override
    public String toString() {
        final StringBuilder sb = CommonStrings.newBuilder("CheezVcallInviteVcallMsgContent{uid='");
        CommonStrings.appendField(sb, uid, '\'', ", nickname='");
        CommonStrings.appendField(sb, nickname, '\'', ", face='");
        return CommonStrings.appendFieldAndClose(sb, face, '\'', '}');
    }
}
