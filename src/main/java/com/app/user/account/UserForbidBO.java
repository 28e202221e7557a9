/*
 * Carries a forbid record for a user, moved between components as a Parcelable. It holds a
 * nickname, remark, forbid time, days and type, uid, avatar, level, reason, a list of blocked ids
 * and an extra string. Writing goes through the getters, so the nickname fallback and the
 * null-to-empty blockedIds rule are applied when the record is parcelled.
 */
package com.app.user.account;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.api.UserSession;

import java.util.ArrayList;
import java.util.List;

public class UserForbidBO implements Parcelable {
    public static final Creator<UserForbidBO> CREATOR = new Creator<UserForbidBO>() {

        // Reads values in the order writeToParcel writes them: nickname, remark, forbidTime,
        // forbidDays, forbidType, uid, avatar, level, reason, blockedIds, extra. The two methods
        // must change together.
        public UserForbidBO createFromParcel(Parcel source) {
            UserForbidBO bo = new UserForbidBO();
            bo.setNickname(source.readString());
            bo.setRemark(source.readString());
            bo.setForbidTime(source.readLong());
            bo.setForbidDays(source.readInt());
            bo.setForbidType(source.readInt());
            bo.setUid(source.readString());
            bo.setAvatar(source.readString());
            bo.setLevel(source.readInt());
            bo.setReason(source.readString());
            bo.setBlockedIds(source.createStringArrayList());
            bo.setExtra(source.readString());
            return bo;
        }

        public UserForbidBO[] newArray(int size) {
            return new UserForbidBO[size];
        }
    };
    public String nickname = "";
    public String uid;
    public String avatar;
    public String extra;
    public String remark = "";
    public int level;
    public String reason;
    public int forbidDays = 0;
    public int forbidType;
    public long forbidTime;
    public List<String> blockedIds = new ArrayList<>();

    public UserForbidBO() {
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getForbidType() {
        return forbidType;
    }

    public void setForbidType(int forbidType) {
        this.forbidType = forbidType;
    }

    /**
     * An empty or null nickname is replaced by the nickname of UserSession's current account, so
     * the result depends on that account at the time of the call.
     */
    public String getNickname() {
        if (TextUtils.isEmpty(nickname)) {
            return UserSession.instance.getCurrentAccount().nickname;
        }
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getForbidDays() {
        return forbidDays;
    }

    public void setForbidDays(int forbidDays) {
        this.forbidDays = forbidDays;
    }

    public long getForbidTime() {
        return forbidTime;
    }

    public void setForbidTime(long forbidTime) {
        this.forbidTime = forbidTime;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Uses getNickname, so an empty nickname is written as the current account's nickname and
        // keeps that value after the record is read back.
        dest.writeString(getNickname());
        dest.writeString(getRemark());
        dest.writeLong(getForbidTime());
        dest.writeInt(getForbidDays());
        dest.writeInt(getForbidType());
        dest.writeString(getUid());
        dest.writeString(getAvatar());
        dest.writeInt(getLevel());
        dest.writeString(getReason());
        dest.writeStringList(getBlockedIds());
        dest.writeString(getExtra());
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Replaces a null list, for example one left by setBlockedIds(null), with a new empty list, so
     * callers and writeToParcel get a non-null list.
     */
    public List<String> getBlockedIds() {
        if (blockedIds == null) {
            blockedIds = new ArrayList<>();
        }
        return blockedIds;
    }

    public void setBlockedIds(List<String> blockedIds) {
        this.blockedIds = blockedIds;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
