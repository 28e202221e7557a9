/*
 * Parses an invite-operation message labelled cheez:tqav_invite_opt from a JSON string. It reads
 * the sender role, the operation type, a camera flag and the invited user's uid, nickname and face
 * from a nested userinfo object. Two getters turn the from and type strings into booleans.
 */
package com.torrovex.video.chat.vcall.sevencontrol.msg;

import android.annotation.SuppressLint;
import android.util.Log;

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
            // The flag is true only when isCameraOn reads as the integer 1. A missing or
            // non-numeric value reads as 0, which gives false.
            isCameraOn = json.optInt("isCameraOn") == 1;
            // If "userinfo" is missing, uid, nickname and face stay null.
            JSONObject userinfoJson = json.optJSONObject("userinfo");
            if (userinfoJson != null) {
                uid = userinfoJson.optString("uid", "");
                nickname = userinfoJson.optString("nickname", "");
                face = userinfoJson.optString("face", "");
            }
        } catch (Exception e) {
            // Once the JSONObject is built, only opt* calls follow and those do not throw. A
            // failure therefore leaves every field unset and is only logged.
            Log.w("CheezVcallInviteMsg", "Failed to parse invite message", e);
        }
    }

    public String getFace() {
        return face;
    }

    /**
     * The boxed result is never null, because equalsIgnoreCase returns a primitive.
     */
    public Boolean getFromIsHost() {
        // Case-insensitive match on "anchor". from stays null if the JSON did not parse, which
        // gives false.
        return "anchor".equalsIgnoreCase(from);
    }

    public String getNickname() {
        return nickname;
    }

    public Boolean getTypeIsAgree() {
        // Only "add", in any case, counts as agreeing. A null, empty or other value gives false.
        return "add".equalsIgnoreCase(type);
    }

    public String getUid() {
        return uid;
    }

    public boolean isCameraOn() {
        return isCameraOn;
    }
    @Override
    public String toString() {
        // The output leaves out from, type and isCameraOn.
        final StringBuilder sb = CommonStrings.newBuilder("CheezVcallInviteVcallMsgContent{uid='");
        CommonStrings.appendField(sb, uid, '\'', ", nickname='");
        CommonStrings.appendField(sb, nickname, '\'', ", face='");
        return CommonStrings.appendFieldAndClose(sb, face, '\'', '}');
    }
}
