/*
 * Abstract base for chat-room message content built on the IM library's MessageContent. It holds
 * the sender flag and a CommonData block of user attributes: level, watch sources, reward borders,
 * tag and VIP info. Subclasses write CommonData as one JSON string, either under the "commonData"
 * key or as a single Parcel string, after their own fields. They read it back at the same
 * position. By default encode returns an empty array and writeToParcel writes nothing, so only
 * overriding subclasses carry data.
 */
package com.live.immsgmodel;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.activity.watch.ProbabilityProvider;
import app.api.UserSession;

import io.rong.common.ParcelUtils;
import io.rong.imlib.model.MessageContent;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseContent extends MessageContent implements ProbabilityProvider {
    /**
     * Set through setIsMine, which also stamps the account level into commonData when true.
     */
    public boolean isMine = false;//发送方
    public int userNameColor = 0;

    /**
     * Filled only by getCUUIDFromJson. optString yields an empty string, not null, when the key is
     * missing.
     */
    public String _cuuid_ = null;
    /**
     * setCommonData ignores null, and the readCommonData methods always assign a freshly parsed
     * object, so this field does not become null through those paths.
     */
    public CommonData commonData = new CommonData();

    public BaseContent() {
    }

    /**
     * The data bytes are ignored here, so each subclass decodes its own payload.
     */
    public BaseContent(byte[] data) {
    }

    @Override
    public abstract double probabilityOfShow(int count);

    @Override
    public abstract double probabilityOfSend(int count);

    @Override
    public byte[] encode() {
        // Default payload is zero bytes, so subclasses that carry fields override this.
        return new byte[0];
    }

    public int getAdmin() {
        return commonData.adminType;
    }

    /**
     * A null argument leaves _cuuid_ unchanged.
     */
    public void getCUUIDFromJson(JSONObject jsStr) {
        if (null != jsStr) {
            _cuuid_ = jsStr.optString("_cuuid_");
        }
    }

    public CommonData getCommonData() {
        return commonData;
    }

    public boolean getIsMine() {
        return isMine;
    }

    public boolean isNewUser() {
        return commonData.newUserFlag == 1;
    }

    /**
     * jsStr must not be null. A missing "commonData" key gives "", which fromJson turns into
     * defaults such as userLevel 1. The result replaces the whole object, so any values set
     * earlier are lost.
     */
    public void readCommonDataFromJson(final JSONObject jsStr) {

        String oldData = jsStr.optString("commonData", "");
        CommonData appData = CommonData.fromJson(oldData);
        commonData = appData;
    }

    /**
     * Reads exactly one string. It must be called at the same parcel position where
     * writeCommonDataToParcel wrote.
     */
    public void readCommonDataFromParcel(final Parcel in) {
        String oldData = ParcelUtils.readFromParcel(in);
        final CommonData appData = CommonData.fromJson(oldData);
        commonData = appData;
    }

    public void setAdmin(int type) {
        commonData.adminType = type;
    }

    /**
     * A null argument is ignored so the current object stays. Non-null objects are stored by
     * reference, not copied.
     */
    public void setCommonData(final CommonData commonData) {
        if (commonData != null) {
            this.commonData = commonData;
        }
    }

    public void setFamilyBadgeUrl(String familyBadgeUrl) {
        this.commonData.familyBadgeUrl = familyBadgeUrl;
    }

    public void setFanLevel(int fanLevel) {
        this.commonData.fanLevel = fanLevel;
    }

    public void setGuardType(int guardType) {
        this.commonData.guardType = guardType;
    }

    public void setIdScore(String idScore) {
        commonData.idScore = idScore;
    }

    /**
     * Setting true reads the level from UserSession.instance.getAccount(), so it relies on an
     * account being present. Setting false leaves userLevel as it was.
     */
    public void setIsMine(boolean z) {
        isMine = z;
        if (isMine) {
            commonData.userLevel = UserSession.instance.getAccount().level;
        }
    }

    public void setIsNewUser(int isNewUser) {
        this.commonData.newUserFlag = isNewUser;
    }

    public void setPrerogative(String prerogative) {
        commonData.prerogative = prerogative;
    }

    /**
     * 临时生成随机数据
     */
    public void setRandomCommonDataForTest() {
        // Replaces the whole commonData. So userLevel, fan level, tags and VIP info all go back to
        // defaults, and only the two watch sources get random values.
        final CommonData appData = new CommonData();
        int r = new Random().nextInt(11);//随机生成0~10
        appData.watchSource = r;

        int r2 = new Random().nextInt(11);//随机生成0~10
        appData.watchSource2 = r2;

        appData.idScore = "";
        appData.prerogative = "";
        appData.rewardRight = "";
        setCommonData(appData);
    }

    public void setRewardRight(String rewardRight) {
        commonData.rewardRight = rewardRight;
    }

    /**
     * @param borderStatus false:没有， true：有
     * @param index        各等级边框的索引 从0开始
     */
    public void setRewardRightByIndex(int index, boolean borderStatus) {
        // rewardRight is a string of '0'/'1' flags, one per index, and index must be non-negative.
        // For an empty string, index 2 with true builds "001".
        if (TextUtils.isEmpty(commonData.rewardRight)) {
            final StringBuilder sb = new StringBuilder();
            for (int i = 0; i < index + 1; i++) {
                if (index == i) {
                    sb.append(borderStatus == true ? "1" : "0");
                } else {
                    sb.append("0");
                }
            }
            commonData.rewardRight = sb.toString();
        } else {
            final char[] sCharArray = commonData.rewardRight.toCharArray();
            // The index lies inside the existing flags, so it is overwritten in place. For
            // example, "111" with index 1 and false becomes "101".
            if (sCharArray != null && index < sCharArray.length) {
                sCharArray[index] = borderStatus ? '1' : '0';
                commonData.rewardRight = new String(sCharArray);
            } else {
                // The index is past the end, so existing flags are copied and the gap is padded
                // with '0'. For example, "10" with index 3 and true becomes "1001".
                final char[] temp = new char[index + 1];
                for (int i = 0; i < temp.length; i++) {
                    if (index == i) {
                        temp[i] = borderStatus ? '1' : '0';
                    } else {
                        if (i < sCharArray.length) {
                            temp[i] = sCharArray[i];
                        } else {
                            temp[i] = '0';
                        }

                    }
                }
                commonData.rewardRight = new String(temp);
            }
        }
    }

    public void setTagBean(final UserTag userTag) {
        commonData.tagBean = userTag;
    }

    public void setUserId(String uid) {
        commonData.uid = uid;
    }

    public void setVipLevelInfo(VipLevelInfo vipLevelInfo) {
        this.commonData.vipLevelInfo = vipLevelInfo;
    }

    public void setWatchSource(int watchSource) {
        commonData.watchSource = watchSource;
    }

    public void setWatchSource2(int watchSource2) {
        commonData.watchSource2 = watchSource2;
    }


    /**
     * commonData is stored as a nested JSON string, not a nested object, which is why
     * readCommonDataFromJson reads it with optString. On JSONException the key is simply left out.
     */
    public void writeCommonDataToJson(JSONObject jsStr) {
        try {

            jsStr.put("commonData", commonData.toJson());

        } catch (JSONException e) {
        }
    }

    /**
     * Writes a single string, which readCommonDataFromParcel expects at the same position.
     */
    public void writeCommonDataToParcel(Parcel parcel) {
        ParcelUtils.writeToParcel(parcel, commonData.toJson());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }


    /**
     * Plain holder serialised by CommonData under the "TagBean" key, using "tag"-prefixed keys.
     */
    public static class UserTag {
        public String uid;
        public String url;
        public String colorStart;
        public String colorEnd;
        public String borderColor;
        public String text;
        public int level;
    }

    /**
     * User attributes that travel with each message. toJson and fromJson are its only
     * serialisation, and some keys differ from field names: idScore uses "idscore" and newUserFlag
     * uses "is_new_user".
     */
    public static class CommonData {
        /**
         * 用户等级, 默认为1
         */
        public long userLevel = 1;
        /**
         * 进入直播间时从哪里进入
         */
        public int watchSource = 0;
        public int watchSource2 = 0; //直播间内二次跳转

        public String idScore;

        public String prerogative;

        /**
         * 各等级奖励边框的开关标记, 每个索引一位 '0' 或 '1'
         */
        public String rewardRight;

        public int fanLevel = 0;

        public int guardType = 0;

        public String familyBadgeUrl = "";

        public int newUserFlag = 0;// 是否新用户，1 是新用户 0不是新用户

        /**
         * 用户在直播间的角色信息
         */
        public int adminType = 0;

        // 用户身份标签
        public UserTag tagBean;
        // Vip等级信息
        public VipLevelInfo vipLevelInfo;
        public String uid;

        /**
         * Returns "{}" if building the JSON fails. Android's JSONObject.put drops a key whose
         * value is null, so null strings such as prerogative or uid are simply omitted.
         */
        public String toJson() {
            String jo = "{}";
            try {
                JSONObject userJsonObject = new JSONObject();

                userJsonObject.put("userLevel", userLevel);
                userJsonObject.put("watchSource", watchSource);
                userJsonObject.put("watchSource2", watchSource2);
                // An empty idScore is left out, and fromJson then reads it back as "", so the
                // round trip still gives an empty string.
                if (!TextUtils.isEmpty(idScore)) {//存在则添加
                    userJsonObject.put("idscore", idScore);
                }
                userJsonObject.put("prerogative", prerogative);
                userJsonObject.put("rewardRight", rewardRight);
                userJsonObject.put("fanLevel", fanLevel);
                userJsonObject.put("guardType", guardType);
                userJsonObject.put("is_new_user", newUserFlag);
                userJsonObject.put("adminType", adminType);
                userJsonObject.put("familyBadgeUrl", familyBadgeUrl);
                userJsonObject.put("uid", uid);

                // Tag and VIP info are written as real nested objects, unlike commonData itself in
                // writeCommonDataToJson. Each is written only when present.
                if (tagBean != null) {
                    JSONObject tagJson = new JSONObject();
                    tagJson.put("tagUid", tagBean.uid);
                    tagJson.put("tagUrl", tagBean.url);
                    tagJson.put("tagColorStart", tagBean.colorStart);
                    tagJson.put("tagColorEnd", tagBean.colorEnd);
                    tagJson.put("tagBoderColor", tagBean.borderColor);
                    tagJson.put("tagTxt", tagBean.text);
                    tagJson.put("tagLevel", tagBean.level);
                    userJsonObject.put("TagBean", tagJson);
                }

                if (vipLevelInfo != null) {
                    JSONObject vipJson = new JSONObject();
                    vipJson.put("vipUrl", vipLevelInfo.getVipUrl());
                    vipJson.put("vipColorStart", vipLevelInfo.getColorStart());
                    vipJson.put("vipColorEnd", vipLevelInfo.getColorEnd());
                    vipJson.put("vipBoderColor", vipLevelInfo.getBorderColor());
                    vipJson.put("vipLevel", vipLevelInfo.getLevel());
                    vipJson.put("vipType", vipLevelInfo.getType());
                    vipJson.put("vipPageUrl", vipLevelInfo.getPageUrl());
                    userJsonObject.put("vipBean", vipJson);
                }
                jo = userJsonObject.toString();
            } catch (JSONException e) {
            }
            return jo;
        }

        /**
         * Null or empty input is treated as "{}", so every field takes its default. Only the
         * JSONObject constructor can throw here. Malformed text therefore also yields defaults:
         * userLevel 1, empty strings, zeros, and null tagBean and vipLevelInfo.
         */
        static public CommonData fromJson(final String oldData) {
            final CommonData appData = new CommonData();
            String jsonStrLegacy = oldData;
            if (TextUtils.isEmpty(jsonStrLegacy)) {
                jsonStrLegacy = "{}";
            }
            try {
                final JSONObject jsonObjectLegacy = new JSONObject(jsonStrLegacy);
                appData.userLevel = jsonObjectLegacy.optLong("userLevel", 1);
                appData.watchSource = jsonObjectLegacy.optInt("watchSource", 0);
                appData.watchSource2 = jsonObjectLegacy.optInt("watchSource2", 0);
                appData.idScore = jsonObjectLegacy.optString("idscore", "");
                appData.prerogative = jsonObjectLegacy.optString("prerogative", "");
                appData.rewardRight = jsonObjectLegacy.optString("rewardRight", "");

                appData.fanLevel = jsonObjectLegacy.optInt("fanLevel", 0);
                appData.guardType = jsonObjectLegacy.optInt("guardType", 0);
                appData.newUserFlag = jsonObjectLegacy.optInt("is_new_user", 0);
                appData.adminType = jsonObjectLegacy.optInt("adminType", 0);
                appData.familyBadgeUrl = jsonObjectLegacy.optString("familyBadgeUrl");
                appData.uid = jsonObjectLegacy.optString("uid");

                // When "TagBean" is absent or not an object, tagBean stays null rather than an
                // empty UserTag. vipBean below works the same way.
                JSONObject tagJson = jsonObjectLegacy.optJSONObject("TagBean");

                if (tagJson != null) {
                    final UserTag tagBean = new UserTag();
                    tagBean.uid = tagJson.optString("tagUid");
                    tagBean.url = tagJson.optString("tagUrl");
                    tagBean.colorStart = tagJson.optString("tagColorStart");
                    tagBean.colorEnd = tagJson.optString("tagColorEnd");
                    tagBean.borderColor = tagJson.optString("tagBoderColor");
                    tagBean.text = tagJson.optString("tagTxt");
                    tagBean.level = tagJson.optInt("tagLevel");
                    appData.tagBean = tagBean;
                }

                final JSONObject vipJson = jsonObjectLegacy.optJSONObject("vipBean");
                if (vipJson != null) {
                    final VipLevelInfo vip = new VipLevelInfo();
                    vip.setVipUrl(vipJson.optString("vipUrl"));
                    vip.setColorStart(vipJson.optString("vipColorStart"));
                    vip.setColorEnd(vipJson.optString("vipColorEnd"));
                    vip.setBorderColor(vipJson.optString("vipBoderColor"));
                    vip.setLevel(vipJson.optInt("vipLevel"));
                    vip.setType(vipJson.optInt("vipType"));
                    vip.setPageUrl(vipJson.optString("vipPageUrl"));
                    appData.vipLevelInfo = vip;
                }
            } catch (JSONException e) {
            }
            return appData;
        }
    }

    /**
     * Parcelable VIP badge data, also carried inside CommonData JSON under the "vipBean" key.
     */
    public static class VipLevelInfo implements Parcelable {
        public String vipUrl;
        public String colorStart;
        public String colorEnd;
        public String borderColor;
        public int level;
        public int type;
        public String pageUrl;

        public VipLevelInfo() {
            super();
        }

        public String getBorderColor() {
            return borderColor;
        }

        public String getColorEnd() {
            return colorEnd;
        }

        public String getColorStart() {
            return colorStart;
        }

        public int getLevel() {
            return level;
        }

        public String getVipUrl() {
            return vipUrl;
        }

        public int getType() {
            return type;
        }

        /**
         * Write order is vipUrl, colorStart, colorEnd, borderColor, level, type, pageUrl. The
         * Parcel constructor must read in exactly this order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.vipUrl);
            dest.writeString(this.colorStart);
            dest.writeString(this.colorEnd);
            dest.writeString(this.borderColor);
            dest.writeInt(this.level);
            dest.writeInt(this.type);
            dest.writeString(this.pageUrl);
        }

        /**
         * Reads fields in the exact order writeToParcel wrote them. Reordering either side would
         * shift every later value.
         */
        public VipLevelInfo(Parcel in) {
            this.vipUrl = in.readString();
            this.colorStart = in.readString();
            this.colorEnd = in.readString();
            this.borderColor = in.readString();
            this.level = in.readInt();
            this.type = in.readInt();
            this.pageUrl = in.readString();
        }

        public void setBorderColor(final String borderColor) {
            this.borderColor = borderColor;
        }

        public void setColorEnd(final String colorEnd) {
            this.colorEnd = colorEnd;
        }

        public void setColorStart(final String colorStart) {
            this.colorStart = colorStart;
        }

        public void setLevel(final int level) {
            this.level = level;
        }

        public void setPageUrl(final String pageUrl) {
            this.pageUrl = pageUrl;
        }

        public void setType(final int type) {
            this.type = type;
        }

        public void setVipUrl(final String vipUrl) {
            this.vipUrl = vipUrl;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<VipLevelInfo> CREATOR = new Creator<VipLevelInfo>() {
            @Override
            public VipLevelInfo createFromParcel(Parcel source) {
                return new VipLevelInfo(source);
            }

            @Override
            public VipLevelInfo[] newArray(int size) {
                return new VipLevelInfo[size];
            }
        };

        public String getPageUrl() {
            return pageUrl;
        }
    }
}
