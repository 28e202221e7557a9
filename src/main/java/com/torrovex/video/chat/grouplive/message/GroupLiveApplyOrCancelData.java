package com.torrovex.video.chat.grouplive.message;

import android.os.Parcel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The payload of a guest's apply-or-cancel message for a multi-guest call: who applied or
 * cancelled (action 1 applies), the apply state and the list of users waiting. Written to and read
 * from the message's JSON and parcel.
 */
public class GroupLiveApplyOrCancelData {
    public String uid = "";
    public String nickname = "";
    public String name = "";
    public String avatar = "";
    public String face = "";
    public String logo = "";
    public int action;
    public int applyStatus;
    public ArrayList<ApplyUserInfo> applyUsers = new ArrayList<>();

    /** A user waiting for a seat. */
    public static class ApplyUserInfo {
        public String uid = "";
        public String nickname = "";
        public String avatar = "";

        JSONObject toJson() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("uid", uid);
            json.put("nickname", nickname);
            json.put("avatar", avatar);
            return json;
        }

        static ApplyUserInfo fromJson(JSONObject json) {
            ApplyUserInfo info = new ApplyUserInfo();
            info.uid = json.optString("uid");
            info.nickname = json.optString("nickname");
            info.avatar = json.optString("avatar");
            return info;
        }
    }

    public GroupLiveApplyOrCancelData() {
    }

    /** Reads what writeToParcel wrote. */
    public GroupLiveApplyOrCancelData(Parcel in) {
        GroupLiveApplyOrCancelData data = fromJson(in.readString());
        uid = data.uid;
        nickname = data.nickname;
        name = data.name;
        avatar = data.avatar;
        face = data.face;
        logo = data.logo;
        action = data.action;
        applyStatus = data.applyStatus;
        applyUsers = data.applyUsers;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(toJson());
    }

    /** Decodes the message JSON; a null or broken text gives empty data. */
    public static GroupLiveApplyOrCancelData fromJson(String text) {
        GroupLiveApplyOrCancelData data = new GroupLiveApplyOrCancelData();
        if (text == null) {
            return data;
        }
        try {
            JSONObject json = new JSONObject(text);
            data.uid = json.optString("uid");
            data.nickname = json.optString("nickname");
            data.name = json.optString("name");
            data.avatar = json.optString("avatar");
            data.face = json.optString("face");
            data.logo = json.optString("logo");
            data.action = json.optInt("action");
            data.applyStatus = json.optInt("applyStatus");
            JSONArray users = json.optJSONArray("applyUsers");
            if (users != null) {
                for (int i = 0; i < users.length(); i++) {
                    JSONObject user = users.optJSONObject(i);
                    if (user != null) {
                        data.applyUsers.add(ApplyUserInfo.fromJson(user));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
            json.put("nickname", nickname);
            json.put("name", name);
            json.put("avatar", avatar);
            json.put("face", face);
            json.put("logo", logo);
            json.put("action", action);
            json.put("applyStatus", applyStatus);
            JSONArray users = new JSONArray();
            for (ApplyUserInfo info : applyUsers) {
                users.put(info.toJson());
            }
            json.put("applyUsers", users);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
