/*
 * Carries a single string, arrayStr, as message content registered under the tag
 * "app:productinvalid". It travels as the UTF-8 JSON object {"arrayStr": ...} through encode and
 * the byte-array constructor, and as one ParcelUtils string through the parcel methods. Both show
 * and send probabilities are zero.
 */
package com.app.user.bag.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.live.immsgmodel.BaseContent;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:productinvalid", flag = 3)
public class BagProduceInvalidMsg extends BaseContent {
    public String arrayStr;

    public String getArrayStr() {
        return arrayStr;
    }

    public void setArrayStr(String arrayStr) {
        this.arrayStr = arrayStr;
    }

    public BagProduceInvalidMsg() {
    }

    /**
     * Returns zero for every box key, and probabilityOfSend does the same.
     */
    @Override
    public double probabilityOfShow(int messageBoxKey) {
        return 0;
    }

    @Override
    public double probabilityOfSend(int messageBoxKey) {
        return 0;
    }

    public BagProduceInvalidMsg(byte[] data) {
        String jsonStr = null;
        try {
            // UTF-8 is a charset every Java platform must support, so this catch is not expected
            // to run.
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // A missing key yields an empty string; malformed JSON is caught below and leaves
            // arrayStr null.
            this.arrayStr = jsonObject.optString("arrayStr", "");
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    /**
     * Rebuilds messages through the Parcel constructor, which reads the single string written by
     * writeToParcel.
     */
    public static final Parcelable.Creator<BagProduceInvalidMsg> CREATOR = new Parcelable.Creator() {
        public BagProduceInvalidMsg createFromParcel(Parcel source) {
            return new BagProduceInvalidMsg(source);
        }

        public BagProduceInvalidMsg[] newArray(int size) {
            return new BagProduceInvalidMsg[size];
        }
    };

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            // With a null arrayStr, put removes the key, and decoding such bytes gives an empty
            // string.
            jsonObject.put("arrayStr", this.arrayStr);
        } catch (JSONException e) {
            e.getMessage();
        }
        try {
            return jsonObject.toString().getBytes("UTF-8");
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
        // Writes only arrayStr; the Parcel constructor must read back the same single field in the
        // same order.
        ParcelUtils.writeToParcel(dest, arrayStr);
    }

    public BagProduceInvalidMsg(Parcel in) {
        arrayStr = ParcelUtils.readFromParcel(in);
    }

}
