/*
 * Holds one group audio room operation message parsed from a JSON string at construction: the
 * action, operator id, reason, time and a list of affected users. parse reads each field with the
 * JSON opt getters, so missing keys become empty strings or 0, and an exception is caught and
 * leaves the fields as they were. toString returns the raw content string, and the ACTION and
 * REASON constants are the values action and reason are compared against.
 */
package com.app.letter.vcall.msg;

import com.live.immsgmodel.AbsBaseMsgContent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.groupaudio.model.GroupAudioUser;
import app.activity.watch.Label;
import app.log2.CommonStrings;

@Label("liveme:familychatroom")
public class GroupAudioOperMsgContent extends AbsBaseMsgContent {

    public static String ACTION_CLEAR = "clear";
    public static String ACTION_MUTE = "shut";
    public static String ACTION_UNMUTE = "open";
    public static String ACTION_ONLINE = "online";
    public static String ACTION_OUTLINE = "outline";

    public static int REASON_BY_SELF = 1;
    public static int REASON_BY_DROP = 2;
    public static int REASON_BY_SYSTEM = 3;

    public String action;
    public String operUid;
    public int reason;
    public long time;

    /**
     * Starts empty, so it stays a non-null empty list if the content is not valid JSON.
     */
    public ArrayList<GroupAudioUser> userList = new ArrayList<>();
    public String content;

    public GroupAudioOperMsgContent(String content) {
        this.content = content;
        parse(content);
    }

    public String getAction() {
    return action;
}

    public String getOperUid() {
        return operUid;
    }

    public int getReason() {
        return reason;
    }

    public long getTime() {
        return time;
    }

    public ArrayList<GroupAudioUser> getUserList() {
        return userList;
    }

    /**
     * A missing "voice" key reads as 0 and marks the user voiceOff, and a missing "role" defaults
     * to 2, which the holders show without a role label.
     */
    private GroupAudioUser parseUserData(JSONObject obj) {
        if (obj == null) return null;

        GroupAudioUser user = new GroupAudioUser();

        String uid = obj.optString("uid");
        String nickname = obj.optString("nickname");
        String face = obj.optString("face");
        int voice = obj.optInt("voice");
        int position = obj.optInt("position");
        int userLevel = obj.optInt("user_level");
        int anchorLevel = obj.optInt("anchor_level");
        int voice_type = obj.optInt("voice_type");
        int role = obj.optInt("role", 2);
        int locationIndex = obj.optInt("iheart_index");

        int identity = obj.optInt("identity");

        user.uid = uid;
        user.nickname = nickname;
        user.faceUrl = face;
        user.voiceOff = (voice == 0);
        user.role = role;
        user.position = position;
        // Stored as text, so user_level 15 becomes "15".
        user.level = "" + userLevel;
        user.anchorLevel = anchorLevel;
        // Every parsed user is marked online whatever the JSON says.
        user.online = true;
        user.showPosition = locationIndex;
        user.identity = identity;

        return user;
    }


    private ArrayList<GroupAudioUser> parseUserList(JSONObject root) {
        // Returns an empty list, not null, when "list" is absent or empty; entries that are not
        // JSON objects come back null from optJSONObject and are skipped.
        if (root == null) return null;

        JSONArray array = root.optJSONArray("list");
        ArrayList<GroupAudioUser> list = new ArrayList<>();
        if (array != null && array.length() > 0) {
            int size = array.length();
            for (int i = 0; i < size; ++i) {
                JSONObject obj = array.optJSONObject(i);
                GroupAudioUser user = parseUserData(obj);
                if (user != null) {
                    list.add(user);
                }
            }
        }

        return list;
    }


    /**
     * Can be called again with new content, but it does not update the content field, so toString
     * keeps returning the constructor's string.
     */
    public void parse(String content) {
        try {
            JSONObject json = new JSONObject(content);
            action = json.optString("action");
            operUid = json.optString("operid");
            reason = json.optInt("reason");
            time = json.optLong("time");

            // parseUserList gets a non-null object here, so userList is replaced with a list that
            // may be empty.
            userList = parseUserList(json);

            String str = "GroupAudioOperMsgContent parse: content =======" + content;
        } catch (Exception e) {
            CommonStrings.concat("GroupAudioOperMsgContent parse: exception =======", content);
        }
    }





    public void setAction(String action) {
        this.action = action;
    }

    public void setOperUid(String operUid) {
        this.operUid = operUid;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUserList(ArrayList<GroupAudioUser> userList) {
        this.userList = userList;
    }

    @Override
    public String toString() {
        return content;
    }
}
