/*
 * Holds one liker's id, nickname and avatar, plus level, rank, score, votes and a creation time,
 * with accessors, and moves them through an Android Parcel. writeToParcel and the Parcel
 * constructor handle the eight fields in the same order. CREATOR relies on that order when FeedBO
 * rebuilds its likes list.
 */
package com.app.dynamic.presenter.bo;

import android.os.Parcel;
import android.os.Parcelable;

public class LikeBO implements Parcelable {
    /**
     * Strings start empty, but the Parcel constructor replaces them with whatever was written,
     * null included.
     */
    public String userId = "";
    public String nickname = "";
    public String avatar = "";

    public int level;
    public int rank;
    public int score;
    public int votes;
    public long createTime;

    public LikeBO() {
    }

    public void setVotes(int votes) {
        this.votes = votes;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getVotes() {
        return votes;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public int getLevel() {
        return level;
    }

    public int getRank() {
        return rank;
    }

    public int getScore() {
        return score;
    }

    public void setLevel(int level) {
        this.level = level;

    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setScore(int score) {
        this.score = score;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the strings, then level, rank, score and votes, then createTime. The Parcel
     * constructor below reads in the same order, so a new field must be added at the same position
     * in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(nickname);
        dest.writeString(avatar);
        dest.writeInt(level);
        dest.writeInt(rank);
        dest.writeInt(score);
        dest.writeInt(votes);
        dest.writeLong(createTime);
    }

    public LikeBO(Parcel in) {
        userId = in.readString();
        nickname = in.readString();
        avatar = in.readString();
        level = in.readInt();
        rank = in.readInt();
        score = in.readInt();
        votes = in.readInt();
        createTime = in.readLong();
    }

    /**
     * FeedBO's createTypedArrayList uses this to rebuild each like in its list.
     */
    public static final Creator<LikeBO> CREATOR = new Creator<LikeBO>() {
        @Override
        public LikeBO createFromParcel(Parcel in) {
            return new LikeBO(in);
        }

        @Override
        public LikeBO[] newArray(int size) {
            return new LikeBO[size];
        }
    };

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getCreateTime() {
        return createTime;
    }
}
