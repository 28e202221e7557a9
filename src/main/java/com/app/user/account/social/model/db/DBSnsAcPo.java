/*
 * Holds one stored social account as eight string fields, filled either through the full
 * constructor or one field at a time through the setters. The fields are public as well as having
 * accessors, so callers can also write them directly.
 */
package com.app.user.account.social.model.db;

import com.torrovex.db.DBKeep;

public class DBSnsAcPo extends DBKeep {
    public String bindStatus;
    public String isPublic;
    public String snsAccessToken;
    public String snsLink;
    public String snsName;
    public String snsUid;
    public String uid;
    public String userName;

    public String getBindStatus() {
        return this.bindStatus;
    }

    public String getIsPublic() {
        return this.isPublic;
    }

    public String getSnsAccessToken() {
        return this.snsAccessToken;
    }

    public String getSnsLink() {
        return this.snsLink;
    }

    public String getSnsName() {
        return this.snsName;
    }

    public String getSnsUid() {
        return this.snsUid;
    }

    public String getUid() {
        return this.uid;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setBindStatus(String str) {
        this.bindStatus = str;
    }

    public void setIsPublic(String str) {
        this.isPublic = str;
    }

    public void setSnsAccessToken(String str) {
        this.snsAccessToken = str;
    }

    public void setSnsLink(String str) {
        this.snsLink = str;
    }

    public void setSnsName(String str) {
        this.snsName = str;
    }

    public void setSnsUid(String str) {
        this.snsUid = str;
    }

    public void setUid(String str) {
        this.uid = str;
    }

    public void setUserName(String str) {
        this.userName = str;
    }

    /**
     * Argument order matches the column order that DBSnsAcDao reads, so a cursor row maps straight
     * onto this call; any argument may be null.
     */
    public DBSnsAcPo(String snsName, String uid, String snsUid, String userName, String snsLink, String snsAccessToken, String bindStatus, String isPublic) {
        this.snsName = snsName;
        this.uid = uid;
        this.snsUid = snsUid;
        this.userName = userName;
        this.snsLink = snsLink;
        this.snsAccessToken = snsAccessToken;
        this.bindStatus = bindStatus;
        this.isPublic = isPublic;
    }

    /**
     * Leaves every field null, so DBSnsAcDao's in-place readEntity can fill it through the
     * setters.
     */
    public DBSnsAcPo() {
    }
}
