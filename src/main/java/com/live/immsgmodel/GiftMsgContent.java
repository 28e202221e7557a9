/*
 * Carries one gift event as an IM message body for the io.rong library and converts it between
 * three forms. The first form is a set of positional constructors, which all chain into the
 * longest one. The second is a UTF-8 JSON payload, written by encode and read back by the
 * byte-array constructor. The third is an Android Parcel, written by writeToParcel and read by the
 * Parcel constructor through CREATOR. The JSON path is keyed, so missing keys fall back to
 * defaults, while the Parcel path is positional and works only while both sides visit fields in
 * the same order, including the base-class common block in the middle. probabilityOfShow and
 * probabilityOfSend answer how likely this message is to be shown or sent for a given level.
 */
package com.live.immsgmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.live.utils.CommonsSDK;

import app.image.AppUtils;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The IM library builds content of this tag through the byte-array constructor, so the JSON keys
 * written by encode and read there must stay in step.
 */
@MessageTag(value = "app:giftmsgcontent", flag = 3)
public class GiftMsgContent extends BaseContent {
    public static final int DEFINE_GIFT_SEND_SUCCESS = 1;
    public static final int TYPE_NORMAL = 259;
    public static final int TYPE_THANKS = 257;
    public static final int TYPE_WITHDRAW = 258;
    public static final int TYPE_CARDGAME_1 = 261;
    public static final int TYPE_CARDGAME_2 = 262;
    public static final int TYPE_CARDGAME_3 = 263;
    /**
     * Sentinel -1 for "no life value". It is the initial value of mLeftLife and curLife, and the
     * JSON decoder uses it as the fallback for leftLife, originPrice and expAdd when their keys
     * are missing.
     */
    public static final int INVALID_LIFE = -1;
    //送礼时间戳，区分前后顺序
    public String orderStamp;

    /**
     * Held only in memory: neither encode nor writeToParcel writes it, so a decoded or unparcelled
     * copy starts with the empty string.
     */
    public String messageType = "";

    /**
     * Android's Parcelable contract needs this public static field; it hands each Parcel to the
     * Parcel constructor, which reads fields in writeToParcel's order.
     */
    public static final Parcelable.Creator<GiftMsgContent> CREATOR = new Parcelable.Creator<GiftMsgContent>() {

        @Override
        public GiftMsgContent createFromParcel(Parcel source) {
            return new GiftMsgContent(source);
        }

        @Override
        public GiftMsgContent[] newArray(int size) {
            return new GiftMsgContent[size];
        }
    };
    public String giftImage;
    public String totalDiamond;
    public int giftCount;

    /**
     * Sender logo, name and uid start as empty strings and gold as "0", so an object built without
     * them still encodes non-null values for these keys.
     */
    public String sLogo = "", sMyName = "", sUid = "";
    public String sGold = "0";
    public int nType;
    public int mUserVerifyType;
    public String voteid;
    public int anchorRank;
    public int anchorVote;
    public int anchorGap;
    public int voteCnt;
    public String receiverName;
    /**
     * Starts at 1 and stays 1 after JSON decoding when the payload has no display key.
     */
    public int display = 1;
    public int curLife = INVALID_LIFE;

    public int animationType;

    public String showContent;
    public String showLogo;
    public String showContentBg;
    public String showTxtColor;
    public String showHeadBg;
    /**
     * Both decoders assign this directly rather than through setPrice; it is the last entry in the
     * parcel stream and 0 when the JSON lacks the key.
     */
    public int price = 0;

    public String rLogo;

    public String rName;

    public String rUid;

    public String giftId;

    /**
     * 收到的礼物的真实类型
     */
    public CommonsSDK.GiftType giftType;


    public String trans;

    /**
     * 用来显示连击数的数字，如果这个数字<=0, 就表示不是连击用的礼物
     */
    public int gradeCount;

    public int panelStyle;

    public int comboStyle;

    public int mGiftKValue;

    public int mCountType;

    public int mLastContribute = 0;
    public int mLastContributeV2 = 0;

    /**
     * Starts as an empty list. encode leaves the key out while the list is empty or null, and the
     * JSON constructor replaces the list only when the payload holds an array, so an absent key
     * keeps this empty list.
     */
    public ArrayList<String> contribution_top3 = new ArrayList<String>();
    public int group_divide_diamond;

    /**
     * Decodes the payload produced by encode. Every key is read with an opt method, which does not
     * throw and yields 0, an empty string or the stated fallback when the key is missing, so a
     * partial payload still gives a usable object. Only the JSONObject constructor here can throw,
     * so malformed JSON leaves every field at its declared default.
     */
    public GiftMsgContent(byte[] data) {
        String jsonStr = null;
        // UTF-8 is a charset every Java platform must support, so this catch is not expected to
        // run.
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            setLogo(jsonObj.optString("logo"));
            setName(jsonObj.optString("name"));
            setUid(jsonObj.optString("uid"));
            setParam1(jsonObj.optString("param1"));
            setParam2(jsonObj.optString("param2"));
            setGiftImage(jsonObj.optString("giftImage"));
            setType(jsonObj.optInt("type"));
            setGold(jsonObj.optString("gold"));
            setLastContribute(jsonObj.optInt("lastContribute"));
            setLastContributeV2(jsonObj.optInt("lastContributeV2"));
            setOrderStamp(jsonObj.optString("orderstamp"));
            setGiftCount(jsonObj.optInt("giftcount"));
            setVerifyType(jsonObj.optInt("verifytype"));
            setAnimationType(jsonObj.optInt("animationType"));
            // Base-class data is read from the same object at this point, matching where encode
            // calls writeCommonDataToJson.
            readCommonDataFromJson(jsonObj);
            setTotalDiamond(jsonObj.optString("totalDiamond"));
            setGiftUrl(jsonObj.optString("downloaduri"));
            // A payload without leftLife decodes to INVALID_LIFE rather than 0, so the two cases
            // stay apart.
            setLeftLife(jsonObj.optInt("leftLife", INVALID_LIFE));
            setRewardDiamond(jsonObj.optInt("rewardDiamond"));
            setVoteid(jsonObj.optString("voteid"));
            setAnchorRank(jsonObj.optInt("anchorRank"));
            setAnchorVote(jsonObj.optInt("anchorVote"));
            setAnchorGap(jsonObj.optInt("anchorGap"));
            setVoteCnt(jsonObj.optInt("voteCnt"));
            setReceiverName(jsonObj.optString("receiverName"));
            // optInt without a fallback returns 0 for a missing key, which would overwrite the
            // default; checking has first keeps display at 1 in that case.
            if (jsonObj.has("display")) {
                setDisplay(jsonObj.optInt("display"));
            }
            // The fallback -1 equals INVALID_LIFE, matching the field's initial value.
            setCurLife(jsonObj.optInt("curLife", -1));
            setrLogo(jsonObj.optString("rLogo"));
            setrName(jsonObj.optString("rName"));
            setrUid(jsonObj.optString("rUid"));
            // The raw string is kept and also mapped to a gift type. encode writes giftType's key
            // back under this name, so a value matching neither PKGAME nor VCALL decodes as COMMON
            // and is re-encoded as COMMON's key.
            trans = jsonObj.optString("trans");
            setGiftType(getGiftTypeByKey(trans));
            setGroup_divide_diamond(jsonObj.optInt("group_divide_diamond"));
            setGiftId(jsonObj.optString("gift_id"));
            setGradeCount(jsonObj.optInt("gradeCount"));
            setPanelStyle(jsonObj.optInt("panelStyle"));
            setComboStyle(jsonObj.optInt("comboStyle"));
            // Missing originPrice and expAdd decode to INVALID_LIFE, the same -1 their fields
            // start with, and a missing lockType to 0.
            setOriginPrice(jsonObj.optInt("originPrice", INVALID_LIFE));
            setExpAdd(jsonObj.optInt("expAdd", INVALID_LIFE));
            setLockType(jsonObj.optInt("lockType", 0));
            setShowContent(jsonObj.optString("showContent"));
            setShowLogo(jsonObj.optString("showLogo"));
            setShowContentBg(jsonObj.optString("showContentBg"));
            setShowTxtColor(jsonObj.optString("showTxtColor"));
            setShowHeadBg(jsonObj.optString("showHeadBg"));
            price = jsonObj.optInt("price");
            // A fresh list is built and swapped in, so decoding replaces the field's contents
            // rather than appending to the initial list.
            JSONArray contribution_top3 = jsonObj.optJSONArray("contribution_top3");
            if (contribution_top3 != null) {
                ArrayList<String> contribution_top3_List = new ArrayList<String>();
                for (int i = 0; i < contribution_top3.length(); i++) {
                    contribution_top3_List.add(contribution_top3.optString(i));
                }
                setContribution_top3(contribution_top3_List);
            }
        } catch (JSONException e) {
            // The message is discarded. Since only the JSONObject constructor can throw, reaching
            // this point means no field was set from the payload.
            e.getMessage();
        }
    }


    /**
     * Reads fields positionally in exactly the order writeToParcel writes them. Adding, removing
     * or reordering an entry on one side without the other shifts every later read and mixes up
     * string and int slots.
     */
    public GiftMsgContent(Parcel in) {
        setLogo(ParcelUtils.readFromParcel(in));
        setName(ParcelUtils.readFromParcel(in));
        setUid(ParcelUtils.readFromParcel(in));
        setParam1(ParcelUtils.readFromParcel(in));
        setParam2(ParcelUtils.readFromParcel(in));
        setGiftImage(ParcelUtils.readFromParcel(in));
        setType(ParcelUtils.readIntFromParcel(in));
        setGold(ParcelUtils.readFromParcel(in));
        setLastContribute(ParcelUtils.readIntFromParcel(in));
        setLastContributeV2(ParcelUtils.readIntFromParcel(in));
        setOrderStamp(ParcelUtils.readFromParcel(in));
        setGiftCount(ParcelUtils.readIntFromParcel(in));
        setVerifyType(ParcelUtils.readIntFromParcel(in));
        setAnimationType(ParcelUtils.readIntFromParcel(in));
        // Base-class data sits between animationType and totalDiamond in the stream, so
        // readCommonDataFromParcel must run at exactly this point.
        readCommonDataFromParcel(in);
        setTotalDiamond(ParcelUtils.readFromParcel(in));
        setGiftUrl(ParcelUtils.readFromParcel(in));
        setLeftLife(ParcelUtils.readIntFromParcel(in));
        setRewardDiamond(ParcelUtils.readIntFromParcel(in));
        setVoteid(ParcelUtils.readFromParcel(in));
        setAnchorRank(ParcelUtils.readIntFromParcel(in));
        setAnchorVote(ParcelUtils.readIntFromParcel(in));
        setAnchorGap(ParcelUtils.readIntFromParcel(in));
        setVoteCnt(ParcelUtils.readIntFromParcel(in));
        setReceiverName(ParcelUtils.readFromParcel(in));
        setDisplay(ParcelUtils.readIntFromParcel(in));
        setCurLife(ParcelUtils.readIntFromParcel(in));
        setGroup_divide_diamond(ParcelUtils.readIntFromParcel(in));
        setContribution_top3(ParcelUtils.readListFromParcel(in, String.class));
        setGiftId(ParcelUtils.readFromParcel(in));
        setrLogo(ParcelUtils.readFromParcel(in));
        setrName(ParcelUtils.readFromParcel(in));
        setrUid(ParcelUtils.readFromParcel(in));
        // The parcel stores giftType's key and then the raw trans string as two separate entries.
        // getGiftTypeByKey always returns PKGAME, VCALL or COMMON, so a null giftType, written as
        // an empty key, does not come back as null.
        setGiftType(getGiftTypeByKey(ParcelUtils.readFromParcel(in)));
        setTrans(ParcelUtils.readFromParcel(in));
        setGradeCount(ParcelUtils.readIntFromParcel(in));
        setPanelStyle(ParcelUtils.readIntFromParcel(in));
        setComboStyle(ParcelUtils.readIntFromParcel(in));
        setOriginPrice(ParcelUtils.readIntFromParcel(in));
        setExpAdd(ParcelUtils.readIntFromParcel(in));
        setLockType(ParcelUtils.readIntFromParcel(in));
        setShowContent(ParcelUtils.readFromParcel(in));
        setShowLogo(ParcelUtils.readFromParcel(in));
        setShowContentBg(ParcelUtils.readFromParcel(in));
        setShowTxtColor(ParcelUtils.readFromParcel(in));
        setShowHeadBg(ParcelUtils.readFromParcel(in));
        price = ParcelUtils.readIntFromParcel(in);
    }

    // With a positive preference, multi-count gifts are hidden and other users' gifts are thinned out
    @Override
    public double probabilityOfShow(int prefers) {
        // Worked example for prefers = 50: a gift with giftCount 3 gets 0.0, a single gift from
        // another user gets 0.0001 * 50 = 0.005, and the user's own single gift gets 1.0. For
        // prefers of 0 or below, every gift gets 1.0.
        if (prefers > 0) {
            if (getGiftCount() > 1) {
                return 0.0;
            }

            if (!getIsMine()) {
                return 0.0001 * prefers;
            }
        }

        return 1.0;
    }

    /**
     * Returns 1.0 for any maxFresh, so this type never lowers its send probability.
     */
    @Override
    public double probabilityOfSend(int maxFresh) {
        return 1.0;
    }

    /**
     * Fills the fields it is given and sets curLife to INVALID_LIFE. Fields outside the parameter
     * list stay null until set: giftId, rLogo, rName, rUid, giftType, trans and the show* fields.
     * mLastContributeV2 stays 0. The shorter constructors below all end up here.
     */
    public GiftMsgContent(String myname, String logo, String uid, String param1, String param2, String giftImage,
                          int type, String gold, String orderStamp, int countOneClick, int userVerifyType,
                          int last_contribution, int animationType, String diamond, String downloaduri,
                          int leftLife,
                          int rewardDiamond, String voteid, int anchorRank, int anchorVote, int anchorGap,
                          int voteCnt, String receiverName, int display) {
        this.sMyName = myname;
        this.sLogo = logo;
        this.sUid = uid;
        this.param2 = param2;
        this.param1 = param1;
        this.giftImage = giftImage;
        this.nType = type;
        this.sGold = gold;
        this.mLastContribute = last_contribution;
        this.orderStamp = orderStamp;
        this.giftCount = countOneClick;
        this.mUserVerifyType = userVerifyType;
        this.animationType = animationType;
        this.totalDiamond = diamond;
        this.mGiftUrl = downloaduri;
        this.mLeftLife = leftLife;
        this.rewardDiamond = rewardDiamond;
        this.voteid = voteid;
        this.anchorRank = anchorRank;
        this.anchorVote = anchorVote;
        this.anchorGap = anchorGap;
        this.voteCnt = voteCnt;
        this.receiverName = receiverName;
        this.display = display;
        curLife = INVALID_LIFE;
    }

    public GiftMsgContent(String myname, String logo, String uid, String param1, String param2, String giftImage,
                          int type, String gold, String orderStamp, int countOneClick, int userVerifyType,
                          int last_contribution, int animationType, String diamond, String downloaduri,
                          int leftLife, int rewardDiamond, String voteid, int anchorRank, int anchorVote,
                          int anchorGap) {
        // Uses a voteCnt of 0, an empty receiverName and a display of 1.
        this(myname, logo, uid, param1, param2, giftImage, type, gold, orderStamp, countOneClick, userVerifyType,
                last_contribution, animationType, diamond, downloaduri, leftLife, rewardDiamond, voteid,
                anchorRank, anchorVote, anchorGap, 0, "", 1);
    }

    public GiftMsgContent(String myname, String logo, String uid, String param1, String param2, String giftImage,
                          int type, String gold, String orderStamp, int countOneClick, int userVerifyType,
                          int last_contribution, int animationType, String diamond, String downloaduri,
                          int leftLife, int rewardDiamond) {
        // Uses an empty voteid, and 0 for anchor rank, vote and gap.
        this(myname, logo, uid, param1, param2, giftImage, type, gold, orderStamp, countOneClick, userVerifyType,
                last_contribution, animationType, diamond, downloaduri, leftLife, rewardDiamond, "", 0, 0, 0);
    }

    public GiftMsgContent(String myname, String logo, String uid, String param1, String param2, String giftImage,
                          int type, String gold, String orderStamp, int countOneClick, int userVerifyType,
                          int last_contribution, int animationType, String diamond, String downloaduri) {
        // Passes -1, the same value as INVALID_LIFE, for leftLife and 0 for rewardDiamond.
        this(myname, logo, uid, param1, param2, giftImage, type, gold, orderStamp, countOneClick, userVerifyType,
                last_contribution, animationType, diamond, downloaduri, -1, 0);
    }

    /**
     * The parameter order differs from the longer forms: animationType comes before orderStamp
     * here. It fixes userVerifyType at 2, last contribution at 0 and totalDiamond at an empty
     * string.
     */
    public GiftMsgContent(String myname, String logo, String uid, String param1, String param2, String giftImage,
                          int type, String gold, int animationType, String orderStamp, int countOneClick,
                          String downloaduri) {
        this(myname, logo, uid, param1, param2, giftImage, type, gold, orderStamp, countOneClick,
                2, 0, animationType, "", downloaduri, -1, 0);
    }

    public GiftMsgContent(String myname, String logo, String uid, String param1, String param2, String giftImage,
                          int type, int animationType, String orderStamp, int countOneClick, String downloaduri) {
        // Same as the previous form with gold set to "0".
        this(myname, logo, uid, param1, param2, giftImage, type, "0", animationType, orderStamp, countOneClick,
                downloaduri);
    }

    /**
     * Compares case-insensitively, first against PKGAME's key, then against VCALL's. Empty or
     * unmatched input falls through to COMMON, so the result is never null. For example "PKGAME"
     * in any letter case maps to PKGAME only if it equals that constant's key ignoring case.
     */
    public CommonsSDK.GiftType getGiftTypeByKey(String trans) {
        if (!AppUtils.isEmptyString(trans) && trans.equalsIgnoreCase(CommonsSDK.GiftType.PKGAME.getKey())) {
            return CommonsSDK.GiftType.PKGAME;
        } else if (!AppUtils.isEmptyString(trans) && trans.equalsIgnoreCase(CommonsSDK.GiftType.VCALL.getKey())) {
            return CommonsSDK.GiftType.VCALL;
        }
        return CommonsSDK.GiftType.COMMON;
    }

    /**
     * Writes the keys the byte-array constructor reads. org.json's put removes a key when given a
     * null value instead of storing null, so any null string field is left out. Decoding then
     * gives an empty string through optString; for example, a null giftId comes back as an empty
     * string.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("logo", sLogo);
            jsonObj.put("name", sMyName);
            jsonObj.put("uid", sUid);
            jsonObj.put("param1", param1);
            jsonObj.put("param2", param2);
            jsonObj.put("giftImage", giftImage);
            jsonObj.put("type", nType);
            jsonObj.put("gold", sGold);
            jsonObj.put("lastContribute", mLastContribute);
            jsonObj.put("lastContributeV2", mLastContributeV2);
            jsonObj.put("orderstamp", orderStamp);
            jsonObj.put("giftcount", giftCount);
            jsonObj.put("verifytype", mUserVerifyType);
            jsonObj.put("animationType", animationType);
            // The base-class block goes right after animationType, the same place the decoder
            // reads it.
            writeCommonDataToJson(jsonObj);
            jsonObj.put("totalDiamond", totalDiamond);
            jsonObj.put("downloaduri", mGiftUrl);
            jsonObj.put("leftLife", mLeftLife);
            jsonObj.put("rewardDiamond", rewardDiamond);
            jsonObj.put("voteid", voteid);
            jsonObj.put("anchorRank", anchorRank);
            jsonObj.put("anchorVote", anchorVote);
            jsonObj.put("anchorGap", anchorGap);
            jsonObj.put("voteCnt", voteCnt);
            jsonObj.put("receiverName", receiverName);
            jsonObj.put("display", display);
            jsonObj.put("curLife", curLife);
            jsonObj.put("rUid", rUid);
            jsonObj.put("rName", rName);
            jsonObj.put("rLogo", rLogo);
            jsonObj.put("gift_id", giftId);
            // This writes giftType's key, not the trans field, so a change made with setTrans
            // alone does not reach the payload; a null giftType writes an empty value.
            jsonObj.put("trans", giftType != null ? giftType.getKey() : "");
            jsonObj.put("gradeCount", gradeCount);
            jsonObj.put("panelStyle", panelStyle);
            jsonObj.put("comboStyle", comboStyle);
            jsonObj.put("originPrice", originPrice);
            jsonObj.put("expAdd", expAdd);
            jsonObj.put("lockType", lockType);
            jsonObj.put("group_divide_diamond", group_divide_diamond);
            if (contribution_top3 != null && !contribution_top3.isEmpty()) {
                JSONArray contribution_top3_List = new JSONArray();
                for (String stf : contribution_top3) {
                    contribution_top3_List.put(stf);
                }
                jsonObj.put("contribution_top3", contribution_top3_List);
            }
            jsonObj.put("showContent", showContent);
            jsonObj.put("showLogo", showLogo);
            jsonObj.put("showContentBg", showContentBg);
            jsonObj.put("showTxtColor", showTxtColor);
            jsonObj.put("showHeadBg", showHeadBg);
            jsonObj.put("price", price);
        } catch (JSONException e) {
            e.getMessage();
        }

        try {
            // Returns null only if UTF-8 is unavailable, which standard Java platforms do not
            // allow.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Shows only the sender, price, gift id, life and show* fields; it is not a serialised form
     * and cannot be decoded.
     */
    @Override
    public String toString() {
        return "GiftMsgContent{sLogo='" + sLogo + '\''
                + ", sMyName='" + sMyName + '\''
                + ", sUid='" + sUid + '\''
                + ", sGold='" + sGold + '\''
                + ", price='" + price + '\''
                + ", giftId='" + giftId + '\''
                + ", curLife=" + curLife
                + ", showContent=" + showContent
                + ", showLogo=" + showLogo
                + ", showContentBg=" + showContentBg
                + ", showTxtColor=" + showTxtColor
                + ", showHeadBg=" + showHeadBg + '}';
    }

    public String getTrans() {
        return trans;
    }

    /**
     * Changes only the raw string; giftType is not recomputed from it.
     */
    public void setTrans(String trans) {
        this.trans = trans;
    }

    public String getGiftId() {
        return giftId;
    }

    public CommonsSDK.GiftType getGiftType() {
        return giftType;
    }

    /**
     * Drives isPkOtherGift and the type key that encode and writeToParcel emit.
     */
    public void setGiftType(CommonsSDK.GiftType giftType) {
        this.giftType = giftType;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public int getGradeCount() {
        return gradeCount;
    }

    public void setGradeCount(int gradeCount) {
        this.gradeCount = gradeCount;
    }

    public int getPanelStyle() {
        return panelStyle;
    }

    public void setPanelStyle(int style) {
        this.panelStyle = style;
    }

    public int getComboStyle() {
        return comboStyle;
    }

    /**
     * gradeCount decodes as 0 when the payload lacks the key, so such gifts count as not graded.
     */
    public boolean isGradeGift() {
        return getGradeCount() > 0;
    }

    public void setComboStyle(int style) {
        this.comboStyle = style;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }


    public int getDisplay() {
        return display;
    }

    public void setDisplay(int display) {
        this.display = display;
    }

    public String getParam1() {
        return param1;
    }

    public void setParam1(String receive) {
        this.param1 = receive;
    }

    public String getParam2() {
        return param2;
    }

    public void setParam2(String passinfo) {
        this.param2 = passinfo;
    }

    /**
     * Both are carried by encode, the JSON decoder and the parcel right after the sender uid.
     */
    public String param1, param2;

    public String getGold() {
        return sGold;
    }

    public void setGold(String gold) {
        this.sGold = gold;
    }

    public int getLastContribute() {
        return mLastContribute;
    }

    public void setLastContribute(int last) {
        this.mLastContribute = last;
    }

    public int getLastContributeV2() {
        return mLastContributeV2;
    }

    public void setLastContributeV2(int last) {
        this.mLastContributeV2 = last;
    }

    public String getGiftImage() {
        return giftImage;
    }

    public void setGiftImage(String giftImage) {
        this.giftImage = giftImage;
    }

    public int getType() {
        return nType;
    }

    public void setType(int type) {
        this.nType = type;
    }

    public String getOrderStamp() {
        return orderStamp;
    }

    public void setOrderStamp(String stamp) {
        this.orderStamp = stamp;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public int getAnimationType() {
        return animationType;
    }

    public void setAnimationType(int animationType) {
        this.animationType = animationType;
    }

    public void setTotalDiamond(String totalDiamond) {
        this.totalDiamond = totalDiamond;
    }

    public int getVerifyType() {
        return mUserVerifyType;
    }

    public void setVerifyType(int type) {
        this.mUserVerifyType = type;
    }

    public String getLogo() {
        return sLogo;
    }

    public void setLogo(String logo) {
        this.sLogo = logo;
    }

    public String getName() {
        return sMyName;
    }

    public void setName(String myname) {
        this.sMyName = myname;
    }

    public String getUid() {
        return sUid;
    }

    public void setUid(String uid) {
        this.sUid = uid;
    }

    public String getVoteid() {
        return voteid;
    }

    public void setVoteid(String voteid) {
        this.voteid = voteid;
    }

    public int getAnchorRank() {
        return anchorRank;
    }

    public void setAnchorRank(int anchorRank) {
        this.anchorRank = anchorRank;
    }

    public int getAnchorVote() {
        return anchorVote;
    }

    public void setAnchorVote(int anchorVote) {
        this.anchorVote = anchorVote;
    }

    public int getAnchorGap() {
        return anchorGap;
    }

    public void setAnchorGap(int anchorGap) {
        this.anchorGap = anchorGap;
    }

    public int getVoteCnt() {
        return voteCnt;
    }

    public void setVoteCnt(int voteCnt) {
        this.voteCnt = voteCnt;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public int getCurLife() {
        return curLife;
    }

    public void setCurLife(int curLife) {
        this.curLife = curLife;
    }

    /**
     * 0 tells Android that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the fixed order the Parcel constructor reads; a new field must go at the same
     * position on both sides. messageType and tryCount are not written, so a copy rebuilt from a
     * parcel starts with an empty messageType and a tryCount of 0.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        ParcelUtils.writeToParcel(out, sLogo);
        ParcelUtils.writeToParcel(out, sMyName);
        ParcelUtils.writeToParcel(out, sUid);
        ParcelUtils.writeToParcel(out, param1);
        ParcelUtils.writeToParcel(out, param2);
        ParcelUtils.writeToParcel(out, giftImage);
        ParcelUtils.writeToParcel(out, nType);
        ParcelUtils.writeToParcel(out, sGold);
        ParcelUtils.writeToParcel(out, mLastContribute);
        ParcelUtils.writeToParcel(out, mLastContributeV2);
        ParcelUtils.writeToParcel(out, orderStamp);
        ParcelUtils.writeToParcel(out, giftCount);
        ParcelUtils.writeToParcel(out, mUserVerifyType);
        ParcelUtils.writeToParcel(out, animationType);
        // The base-class block must stay between animationType and totalDiamond to match
        // readCommonDataFromParcel.
        writeCommonDataToParcel(out);
        ParcelUtils.writeToParcel(out, totalDiamond);
        ParcelUtils.writeToParcel(out, mGiftUrl);
        ParcelUtils.writeToParcel(out, mLeftLife);
        ParcelUtils.writeToParcel(out, rewardDiamond);
        ParcelUtils.writeToParcel(out, voteid);
        ParcelUtils.writeToParcel(out, anchorRank);
        ParcelUtils.writeToParcel(out, anchorVote);
        ParcelUtils.writeToParcel(out, anchorGap);
        ParcelUtils.writeToParcel(out, voteCnt);
        ParcelUtils.writeToParcel(out, receiverName);
        ParcelUtils.writeToParcel(out, display);
        ParcelUtils.writeToParcel(out, curLife);
        ParcelUtils.writeToParcel(out, group_divide_diamond);
        // The list goes between group_divide_diamond and giftId, matching the reader's
        // readListFromParcel call with String elements.
        ParcelUtils.writeListToParcel(out, contribution_top3);
        ParcelUtils.writeToParcel(out, giftId);
        ParcelUtils.writeToParcel(out, rLogo);
        ParcelUtils.writeToParcel(out, rName);
        ParcelUtils.writeToParcel(out, rUid);
        // An empty key stands in for a null giftType, and the reader maps it back to a non-null
        // type.
        ParcelUtils.writeToParcel(out, giftType == null ? "" : giftType.getKey());
        ParcelUtils.writeToParcel(out, trans);
        ParcelUtils.writeToParcel(out, gradeCount);
        ParcelUtils.writeToParcel(out, panelStyle);
        ParcelUtils.writeToParcel(out, comboStyle);
        ParcelUtils.writeToParcel(out, originPrice);
        ParcelUtils.writeToParcel(out, expAdd);
        ParcelUtils.writeToParcel(out, lockType);
        ParcelUtils.writeToParcel(out, showContent);
        ParcelUtils.writeToParcel(out, showLogo);
        ParcelUtils.writeToParcel(out, showContentBg);
        ParcelUtils.writeToParcel(out, showTxtColor);
        ParcelUtils.writeToParcel(out, showHeadBg);
        ParcelUtils.writeToParcel(out, price);
    }

    public String getTotalDiamond() {
        return totalDiamond;
    }

    public int getRewardDiamond() {
        return rewardDiamond;
    }

    public void setRewardDiamond(int rewardDiamond) {
        this.rewardDiamond = rewardDiamond;
    }

    public int getLeftLife() {
        return mLeftLife;
    }

    public void setLeftLife(int leftLife) {
        this.mLeftLife = leftLife;
    }

    public String getGiftUrl() {
        return mGiftUrl;
    }

    public void setGiftUrl(String giftUrl) {
        this.mGiftUrl = giftUrl;
    }

    public String getrLogo() {
        return rLogo;
    }

    public void setrLogo(String rLogo) {
        this.rLogo = rLogo;
    }

    public String getrName() {
        return rName;
    }

    public void setrName(String rName) {
        this.rName = rName;
    }

    public String getrUid() {
        return rUid;
    }

    public void setrUid(String rUid) {
        this.rUid = rUid;
    }

    public int getExpAdd() {
        return expAdd;
    }

    public void setExpAdd(int expAdd) {
        this.expAdd = expAdd;
    }

    public int getOriginPrice() {
        return originPrice;
    }

    public void setOriginPrice(int originPrice) {
        this.originPrice = originPrice;
    }

    /**
     * Starts at INVALID_LIFE, and the JSON decoder also falls back to INVALID_LIFE, so absent
     * leftLife data reads as -1 in every path.
     */
    public int mLeftLife = INVALID_LIFE;
    public int rewardDiamond;
    /**
     * expAdd and originPrice start at -1 and decode to -1 when missing, so 0 remains a distinct
     * real value.
     */
    public int expAdd = -1;
    public int originPrice = -1;
    public String mGiftUrl;
    public int lockType;

    public int getLockType() {
        return lockType;
    }

    public void setLockType(int lockType) {
        this.lockType = lockType;
    }

    /**
     * Never serialised, so each decoded or unparcelled copy starts at 0.
     */
    public int tryCount = 0;

    public int getTryCount() {
        return tryCount;
    }

    public void setTryCount(int tryCount) {
        this.tryCount = tryCount;
    }

    /**
     * True only for PKGAME; VCALL, COMMON and a null type all give false.
     */
    public boolean isPkOtherGift() {
        return giftType != null && giftType == CommonsSDK.GiftType.PKGAME;
    }

    public int getGroup_divide_diamond() {
        return group_divide_diamond;
    }

    public void setGroup_divide_diamond(int group_divide_diamond) {
        this.group_divide_diamond = group_divide_diamond;
    }

    /**
     * Returns the stored list itself, so changes made through it appear in the next encode or
     * writeToParcel.
     */
    public ArrayList<String> getContribution_top3() {
        return contribution_top3;
    }

    /**
     * Stores the given reference as is; encode skips the key when it is null or empty.
     */
    public void setContribution_top3(ArrayList<String> contribution_top3) {
        this.contribution_top3 = contribution_top3;
    }

    public String getShowContent() {
        return showContent;
    }

    public void setShowContent(String showContent) {
        this.showContent = showContent;
    }

    public String getShowLogo() {
        return showLogo;
    }

    public void setShowLogo(String showLogo) {
        this.showLogo = showLogo;
    }

    public String getShowContentBg() {
        return showContentBg;
    }

    public void setShowContentBg(String showContentBg) {
        this.showContentBg = showContentBg;
    }

    public String getShowTxtColor() {
        return showTxtColor;
    }

    public void setShowTxtColor(String showTxtColor) {
        this.showTxtColor = showTxtColor;
    }

    public String getShowHeadBg() {
        return showHeadBg;
    }

    public void setShowHeadBg(String showHeadBg) {
        this.showHeadBg = showHeadBg;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
