package com.torrovex.video.chat.recycler;

import com.app.livesdk.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One user (or section title) in the room's audience lists: uid, nickname, avatar and the row
 * state the lists keep (head type 0 audience, 10 applying, 100 in vcall; 1, 11, 101 titles).
 * Two icons are equal when their uids are, so a uid-only probe finds a row with indexOf.
 */
public class HeadIcon {

    public String uid;
    public String name;
    public String face;
    public String level;
    /** Extra text shown or passed with the icon, e.g. the room id of a PK opponent. */
    public String remark;
    public boolean selected;
    public boolean checked;
    public boolean pinned;
    /** Contribution shown in fan lists. */
    public int sortOrder;
    /** Whether the user hides behind a mystery identity, and the name shown then; no file sets them yet. */
    public boolean mystery;
    public String mysteryName;

    private int headType;
    private int weight;
    private int sourceType;
    private int score;
    private int displayType;
    private int vipLevel;
    private int storyRing;
    private boolean vip;
    private boolean admin;
    private boolean silenced;

    public HeadIcon(String uid) {
        this.uid = uid;
    }

    public HeadIcon(String uid, String name, int headType) {
        this.uid = uid;
        this.name = name;
        this.headType = headType;
    }

    public HeadIcon(String uid, String name, String face) {
        this.uid = uid;
        this.name = name;
        this.face = face;
    }

    public HeadIcon(String uid, String name, String face, String level, int headType) {
        this(uid, name, face);
        this.level = level;
        this.headType = headType;
    }

    public HeadIcon(String uid, String name, String face, String level, int headType, int weight) {
        this(uid, name, face, level, headType);
        this.weight = weight;
    }

    public HeadIcon(String uid, String name, String face, String level, int headType, int weight, int sourceType) {
        this(uid, name, face, level, headType, weight);
        this.sourceType = sourceType;
    }

    /** Reads uid, nickname and face; null for a null object. */
    public static HeadIcon fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        return new HeadIcon(json.optString("uid"), json.optString("nickname"), json.optString("face"));
    }

    /** Writes the keys fromJson reads. */
    public static JSONObject toJson(HeadIcon icon) {
        JSONObject json = new JSONObject();
        if (icon == null) {
            return json;
        }
        try {
            json.put("uid", icon.uid);
            json.put("nickname", icon.name);
            json.put("face", icon.face);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public int getHeadType() {
        return headType;
    }

    public void setHeadType(int headType) {
        this.headType = headType;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getSourceType() {
        return sourceType;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getDisplayType() {
        return displayType;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public int getStoryRing() {
        return storyRing;
    }

    public void setStoryRing(int storyRing) {
        this.storyRing = storyRing;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public boolean isSilenced() {
        return silenced;
    }

    public void setSilenced(boolean silenced) {
        this.silenced = silenced;
    }

    /** Placeholder avatar while the face loads or when it is missing. */
    public int getDefaultHeadRes() {
        return R.drawable.default_icon;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof HeadIcon)) {
            return false;
        }
        String other = ((HeadIcon) o).uid;
        return uid == null ? other == null : uid.equals(other);
    }

    @Override
    public int hashCode() {
        return uid == null ? 0 : uid.hashCode();
    }

    @Override
    public String toString() {
        return "HeadIcon{uid=" + uid + ", name=" + name + ", headType=" + headType + "}";
    }
}
