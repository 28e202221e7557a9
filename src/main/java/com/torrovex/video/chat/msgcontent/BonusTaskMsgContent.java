/*
 * Carries a bonus-task message made of a uid, name and logo, the gold, coin_desc, gift and giftId
 * values, task progress as completedNumber out of totalNumber, optional sponsor details
 * (innerAvator, innerLink, innerName) and an outLink. The fields travel two ways. encode turns
 * them into UTF-8 JSON bytes that the byte[] constructor reads back. writeToParcel writes them in
 * a fixed order that the Parcel constructor, reached through CREATOR, reads in the same order.
 * Both paths hand over the base class's common data after this class's own fields.
 */
package com.torrovex.video.chat.msgcontent;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.LiveMeCommonFlavor;
import com.live.immsgmodel.BaseContent;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(flag = 3, value = "app:taskbonusmsgcontent")
public class BonusTaskMsgContent extends BaseContent {
    public String uid;
    public String name;
    public String logo;
    public String coin_desc;
    /**
     * All String fields start null, and the eleven-argument constructor never sets innerLink,
     * innerAvator, innerName or outLink, so those four are filled only by the byte[] or Parcel
     * constructors or by their setters.
     */
    public String innerLink;
    public String innerAvator;
    public String innerName;
    public String innerUid;
    public String outLink;
    public int gold;
    public int taskType;
    public int totalNumber;
    public int completedNumber;
    public String gift;
    public int verified;
    public String giftId;
    /**
     * The eleven-argument constructor sets this to a fixed literal whatever its arguments; the
     * byte[] constructor replaces it with the "alias" key, which reads as "" when absent.
     */
    public String alias;

    /**
     * Builds a message from its core fields only; the sponsor fields and outLink stay null, so
     * encode leaves their keys out, because JSONObject.put with a null value stores nothing.
     */
    public BonusTaskMsgContent(String uid, String name, String logo, String coin_desc, int gold, int taskType, int totalNumber, int completedNumber, String gift, int verified, String giftId) {
        this.uid = uid;
        this.name = name;
        this.logo = logo;
        this.coin_desc = coin_desc;
        this.gold = gold;
        this.taskType = taskType;
        this.totalNumber = totalNumber;
        this.completedNumber = completedNumber;
        this.gift = gift;
        this.verified = verified;
        this.giftId = giftId;
        LiveMeCommonFlavor.getFlavorName();
        this.alias = "cheez";
    }

    public String getCoin_desc() {
        return this.coin_desc;
    }

    public void setCoin_desc(String coin_desc) {
        this.coin_desc = coin_desc;
    }

    public String getGift() {
        return this.gift;
    }

    public void setGift(String gift) {
        this.gift = gift;
    }

    public int getVerified() {
        return this.verified;
    }

    public void setVerified(int verified) {
        this.verified = verified;
    }

    public String getUid() {
        return this.uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return this.logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getGold() {
        return this.gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public int getTaskType() {
        return this.taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public int getTotalNumber() {
        return this.totalNumber;
    }

    public void setTotalNumber(int totalNumber) {
        this.totalNumber = totalNumber;
    }

    public int getCompletedNumber() {
        return this.completedNumber;
    }

    public void setCompletedNumber(int completedNumber) {
        this.completedNumber = completedNumber;
    }

    public String getGiftId() {
        return this.giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public String getInnerLink() {
        return this.innerLink;
    }

    public void setInnerLink(String innerLink) {
        this.innerLink = innerLink;
    }

    public String getInnerAvator() {
        return this.innerAvator;
    }

    public void setInnerAvator(String innerAvator) {
        this.innerAvator = innerAvator;
    }

    public String getInnerName() {
        return this.innerName;
    }

    public void setInnerName(String innerName) {
        this.innerName = innerName;
    }

    public String getOutLink() {
        return this.outLink;
    }

    public void setOutLink(String outLink) {
        this.outLink = outLink;
    }

    public String getAlias() {
        return this.alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    @Override
    public double probabilityOfSend(int count) {
        if (count > 0) {
            return 0.0d;
        }
        return 1.0d;
    }

    @Override
    public double probabilityOfShow(int count) {
        if (count > 0) {
            return 0.0d;
        }
        return 1.0d;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("uid", uid);
            jsonObj.put("name", name);
            jsonObj.put("coin_desc", coin_desc);
            jsonObj.put("logo", logo);
            jsonObj.put("gold", gold);
            jsonObj.put("taskType", taskType);
            jsonObj.put("totalNumber", totalNumber);
            jsonObj.put("completedNumber", completedNumber);
            jsonObj.put("gift", gift);
            jsonObj.put("verified", verified);
            jsonObj.put("gift_id", giftId);
            // The byte[] constructor reads face, link and nickname from a nested "sponsor_info"
            // object and outLink from a top-level "link". When those are absent it reads these
            // four flat keys instead.
            jsonObj.put("face", innerAvator);
            jsonObj.put("innerlink", innerLink);
            jsonObj.put("nickname", innerName);
            jsonObj.put("outlink", outLink);
            jsonObj.put("alias", alias);
            // Common base-class data goes into the same object after this class's keys, so both
            // share one flat key space.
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
        ParcelUtils.writeToParcel(dest, uid);
        ParcelUtils.writeToParcel(dest, name);
        ParcelUtils.writeToParcel(dest, coin_desc);
        ParcelUtils.writeToParcel(dest, logo);
        ParcelUtils.writeToParcel(dest, Integer.valueOf(gold));
        ParcelUtils.writeToParcel(dest, Integer.valueOf(taskType));
        ParcelUtils.writeToParcel(dest, Integer.valueOf(totalNumber));
        ParcelUtils.writeToParcel(dest, Integer.valueOf(completedNumber));
        ParcelUtils.writeToParcel(dest, gift);
        ParcelUtils.writeToParcel(dest, Integer.valueOf(verified));
        ParcelUtils.writeToParcel(dest, giftId);
        ParcelUtils.writeToParcel(dest, innerAvator);
        ParcelUtils.writeToParcel(dest, innerLink);
        ParcelUtils.writeToParcel(dest, innerName);
        ParcelUtils.writeToParcel(dest, outLink);
        ParcelUtils.writeToParcel(dest, alias);
        // Common data is written last, after alias, and the Parcel constructor reads it last too.
        writeCommonDataToParcel(dest);
    }

    /**
     * Rebuilds the message from JSON bytes such as those encode produces, using the setters for
     * each field. A missing string key reads as "" through optString, so a field that was null
     * when encoded comes back as "", except the three sponsor fields in the flat fallback. If the
     * text is not valid JSON, the JSONException is printed and every field keeps its default.
     */
    public BonusTaskMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            setUid(jsonObject.optString("uid"));
            setName(jsonObject.optString("name"));
            setLogo(jsonObject.optString("logo"));
            setCoin_desc(jsonObject.optString("coin_desc"));
            // optInt yields 0 for a missing key, so absent gold, taskType, totalNumber,
            // completedNumber or verified values all read as 0.
            setGold(jsonObject.optInt("gold"));
            setTaskType(jsonObject.optInt("taskType"));
            setTotalNumber(jsonObject.optInt("totalNumber"));
            setCompletedNumber(jsonObject.optInt("completedNumber"));
            setGift(jsonObject.optString("gift"));
            setVerified(jsonObject.optInt("verified"));
            setGiftId(jsonObject.optString("gift_id"));
            // When "sponsor_info" is absent, innerAvator, innerLink and innerName are read from the
            // flat keys written by encode, and stay null rather than "" if those are missing too.
            JSONObject sponsorInfo = jsonObject.optJSONObject("sponsor_info");
            if (sponsorInfo != null) {
                // Inside sponsor_info the link key is "link", not the "innerlink" that encode
                // writes; a missing key here gives "" rather than null.
                setInnerAvator(sponsorInfo.optString("face"));
                setInnerLink(sponsorInfo.optString("link"));
                setInnerName(sponsorInfo.optString("nickname"));
            } else {
                setInnerAvator(jsonObject.optString("face", null));
                setInnerLink(jsonObject.optString("innerlink", null));
                setInnerName(jsonObject.optString("nickname", null));
            }
            // outLink comes from the top-level "link" (or "outlink" when "link" is absent), while
            // innerLink comes from "link" inside sponsor_info.
            setOutLink(jsonObject.has("link") ? jsonObject.optString("link") : jsonObject.optString("outlink"));
            setAlias(jsonObject.optString("alias"));
            readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads back the sixteen values in the order writeToParcel wrote them, then the common data;
     * any mismatch between the two methods assigns every later value to the wrong field.
     */
    public BonusTaskMsgContent(Parcel in) {
        setUid(ParcelUtils.readFromParcel(in));
        setName(ParcelUtils.readFromParcel(in));
        setCoin_desc(ParcelUtils.readFromParcel(in));
        setLogo(ParcelUtils.readFromParcel(in));
        setGold(ParcelUtils.readIntFromParcel(in));
        setTaskType(ParcelUtils.readIntFromParcel(in));
        setTotalNumber(ParcelUtils.readIntFromParcel(in));
        setCompletedNumber(ParcelUtils.readIntFromParcel(in));
        setGift(ParcelUtils.readFromParcel(in));
        setVerified(ParcelUtils.readIntFromParcel(in));
        setGiftId(ParcelUtils.readFromParcel(in));
        setInnerAvator(ParcelUtils.readFromParcel(in));
        setInnerLink(ParcelUtils.readFromParcel(in));
        setInnerName(ParcelUtils.readFromParcel(in));
        setOutLink(ParcelUtils.readFromParcel(in));
        setAlias(ParcelUtils.readFromParcel(in));
        readCommonDataFromParcel(in);
    }

    public BonusTaskMsgContent() {
    }

    /**
     * Lets the platform rebuild a BonusTaskMsgContent from a Parcel through the Parcel
     * constructor, and create typed arrays of it.
     */
    public static final Parcelable.Creator<BonusTaskMsgContent> CREATOR = new Parcelable.Creator<BonusTaskMsgContent>() {
        @Override
        public BonusTaskMsgContent createFromParcel(Parcel source) {
            return new BonusTaskMsgContent(source);
        }

        @Override
        public BonusTaskMsgContent[] newArray(int size) {
            return new BonusTaskMsgContent[size];
        }
    };
}
