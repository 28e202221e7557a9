/*
 * Carries one comment's data as public fields with accessors, and packs it into an Android Parcel
 * and back. writeToParcel and the Parcel constructor must handle the same fields in the same
 * order, because the parcel holds values by position with no names. CREATOR is the entry point
 * Android uses to rebuild instances through that constructor. The type enum crosses as its
 * ordinal, and each boolean crosses as a single byte.
 */
package com.app.dynamic.presenter.bo;

import android.os.Parcel;
import android.os.Parcelable;

public class CommentBO implements Parcelable {
    /**
     * Parceled by ordinal, so reordering or inserting constants changes which constant an int read
     * back maps to.
     */
    public enum CommentType {
        ERROR,
        AT_SOMEONE,
        AT_CONTENT
    }

    /**
     * Has no default and stays null until set. It must be set before writeToParcel, which calls
     * ordinal() on it.
     */
    public CommentType type;

    public String parentId;

    public String targetId;

    public long createTime;

    public long updateTime;

    /**
     * Most string fields default to empty, but parentId and targetId start null. Any string read
     * from a parcel can also come back null if null was written.
     */
    public String userName = "";

    public String avatar = "";

    public int likeCount;

    public int replyCount;

    public String content = "";

    public long expireTime;

    public String nickname = "";

    public String extra = "";

    public boolean top;
    public boolean liked;
    public boolean deleted;
    public boolean anonymous;
    public boolean hidden;
    public boolean pinned;
    public boolean blocked;

    public int level;

    public String image = "";
    public String source = "";
    /**
     * Defaults to true, unlike every other flag here, so a new comment counts as visible until it
     * is set otherwise.
     */
    public boolean visible = true;

    public CommentBO() {
    }

    public String getTargetId() {
        return targetId;
    }

    public String getSource() {
        return source;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public long getCreateTime() {
        return createTime;
    }

    public CommentType getType() {
        return type;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUserName() {
        return userName;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public String getContent() {
        return content;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public boolean isTop() {
        return top;
    }

    public boolean isLiked() {
        return liked;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setType(CommentType type) {
        this.type = type;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Reads in exactly the order writeToParcel writes; adding a field to only one side shifts
     * every later read. Example: AT_CONTENT goes out as ordinal 2, and values()[2] restores
     * AT_CONTENT.
     */
    public CommentBO(Parcel in) {
        type = CommentType.values()[in.readInt()];
        parentId = in.readString();
        targetId = in.readString();
        createTime = in.readLong();
        updateTime = in.readLong();
        userName = in.readString();
        avatar = in.readString();
        content = in.readString();
        likeCount = in.readInt();
        replyCount = in.readInt();
        nickname = in.readString();
        extra = in.readString();
        level = in.readInt();
        image = in.readString();
        source = in.readString();
        // Any nonzero byte reads as true, while writeToParcel only ever writes 1 or 0.
        visible = in.readByte() != 0;
        liked = in.readByte() != 0;
        top = in.readByte() != 0;
        deleted = in.readByte() != 0;
        anonymous = in.readByte() != 0;
        hidden = in.readByte() != 0;
        pinned = in.readByte() != 0;
        blocked = in.readByte() != 0;
        expireTime = in.readLong();
    }

    /**
     * Returns 0 because no file descriptors are among the parceled contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the type ordinal first, then strings, times and counts, then the eight flags as one
     * byte each, and expireTime last, even though expireTime is declared earlier in the class.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type.ordinal());
        dest.writeString(parentId);
        dest.writeString(targetId);
        dest.writeLong(createTime);
        dest.writeLong(updateTime);
        dest.writeString(userName);
        dest.writeString(avatar);
        dest.writeString(content);
        dest.writeInt(likeCount);
        dest.writeInt(replyCount);
        dest.writeString(nickname);
        dest.writeString(extra);
        dest.writeInt(level);
        dest.writeString(image);
        dest.writeString(source);
        dest.writeByte((byte) (visible ? 1 : 0));
        dest.writeByte((byte) (liked ? 1 : 0));
        dest.writeByte((byte) (top ? 1 : 0));
        dest.writeByte((byte) (deleted ? 1 : 0));
        dest.writeByte((byte) (anonymous ? 1 : 0));
        dest.writeByte((byte) (hidden ? 1 : 0));
        dest.writeByte((byte) (pinned ? 1 : 0));
        dest.writeByte((byte) (blocked ? 1 : 0));
        dest.writeLong(expireTime);
    }

    /**
     * Android rebuilds comments through this. newArray only allocates the array and leaves its
     * entries null.
     */
    public static final Creator<CommentBO> CREATOR = new Creator<CommentBO>() {
        @Override
        public CommentBO createFromParcel(Parcel in) {
            return new CommentBO(in);
        }

        @Override
        public CommentBO[] newArray(int size) {
            return new CommentBO[size];
        }
    };

    public void setLevel(int level) {
        this.level = level;
    }

    public String getNickname() {
        return nickname;
    }

    public String getExtra() {
        return extra;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }
}
