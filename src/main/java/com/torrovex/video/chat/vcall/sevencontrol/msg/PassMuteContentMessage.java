/*
 * Parses JSON text naming a room vid and a user uid; the constructor passes the text to the base
 * class and then parses it here.
 */
package com.torrovex.video.chat.vcall.sevencontrol.msg;

import android.annotation.SuppressLint;

import app.activity.watch.Label;

import com.live.immsgmodel.AbsBaseMsgContent;

import org.json.JSONObject;

@SuppressLint("ParcelCreator")
@Label("liveme:passmutecontent")
public class PassMuteContentMessage extends AbsBaseMsgContent {

    public String vid;
    public String uid;

    public PassMuteContentMessage(String content) {
        super(content);
        parse(content);

        String log2;
        log2 = "passmutecontent   连麦正在发言跳过麦序\n : content : " + content;
    }


    /**
     * Missing keys give empty strings; text that is not JSON leaves both fields null.
     */
    public void parse(String content) {
        try {
            JSONObject json = new JSONObject(content);
            vid = json.optString("vid");
            uid = json.optString("uid");
        } catch (Exception e) {

        }
    }

    public String getVid() {
        return vid;
    }

    public String getUid() {
        return uid;
    }
}
