/*
 * Parses a batch mute update for a room from JSON text: vid, the sender uid, a talk mode, a
 * timestamp and a per-user mute list. Each list entry's mute flag is stored in hashMuteInfo, keyed
 * by user id, while muteinfo receives one MuteInfo per entry.
 */
package com.torrovex.video.chat.vcall.sevencontrol.msg;

import android.annotation.SuppressLint;

import app.activity.watch.Label;

import com.live.immsgmodel.AbsBaseMsgContent;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ParcelCreator")
@Label("liveme:ninemultimutecontent")
public class NineMultiMuteContentMessage extends AbsBaseMsgContent {

    public String vid;
    public String uid;
    public int talkmode;
    public long lasttime;
    public ArrayList<MuteInfo> muteinfo;
    public HashMap<String, Boolean> hashMuteInfo;


    public NineMultiMuteContentMessage(String content) {
        super(content);
        parse(content);

        String log2;
        log2 = "ninemultimutecontent批量禁麦  : content : " + content;
    }

    public HashMap<String, Boolean> getHashMuteInfo() {
        return hashMuteInfo;
    }

    /**
     * Both collections are created only when muteinfo is a JSON array; otherwise they stay null,
     * so callers of getHashMuteInfo and getMuteinfo must handle null. Entries that are not objects
     * are skipped, and any nonzero mute, including 2 or -1, maps to true. For example,
     * [{"uid":"a","mute":1},{"uid":"a","mute":0}] adds two MuteInfo items but leaves one map key,
     * with a mapped to false, because the later put replaces the earlier one.
     */
    public void parse(String content) {
        try {
            JSONObject json = new JSONObject(content);
            vid = json.optString("vid");
            uid = json.optString("uid");
            lasttime = json.optLong("lasttime");
            talkmode = json.optInt("talkmode");
            JSONArray jsonArray = json.optJSONArray("muteinfo");
            if (jsonArray != null) {
                muteinfo = new ArrayList<>();
                hashMuteInfo = new HashMap<>();
                for (int index = 0; index < jsonArray.length(); index++) {
                    try {
                        JSONObject muteJason = jsonArray.optJSONObject(index);
                        if (muteJason != null) {
                            MuteInfo info = new MuteInfo();
                            String muteUid = muteJason.optString("uid");
                            int mute = muteJason.optInt("mute");
                            muteinfo.add(info);
                            hashMuteInfo.put(muteUid,mute == 0?false:true);
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    public String getVid() {
        return vid;
    }

    public String getUid() {
        return uid;
    }

    public int getTalkmode() {
        return talkmode;
    }

    public long getLasttime() {
        return lasttime;
    }

    public ArrayList<MuteInfo> getMuteinfo() {
        return muteinfo;
    }

    /**
     * Holds no fields, so each list element records only that an object entry was present; the
     * per-user values live in hashMuteInfo.
     */
    public static class MuteInfo {
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setTalkmode(int talkmode) {
        this.talkmode = talkmode;
    }

    public void setLasttime(long lasttime) {
        this.lasttime = lasttime;
    }

    /**
     * Replaces only the list; hashMuteInfo keeps the values from the last parse.
     */
    public void setMuteinfo(ArrayList<MuteInfo> muteinfo) {
        this.muteinfo = muteinfo;
    }

}
