/*
 * Envelope carrying another message's type name and content string together with commonData.
 * encode produces UTF-8 JSON with "type", "content" and "commonData" keys, and the byte[]
 * constructor reads the same keys back. The Parcel path writes and reads type, content and
 * commonData in that order. Concrete subclasses fix getPriority. getTargetObject rebuilds the
 * typed message through MessageRegistry and hands it this envelope's data.
 */
package com.live.immsgmodel;

import android.os.Parcel;

import app.im.bridge.MessageRegistry;
import app.log2.CommonStrings;

import io.rong.common.ParcelUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseLayerMsgContent extends BaseContent {
    public String type;
    public String content;

    public BaseLayerMsgContent() {
        super();
    }

    /**
     * On a JSON parse failure the error is printed, type and content stay null, and commonData
     * keeps its default.
     */
    public BaseLayerMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            setType(jsonObject.optString("type"));
            setContent(jsonObject.optString("content"));
            readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public BaseLayerMsgContent(String str, String content2) {
        this.type = str;
        this.content = content2;
    }

    /**
     * Reads type, then content, then commonData, matching writeToParcel below.
     */
    public BaseLayerMsgContent(Parcel dest) {
        setType(ParcelUtils.readFromParcel(dest));
        setContent(ParcelUtils.readFromParcel(dest));
        readCommonDataFromParcel(dest);
    }

    public abstract int getPriority();

    @Override
    public double probabilityOfSend(int count) {
        if (count > 0) {
            return 0.0D;
        } else {
            return 1.0D; //不限制
        }
    }


    @Override
    public double probabilityOfShow(int count) {
        if (count > 0) {
            return 0.0D;
        } else {
            return 1.0D; //不限制
        }
    }

    /**
     * Returns null only if UTF-8 encoding is unavailable. A JSONException here leaves out the
     * remaining keys.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            jsonObject.put("content", content);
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

    public String getContent() {
        return content;
    }

    /**
     * Returns null when the registry knows no class for type. The target shares this envelope's
     * commonData object rather than a copy. Because setIsMine runs after setCommonData, a true
     * flag stamps the account level into that shared data.
     */
    public Object getTargetObject() {
        AbsBaseMsgContent baseContent = MessageRegistry.getInstance().createContent(type, content);
        if (baseContent != null) {
            baseContent.setCommonData(commonData);
            baseContent.setIsMine(getIsMine());
            baseContent.setPriority(getPriority());
        }
        return baseContent;
    }

    public String getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return (CommonStrings.newBuilder("type: ")).append(type).append(" :  priority : ").append(getPriority()).append(" content: ").append(content).toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, type);
        ParcelUtils.writeToParcel(dest, content);
        writeCommonDataToParcel(dest);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
