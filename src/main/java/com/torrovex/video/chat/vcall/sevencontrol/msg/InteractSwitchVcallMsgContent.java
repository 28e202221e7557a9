/*
 * Announces a switch of video call or room. It carries vid and roomid, three integer type codes,
 * and an optional music link and title. encode writes them as UTF-8 JSON, the byte-array
 * constructor reads the same keys, and writeToParcel and the Parcel constructor copy them in one
 * fixed order. Each path ends with the shared BaseContent data. Setters let a sender fill the
 * public fields before encoding.
 */
package com.torrovex.video.chat.vcall.sevencontrol.msg;

import android.os.Parcel;

import com.live.immsgmodel.BaseContent;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tag string under which the Rong IM library routes this content, counted and persisted like the
 * join message.
 */
@MessageTag(value = "app:interactswitchcontent",flag = MessageTag.ISCOUNTED|MessageTag.ISPERSISTED)
public class InteractSwitchVcallMsgContent  extends BaseContent {
    public String vid;
    public String roomid;
    public int vtype;
    public int solutionid;
    public int subtype;
	public String music_url;//音乐链接
	public String music_title;//音乐标题

    /**
     * Decodes bytes written by encode. optInt without a default gives 0 for a missing or
     * non-numeric key, and optString gives an empty string, so an absent music entry arrives as ""
     * rather than null. Text that is not JSON leaves strings null and numbers 0.
     */
    public InteractSwitchVcallMsgContent(byte[] data) {
        super();
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            vid = jsonObj.optString("vid", "");
            roomid = jsonObj.optString("roomid", "");
            vtype = jsonObj.optInt("vtype");
            solutionid = jsonObj.optInt("solutionid");
            subtype = jsonObj.optInt("subtype");
			// The music fields travel under the keys iheart_url and iheart_title, not under their
			// field names; encode and this reader must use the same pair.
			music_url = jsonObj.optString("iheart_url");
			music_title = jsonObj.optString("iheart_title");
            readCommonDataFromJson(jsonObj);
        } catch (JSONException e) {
            e.getMessage();

        }
    }

    /**
     * Writes every field under the keys the byte-array constructor reads, appends the shared data,
     * and returns the UTF-8 bytes of the JSON text.
     */
    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();

        try {
            json.put("vid",vid);
            json.put("roomid",roomid);
            json.put("vtype",vtype);
            json.put("solutionid",solutionid);
            json.put("subtype",subtype);
			json.put("iheart_url", music_url);//音乐链接
			json.put("iheart_title", music_title);//音乐标题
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
     * Reads two strings, three ints, two strings and then the shared data, which is the exact
     * order writeToParcel uses; the two must change together.
     */
    public InteractSwitchVcallMsgContent(Parcel in) {
        vid = ParcelUtils.readFromParcel(in);
        roomid = ParcelUtils.readFromParcel(in);
        vtype = ParcelUtils.readIntFromParcel(in);
        solutionid = ParcelUtils.readIntFromParcel(in);
        subtype = ParcelUtils.readIntFromParcel(in);
		music_url = ParcelUtils.readFromParcel(in);//音乐链接
		music_title = ParcelUtils.readFromParcel(in);//音乐标题
        this.readCommonDataFromParcel(in);
    }

    /**
     * Parcelable factory that rebuilds instances through the Parcel constructor. Only the
     * byte-array and Parcel constructors are declared, so no empty instance can be created.
     */
    public static final Creator<InteractSwitchVcallMsgContent> CREATOR = new Creator() {
        // 从parcel中读取对象
        public InteractSwitchVcallMsgContent createFromParcel(Parcel source) {
            return new InteractSwitchVcallMsgContent(source);
        }
        //newArray() 创建类型为T，长度为size的数组
        public InteractSwitchVcallMsgContent[] newArray(int size) {
            return new InteractSwitchVcallMsgContent[size];
        }
    };
    public int describeContents() {
        return 0;
    }
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, vid);
        ParcelUtils.writeToParcel(dest, roomid);
        ParcelUtils.writeToParcel(dest, vtype);
        ParcelUtils.writeToParcel(dest, solutionid);
        ParcelUtils.writeToParcel(dest, subtype);
		ParcelUtils.writeToParcel(dest, music_url);//音乐链接
		ParcelUtils.writeToParcel(dest, music_title);//音乐标题
        this.writeCommonDataToParcel(dest);
    }

    public double probabilityOfShow(int position) {
        return 1.0;
    }

    public double probabilityOfSend(int position) {
        return 1.0;
    }

    public String getVid() {
        return vid;
    }

    public String getRoomid() {
        return roomid;
    }

    public int getVtype() {
        return vtype;
    }

    public int getSolutionid() {
        return solutionid;
    }

    public int getSubtype() {
        return subtype;
    }

    public String getMusic_url() {
        return music_url;
    }

    public String getMusic_title() {
        return music_title;
    }


    /**
     * Lists all seven fields for logging; the shared BaseContent data is left out.
     */
    @Override
    public String toString() {
        return "InteractSwitchVcallMsgContent{" +
                "vid='" + vid + '\'' +
                ", roomid='" + roomid + '\'' +
                ", vtype=" + vtype +
                ", solutionid=" + solutionid +
                ", subtype=" + subtype +
                ", music_url=" + music_url +
                ", music_title=" + music_title +
                '}';
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public void setVtype(int vtype) {
        this.vtype = vtype;
    }

    public void setSolutionid(int solutionid) {
        this.solutionid = solutionid;
    }

    public void setSubtype(int subtype) {
        this.subtype = subtype;
    }

    public void setMusic_url(String music_url) {
        this.music_url = music_url;
    }

    public void setMusic_title(String music_title) {
        this.music_title = music_title;
    }

}
