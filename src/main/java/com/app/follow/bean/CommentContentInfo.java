/*
 * Holds a comment's text. ddd reads a JSON object whose every value decodes through Gson into a
 * DynamicAtBean, and puts each one into a map under its JSON key.
 */
package com.app.follow.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentContentInfo implements Serializable{
    public String text;

    private void ddd(JSONObject mJson) {
        Iterator iterator = mJson.keys();
        HashMap<String, DynamicAtBean> map = new HashMap<>();
        while (iterator.hasNext()){
            String key = ""+iterator.next();
            // A key whose value cannot be read is printed and skipped, and the other keys still go
            // into the map.
            try {
                DynamicAtBean value = new Gson().fromJson(mJson.get(key).toString(), DynamicAtBean.class);
                map.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
