/*
 * Extracts a comment text from the extension object of a JSON string when the object is
 * constructed.
 */
package com.app.game.problem.truth.data;

import android.annotation.SuppressLint;

import app.activity.watch.Label;
import com.live.immsgmodel.AbsBaseMsgContent;

import org.json.JSONObject;

@Label("cheez:games_opt_like")
@SuppressLint("ParcelCreator")
public class TruthOrDareLikedMsgContent extends AbsBaseMsgContent {


    public TruthOrDareLikedMsgContent(String result) {
        parse(result);
    }
    /**
     * Stays null when the JSON is invalid or has no extension object. An extension object without
     * a comments key yields an empty string.
     */
    public String msg;


    public String getMsg() {
        return msg;
    }

    public void parse(String result) {
        try {
            JSONObject createJson = new JSONObject(result);
            JSONObject extUserJson = createJson.optJSONObject("extension");
            if (extUserJson == null) {
                return;

            }
            msg = extUserJson.optString("comments");
        } catch (Exception e) {
        }
    }
}
