/*
 * Holds six strings (anchor id and name, sender id and name, video id and text) for a broadcast
 * message, and moves them to and from a JSON string. The constructor and parse() fill the fields
 * from JSON. send() builds JSON with the same six keys and hands the string to the inherited
 * sendMsgToChatRoom. Field mContent maps to the JSON key "content" in both directions. Any
 * exception in parse() or send() is caught and ignored, so a bad string leaves the fields as they
 * were and a failed send does nothing visible.
 */
package com.torrovex.video.chat.msgcontent;

import android.annotation.SuppressLint;

import com.live.immsgmodel.AbsBaseMsgContent;

import app.activity.watch.Label;

import org.json.JSONObject;

/**
 * Silences Android lint's check for a Parcelable type that declares no CREATOR field.
 */
@SuppressLint("ParcelCreator")
@Label("liveme:worldmsg")
public class WorldMessageContent extends AbsBaseMsgContent {
    public String anchorId, anchorName, senderId, senderName, videoId, mContent;

    /**
     * The fields are filled only by parse(), so after a parse failure they stay null.
     */
    public WorldMessageContent(String jsonStr) {
        parse(jsonStr);
    }

    public String getAnchorId() {
        return anchorId;
    }

    public void setAnchorId(String anchorId) {
        this.anchorId = anchorId;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String mContent) {
        this.mContent = mContent;
    }

    public void parse(String jsonStr) {
        try {
            // Invalid JSON throws here, and the catch below leaves every field unchanged.
            JSONObject jsonObject = new JSONObject(jsonStr);
            this.anchorId = jsonObject.optString("anchorId");
            this.anchorName = jsonObject.optString("anchorName");
            this.senderId = jsonObject.optString("senderId");
            this.senderName = jsonObject.optString("senderName");
            this.videoId = jsonObject.optString("videoId");
            // Each absent key becomes "" through optString, not null.
            this.mContent = jsonObject.optString("content");
        } catch (Exception e) {

        }
    }

    public void send() {
        try {
            JSONObject jsonObject = new JSONObject();
            // Putting a null value removes the key, so a null field is absent from the sent JSON
            // and reads back as "" after parse.
            jsonObject.put("anchorId", anchorId);
            jsonObject.put("anchorName", anchorName);
            jsonObject.put("senderId", senderId);
            jsonObject.put("senderName", senderName);
            jsonObject.put("videoId", videoId);
            jsonObject.put("content", mContent);

            // Sends the compact JSON text, not bytes; the receiver can rebuild the content through
            // the String constructor.
            sendMsgToChatRoom(jsonObject.toString());
        } catch (Exception e) {

        }
    }

}
