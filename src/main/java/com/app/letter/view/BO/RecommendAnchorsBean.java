/*
 * Carries one recommended anchor's profile as strings plus a last-update time and an int level.
 * RecommendAnchorsData.fromJson fills it through the setters, and it moves through Parcels with
 * writeToParcel and the Parcel constructor sharing one field order, while toString renders the
 * fields under their JSON key names.
 */
package com.app.letter.view.BO;

import android.os.Parcel;
import android.os.Parcelable;

import app.log2.CommonStrings;

public class RecommendAnchorsBean implements Parcelable {


    public static final Parcelable.Creator<RecommendAnchorsBean> CREATOR = new Parcelable.Creator<RecommendAnchorsBean>() {
        public RecommendAnchorsBean createFromParcel(Parcel parcel) {
            return new RecommendAnchorsBean(parcel);
        }

        public RecommendAnchorsBean[] newArray(int size) {
            return new RecommendAnchorsBean[size];
        }
    };
    /**
     * Each value comes from the JSON key of the same name, except bigFace from "big_face",
     * cmOpenId from "cm_openid", isVerified from "is_verified", lastUpdateTime from
     * "last_update_time", shortId from "short_id" and anchorLevel from "anchor_level".
     */
    public String face;

    public String bigFace;

    public String cmOpenId;

    public String countryCode;

    /**
     * isVerified is kept as the raw string from JSON and is not parsed into a boolean.
     */
    public String isVerified;

    public long lastUpdateTime;

    public String model;

    public String shortId;

    public String uname;

    public String usign;

    public String nickname;

    public String uid;

    public String project;

    public String ship;

    public int anchorLevel;

    /**
     * liveStatus likewise stays the raw string read from "liveStatus".
     */
    public String liveStatus;

    /**
     * Leaves every field null or 0; fromJson fills them afterwards, and a JSON element that is not
     * an object leaves them that way.
     */
    public RecommendAnchorsBean() {

    }

    /**
     * Reads in the exact order writeToParcel writes: fourteen strings, with the long
     * lastUpdateTime after isVerified and the int anchorLevel before the final liveStatus. Moving
     * one read without the matching write shifts every later field.
     */
    public RecommendAnchorsBean(Parcel in) {
        this.face = in.readString();
        this.bigFace = in.readString();
        this.cmOpenId = in.readString();
        this.countryCode = in.readString();
        this.isVerified = in.readString();
        this.lastUpdateTime = in.readLong();
        this.model = in.readString();
        this.shortId = in.readString();
        this.uname = in.readString();
        this.usign = in.readString();
        this.nickname = in.readString();
        this.uid = in.readString();
        this.project = in.readString();
        this.ship = in.readString();
        this.anchorLevel = in.readInt();
        this.liveStatus = in.readString();

    }

    public int getAnchorLevel() {
        return this.anchorLevel;
    }

    public String getBigFace() {
        return this.bigFace;
    }

    public String getFace() {
        return this.face;
    }


    public void setFace(String face) {
        this.face = face;
    }

    public void setIsVerified(String isVerified) {
        this.isVerified = isVerified;
    }

    public String getUid() {
        return this.uid;
    }

    public void setLiveStatus(String liveStatus) {
        this.liveStatus = liveStatus;
    }

    public String getUname() {
        return this.uname;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public void setShip(String ship) {
        this.ship = ship;
    }

    public void setShortId(String shortId) {
        this.shortId = shortId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public void setUsign(String usign) {
        this.usign = usign;
    }

    /**
     * Builds the text by passing each value to CommonStrings together with a quote character and
     * the next label, so each string-valued label ends with the opening quote of the value after
     * it. lastUpdateTime is appended bare without quotes, and anchorLevel is not printed.
     */
    public String toString() {
        StringBuilder builder = CommonStrings.newBuilder("RecommendAnchorsBean{face='");
        CommonStrings.appendField(builder, this.face, '\'', ", big_face='");
        CommonStrings.appendField(builder, this.bigFace, '\'', ", cm_openid='");
        CommonStrings.appendField(builder, this.cmOpenId, '\'', ", countryCode='");
        CommonStrings.appendField(builder, this.countryCode, '\'', ", is_verified='");
        CommonStrings.appendField(builder, this.isVerified, '\'', ", last_update_time=");
        builder.append(this.lastUpdateTime);
        builder.append(", model='");
        CommonStrings.appendField(builder, this.model, '\'', ", short_id='");
        CommonStrings.appendField(builder, this.shortId, '\'', ", uname='");
        CommonStrings.appendField(builder, this.uname, '\'', ", usign='");
        CommonStrings.appendField(builder, this.usign, '\'', ", nickname='");
        CommonStrings.appendField(builder, this.nickname, '\'', ", uid='");
        CommonStrings.appendField(builder, this.uid, '\'', ", project='");
        CommonStrings.appendField(builder, this.project, '\'', ", ship='");
        CommonStrings.appendField(builder, this.ship, '\'', ", liveStatus='");
        return CommonStrings.appendStrTwoChars(builder, this.liveStatus, '\'', '}');
    }

    /**
     * Write order is the wire format the Parcel constructor relies on; keep both in step when
     * adding a field.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.face);
        dest.writeString(this.bigFace);
        dest.writeString(this.cmOpenId);
        dest.writeString(this.countryCode);
        dest.writeString(this.isVerified);
        dest.writeLong(this.lastUpdateTime);
        dest.writeString(this.model);
        dest.writeString(this.shortId);
        dest.writeString(this.uname);
        dest.writeString(this.usign);
        dest.writeString(this.nickname);
        dest.writeString(this.uid);
        dest.writeString(this.project);
        dest.writeString(this.ship);
        dest.writeInt(this.anchorLevel);
        dest.writeString(this.liveStatus);
    }

    public void setAnchorLevel(int anchorLevel) {
        this.anchorLevel = anchorLevel;
    }

    public void setCmOpenId(String cmOpenId) {
        this.cmOpenId = cmOpenId;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getLiveStatus() {
        return this.liveStatus;
    }

    public void setBigFace(String bigFace) {
        this.bigFace = bigFace;
    }

    public String getNickname() {
        return this.nickname;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public int describeContents() {
        return 0;
    }
}
