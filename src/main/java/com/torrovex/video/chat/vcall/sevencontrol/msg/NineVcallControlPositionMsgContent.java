/*
 * Parses a position-control instruction from JSON text into vid, jointype, close and index. Fields
 * missing from the text read as 0 or an empty string, and text that is not JSON leaves them null
 * or 0.
 */
package com.torrovex.video.chat.vcall.sevencontrol.msg;

import android.annotation.SuppressLint;

import app.activity.watch.Label;

import com.live.immsgmodel.AbsBaseMsgContent;

import org.json.JSONObject;

@SuppressLint("ParcelCreator")
@Label("liveme:grouplivecontrolposition")
public class NineVcallControlPositionMsgContent extends AbsBaseMsgContent {

    public String vid;
    public int jointype;
    public int close;
    public int index;

    public NineVcallControlPositionMsgContent(String content) {
        super();
        parse(content);
    }


    public void parse(String content) {
        try {
            JSONObject json = new JSONObject(content);
            vid = json.optString("vid");
            jointype = json.optInt("jointype");
            close = json.optInt("close");
            index = json.optInt("index");
        } catch (Exception e) {

        }
    }

    public String getVid() {
        return vid;
    }

    public int getJointype() {
        return jointype;
    }

    /**
     * True only when close is exactly 1; 0, 2 or any other value gives false.
     */
    public boolean getClose() {
        return close == 1 ? true : false;
    }

    public int getIndex() {
        return index;
    }
}
