package com.torrovex.db.auto_genx;

import com.torrovex.db.DBKeep;

/**
 * Entity for FORBID_SPEAK: a user (userid) forbidden to speak in a live (videoid) at msgtime. id
 * is the row id, null for a new row.
 */
public class ForbidSpeak extends DBKeep {
    public Long id;
    public String userid;
    public String videoid;
    public String msgtime;

    public ForbidSpeak(Long id, String userid, String videoid, String msgtime) {
        this.id = id;
        this.userid = userid;
        this.videoid = videoid;
        this.msgtime = msgtime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getVideoid() {
        return videoid;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }

    public String getMsgtime() {
        return msgtime;
    }

    public void setMsgtime(String msgtime) {
        this.msgtime = msgtime;
    }
}
