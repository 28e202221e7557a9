/*
 * Defines a system-letter payload registered with the io.rong IM library under the tag
 * "app:lettersysmsgcontent". It converts the payload between three forms: JSON bytes (the byte[]
 * constructor and encode), an Android Parcel (the Parcel constructor and writeToParcel) and a JSON
 * string (getJsonString). Each form covers a different set of fields, so a new field has to be
 * added by hand to each reader and writer that should carry it. shouldShowDialog checks the apps
 * list against a package name to give a yes or no answer.
 */
package com.app.letter.message.rong;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.app.live.utils.CommonsSDK;
import com.ralviria.recordlib.service.util.LogHelper;
import com.live.immsgmodel.BaseContent;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(flag = 3, value = "app:lettersysmsgcontent")
public class LetterSysMsgContent extends BaseContent {
    public static final String ACCOUNT_EVENTME_ID = "790648249609879552";
    public static final String ACCOUNT_LIVEME_ID = "790643910363185152";
    public static final String ACCOUNT_SHOPME_ID = "790647015033274368";
    public static final String ACCOUNT_SYSTEM_ID = "1";
    public static final int COMMON_TYPE_IMAGE = 5;
    public static final int COMMON_TYPE_TEXT = 1;
    public static final int COMMON_TYPE_URL = 2;
    public static final Parcelable.Creator<LetterSysMsgContent> CREATOR = new Parcelable.Creator<LetterSysMsgContent>() {
        public LetterSysMsgContent createFromParcel(Parcel source) {
            return new LetterSysMsgContent(source);
        }

        public LetterSysMsgContent[] newArray(int size) {
            return new LetterSysMsgContent[size];
        }
    };
    public static final int NOTIFI_OPENED = 1;
    public static final String TAG = "LetterSysMsgContent";
    public static final int TYPE_FAMILY_ACT_END = 11;
    public static final int TYPE_FAMILY_ACT_START = 10;
    public static final int TYPE_GUILD_NOTIFICATION = 12;
    public static final int TYPE_IMA_FULL_TEXT = 13;
    public static final int TYPE_SHOPME_DELETE = 8;
    public static final int TYPE_SHORT_GIFT_TOP3 = 9;
    public static final int TYPE_SYSTEM_GRADE_UPDATE = 3;
    public static final int TYPE_SYSTEM_RECT_IMAGE_AND_TEXT = 6;
    public static final int TYPE_SYSTEM_ROUND_IMAGE_AND_TEXT = 7;
    public static final int TYPE_SYSTEM_VERIFY = 4;
    /**
     * Holds the four ACCOUNT_ ids, three of them written out as literals. Arrays.asList gives a
     * fixed-size list, so add or remove throws UnsupportedOperationException.
     */
    public static final List<String> SYSTEM_IDS = Arrays.asList(new String[]{ACCOUNT_SYSTEM_ID, "790647015033274368", "790643910363185152", "790648249609879552"});
    /**
     * Set only from the JSON key "application". Neither encode, getJsonString nor the Parcel
     * carries it, so after a Parcel round trip it is back to its empty initial value.
     */
    public String apps = "";
    public String content;
    public String extra;
    public String extra1;
    public String sid;
    /**
     * Starts at 2 and travels only through the Parcel. The JSON forms neither read nor write it.
     */
    public int status = 2;
    public String time;
    public int type;
    public int offon;
    public int version;
    public int miniversion;
    public String show_window;
    public long expire;
    public String cmsid;

    /**
     * Returns 1.0 for every type, and probabilityOfShow below does the same.
     */
    public double probabilityOfSend(int type) {
        return 1.0d;
    }

    public double probabilityOfShow(int type) {
        return 1.0d;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Moving or adding a field on one
     * side only shifts every later value.
     */
    public LetterSysMsgContent(Parcel in) {
        this.sid = ParcelUtils.readFromParcel(in);
        this.time = ParcelUtils.readFromParcel(in);
        this.type = ParcelUtils.readIntFromParcel(in).intValue();
        this.content = ParcelUtils.readFromParcel(in);
        this.extra = ParcelUtils.readFromParcel(in);
        this.offon = ParcelUtils.readIntFromParcel(in).intValue();
        this.status = ParcelUtils.readIntFromParcel(in).intValue();
        this.extra1 = ParcelUtils.readFromParcel(in);
        this.version = ParcelUtils.readIntFromParcel(in).intValue();
        this.miniversion = ParcelUtils.readIntFromParcel(in).intValue();
        this.show_window = ParcelUtils.readFromParcel(in);
        this._cuuid_ = ParcelUtils.readFromParcel(in);
        this.expire = ParcelUtils.readLongFromParcel(in).longValue();
        this.cmsid = ParcelUtils.readFromParcel(in);
    }

    public LetterSysMsgContent() {
    }

    public LetterSysMsgContent(String sid, int offOn, String time, int type, String content, String extra, String extra1, int version, int miniVersion) {
        this.sid = sid;
        this.offon = offOn;
        this.time = time;
        this.type = type;
        this.content = content;
        this.extra = extra;
        this.extra1 = extra1;
        this.version = version;
        this.miniversion = miniVersion;
    }

    /**
     * Missing keys fall back to optString's empty string or to the stated defaults: type and offon
     * 0, version and miniversion 1, expire 0. Example: {"type":6} gives type 6, sid "", version 1
     * and expire 0. A JSONException from malformed text is swallowed, leaving the field
     * initializers and Java defaults.
     */
    public LetterSysMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            this.sid = jsonObject.optString("sid");
            this.time = jsonObject.optString("time");
            this.type = jsonObject.optInt("type");
            this.content = jsonObject.optString("content");
            this.extra = jsonObject.optString("extra");
            this.offon = jsonObject.optInt("offon");
            this.extra1 = jsonObject.optString("extra1", "");
            this.show_window = jsonObject.optString("show_window", "");
            this.apps = jsonObject.optString("application", "");
            this.version = jsonObject.optInt("version", 1);
            this.miniversion = jsonObject.optInt("miniversion", 1);
            super.getCUUIDFromJson(jsonObject);
            this.expire = jsonObject.optLong("expire", 0);
            this.cmsid = jsonObject.optString("cmsid", "");
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    /**
     * Leaves out show_window and apps. Android's JSONObject.put with a null value removes the key,
     * so a null sid is left out and reads back as an empty string.
     */
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sid", this.sid);
            jsonObject.put("time", this.time);
            jsonObject.put("type", this.type);
            jsonObject.put("content", this.content);
            jsonObject.put("extra", this.extra);
            jsonObject.put("offon", this.offon);
            jsonObject.put("extra1", this.extra1);
            jsonObject.put("version", this.version);
            jsonObject.put("miniversion", this.miniversion);
            jsonObject.put("_cuuid_", this._cuuid_ + "");
            jsonObject.put("expire", this.expire);
            jsonObject.put("cmsid", this.cmsid);
        } catch (JSONException e) {
            e.getMessage();
        }
        try {
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // Null is returned only when the UTF-8 charset is unsupported.
            return null;
        }
    }

    /**
     * Writes fields in the same order the Parcel constructor reads them, field for field.
     */
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, this.sid);
        ParcelUtils.writeToParcel(dest, this.time);
        ParcelUtils.writeToParcel(dest, Integer.valueOf(this.type));
        ParcelUtils.writeToParcel(dest, this.content);
        ParcelUtils.writeToParcel(dest, this.extra);
        ParcelUtils.writeToParcel(dest, Integer.valueOf(this.offon));
        ParcelUtils.writeToParcel(dest, Integer.valueOf(this.status));
        ParcelUtils.writeToParcel(dest, this.extra1);
        ParcelUtils.writeToParcel(dest, Integer.valueOf(this.version));
        ParcelUtils.writeToParcel(dest, Integer.valueOf(this.miniversion));
        ParcelUtils.writeToParcel(dest, this.show_window);
        ParcelUtils.writeToParcel(dest, this._cuuid_);
        ParcelUtils.writeToParcel(dest, Long.valueOf(this.expire));
        ParcelUtils.writeToParcel(dest, this.cmsid);
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Uses the same keys as encode plus show_window, and returns an empty string if a put throws.
     */
    public String getJsonString() {
        String jsonStr = "";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sid", this.sid);
            jsonObject.put("time", this.time);
            jsonObject.put("type", this.type);
            jsonObject.put("content", this.content);
            jsonObject.put("extra", this.extra);
            jsonObject.put("offon", this.offon);
            jsonObject.put("extra1", this.extra1);
            jsonObject.put("version", this.version);
            jsonObject.put("miniversion", this.miniversion);
            jsonObject.put("show_window", this.show_window);
            jsonObject.put("_cuuid_", this._cuuid_ + "");
            jsonObject.put("expire", this.expire);
            jsonObject.put("cmsid", this.cmsid);
            jsonStr = jsonObject.toString();
            return jsonStr;
        } catch (JSONException e) {
            LogHelper.d(TAG, "getJsonString JSONException = " + e);
            return jsonStr;
        }
    }

    /**
     * Returns true when apps is empty or one of its comma-separated entries equals
     * CommonsSDK.getPackageName2(), and false otherwise. Entries are compared exactly and not
     * trimmed. With apps "x,y" and package "y" the result is true. With "x, y" it is false,
     * because the second entry is " y".
     */
    public boolean shouldShowDialog() {
        if (TextUtils.isEmpty(this.apps)) {
            return true;
        }
        String[] applications = this.apps.split(",");
        if (applications == null || applications.length <= 0) {
            return true;
        }
        int i = 0;
        while (i < applications.length) {
            if (!TextUtils.equals(applications[i], CommonsSDK.getPackageName2())) {
                i++;
            } else {
                return true;
            }
        }
        return false;
    }
}
