/*
 * Carries a target uid, a host uid and an int flag named all_blocked_from_host as message content,
 * readable through getters only. encode writes them as UTF-8 JSON bytes that the byte[]
 * constructor reads back. writeToParcel writes them in the order target, host, flag, which the
 * Parcel constructor, reached through CREATOR, reads in turn. Both probability methods return 1.0
 * for any count.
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

@MessageTag(flag = 3, value = "app:chatconfigmsgcontent")
public class ChatConfigMsgContent extends BaseContent {
    public static final Parcelable.Creator<ChatConfigMsgContent> CREATOR = new Parcelable.Creator<ChatConfigMsgContent>() {
        @Override
        public ChatConfigMsgContent createFromParcel(Parcel source) {
            return new ChatConfigMsgContent(source);
        }

        @Override
        public ChatConfigMsgContent[] newArray(int size) {
            return new ChatConfigMsgContent[size];
        }
    };
    /**
     * The field initialisers set "" and 0 before any constructor body runs, so these are the
     * values left when decoding stops early.
     */
    public int mall_blocked_from_host = 0;
    public String mhost_uid = "";
    public String mtarget_uid = "";

    public String getTargetUid() {
        return this.mtarget_uid;
    }

    public String getHostUid() {
        return this.mhost_uid;
    }

    public int getall_blocked_from_host() {
        return this.mall_blocked_from_host;
    }

    @Override
    public double probabilityOfSend(int count) {
        return 1.0d;
    }

    @Override
    public double probabilityOfShow(int count) {
        return 1.0d;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("target_uid", mtarget_uid);
            jsonObj.put("host_uid", mhost_uid);
            jsonObj.put("all_blocked_from_host", mall_blocked_from_host);
            writeCommonDataToJson(jsonObj);
        } catch (JSONException e) {
            e.getMessage();
        }
        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, mtarget_uid);
        ParcelUtils.writeToParcel(dest, mhost_uid);
        ParcelUtils.writeToParcel(dest, Integer.valueOf(mall_blocked_from_host));
        writeCommonDataToParcel(dest);
    }

    /**
     * Passing a null uid makes encode drop that key, and decoding those bytes then stops at the
     * getString call for it.
     */
    public ChatConfigMsgContent(String target_uid, String host_uid, int all_blocked_from_host) {
        this.mtarget_uid = target_uid;
        this.mhost_uid = host_uid;
        this.mall_blocked_from_host = all_blocked_from_host;
    }

    public ChatConfigMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject object = new JSONObject(jsonStr);
            // getString throws JSONException when the key is missing, unlike optString, and the
            // catch then skips the remaining reads. For example, with "target_uid" present and
            // "host_uid" absent, mtarget_uid is set, mhost_uid stays "", the flag stays 0 and
            // common data is not read.
            this.mtarget_uid = object.getString("target_uid");
            this.mhost_uid = object.getString("host_uid");
            this.mall_blocked_from_host = object.optInt("all_blocked_from_host");
            readCommonDataFromJson(object);
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    public ChatConfigMsgContent(Parcel in) {
        this.mtarget_uid = ParcelUtils.readFromParcel(in);
        this.mhost_uid = ParcelUtils.readFromParcel(in);
        this.mall_blocked_from_host = ParcelUtils.readIntFromParcel(in);
        readCommonDataFromParcel(in);
    }
}
