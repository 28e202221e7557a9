/*
 * Holds a room-status message labelled cheez:roomstatusmsg, built from a JSON string at
 * construction time. It carries the host's uid, name and face, a tqavinfo string and a start
 * timestamp. The getters and setters expose these fields, and toString formats them for logs.
 */
package com.torrovex.video.chat.vcall.sevencontrol.msg;

import android.annotation.SuppressLint;

import com.live.immsgmodel.AbsBaseMsgContent;

import org.json.JSONObject;

import app.log2.CommonStrings;
import app.activity.watch.Label;

@Label("cheez:roomstatusmsg")
@SuppressLint("ParcelCreator")
public class CheezRoomStatusMsgContent extends AbsBaseMsgContent {
    public String hostuid;
    public String hostname;
    public String hostface;
    public String tqavinfo;
    public long start_ts;



    public CheezRoomStatusMsgContent(String jsonStr) {
        parse(jsonStr);
    }

    /**
     * optString returns "" for a missing key, so absent strings become "" and an absent start_ts
     * becomes 0. Only JSON that fails to parse leaves the strings null, and that error is
     * swallowed.
     */
    private void parse(String jsonStr) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            hostuid = json.optString("hostuid", "");
            hostname = json.optString("hostname");
            hostface = json.optString("hostface");
            tqavinfo = json.optString("tqavinfo");
            start_ts = json.optLong("start_ts");
        } catch (Exception e) {
        }
    }

    public String getHostface() {
        return hostface;
    }

    public String getHostname() {
        return hostname;
    }

    public String getHostuid() {
        return hostuid;
    }

    public long getStart_ts() {
        return start_ts;
    }

    public String getTqavinfo() {
        return tqavinfo;
    }

    public void setHostface(String hostface) {
        this.hostface = hostface;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public void setHostuid(String hostuid) {
        this.hostuid = hostuid;
    }

    public void setStart_ts(long start_ts) {
        this.start_ts = start_ts;
    }

    public void setTqavinfo(String tqavinfo) {
        this.tqavinfo = tqavinfo;
    }

    @Override
    public String toString() {
        // start_ts is written inside quotes like the string fields, for example start_ts='0'.
        final StringBuilder sb = CommonStrings.newBuilder("CheezRoomStatusMsgContent{hostuid='");
        CommonStrings.appendField(sb, hostuid, '\'', ", hostname='");
        CommonStrings.appendField(sb, hostname, '\'', ", hostface='");
        CommonStrings.appendField(sb, hostface, '\'', ", tqavinfo='");
        CommonStrings.appendField(sb, tqavinfo, '\'', ", start_ts='");
        sb.append(start_ts).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
