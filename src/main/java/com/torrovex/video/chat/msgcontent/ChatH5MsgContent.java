/*
 * Holds a url read from JSON text, together with the base class's common data.
 */
package com.torrovex.video.chat.msgcontent;

import app.activity.watch.Label;

import com.live.immsgmodel.AbsBaseMsgContent;

import org.json.JSONException;
import org.json.JSONObject;

@Label("liveme:webtoastmsg")
public class ChatH5MsgContent extends AbsBaseMsgContent {
    public String url;

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Takes JSON text, not bytes. A missing "url" gives "", and invalid JSON is caught, leaving
     * url null.
     */
    public ChatH5MsgContent(String jsonObj) {
        try {
            JSONObject obj = new JSONObject(jsonObj);
            this.url = obj.optString("url");
            readCommonDataFromJson(obj);
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    public ChatH5MsgContent() {
    }
}
