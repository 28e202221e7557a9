/*
 * Carries the details of a participant who has joined a multi-window video call: identity, level
 * figures, the window's rectangle and stream size, and camera, mute and start-time state. A sender
 * builds it from call data and a window index, and encode turns it into UTF-8 JSON. The byte-array
 * constructor reads the same keys back. writeToParcel and the Parcel constructor move it across
 * Android process boundaries in one fixed field order. Both paths finish with the shared
 * BaseContent data, so JSON keys and parcel order must stay paired between writer and reader.
 */
package com.torrovex.video.chat.vcall.sevencontrol.msg;

import android.os.Parcel;

import chat.vcall.cheezbeam.room.SevenVcallData;

import com.app.vcall.dimensutils.Beam9DimensUtils;
import com.live.immsgmodel.BaseContent;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tag string identifies this content type to the Rong IM library on both ends, and the flags
 * mark it as counted and persisted.
 */
@MessageTag(value = "app:interactninesuccesscontent",flag = MessageTag.ISCOUNTED|MessageTag.ISPERSISTED)
public class InteractSevenSuccessMsgContent extends BaseContent {
    /**
     * Identity fields. The no-arg constructor sets the three strings to empty, so an instance
     * built without data holds empty strings rather than null.
     */
    public String uid;
    public String nickName;
    public String faceUrl;
    public int level;
    public int contribution;
    public int verify_type;
    public int currentExp;
    public double interviewx;//坐标x
    public double interviewy;//坐标y
    public double interviewwidth;//坐标宽度
    public double interviewheight;//坐标高度
    public double streamwidth;//流宽度
    public double streamheight;//流高度
    public int index;//第几个窗口
    /**
     * Holds 1 when the camera is on and 0 when it is closed, as derived from cameraClosed in the
     * call-data constructor.
     */
    public int cameraopen;
    public int mute;
    public int isBroadcaster;
    /**
     * Copied from the call data's lastUpdateTime and carried in JSON under the lowercase key
     * start_ts.
     */
    public long start_TS;

    public InteractSevenSuccessMsgContent() {
        uid = "";
        nickName = "";
        faceUrl = "";
    }

    /**
     * Fills the message for the participant shown in window index. level, contribution and
     * verifyType arrive as strings and must be decimal integers; otherwise Integer.parseInt throws
     * NumberFormatException and no message is built. mute and isBroadcaster start at 0.
     */
    public InteractSevenSuccessMsgContent(SevenVcallData vCallData, int index) {
        this.uid = vCallData.vCallUser.uid;
        this.nickName = vCallData.vCallUser.nickname;
        this.faceUrl = vCallData.vCallUser.faceUrl;
        this.level = Integer.parseInt(vCallData.vCallUser.level);
        this.contribution = Integer.parseInt(vCallData.vCallUser.contribution);
        this.verify_type = Integer.parseInt(vCallData.vCallUser.verifyType);
        this.currentExp = (int) vCallData.vCallUser.currentExp;
        // The stream size is the same for every index; only the rectangle below depends on the
        // window.
        this.streamwidth = 368;
        this.streamheight = 640;
        this.index = index;
        // The window rectangle comes from getCellRect for this index, fetched once per coordinate:
        // x and y from its left and top edges, width and height from its size.
        this.interviewx = Beam9DimensUtils.getCellRect(index).left;
        this.interviewy = Beam9DimensUtils.getCellRect(index).top;
        this.interviewwidth = Beam9DimensUtils.getCellRect(index).width();
        this.interviewheight = Beam9DimensUtils.getCellRect(index).height();
        // Inverts the flag, so cameraClosed true gives 0 and false gives 1.
        this.cameraopen = vCallData.cameraClosed?0:1;
        this.mute = 0;
        this.isBroadcaster = 0;
        this.start_TS = vCallData.lastUpdateTime;
    }




    /**
     * Rebuilds a message from UTF-8 JSON bytes written by encode. Missing keys fall back to
     * defaults: empty strings, level 1, and 0 for every other number. If the text is not a JSON
     * object, the catch leaves every field at its Java default of null strings and zeros, unlike
     * the empty strings the no-arg constructor sets.
     */
    public InteractSevenSuccessMsgContent(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            uid = jsonObj.optString("uid", "");
            // The key is lowercase nickname while the field is nickName; encode uses the same key,
            // so both must change together.
            nickName = jsonObj.optString("nickname", "");
            faceUrl = jsonObj.optString("faceUrl", "");

            level = jsonObj.optInt("level",1);
            contribution = jsonObj.optInt("contribution",0);
            verify_type = jsonObj.optInt("verify_type",0);

            currentExp = jsonObj.optInt("currentExp",0);

            interviewx = jsonObj.optDouble("interviewx",0);
            interviewy = jsonObj.optDouble("interviewy",0);
            interviewwidth = jsonObj.optDouble("interviewwidth",0);
            interviewheight = jsonObj.optDouble("interviewheight",0);
            streamwidth = jsonObj.optDouble("streamwidth",0);
            streamheight = jsonObj.optDouble("streamheight",0);


            index = jsonObj.optInt("index",0);
            cameraopen = jsonObj.optInt("cameraopen",0);
            mute = jsonObj.optInt("mute",0);
            isBroadcaster = jsonObj.optInt("isBroadcaster",0);
            // start_TS is read from start_ts, matching encode; a key spelled in another case would
            // read as 0.
            start_TS = jsonObj.optLong("start_ts",0);
            readCommonDataFromJson(jsonObj);
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    /**
     * Writes every field under the keys the byte-array constructor reads, appends the shared
     * BaseContent data, and returns the UTF-8 bytes of the JSON text.
     */
    public byte[] encode() {
        JSONObject json = new JSONObject();

        try {
            json.put("uid", uid);
            json.put("nickname", nickName);
            json.put("faceUrl", faceUrl);
            json.put("level", level);
            json.put("contribution", contribution);
            json.put("verify_type", verify_type);
            json.put("currentExp", currentExp);

            json.put("interviewx", interviewx);
            json.put("interviewy", interviewy);
            json.put("interviewwidth", interviewwidth);
            json.put("interviewheight", interviewheight);
            json.put("streamwidth", streamwidth);
            json.put("streamheight", streamheight);

            json.put("index", index);
            json.put("cameraopen", cameraopen);
            json.put("mute", mute);
            json.put("isBroadcaster", isBroadcaster);
            json.put("start_ts", start_TS);
            this.writeCommonDataToJson(json);
        } catch (JSONException e) {
            e.getMessage();
        }

        try {
            return json.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: three strings, four ints, six
     * doubles, four ints, one long, then the shared data. A parcel carries no field names, so any
     * change of order or type on one side must be mirrored on the other, or every later field
     * reads wrong.
     */
    public InteractSevenSuccessMsgContent(Parcel in) {
        uid = ParcelUtils.readFromParcel(in);
        nickName = ParcelUtils.readFromParcel(in);
        faceUrl = ParcelUtils.readFromParcel(in);
        level = ParcelUtils.readIntFromParcel(in);
        contribution = ParcelUtils.readIntFromParcel(in);
        verify_type = ParcelUtils.readIntFromParcel(in);
        currentExp = ParcelUtils.readIntFromParcel(in);
        interviewx = ParcelUtils.readDoubleFromParcel(in);
        interviewy = ParcelUtils.readDoubleFromParcel(in);
        interviewwidth = ParcelUtils.readDoubleFromParcel(in);
        interviewheight = ParcelUtils.readDoubleFromParcel(in);
        streamwidth = ParcelUtils.readDoubleFromParcel(in);
        streamheight = ParcelUtils.readDoubleFromParcel(in);
        index = ParcelUtils.readIntFromParcel(in);
        cameraopen = ParcelUtils.readIntFromParcel(in);
        mute = ParcelUtils.readIntFromParcel(in);
        isBroadcaster = ParcelUtils.readIntFromParcel(in);
        start_TS = ParcelUtils.readLongFromParcel(in);
        this.readCommonDataFromParcel(in);

    }

    /**
     * Parcelable factory: createFromParcel delegates to the Parcel constructor, and newArray makes
     * a typed array of the requested size.
     */
    public static final Creator<InteractSevenSuccessMsgContent> CREATOR = new Creator() {
        // 从parcel中读取对象
        public InteractSevenSuccessMsgContent createFromParcel(Parcel source) {
            return new InteractSevenSuccessMsgContent(source);
        }
        //newArray() 创建类型为T，长度为size的数组
        public InteractSevenSuccessMsgContent[] newArray(int size) {
            return new InteractSevenSuccessMsgContent[size];
        }
    };
    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, uid);
        ParcelUtils.writeToParcel(dest, nickName);
        ParcelUtils.writeToParcel(dest, faceUrl);//用户头像
        ParcelUtils.writeToParcel(dest, level);
        ParcelUtils.writeToParcel(dest, contribution);
        ParcelUtils.writeToParcel(dest, verify_type);
        ParcelUtils.writeToParcel(dest, currentExp);
        ParcelUtils.writeToParcel(dest, interviewx);
        ParcelUtils.writeToParcel(dest, interviewy);
        ParcelUtils.writeToParcel(dest, interviewwidth);
        ParcelUtils.writeToParcel(dest, interviewheight);
        ParcelUtils.writeToParcel(dest, streamwidth);
        ParcelUtils.writeToParcel(dest, streamheight);
        ParcelUtils.writeToParcel(dest, index);
        ParcelUtils.writeToParcel(dest, cameraopen);
        ParcelUtils.writeToParcel(dest, mute);
        ParcelUtils.writeToParcel(dest, isBroadcaster);
        ParcelUtils.writeToParcel(dest, start_TS);
        this.writeCommonDataToParcel(dest);
    }

    public double probabilityOfShow(int position) {
        return 1.0;
    }

    public double probabilityOfSend(int position) {
        return 1.0;
    }

    public String getUid() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }
    public String getFaceUrl() {
        return this.faceUrl;
    }
    public int getLevel() {
        return this.level;
    }
    public int getContribution() {
        return this.contribution;
    }

    public int getVerifyType() {
        return this.verify_type;
    }
    public int getCurrentExp() {
        return this.currentExp;
    }

    public double getInterviewX() {
        return this.interviewx;
    }

    public double getInterviewY() {
        return this.interviewy;
    }

    public double getInterviewWidth() {
        return this.interviewwidth;
    }

    public double getInterviewHeight() {
        return this.interviewheight;
    }

    public double getStreamWidth() {
        return this.streamwidth;
    }

    public double getStreamHeight() {
        return this.streamheight;
    }

    public  long getStart_TS() {
        return start_TS;
    }

    public int getIndex() {
        return this.index;
    }

    public int getCameraopen() {
        return this.cameraopen;
    }

    /**
     * Changes only the window number. interviewx, interviewy and the size fields keep the geometry
     * computed for the earlier index, so they still describe the old cell unless they are set
     * separately.
     */
    public void setIndex(int index) {
        this.index = index;
    }
    public void setCameraopen(int cameraopen) {
        this.cameraopen = cameraopen;
    }
}
