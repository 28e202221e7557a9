/*
 * Describes a media chat message by sender name, avatar and uid, an integer media type, a file
 * name and a vid. It moves through two encodings: UTF-8 JSON bytes (encode and the byte[]
 * constructor) and a Parcel (writeToParcel and the Parcel constructor, reached through CREATOR).
 * Both pairs write a fixed set of keys or a fixed order and finish with BaseContent's common data,
 * so a field added on one side must be added on its partner. Send and show probabilities are fixed
 * at 1.0.
 */
package com.torrovex.video.chat.msgcontent;

import android.os.Parcel;
import android.os.Parcelable;

import com.live.immsgmodel.BaseContent;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:chatmultimediamsgcontent", flag = MessageTag.ISCOUNTED)
public class ChatMultiMediaMsgContent extends BaseContent {
    public String sLogo = "";
    public String sMyName = "";
    public String sUid = "";
    public int type;
    public String multiMediaFileName;
    public String vid;

    /**
     * Counter kept only in memory: neither encode nor writeToParcel writes it, so a decoded or
     * unparcelled copy starts at 0.
     */
    public int mCurrentCount = 0;


    public ChatMultiMediaMsgContent(String uname, String avatar, String uid, String file, int type, String vid) {
        this.sMyName = uname;
        this.sLogo = avatar;
        this.sUid = uid;
        this.type = type;
        this.multiMediaFileName = file;
        this.vid = vid;
    }

    /**
     * Reads the JSON keys logo, name, uid, type, mmfile and vid. Through the opt getters, missing
     * string keys become empty strings and a missing type becomes 0. If the text is not valid
     * JSON, the exception is swallowed and every field keeps its initial value, e.g. sLogo "" and
     * multiMediaFileName null.
     */
    public ChatMultiMediaMsgContent(byte[] data) {
        String messageStr = null;
        try {
            messageStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject object = new JSONObject(messageStr);
            this.setLogo(object.optString("logo"));
            this.setName(object.optString("name"));
            this.setUid(object.optString("uid"));
            this.setType(object.optInt("type"));
            this.setMultiMediaFileName(object.optString("mmfile"));
            this.setVid(object.optString("vid"));
            // Common data is read after the message's own fields, matching where encode writes it.
            this.readCommonDataFromJson(object);
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    @Override
    public byte[] encode() {
        JSONObject object = new JSONObject();
        try {
            object.put("logo", sLogo);
            object.put("name", sMyName);
            object.put("uid", sUid);
            object.put("type", type);
            // put drops a key whose value is null, so a null file name or vid arrives at the
            // decoder as a missing key and is stored as an empty string.
            object.put("mmfile", multiMediaFileName);
            object.put("vid", vid);
            this.writeCommonDataToJson(object);
        } catch (JSONException e) {
            e.getMessage();
        }

        byte[] data = null;

        try {
            data = object.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return data;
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

    public void setUid(String uid) {
        this.sUid = uid;
    }

    public void setLogo(String sLogo) {
        this.sLogo = sLogo;
    }

    public void setName(String name) {
        this.sMyName = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getVid() {
        return vid;
    }

    public String getMultiMediaFileName() {
        return multiMediaFileName;
    }

    public void setMultiMediaFileName(String multiMediaFileName) {
        this.multiMediaFileName = multiMediaFileName;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }


    /**
     * Reads in exactly the order writeToParcel writes: logo, name, uid, type, file name, vid, then
     * common data. Reordering either side misaligns every later value.
     */
    public ChatMultiMediaMsgContent(Parcel in) {

        setLogo(ParcelUtils.readFromParcel(in));
        setName(ParcelUtils.readFromParcel(in));
        setUid(ParcelUtils.readFromParcel(in));
        setType(ParcelUtils.readIntFromParcel(in));
        setMultiMediaFileName(ParcelUtils.readFromParcel(in));
        setVid(ParcelUtils.readFromParcel(in));
        readCommonDataFromParcel(in);
    }

    @Override
    public double probabilityOfSend(int version) {
        return 1.0;
    }

    @Override
    public double probabilityOfShow(int version) {
        return 1.0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 写入到 Parcel 容器中。
     *
     * @param dest 目标 Parcel。
     * @param flags 写入标记位。
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, sLogo);
        ParcelUtils.writeToParcel(dest, sMyName);
        ParcelUtils.writeToParcel(dest, sUid);
        ParcelUtils.writeToParcel(dest, type);//type
        ParcelUtils.writeToParcel(dest, multiMediaFileName);
        ParcelUtils.writeToParcel(dest, vid);
        this.writeCommonDataToParcel(dest);
    }


    /**
     * 初始化接口（必须实现）
     */
    public static final Parcelable.Creator<ChatMultiMediaMsgContent> CREATOR = new Parcelable.Creator() {

        @Override
        public ChatMultiMediaMsgContent createFromParcel(Parcel source) {
            return new ChatMultiMediaMsgContent(source);
        }

        @Override
        public ChatMultiMediaMsgContent[] newArray(int size) {
            return new ChatMultiMediaMsgContent[size];
        }
    };

}
