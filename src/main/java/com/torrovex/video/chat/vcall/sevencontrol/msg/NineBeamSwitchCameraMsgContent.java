/*
 * Reads a camera on/off change for one user from a JSON string: the constructor hands the text to
 * parse, which sets uid and camera_open.
 */
package com.torrovex.video.chat.vcall.sevencontrol.msg;

import android.annotation.SuppressLint;

import app.activity.watch.Label;

import com.live.immsgmodel.AbsBaseMsgContent;

import org.json.JSONObject;

@SuppressLint("ParcelCreator")
@Label("liveme:cameraenablechangecontent")
public class NineBeamSwitchCameraMsgContent extends AbsBaseMsgContent {
    public String uid;
    public int camera_open;

    public NineBeamSwitchCameraMsgContent(String content) {
        parse(content);
    }

    /**
     * A missing uid becomes empty and a missing camera_open becomes 0. If the text is not JSON,
     * the catch leaves uid null and camera_open 0.
     */
    private void parse(String content) {
        try {
            JSONObject json = new JSONObject(content);
            uid = json.optString("uid", "");
            camera_open = json.optInt("camera_open");
        } catch (Exception e) {

        }
    }

    public String getUid() {
        return uid;
    }

    public int getCamera_open() {
        return camera_open;
    }

    @Override
    public String toString() {
        return "NineBeamSwitchCameraMsgContent{" +
                "uid='" + uid + '\'' +
                ", camera_open=" + camera_open +
                '}';
    }

}
