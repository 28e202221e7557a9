/*
 * Carries one live-stream statistics snapshot as an IM message tagged app:livestatmsgcontent:
 * bitrate and frame-rate figures, video size, room heat, app and network state, and title. It
 * travels two ways: as JSON bytes through encode and the byte[] constructor, and as an Android
 * Parcel through writeToParcel and the Parcel constructor. Each pair mixes in the base class's
 * common data at a fixed point. toDescString turns a snapshot into a two-line debug string and
 * stamps the local show time and an NTP reading on its first call.
 */
package com.live.immsgmodel;

import android.os.Parcel;

import app.util.NtpClock;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:livestatmsgcontent", flag = 16)
public class LiveStatMsgContent extends BaseContent {

    /**
     * Starts empty, and the JSON decoder likewise substitutes an empty string when the "uid" key
     * is missing.
     */
    public String sUid = "";
    public long bitrate;
    /**
     * The field-building constructor sets this to five times its fps argument rather than to the
     * frame rate itself; the JSON and Parcel paths copy it unchanged.
     */
    public long vsp;
    public long vdp;
    public int mChatroomHotLevel;
    public long utcTick;
    /**
     * Local wall-clock milliseconds, fixed by the first toDescString call and reused afterwards;
     * this class's parcel and JSON code never writes showTime or firstUtcTick, so a decoded copy
     * starts both at 0.
     */
    public long showTime = 0;
    /**
     * NTP time captured once by toDescString; 0 means no positive reading has been taken yet, so
     * later calls try again.
     */
    public long firstUtcTick = 0;
    /**
     * -1 is both the declared value and the JSON decoder's default when "suv" is absent.
     */
    public int suv = -1;
    public String beamInfo;
    public int vtype;

    public int appStatus = 0;

    public int netWork;

    public String nineBeanModeKsy;//豆子计划模式

    public int video_width;//视频宽

    public int video_height;//视频高

    public int video_fps;//视频帧率

    public int video_bitrate;//视频码率

    /**
     * -1 is both declared here and the JSON default for a missing "max_num".
     */
    public int maxNum = -1;//最大观看人数

    public String title;

    public int gameType;

    /**
     * Parcelable factory; createFromParcel delegates to the Parcel constructor, so it depends on
     * that constructor reading fields in exactly the order writeToParcel wrote them.
     */
    public static final Creator<LiveStatMsgContent> CREATOR = new Creator<LiveStatMsgContent>() {
        @Override
        public LiveStatMsgContent createFromParcel(Parcel source) {
            return new LiveStatMsgContent(source);
        }

        @Override
        public LiveStatMsgContent[] newArray(int size) {
            return new LiveStatMsgContent[size];
        }
    };

    /**
     * Reads in the same sequence writeToParcel writes, including the base-class common block right
     * after the hot level; adding or reordering a field on one side only shifts every later read
     * onto the wrong value.
     */
    public LiveStatMsgContent(Parcel in){
        sUid = ParcelUtils.readFromParcel(in);
        bitrate = ParcelUtils.readLongFromParcel(in);
        vsp = ParcelUtils.readLongFromParcel(in);
        vdp = ParcelUtils.readLongFromParcel(in);
        utcTick = ParcelUtils.readLongFromParcel(in);
        mChatroomHotLevel = ParcelUtils.readIntFromParcel(in);
        readCommonDataFromParcel(in);
        suv = ParcelUtils.readIntFromParcel(in);
        beamInfo = ParcelUtils.readFromParcel(in);
        vtype = ParcelUtils.readIntFromParcel(in);
        appStatus = ParcelUtils.readIntFromParcel(in);
        netWork = ParcelUtils.readIntFromParcel(in);
        nineBeanModeKsy  = ParcelUtils.readFromParcel(in);
        video_bitrate = ParcelUtils.readIntFromParcel(in);
        video_fps = ParcelUtils.readIntFromParcel(in);
        video_width = ParcelUtils.readIntFromParcel(in);
        video_height = ParcelUtils.readIntFromParcel(in);
        maxNum = ParcelUtils.readIntFromParcel(in);
        title = ParcelUtils.readFromParcel(in);
        gameType = ParcelUtils.readIntFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, sUid);
        ParcelUtils.writeToParcel(dest, bitrate);
        ParcelUtils.writeToParcel(dest, vsp);
        ParcelUtils.writeToParcel(dest, vdp);
        ParcelUtils.writeToParcel(dest, utcTick);
        ParcelUtils.writeToParcel(dest, mChatroomHotLevel);
        writeCommonDataToParcel(dest);
        ParcelUtils.writeToParcel(dest, suv);
        ParcelUtils.writeToParcel(dest, beamInfo);
        ParcelUtils.writeToParcel(dest, vtype);
        ParcelUtils.writeToParcel(dest, appStatus);
        ParcelUtils.writeToParcel(dest, netWork);
        ParcelUtils.writeToParcel(dest, nineBeanModeKsy);
        ParcelUtils.writeToParcel(dest, video_bitrate);
        ParcelUtils.writeToParcel(dest, video_fps);
        ParcelUtils.writeToParcel(dest, video_width);
        ParcelUtils.writeToParcel(dest, video_height);
        ParcelUtils.writeToParcel(dest, maxNum);
        ParcelUtils.writeToParcel(dest, title);
        ParcelUtils.writeToParcel(dest, gameType);
    }

    /**
     * Builds a snapshot for sending. fps fills video_fps and, multiplied by five, vsp; bitrate
     * fills both bitrate and video_bitrate. Example: fps 15 and bitrate 800 give vsp 75, video_fps
     * 15, bitrate 800 and video_bitrate 800. showTime and firstUtcTick have no parameter and keep
     * their declared 0.
     */
    public LiveStatMsgContent(String uid, long bitrate, long fps, long vdp,
                              long utcTick, int hot_level,//房间人气
                              int suv,String beamInfo,int vtype,int appStatus,
                              int netWork,String nineBeanType,
                              int video_width,//视频宽
                              int video_height,//视频高
                              int max_num,String livetitle,int gameType) {
        this.sUid = uid;
        this.bitrate = bitrate;
        this.vsp = fps * 5;
        this.vdp = vdp;
        this.utcTick = utcTick;
        this.mChatroomHotLevel = hot_level;
        this.appStatus = appStatus;
        this.netWork = netWork;
        this.nineBeanModeKsy = nineBeanType;
        this.maxNum = max_num;
        this.title = livetitle;
        this.gameType = gameType;
        this.suv = suv;
        this.beamInfo = beamInfo;
        this.vtype = vtype;
        this.video_height = video_height;
        this.video_width = video_width;
        // The int casts keep only the low 32 bits, so a long outside the int range wraps.
        this.video_fps = (int) fps;
        this.video_bitrate = (int) bitrate;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("bitrate", bitrate);
            jsonObject.put("uid", sUid);
            jsonObject.put("vsp", vsp);
            jsonObject.put("vdp", vdp);
            jsonObject.put("utctick", utcTick);
            jsonObject.put("roomstate", mChatroomHotLevel);
            writeCommonDataToJson(jsonObject);
            jsonObject.put("suv", suv);
            jsonObject.put("beaminfo", beamInfo);
            jsonObject.put("vtype", vtype);
            jsonObject.put("appStatus", appStatus);
            jsonObject.put("netWork", netWork);
            jsonObject.put("tqavtype", nineBeanModeKsy);
            jsonObject.put("vBitrate", video_bitrate);
            jsonObject.put("vFps", video_fps);
            jsonObject.put("vWidth", video_width);
            jsonObject.put("vHeight", video_height);
            jsonObject.put("max_num", maxNum);
            jsonObject.put("livetitle", title);
            jsonObject.put("gameType", gameType);
        } catch (JSONException e) {
            e.getMessage();
        }

        String jsonStr = jsonObject.toString();

        try {
            return jsonStr.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes encode's output, with a default for each missing key: vtype and netWork 1; gameType,
     * suv and maxNum -1; the video_* fields and the long counters 0; strings empty.
     */
    public LiveStatMsgContent(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // "uid" falls back to an empty string when the key is absent. If parsing throws, the catch
        // skips every later field, and they keep their declared initial values (suv -1, maxNum -1)
        // or zero.
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            sUid = jsonObj.optString("uid", "");
            bitrate = jsonObj.optLong("bitrate");
            vsp = jsonObj.optLong("vsp");
            vdp = jsonObj.optLong("vdp");
            utcTick = jsonObj.optLong("utctick");
            mChatroomHotLevel = jsonObj.optInt("roomstate");
            readCommonDataFromJson(jsonObj);
            suv = jsonObj.optInt("suv", -1);
            beamInfo = jsonObj.optString("beaminfo");
            vtype = jsonObj.optInt("vtype", 1);
            appStatus = jsonObj.optInt("appStatus", 0);
            netWork = jsonObj.optInt("netWork", 1);
            nineBeanModeKsy = jsonObj.optString("tqavtype");
            video_bitrate = jsonObj.optInt("vBitrate", 0);
            video_width = jsonObj.optInt("vWidth", 0);
            video_height = jsonObj.optInt("vHeight", 0);
            video_fps = jsonObj.optInt("vFps", 0);
            maxNum = jsonObj.optInt("max_num", -1);
            title = jsonObj.optString("livetitle", "");
            gameType = jsonObj.optInt("gameType", -1);
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    public String getUid() {
        return sUid;
    }

    public int getChatroomHotLevel() {
        return mChatroomHotLevel;
    }

    public long getNtpTick() {
        return utcTick;
    }

    public String getBeamInfo(){
        return beamInfo;
    }

    public int getVtype() {
        return vtype;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public int getNetWork() {
        return netWork;
    }

    public String getNineBeanModeKsy() {
        return nineBeanModeKsy;
    }

    public int getMaxNum(){
        return maxNum;
    }

    public int getSuv() {
        return suv;
    }

    public String getTitle() {
        return title;
    }

    public int getGameType() {
        return gameType;
    }

    /**
     * Returns 1.0 for any repeatCount, as probabilityOfShow does below, unlike LiveTipsMsgContent,
     * which drops to 0.0 on repeats.
     */
    @Override
    public double probabilityOfSend(int repeatCount) {
        return 1.0;
    }

    @Override
    public double probabilityOfShow(int repeatCount) {
        return 1.0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Builds a debug summary: width and height, a newline, then dash-separated key:value pairs.
     * Example: width 720, height 1280 and video_bitrate 800 give "w:720-h:1280" then
     * "vBitrate:800kbps". Because the first call fixes showTime and, once the clock returns a
     * positive value, firstUtcTick, repeated calls show the same time and delay.
     */
    public String toDescString() {
        if (showTime == 0) {
            showTime = System.currentTimeMillis();
        }
        String delay = "";
        if (firstUtcTick == 0) {
            long now = NtpClock.currentTime();
            if (now > 0) {
                firstUtcTick = now;
            }
        }
        // delay stays empty when utcTick is 0 or negative, or when no clock reading was stored.
        // Example: firstUtcTick 10500 and utcTick 10000 give "500".
        if (utcTick > 0 && firstUtcTick != 0) {
            delay = new StringBuilder().append(firstUtcTick - utcTick).toString();
        }
        // The mm:ss pattern keeps only the minutes and seconds of showTime in the default time
        // zone; the hour and date are not shown.
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        String time = sdf.format(new Date(showTime)).toString();

        StringBuilder str = new StringBuilder("w:").append(video_width)
                .append("-h:").append(video_height)
                .append("\nvBitrate:").append(video_bitrate).append("kbps")
                .append("-fps:").append(video_fps)
                .append("-vsp:").append(vsp)
                .append("-vdp:").append(vdp)
                .append("-time:").append(time)
                .append("-delay:").append(delay)
                .append("-hot:").append(mChatroomHotLevel)
                .append("-appStatus:").append(appStatus)
                .append("-suv:").append(suv)
                .append("-vtype:").append(vtype)
                .append("-beamInfo:").append(beamInfo)
                .append("-netWork:").append(netWork)
                .append("-nineBeanModeKsy:").append(nineBeanModeKsy)
                .append("-gameType:").append(gameType);
        return str.toString();
    }
}
