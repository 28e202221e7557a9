/*
 * Holds the sender's name, avatar, user id and animation zip URL for a birthday animation.
 * Parcelling carries none of these fields: the inherited writeToParcel writes nothing and the
 * Parcel constructor reads nothing, so a recreated instance holds the empty-string defaults.
 */
package com.live.immsgmodel;

import android.os.Parcel;

public class BirthdayAnimMsgContent extends BaseContent {
    //自己的昵称
    public String sMyName = "";
    //自己的头像
    public String sLogo = "";
    //自己的userId
    public String sUid = "";
    //三方解压文件zip的url
    public String zipUrl = "";

    public BirthdayAnimMsgContent(String sMyName, String sLogo, String sUid, String zipUrl) {
        this.sMyName = sMyName;
        this.sLogo = sLogo;
        this.sUid = sUid;
        this.zipUrl = zipUrl;
    }


    public String getLogo() {
        return sLogo;
    }

    public String getName() {
        return sMyName;
    }

    public String getUid() {
        return sUid;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public void setLogo(String sLogo) {
        this.sLogo = sLogo;
    }

    public void setName(String sMyName) {
        this.sMyName = sMyName;
    }

    public void setUid(String sUid) {
        this.sUid = sUid;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }

    public BirthdayAnimMsgContent(Parcel dest) {

    }

    public static final Creator<BirthdayAnimMsgContent> CREATOR = new Creator<BirthdayAnimMsgContent>() {
        @Override
        public BirthdayAnimMsgContent createFromParcel(Parcel source) {
            return new BirthdayAnimMsgContent(source);
        }

        @Override
        public BirthdayAnimMsgContent[] newArray(int size) {
            return new BirthdayAnimMsgContent[size];
        }
    };

    @Override
    public double probabilityOfSend(int count) {
        if (count > 0) {
            double prob = count * 0.0001;
            if (count < 10000) {
                prob = prob / 4;
            }
            return prob;
        }
        return 1.0d; //不限制
    }

    @Override
    public double probabilityOfShow(int count) {
        return 1.0d;
    }
}
