/*
 * Carries a reward notice as IM content tagged app:chargedrewardmsg, made of a reward type, a coin
 * amount and a list of reward items. encode writes rewardType, rewardCoin and rewardList into
 * UTF-8 JSON, where rewardList is the item array rendered to text by RewardBean.toJsonArray. The
 * byte[] constructor reverses this through parseRewardList and RewardBean.fromJsonArray.
 * writeToParcel and the Parcel constructor instead move the fields in a fixed order. Every path
 * writes or reads the base class's common data last.
 */
package com.torrovex.video.chat.msgcontent;

import android.os.Parcel;
import android.os.Parcelable;

import com.live.immsgmodel.BaseContent;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:chargedrewardmsg", flag = 3)
public class SittingRewardMsgContent extends BaseContent {

    public int rewardType;
    public int rewardCoin;
    public List<RewardBean> rewardBeanList;

    /**
     * The order must mirror writeToParcel: type, coin, list, then common data.
     */
    public SittingRewardMsgContent(Parcel in) {
        this.rewardType = ParcelUtils.readIntFromParcel(in).intValue();
        this.rewardCoin = ParcelUtils.readIntFromParcel(in).intValue();
        this.rewardBeanList = ParcelUtils.readListFromParcel(in, RewardBean.class);
        readCommonDataFromParcel(in);
    }

    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, Integer.valueOf(this.rewardType));
        ParcelUtils.writeToParcel(dest, Integer.valueOf(this.rewardCoin));
        ParcelUtils.writeToParcel(dest, this.rewardBeanList);
        writeCommonDataToParcel(dest);
    }



    /**
     * Always sent, whatever the count.
     */
    public double probabilityOfSend(int sendCount) {
        return 1.0d;
    }

    /**
     * Shown at most once: 1.0 while showCount is 0 or negative, 0.0 from the first recorded show
     * on.
     */
    public double probabilityOfShow(int showCount) {
        return showCount > 0 ? 0.0d : 1.0d;
    }

    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.put("rewardType", this.rewardType);
            json.put("rewardCoin", this.rewardCoin);
            // The value is a string holding array text, not a nested JSONArray. A null or empty
            // list becomes the empty string.
            json.put("rewardList", RewardBean.toJsonArray(this.rewardBeanList));
            writeCommonDataToJson(json);
        } catch (JSONException e) {
            e.getMessage();
        }
        byte[] arrayOfByte = null;
        try {
            arrayOfByte = json.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return arrayOfByte;
    }



    public SittingRewardMsgContent(byte[] data) {
        String str = null;
        try {
            str = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            // optInt falls back to 0 for a missing or non-numeric key, so decoding goes on to the
            // list and the common data.
            this.rewardType = jSONObject.optInt("rewardType", 0);
            this.rewardCoin = jSONObject.optInt("rewardCoin", 0);
            // optString returns the stored text, or "" if the key is absent. parseRewardList turns
            // unparsable text into null, and fromJsonArray turns null into an empty list, so
            // rewardBeanList is never null after this line. For example, an encoded empty list
            // arrives as "", which decodes to an empty list.
            this.rewardBeanList = RewardBean.fromJsonArray(parseRewardList(jSONObject.optString("rewardList")));
            readCommonDataFromJson(jSONObject);
        } catch (JSONException e) {
            e.getMessage();
        }
    }


    /**
     * Returns null instead of throwing, so the caller treats bad or empty text as no items.
     */
    private static JSONArray parseRewardList(String text) {
        try {
            return new JSONArray(text);
        } catch (JSONException e) {
            return null;
        }
    }

    public static final Parcelable.Creator<SittingRewardMsgContent> CREATOR = new Parcelable.Creator() {
        public SittingRewardMsgContent createFromParcel(Parcel in) {
            return new SittingRewardMsgContent(in);
        }

        public SittingRewardMsgContent[] newArray(int size) {
            return new SittingRewardMsgContent[size];
        }
    };

    public int getRewardType() {
        return this.rewardType;
    }

    public void setRewardType(int rewardType) {
        this.rewardType = rewardType;
    }

    public int getRewardCoin() {
        return this.rewardCoin;
    }

    public void setRewardCoin(int rewardCoin) {
        this.rewardCoin = rewardCoin;
    }

    public List<RewardBean> getRewardBeanList() {
        return this.rewardBeanList;
    }

    public void setRewardBeanList(List<RewardBean> rewardBeanList) {
        this.rewardBeanList = rewardBeanList;
    }

    public int describeContents() {
        return 0;
    }

    public String toString() {
        String beanString = "rewardType " + this.rewardType + " rewardCoin " + this.rewardCoin + " rewardBeanList ";
        // Each bean's text is appended with no separator.
        for (RewardBean rewardBean : this.rewardBeanList) {
            beanString = beanString + rewardBean.toString();
        }
        return beanString;
    }

    /**
     * A plain holder for one reward entry. The JSON helpers below fill and write it; it is
     * Serializable so that writeToParcel can carry the list as well.
     */
    public static class RewardBean implements Serializable {
        public String id;
        public int type;
        public String name;
        public String dialogImg;
        public int effect;
        public int count;
        public int countDownTime;

        public RewardBean() {
        }

        /**
         * Skips null beans. Returns "" for a null or empty list, or if building the array throws,
         * so the caller always gets a string.
         */
        public static String toJsonArray(List<RewardBean> rewardBeanList) {
            if (rewardBeanList != null && !rewardBeanList.isEmpty()) {
                try {
                    JSONArray array = new JSONArray();
                    for (RewardBean bean : rewardBeanList) {
                        if (bean != null) {
                            JSONObject json = new JSONObject();
                            json.put("id", bean.id);
                            json.put("name", bean.name);
                            json.put("dialogImg", bean.dialogImg);
                            json.put("type", bean.type);
                            json.put("effect", bean.effect);
                            json.put("count", bean.count);
                            json.put("countDownTime", bean.countDownTime);
                            array.put(json);
                        }
                    }
                    return array.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            }
            return "";
        }

        /**
         * Never returns null. Missing keys fall back to "" for strings and 0 for ints. A
         * non-object element makes getJSONObject throw; the catch then keeps the beans parsed
         * before it and drops the rest.
         */
        public static List<RewardBean> fromJsonArray(JSONArray dataJson) {
            List<RewardBean> rewardBeanList = new ArrayList();
            if (dataJson == null || dataJson.length() <= 0) {
                return rewardBeanList;
            }
            try {
                for (int i = 0; i < dataJson.length(); i++) {
                    JSONObject json = dataJson.getJSONObject(i);
                    if (json != null) {
                        RewardBean rewardBean = new RewardBean();
                        rewardBean.id = json.optString("id");
                        rewardBean.name = json.optString("name");
                        rewardBean.dialogImg = json.optString("dialogImg");
                        rewardBean.type = json.optInt("type");
                        rewardBean.effect = json.optInt("effect");
                        rewardBean.count = json.optInt("count");
                        rewardBean.countDownTime = json.optInt("countDownTime");
                        rewardBeanList.add(rewardBean);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return rewardBeanList;
        }

        /**
         * Leaves out id, name and dialogImg.
         */
        public String toString() {
            return "bagType " + this.type + " bagEffect " + this.effect + " count " + this.count + " CountDownTimer " + this.countDownTime;
        }
    }
}
