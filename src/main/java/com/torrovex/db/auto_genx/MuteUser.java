package com.torrovex.db.auto_genx;

import com.torrovex.db.DBKeep;

/**
 * Entity for MUTE_USER: a user (targetUid) muted in a host's (hostUid) room, when (timeStamp)
 * and how (state 0, 1 or 2). id is the row id, null for a new row.
 */
public class MuteUser extends DBKeep {
    public Long id;
    public String targetUid;
    public String hostUid;
    public String timeStamp;
    public Integer state;

    public MuteUser(Long id, String targetUid, String hostUid, String timeStamp, Integer state) {
        this.id = id;
        this.targetUid = targetUid;
        this.hostUid = hostUid;
        this.timeStamp = timeStamp;
        this.state = state;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTargetUid() {
        return targetUid;
    }

    public void setTargetUid(String targetUid) {
        this.targetUid = targetUid;
    }

    public String getHostUid() {
        return hostUid;
    }

    public void setHostUid(String hostUid) {
        this.hostUid = hostUid;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }
}
