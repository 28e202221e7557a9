/*
 * Content of a post: text, pictures, thumbnails and a video.
 */
package com.app.follow.bean;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicContentBean implements Serializable {
    public String text;
    public List<PicInfo> pic;
    public List<ThumbnilInfo> thumbnail;
    public VideoInfo video;

    /**
     * Writes each PicInfo as an object with image_type and pic_url in list order; index is not
     * written. A null list gives null. A JSONException ends the loop, and the entries added so far
     * are still returned.
     */
    public static JSONArray buildArrayFromPicList(List<PicInfo> list) {
        if (null == list) {
            return null;
        }
        JSONArray mUrlArray = new JSONArray();
        try {
            for (int i = 0; i < list.size(); i++) {
                JSONObject mJson = new JSONObject();
                mJson.put("image_type", list.get(i).image_type);
                mJson.put("pic_url", list.get(i).pic_url);
                mUrlArray.put(mJson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mUrlArray;
    }
}
