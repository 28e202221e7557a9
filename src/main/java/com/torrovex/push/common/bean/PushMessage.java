/*
 * Holds one push message as an ordered key list plus a key-to-value map. The map is filled either
 * one pair at a time or by flattening a JSON object, and the message travels between components as
 * a Parcelable. parseJson also keeps the raw text and lifts "report_ratio" into reportRatio, while
 * type, status and time travel with the message. Both constructors start from the same defaults,
 * and the Parcel constructor must read fields in exactly the order writeToParcel writes them.
 */
package com.torrovex.push.common.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PushMessage implements Parcelable {
    /**
     * Records keys in insertion order, so a key added twice appears twice here while params keeps
     * only its last value.
     */
    public List<String> keys;
    public Map<String, String> params;
    public String json;
    public String source;
    public long time;
    /**
     * Defaults to 100 and is replaced only when parsed JSON carries a non-empty report_ratio.
     */
    public int reportRatio;
    public int type;
    public int status;

    public PushMessage() {
        this.json = null;
        this.source = null;
        this.reportRatio = 100;
        this.type = 1;
        this.status = 0;
        this.keys = new ArrayList<String>();
        this.params = new HashMap<String, String>();
    }

    /**
     * A null key or value is dropped silently, so keys and params are always updated together.
     */
    public void addParam(String key, String value) {
        if (key == null || value == null || this.keys == null || this.params == null) {
            return;
        }
        this.keys.add(key);
        this.params.put(key, value);
        return;
    }

    /**
     * Returns true only when the string is non-empty and parses as a JSON object. Every top-level
     * value is read with getString, so numbers and nested values are stored as their string form.
     */
    public boolean parseJson(String json) {
        boolean ret = false;
        if (!TextUtils.isEmpty(json)) {
            JSONObject jobj;
            try {
                // json is set before parsing, so it holds the text even when parsing then fails.
                this.json = String.valueOf(json);
                jobj = new JSONObject(json);
                Iterator<String> it = jobj.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    String value = jobj.getString(key);
                    this.keys.add(key);
                    this.params.put(key, value);
                }

                String ratio = this.params.get("report_ratio");
                if (!TextUtils.isEmpty(ratio)) {
                    // Example: "50" gives reportRatio 50, while "abc" fails to parse and leaves
                    // the default 100.
                    Long ratioTemp = 100L;
                    if (ratio != null) {
                        try {
                            ratioTemp = Long.valueOf(Long.parseLong(String.valueOf(ratio)));
                        } catch (Exception ignored) {

                        }
                    }
                    this.reportRatio = ratioTemp.intValue();
                }
                ret = true;
            } catch (Exception e) {
                // Any parse error leaves ret false, and pairs read before the error stay in keys
                // and params.
                e.printStackTrace();
            }
        }
        return ret;

    }

    public long getTime() {
        return this.time;
    }

    public int getStatus() {
        return this.status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the wire format, so adding or moving a field needs the same change in
        // PushMessage(Parcel).
        dest.writeList(this.keys);
        dest.writeMap(this.params);
        dest.writeString(this.json);
        dest.writeString(this.source);
        dest.writeInt(this.reportRatio);
        dest.writeInt(this.type);
        dest.writeInt(this.status);
        dest.writeLong(this.time);
    }

    /**
     * The defaults set first are all overwritten by the values read back in writeToParcel's order.
     */
    public PushMessage(Parcel in) {
        this.json = null;
        this.source = null;
        this.reportRatio = 100;
        this.type = 1;
        this.status = 0;
        this.keys = in.readArrayList(ArrayList.class.getClassLoader());
        this.params = in.readHashMap(HashMap.class.getClassLoader());
        this.json = in.readString();
        this.source = in.readString();
        this.reportRatio = in.readInt();
        this.type = in.readInt();
        this.status = in.readInt();
        this.time = in.readLong();
    }

    /**
     * Lets Android rebuild messages from Intent extras, as the clear receiver does with
     * "key_push_message".
     */
    public static final Creator<PushMessage> CREATOR = new Creator() {
        public PushMessage createFromParcel(Parcel source) {
            return new PushMessage(source);
        }

        public PushMessage[] newArray(int size) {
            return new PushMessage[size];
        }
    };

    /**
     * Returns null both when params is null and when the key is absent.
     */
    public String getParam(String key) {
        return this.params != null && this.params.containsKey(key) ? this.params.get(key) : null;
    }

    public String getJson() {
        return this.json;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return this.type;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
