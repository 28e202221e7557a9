// Stand-in for the IM client SDK (io.rong.*), which no registry serves. Own code, written from the
// app's callers.
package io.rong.imlib.model;

import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of every message content. A subclass names its type with @MessageTag, writes itself as
 * UTF-8 JSON in encode() and reads that JSON back in a public constructor taking byte[]. The
 * optional mention and sender info travel in that JSON under keys the subclass chooses, in the
 * forms these helpers write and read.
 */
public abstract class MessageContent implements Parcelable {

    private MentionedInfo mentionedInfo;
    private UserInfo userInfo;

    /**
     * The content as UTF-8 JSON bytes.
     */
    public abstract byte[] encode();

    public MentionedInfo getMentionedInfo() {
        return mentionedInfo;
    }

    public void setMentionedInfo(MentionedInfo mentionedInfo) {
        this.mentionedInfo = mentionedInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * The mention as {"type", "userIdList", "mentionedContent"}, or null without one.
     */
    public JSONObject getJsonMentionInfo() {
        if (mentionedInfo == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("type", mentionedInfo.getType() == null ? null : mentionedInfo.getType().name());
            if (mentionedInfo.getMentionedUserIdList() != null) {
                json.put("userIdList", new JSONArray(mentionedInfo.getMentionedUserIdList()));
            }
            json.put("mentionedContent", mentionedInfo.getMentionedContent());
        } catch (JSONException e) {
            return null;
        }
        return json;
    }

    /**
     * Reads what getJsonMentionInfo writes; null for null input. An unknown type reads as PART.
     */
    public MentionedInfo parseJsonToMentionInfo(JSONObject json) {
        if (json == null) {
            return null;
        }
        MentionedInfo.MentionedType type = MentionedInfo.MentionedType.PART;
        if (MentionedInfo.MentionedType.ALL.name().equals(json.optString("type"))) {
            type = MentionedInfo.MentionedType.ALL;
        }
        List<String> ids = null;
        JSONArray array = json.optJSONArray("userIdList");
        if (array != null) {
            ids = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                ids.add(array.optString(i));
            }
        }
        String text = json.isNull("mentionedContent") ? null : json.optString("mentionedContent");
        return new MentionedInfo(type, ids, text);
    }

    /**
     * The sender as {"id", "name", "portrait"}, or null without one.
     */
    protected JSONObject userInfoToJson() {
        if (userInfo == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("id", userInfo.getUserId());
            json.put("name", userInfo.getName());
            if (userInfo.getPortraitUri() != null) {
                json.put("portrait", userInfo.getPortraitUri().toString());
            }
        } catch (JSONException e) {
            return null;
        }
        return json;
    }

    /**
     * Reads what userInfoToJson writes; null for null input.
     */
    public UserInfo parseJsonToUserInfo(JSONObject json) {
        if (json == null) {
            return null;
        }
        String portrait = json.optString("portrait");
        return new UserInfo(json.isNull("id") ? null : json.optString("id"),
                json.isNull("name") ? null : json.optString("name"),
                TextUtils.isEmpty(portrait) ? null : Uri.parse(portrait));
    }
}
