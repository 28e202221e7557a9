/*
 * Describes a speech-ban change for one user. It holds the target's logo, name and uid, a vid, the
 * forbid value, a server-check flag, a role, and the acting admin's name and uid. encode and the
 * byte[] constructor carry these as UTF-8 JSON; writeToParcel and the Parcel constructor, used by
 * CREATOR, carry them through a Parcel. Each decode path runs the setters in its encoder's order
 * and then lets BaseContent read its common data, which the writers place last. toString gives a
 * readable dump.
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
 * The tag value names this content type on the wire, and the flags mark it as counted and
 * persisted.
 */
@MessageTag(value = "app:forbidspeakmsgcontent", flag= (MessageTag.ISCOUNTED | MessageTag.ISPERSISTED))
public class ForbidSpeakMsgContent extends BaseContent {

    /**
     * The string fields start as "", so an instance decoded from text that fails to parse still
     * holds empty strings rather than null. The field constructor, however, stores whatever it is
     * passed, including null.
     */
    public String sLogo = "";
    public String sName = "";
    public String sUid = "";
    public String vid = "";
    public String adminName = "";
    public String adminUid = "";
    public int forbid;
    /**
     * Not taken by the field constructor, so it stays 0 there; decoding or setCheckedByServer fill
     * it.
     */
    public int checkedByServer = 0;
    public int role;


    /**
     * The parameter order differs from the field order: name comes before logo, and adminUid
     * before adminName. Swapped arguments of the same type still compile.
     */
    public ForbidSpeakMsgContent(String name, String logo, String uid, String vid,
                                 int forbid, int role, String adminUid, String adminName) {
        this.sName = name;
        this.sLogo = logo;
        this.sUid = uid;
        this.vid = vid;
        this.forbid = forbid;
        this.role = role;
        this.adminName = adminName;
        this.adminUid = adminUid;
    }

    /**
     * optString and optInt default to "" and 0 for missing keys. For example, a JSON object
     * holding only uid still yields a full instance with forbid 0, role 0 and checkedByServer 0.
     */
    public ForbidSpeakMsgContent(byte[] bytes) {

        String jsonStr = null;

        try {
            jsonStr = new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            setLogo(jsonObj.optString("logo"));
            setName(jsonObj.optString("name"));
            setUid(jsonObj.optString("uid"));
            setVid(jsonObj.optString("vid"));
            setForbid(jsonObj.optInt("forbid"));
            setCheckedByServer(jsonObj.optInt("checkedByServer"));
            setRole(jsonObj.optInt("role"));
            setAdminName(jsonObj.optString("adminName"));
            setAdminUid(jsonObj.optString("adminUid"));
            readCommonDataFromJson(jsonObj);
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("logo", sLogo);
            jsonObject.put("name", sName);
            jsonObject.put("uid", sUid);
            jsonObject.put("vid", vid);
            jsonObject.put("forbid", forbid);
            jsonObject.put("checkedByServer", checkedByServer);
            jsonObject.put("role", role);
            jsonObject.put("adminName", adminName);
            jsonObject.put("adminUid", adminUid);

            writeCommonDataToJson(jsonObject);

        } catch (JSONException e) {
            e.getMessage();
        }

        try {
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public double probabilityOfSend(int sourceId) {
        return 1.0;
    }

    @Override
    public double probabilityOfShow(int sourceId) {
        return 1.0;
    }

    /**
     * Reads in writeToParcel's order: logo, name, uid, vid, forbid, checkedByServer, role,
     * adminName, adminUid, then common data. A new field must be inserted at the same spot on both
     * sides.
     */
    public ForbidSpeakMsgContent(Parcel in) {
        setLogo(ParcelUtils.readFromParcel(in));
        setName(ParcelUtils.readFromParcel(in));
        setUid(ParcelUtils.readFromParcel(in));
        setVid(ParcelUtils.readFromParcel(in));
        setForbid(ParcelUtils.readIntFromParcel(in));
        setCheckedByServer(ParcelUtils.readIntFromParcel(in));
        setRole(ParcelUtils.readIntFromParcel(in));
        setAdminName(ParcelUtils.readFromParcel(in));
        setAdminUid(ParcelUtils.readFromParcel(in));
        readCommonDataFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, sLogo);
        ParcelUtils.writeToParcel(dest, sName);
        ParcelUtils.writeToParcel(dest, sUid);
        ParcelUtils.writeToParcel(dest, vid);
        ParcelUtils.writeToParcel(dest, forbid);
        ParcelUtils.writeToParcel(dest, checkedByServer);
        ParcelUtils.writeToParcel(dest, role);
        ParcelUtils.writeToParcel(dest, adminName);
        ParcelUtils.writeToParcel(dest, adminUid);
        writeCommonDataToParcel(dest);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ForbidSpeakMsgContent> CREATOR = new Parcelable.Creator<ForbidSpeakMsgContent>() {
        @Override
        public ForbidSpeakMsgContent createFromParcel(Parcel source) {
            return new ForbidSpeakMsgContent(source);
        }

        @Override
        public ForbidSpeakMsgContent[] newArray(int size) {
            return new ForbidSpeakMsgContent[size];
        }
    };

    public void setLogo(String logo) {
        this.sLogo = logo;
    }

    public String getLogo() {
        return sLogo;
    }

    public void setName(String name) {
        this.sName = name;
    }

    public String getName() {
        return sName;
    }

    public void setUid(String uid) {
        this.sUid = uid;
    }

    public String getUid() {
        return sUid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getVid() {
        return vid;
    }

    public void setForbid(int forbid) {
        this.forbid = forbid;
    }

    public int getForbid() {
        return this.forbid;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getRole() {
        return this.role;
    }

    public void setAdminName(String adminName) {
        this.adminName = adminName;
    }

    public String getAdminName() {
        return this.adminName;
    }

    public void setAdminUid(String adminUid) {
        this.adminUid = adminUid;
    }

    public String getAdminUid() {
        return this.adminUid;
    }

    public void setCheckedByServer(int checkedByServer) {
        this.checkedByServer = checkedByServer;
    }

    public int getCheckedByServer() {
        return this.checkedByServer;
    }

    /**
     * Builds a one-line dump of this class's own fields; BaseContent's common data is not
     * included.
     */
    @Override
    public String toString() {
        return "ForbidSpeakMsgContent{" +
                "sLogo='" + sLogo + '\'' +
                ", sName='" + sName + '\'' +
                ", sUid='" + sUid + '\'' +
                ", vid='" + vid + '\'' +
                ", forbid=" + forbid +
                ", checkedByServer=" + checkedByServer +
                ", role='" + role + '\'' +
                ", adminName=" + adminName +
                ", adminUid=" + adminUid +
                '}';
    }

}
