/*
 * Parses a join-type switch from JSON text into vid and jointype, through parse called from the
 * constructor.
 */
package com.torrovex.video.chat.vcall.sevencontrol.msg;

import android.annotation.SuppressLint;

import app.activity.watch.Label;

import com.live.immsgmodel.AbsBaseMsgContent;

import org.json.JSONObject;

@SuppressLint("ParcelCreator")
@Label("liveme:groupliveswitchjointype")
public class NineVcallSwitchJoinTypeMsgContent extends AbsBaseMsgContent {

    public String vid;
    public int jointype;

    public NineVcallSwitchJoinTypeMsgContent(String content) {
        super();
        parse(content);
    }

    /**
     * A missing vid becomes empty, and a missing or non-numeric jointype becomes 0; unparseable
     * text leaves vid null.
     */
    public void parse(String content) {
        try {
            JSONObject json = new JSONObject(content);
            vid = json.optString("vid");
            jointype = json.optInt("jointype");
        } catch (Exception e) {

        }
    }

    public String getVid() {
        return vid;
    }

    public int getJointype() {
        return jointype;
    }
}
