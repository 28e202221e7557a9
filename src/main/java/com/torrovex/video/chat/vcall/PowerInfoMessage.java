/*
 * Chat room message that carries a single powerinfo string as JSON. The one-argument constructor
 * parses incoming text into powerInfo. The two-argument one marks the message high priority and at
 * once sends a new JSON payload to the chat room.
 */
package com.torrovex.video.chat.vcall;

import android.annotation.SuppressLint;

import app.activity.watch.Label;

import com.live.immsgmodel.AbsBaseMsgContent;

import org.json.JSONObject;

@SuppressLint("ParcelCreator")
@Label("liveme:powerinfoMessage")
public class PowerInfoMessage extends AbsBaseMsgContent {
    public String powerInfo;

    public PowerInfoMessage(String msg) {
        parse(msg);
    }

    public String getPowerInfo() {
        return powerInfo;
    }

    public void parse(String msg) {
        try {
            JSONObject json = new JSONObject(msg);
            // optString yields an empty string when the key is missing; malformed JSON throws, the
            // exception is swallowed, and powerInfo stays null.
            this.powerInfo = json.optString("powerinfo");
        } catch (Exception e) {
        }
    }

    public void setPowerInfo(String value) {
        this.powerInfo = value;
    }

    public PowerInfoMessage(String powerInfo, boolean isMaster) {
        setPriority(PRIORITY_HIGH);
        mIsMaster = isMaster;
        this.testSend(powerInfo);
    }

    public void testSend(String powerInfo) {
        try {
            JSONObject json = new JSONObject();
            json.put("powerinfo", powerInfo);
            this.sendMsgToChatRoom(json.toString());
        } catch (Exception e) {
        }
    }
}
