/*
 * Message content for a recharge discount, filled either from a JSON string or from a Parcel, each
 * followed by the base class's common fields.
 */
package com.app.payment.msgcontent;

import android.os.Parcel;

import app.activity.watch.Label;

import com.live.immsgmodel.AbsBaseMsgContent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值打折消息
 */
@Label("liveme:rechargediscountmsg")
public class RechargeDiscountMsg extends AbsBaseMsgContent {

    public String jumpH5Url;
    public String hostArea;
    public String msgButtonContent;
    public String msgShowContent;
    public String actArea;
    public int type;
    public String cStartA1;
    public String cStartA2;
    public String cStartB;
    public String cSuccessA;
    public String cSuccessB;
    public int diamond;
    public String uid;

    /**
     * 构建方法
     *
     * @param jsonString JSON字符串
     */
    public RechargeDiscountMsg(String jsonString) {
        try {
            // optString and optInt turn missing keys into an empty string or 0. Only malformed
            // JSON throws, and then the remaining fields keep their defaults of null and 0.
            JSONObject jsonObject = new JSONObject(jsonString);
            hostArea = jsonObject.optString("host_area");
            actArea = jsonObject.optString("act_area_alais");
            type = jsonObject.optInt("type");
            cStartA1 = jsonObject.optString("cStartA1");
            cStartA2 = jsonObject.optString("cStartA2");
            cStartB = jsonObject.optString("cStartB");
            cSuccessA = jsonObject.optString("cSuccessA");
            cSuccessB = jsonObject.optString("cSuccessB");
            diamond = jsonObject.optInt("diamond");
            uid = jsonObject.optString("uid");
            // Common fields are read after this class's own keys, from the same JSON object.
            this.readCommonDataFromJson(jsonObject);
        } catch (JSONException ex) {
            ex.getMessage();
        }
    }

    public RechargeDiscountMsg() {
        super();
    }

    /**
     * Parcel values must be read in the exact order they were written. The specific fields come
     * first and the common data last, so a writer must use the same sequence.
     */
    public RechargeDiscountMsg(Parcel in) {
        hostArea = in.readString();
        actArea = in.readString();
        type = in.readInt();
        cStartA1 = in.readString();
        cStartA2 = in.readString();
        cStartB = in.readString();
        cSuccessA = in.readString();
        cSuccessB = in.readString();
        diamond = in.readInt();
        uid = in.readString();
        this.readCommonDataFromParcel(in);
    }

}
