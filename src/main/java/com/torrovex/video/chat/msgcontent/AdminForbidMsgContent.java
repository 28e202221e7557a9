/*
 * Message content for an admin action between two users, carrying both users' ids and names, a
 * video id and two ints read from optype and isanchor. It round-trips in two forms. JSON bytes are
 * produced by encode and read by the byte[] constructor. A Parcel is written by writeToParcel and
 * read by the Parcel constructor through CREATOR. Both forms put the common BaseContent data after
 * this class's own fields.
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

/**
 * 管理员禁言/解禁的消息广播
 */
@MessageTag(value = "app:adminforbidmsgcontent", flag = 3)
public class AdminForbidMsgContent extends BaseContent {
    /**
     * Rebuilds instances through the Parcel constructor, which must read fields in the exact order
     * writeToParcel writes them.
     */
    public static final Parcelable.Creator<AdminForbidMsgContent> CREATOR = new Parcelable.Creator() {

        @Override
        public AdminForbidMsgContent createFromParcel(Parcel source) {
            return new AdminForbidMsgContent(source);
        }

        @Override
        public AdminForbidMsgContent[] newArray(int size) {
            return new AdminForbidMsgContent[size];
        }
    };
    public String adminUid = "";
    public String adminName = "";
    public String forbidUid = "";
    public String forbidName = "";
    public String vid = "";
    public int type;
    public int role;


    public AdminForbidMsgContent(String adminUid, String adminName, String forbidUid, String forbidName, String vid, int type, int role) {
        this.adminUid = adminUid;
        this.adminName = adminName;
        this.forbidUid = forbidUid;
        this.forbidName = forbidName;
        this.vid = vid;
        this.type = type;
        this.role = role;
    }

    /**
     * Missing keys never fail here: optString yields an empty string and optInt yields 0.
     * Malformed text throws at the JSONObject constructor, so no field is set and
     * readCommonDataFromJson is skipped. The strings keep their empty defaults and the ints stay
     * 0.
     */
    public AdminForbidMsgContent(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            setAdminUid(jsonObj.optString("adminuid"));
            setAdminName(jsonObj.optString("adminnickname"));
            setForbidUid(jsonObj.optString("commonuid"));
            setForbidName(jsonObj.optString("commonnickname"));
            setVid(jsonObj.optString("videoid"));
            // The wire keys differ from the field names: optype fills type, and isanchor fills
            // role.
            setType(jsonObj.optInt("optype"));
            setRole(jsonObj.optInt("isanchor"));
            readCommonDataFromJson(jsonObj);
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    /**
     * Reads five strings, then type, then role, then the common data, matching writeToParcel.
     * Changing one side alone shifts every later value.
     */
    public AdminForbidMsgContent(Parcel source) {
        setAdminUid(ParcelUtils.readFromParcel(source));
        setAdminName(ParcelUtils.readFromParcel(source));
        setForbidUid(ParcelUtils.readFromParcel(source));
        setForbidName(ParcelUtils.readFromParcel(source));
        setVid(ParcelUtils.readFromParcel(source));
        setType(ParcelUtils.readIntFromParcel(source));
        setRole(ParcelUtils.readIntFromParcel(source));
        readCommonDataFromParcel(source);
    }

    /**
     * Writes the same keys the byte[] constructor reads. A JSONException is swallowed, so the
     * bytes could lack later keys. Null is returned only if UTF-8 is unsupported.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("adminuid", adminUid);
            jsonObj.put("adminnickname", adminName);
            jsonObj.put("commonuid", forbidUid);
            jsonObj.put("commonnickname", forbidName);
            jsonObj.put("videoid", vid);
            jsonObj.put("optype", type);
            jsonObj.put("isanchor", role);
            writeCommonDataToJson(jsonObj);
        } catch (JSONException e) {
            e.getMessage();
        }
        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * No file descriptors are carried, so the content flag bitmask is 0.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, adminUid);
        ParcelUtils.writeToParcel(dest, adminName);
        ParcelUtils.writeToParcel(dest, forbidUid);
        ParcelUtils.writeToParcel(dest, forbidName);
        ParcelUtils.writeToParcel(dest, vid);
        ParcelUtils.writeToParcel(dest, type);
        ParcelUtils.writeToParcel(dest, role);
        writeCommonDataToParcel(dest);
    }

    /**
     * Both probability hooks return 1 for any user_level.
     */
    @Override
    public double probabilityOfSend(int user_level) {
        return 1;
    }

    @Override
    public double probabilityOfShow(int user_level) {
        return 1;
    }

    public String getAdminUid() {
        return adminUid;
    }

    public void setAdminUid(String adminUid) {
        this.adminUid = adminUid;
    }

    public String getAdminName() {
        return adminName;
    }

    public void setAdminName(String adminName) {
        this.adminName = adminName;
    }

    public String getForbidUid() {
        return forbidUid;
    }

    public void setForbidUid(String forbidUid) {
        this.forbidUid = forbidUid;
    }

    public String getForbidName() {
        return forbidName;
    }

    public void setForbidName(String forbidName) {
        this.forbidName = forbidName;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }
}
