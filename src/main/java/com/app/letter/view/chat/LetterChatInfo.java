/*
 * Holds one chat message as a flat set of public fields and turns the JSON strings carried in its
 * content, extra and extra1 into typed helper objects. Each static parser works alone: it takes
 * raw text, absorbs a JSONException, and returns defaults, an empty object, a partial result or
 * null, depending on the method. The message crosses components as a Parcelable, so its parcel
 * constructor and writeToParcel must keep one field order. equals compares sender, receiver,
 * content and both timestamps, while hashCode uses all of these except the server time.
 */
package com.app.letter.view.chat;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.app.letter.message.rong.LetterSysMsgContent;
import com.app.user.account.AccountInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LetterChatInfo implements Parcelable {
    /**
     * Every field from here to extraText2 except makeFrom is written to and read back from the
     * parcel, in writeToParcel order. The String fields start as empty strings, but a parcel read
     * returns whatever was written, and that may be null.
     */
    public int positionType;
    public String groupId = "";
    public String senderId = "";
    public String receiverId = "";
    /**
     * Starts at -1, not 0. equals compares it but hashCode ignores it, so two messages that differ
     * only here still hash alike, which keeps the equals and hashCode contract.
     */
    public long severTime = -1;
    public long localTime;
    public int msgType;
    public String content = "";
    public String extra = "";
    public String userName = "";
    public int level;
    public String face = "";
    public int verify;
    public int offOn;
    public int followType;
    public String gender = "";

    public int sendMsgStatus = 262;
    public int needDisplayTime = 0;
    public String extra1 = "";
    public int version;
    public int miniVersion;
    public String videoId = "";
    public String videoSrc = "";
    public String wornBadge = "";
    public int inBubble = 0;
    /**
     * Not written to the parcel, so a copy rebuilt from a Parcel has makeFrom 0 whatever the
     * source held.
     */
    public int makeFrom = 0;
    public String primeFamilyId = "";
    public String extraText1 = "";
    public String extraText2 = "";
    /**
     * None of the fields from here to the end of the list are parceled. After unparceling, the
     * lists and parsed objects are null, the Strings are empty and the ints are 0.
     */
    public List<SysSkipInfo> sysSkipInfos;
    public ImageTextMsg imageTextMsg;
    public VerifiedMsg verifiedMsg;
    public LevelMsg levelMsg;
    public RectImageAndTextMsg rectImageAndTextMsg;
    public RoundImageAndTextMsg roundImageAndTextMsg;
    public List<ChatLinkInfo> chatLinks;
    /** Link and title of a shared social card, copied onto the item when the adapter binds it. */
    public String linkUrl = "";
    public String linkTitle = "";
    public String msgId = "";
    /** The message's msgStatus, copied by AppHelper.toLetterChatInfo. */
    public int localState;
    public int readState;
    /** Parsed bodies, set by AppHelper.toLetterChatInfo according to msgType. */
    public ImageData imageData;
    public VoiceData voiceData;
    public GiftData giftData;
    public ShareData shareData;
    public GameData gameData;
    public CardData cardData;
    public VideoData videoData;

    /**
     * A null content gives 0. Otherwise the type comes from content.extra1 through parseType, so
     * the same 0 covers a missing content, a blank extra1, bad JSON and an object with no type
     * key.
     */
    public static int getMsgType(LetterSysMsgContent content) {
        int msgType = 0;
        if (content != null) {
            msgType = parseType(content.extra1);
        }

        return msgType;
    }

    /**
     * Reads the integer type key of an extra1 JSON object. For example, {"type":3} gives 3. Blank
     * text, non-JSON text or a missing key give 0, and a parse failure is only printed.
     */
    public static int parseType(String extra1) {
        int type = 0;

        if (!TextUtils.isEmpty(extra1)) {
            try {
                JSONObject object = new JSONObject(extra1);
                // optInt also converts numeric strings, so {"type":"7"} gives 7, while a
                // non-numeric value falls back to 0.
                type = object.optInt("type", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return type;
    }

    /**
     * Has no blank check. A null or empty extra makes the JSONObject constructor throw, and the
     * broad catch turns that, like any malformed text, into an empty string. A missing
     * report_source key also gives an empty string through optString.
     */
    public static String parseReportSource(String extra) {
        String result = "";
        try {
            JSONObject jsonObj = new JSONObject(extra);
            result = jsonObj.optString("report_source");
        } catch (Exception e) {
            e.getMessage();
        }
        return result;
    }

    /**
     * Parses a JSON array of skip objects. Blank text returns null rather than an empty list, so
     * callers must handle both null and an empty result.
     */
    public static List<SysSkipInfo> parseSysSkipInfos(String extra1) {
        List<SysSkipInfo> list = null;
        if (!TextUtils.isEmpty(extra1)) {
            try {
                // The list is created before the array is parsed. Text that is not a JSON array
                // therefore yields an empty list, and an element that is not an object stops the
                // loop but keeps the items before it. For example, [{"text":"a"},3] returns one
                // SysSkipInfo.
                list = new ArrayList<>();
                JSONArray array = new JSONArray(extra1);
                for (int i = 0, size = array.length(); i < size; i++) {
                    JSONObject object = array.getJSONObject(i);
                    SysSkipInfo skipInfo = SysSkipInfo.fromJson(object);
                    list.add(skipInfo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses exact class comparison instead of instanceof, so a subclass instance never equals a
        // plain LetterChatInfo.
        if (o == null || LetterChatInfo.class != o.getClass()) return false;

        LetterChatInfo that = (LetterChatInfo) o;

        if (localTime != that.localTime) return false;
        if (severTime != that.severTime) return false;
        // Null-tolerant string comparison: two null senderIds are equal, and a null never equals
        // an empty string.
        if (senderId != null ? !senderId.equals(that.senderId) : that.senderId != null) return false;
        if (receiverId != null ? !receiverId.equals(that.receiverId) : that.receiverId != null) return false;
        return !(content != null ? !content.equals(that.content) : that.content != null);

    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        result = senderId != null ? senderId.hashCode() : 0;
        result = 31 * result + (receiverId != null ? receiverId.hashCode() : 0);
        temp = localTime;
        // Folds the 64-bit localTime into 32 bits by XOR-ing its high and low halves, the same
        // mixing Long.hashCode applies.
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (content != null ? content.hashCode() : 0);
        return result;
    }

    /**
     * Four fixed msgType values count as special. Any other value, including the 0 that getMsgType
     * returns for unparsable input, gives false.
     */
    public boolean isSpecialMsgType() {
        return (msgType == 5 || msgType == 1048581
                || msgType == 1048592
                || msgType == 1048595);

    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("LetterChatInfo{");
        builder.append("postionType=").append(positionType);
        builder.append(", gid='").append(groupId).append('\'');
        builder.append(", sid='").append(senderId).append('\'');
        builder.append(", rid='").append(receiverId).append('\'');
        builder.append(", offon=").append(offOn);
        builder.append(", severTime=").append(severTime);
        builder.append(", localTime=").append(localTime);
        builder.append(", type=").append(msgType);
        builder.append(", content='").append(content).append('\'');
        builder.append(", extra='").append(extra).append('\'');

        builder.append(", uname='").append(userName).append('\'');
        builder.append(", level=").append(level);
        builder.append(", face='").append(face).append('\'');
        builder.append(", verify=").append(verify);
        builder.append(", followType=").append(followType);
        builder.append(", gender='").append(gender).append('\'');

        builder.append(", sendMsgStatus=").append(sendMsgStatus);
        builder.append(", needDisplayTime=").append(needDisplayTime);
        builder.append(", extra1='").append(extra1).append('\'');
        builder.append(", version=").append(version);
        builder.append(", miniversion=").append(miniVersion);

        builder.append(", videoId='").append(videoId).append('\'');
        builder.append(", videoSrc='").append(videoSrc).append('\'');
        builder.append(", worn_badge='").append(wornBadge).append('\'');
        builder.append(", inbubble=").append(inBubble);
        builder.append(", make_from=").append(makeFrom);
        builder.append(", mSysSkipInfos=").append(sysSkipInfos);
        builder.append(", mImageTextMsg=").append(imageTextMsg != null ? imageTextMsg.toString() : "");
        builder.append(", mVerifiedMsg=").append(verifiedMsg);
        builder.append(", mLevelMsg=").append(levelMsg != null ? levelMsg.toString() : "");
        builder.append(", mRectImageAndText=").append(rectImageAndTextMsg != null ? rectImageAndTextMsg.toString() : "");
        builder.append(", mRoundImageAndText=").append(roundImageAndTextMsg != null ? roundImageAndTextMsg.toString() : "");
        builder.append(", prime_family_id=").append(primeFamilyId);
        builder.append('}');
        return builder.toString();
    }

    public enum SendMsgStatus {
        /**
         * 发送消息开始，下同
         */
        START,
        BLOCKED_OTHERS,
        BLOCKED_SELF,
        NETWORK_ERROR,
        NUKNOW_ERROR,
        SUCCESS
    }

    public LetterChatInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, dropping or moving one
     * read without the matching write shifts every later value into the wrong field, for example
     * putting an int written for verify into followType.
     */
    public LetterChatInfo(Parcel in) {
        positionType = in.readInt();
        groupId = in.readString();
        senderId = in.readString();
        receiverId = in.readString();
        offOn = in.readInt();
        severTime = in.readLong();
        localTime = in.readLong();
        msgType = in.readInt();
        content = in.readString();
        extra = in.readString();
        userName = in.readString();
        level = in.readInt();
        face = in.readString();
        verify = in.readInt();
        followType = in.readInt();
        gender = in.readString();
        sendMsgStatus = in.readInt();
        needDisplayTime = in.readInt();
        extra1 = in.readString();
        videoId = in.readString();
        videoSrc = in.readString();
        version = in.readInt();
        miniVersion = in.readInt();

        wornBadge = in.readString();
        inBubble = in.readInt();
        primeFamilyId = in.readString();
        extraText1 = in.readString();
        extraText2 = in.readString();
    }

    /**
     * The Android Parcelable contract requires a static field with exactly this name. The
     * framework uses it to rebuild single instances and arrays.
     */
    public static final Creator<LetterChatInfo> CREATOR = new Creator<LetterChatInfo>() {
        @Override
        public LetterChatInfo createFromParcel(Parcel in) {
            return new LetterChatInfo(in);
        }

        @Override
        public LetterChatInfo[] newArray(int size) {
            return new LetterChatInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(positionType);
        dest.writeString(groupId);
        dest.writeString(senderId);
        dest.writeString(receiverId);
        dest.writeInt(offOn);
        dest.writeLong(severTime);
        dest.writeLong(localTime);
        dest.writeInt(msgType);
        dest.writeString(content);
        dest.writeString(extra);
        dest.writeString(userName);
        dest.writeInt(level);
        dest.writeString(face);
        dest.writeInt(verify);
        dest.writeInt(followType);
        dest.writeString(gender);
        dest.writeInt(sendMsgStatus);
        dest.writeInt(needDisplayTime);
        dest.writeString(extra1);

        dest.writeString(videoId);
        dest.writeString(videoSrc);
        dest.writeInt(version);
        dest.writeInt(miniVersion);

        dest.writeString(wornBadge);
        dest.writeInt(inBubble);
        dest.writeString(primeFamilyId);
        dest.writeString(extraText1);
        dest.writeString(extraText2);
    }

    /**
     * A tappable target attached to system messages: display text, a URL, an integer type and
     * related ids.
     */
    public static class SysSkipInfo {
        public String text;
        public String extend;
        public int type;
        public String url;
        public String feedId;

        /**
         * Never returns null. Blank or malformed text gives a blank SysSkipInfo with null strings
         * and type 0. Valid JSON goes through fromJson, so parseSysSkipInfo("{}") gives empty
         * strings and type -1.
         */
        public static SysSkipInfo parseSysSkipInfo(String extra1) {
            SysSkipInfo skipInfo = null;
            try {

                if (!TextUtils.isEmpty(extra1)) {
                    JSONObject object = new JSONObject(extra1);
                    skipInfo = SysSkipInfo.fromJson(object);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (skipInfo == null) {
                skipInfo = new SysSkipInfo();
            }
            return skipInfo;
        }

        /**
         * Returns null only for a null object. Otherwise every string defaults to empty and type
         * defaults to -1 when its key is absent, which differs from the 0 a blank parseSysSkipInfo
         * result carries.
         */
        public static SysSkipInfo fromJson(JSONObject object) {
            SysSkipInfo skipInfo = null;
            if (object != null) {
                skipInfo = new SysSkipInfo();
                skipInfo.text = object.optString("text", "");
                skipInfo.extend = object.optString("extend", "");
                String extend1 = object.optString("extend1", "");
                skipInfo.type = object.optInt("type", -1);
                skipInfo.url = object.optString("url", "");
                skipInfo.feedId = object.optString("feedId", "");
            }
            return skipInfo;
        }
    }

    /**
     * Image-and-text card parsed from message content. The card body sits nested under
     * type_img_text inside an outer object that also holds type and extend.
     */
    public static class ImageTextMsg {
        public String title;
        public String summary;
        public String image;
        public long time;
        public int type;
        public String extend;
        public String extend1;
        public int width;
        public int height;
        public SysSkipInfo skipInfo;

        /**
         * Always returns an object, never null. Blank content leaves every field at its Java
         * default.
         */
        public static ImageTextMsg parseImageTextMsg(String content) {
            ImageTextMsg imageTextMsg = new ImageTextMsg();
            if (!TextUtils.isEmpty(content)) {
                try {
                    JSONObject object = new JSONObject(content);
                    // optString returns the nested value as text, whether it arrived as a JSON
                    // object or as a JSON-encoded string. It returns empty text when the key is
                    // absent.
                    String imgText = object.optString("type_img_text");
                    // type and extend are set before the inner parse so they survive when
                    // type_img_text is missing or malformed. An absent key yields text that the
                    // JSONObject constructor rejects, and title, summary, image, size and skipInfo
                    // then stay null or 0.
                    imageTextMsg.type = object.optInt("type");
                    imageTextMsg.extend = object.optString("extend");

                    JSONObject jsonObject = new JSONObject(imgText);
                    imageTextMsg.title = jsonObject.optString("title");
                    imageTextMsg.summary = jsonObject.optString("summary");
                    imageTextMsg.image = jsonObject.optString("img");
                    imageTextMsg.width = jsonObject.optInt("width");
                    imageTextMsg.height = jsonObject.optInt("height");
                    // The skip value goes through parseSysSkipInfo, so once this line runs
                    // skipInfo is non-null even when the skip key is missing.
                    imageTextMsg.skipInfo = SysSkipInfo.parseSysSkipInfo(jsonObject.optString("skip"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return imageTextMsg;
        }

        @Override
        public String toString() {
            return "ImageTextMsg{" +
                    "title='" + title + '\'' +
                    ", content='" + summary + '\'' +
                    ", image='" + image + '\'' +
                    ", time=" + time +
                    ", type=" + type +
                    ", extend='" + extend + '\'' +
                    ", extend1='" + extend1 + '\'' +
                    ", width=" + width +
                    ", height=" + height +
                    ", sysSkipInfo=" + skipInfo +
                    '}';
        }
    }

    /**
     * Verification notice parsed from extra1, where the flag sits nested under type_verified.
     */
    public static class VerifiedMsg {
        /** The is_verified value of type_verified. */
        public int state;

        /**
         * state stays 0 when extra1 is blank or not JSON, or when type_verified or is_verified is
         * absent. A 0 therefore cannot be told apart from an explicit 0.
         */
        public static VerifiedMsg parseVerifiedMsg(String extra1) {
            VerifiedMsg verifiedMsg = new VerifiedMsg();
            if (!TextUtils.isEmpty(extra1)) {
                try {
                    JSONObject jsonExtra1 = new JSONObject(extra1);
                    String typeVerifyString = jsonExtra1.optString("type_verified");
                    JSONObject typeVerifyJson = new JSONObject(typeVerifyString);
                    verifiedMsg.state = typeVerifyJson.optInt("is_verified");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return verifiedMsg;
        }
    }

    /**
     * Level-up notice with experience figures, parsed from extra1.
     */
    public static class LevelMsg {
        public String text;
        public String url;
        public int type;
        public String extend;
        public int sysMsgType;
        public String whyLvUp;      //why level up
        public String isShow;
        public long level;
        public long levelStartExp;
        public long curExp;
        public long nextExp;

        /**
         * Unlike the object-based parsers, this expects extra1 to be a JSON array and reads only
         * element 0. For example, [{"level":12,"cur_exp":300,"next_exp":500}] gives level 12,
         * curExp 300 and nextExp 500, with zero or empty values elsewhere. An empty array or
         * object text leaves null strings and zero numbers.
         */
        public static LevelMsg parseLevelMsg(String extra1) {
            LevelMsg levelMsg = new LevelMsg();
            if (!TextUtils.isEmpty(extra1)) {
                try {
                    JSONObject jsonObject = null;
                    JSONArray jsonExtra1 = new JSONArray(extra1);
                    if (jsonExtra1.length() > 0) {
                        jsonObject = jsonExtra1.getJSONObject(0);
                    }

                    if (jsonObject != null) {
                        levelMsg.type = jsonObject.optInt("type");
                        levelMsg.sysMsgType = jsonObject.optInt("sysMsgType");
                        levelMsg.whyLvUp = jsonObject.optString("whylvup");
                        levelMsg.isShow = jsonObject.optString("isshow");
                        levelMsg.level = jsonObject.optLong("level");
                        levelMsg.levelStartExp = jsonObject.optLong("level_start_exp");
                        levelMsg.curExp = jsonObject.optLong("cur_exp");
                        levelMsg.nextExp = jsonObject.optLong("next_exp");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return levelMsg;
        }

        @Override
        public String toString() {
            return "LevelMsg{" +
                    "text='" + text + '\'' +
                    ", url='" + url + '\'' +
                    ", type=" + type +
                    ", extend='" + extend + '\'' +
                    ", sysMsgType=" + sysMsgType +
                    ", whylvup='" + whyLvUp + '\'' +
                    ", isShow='" + isShow + '\'' +
                    ", level=" + level +
                    ", levelStartExp=" + levelStartExp +
                    ", curExp=" + curExp +
                    ", nextExp=" + nextExp +
                    '}';
        }
    }

    /**
     * Rectangular image card parsed from extra1, whose body is nested under type_rect_img_text.
     */
    public static class RectImageAndTextMsg {
        public String title;
        public String content;
        public String image;
        public int type;
        public String extend;
        public SysSkipInfo skipInfo;

        public static RectImageAndTextMsg parseRectImageAndText(String extra1) {
            RectImageAndTextMsg rectImageAndTextMsg = new RectImageAndTextMsg();
            if (!TextUtils.isEmpty(extra1)) {
                try {
                    JSONObject objectJson = new JSONObject(extra1);
                    String typeRectImageAndText = objectJson.optString("type_rect_img_text");
                    // type is read from the outer object before the nested body, because the image
                    // lookup below depends on it.
                    rectImageAndTextMsg.type = objectJson.optInt("type");
                    rectImageAndTextMsg.extend = objectJson.optString("extend");
                    JSONObject rectTextJson = new JSONObject(typeRectImageAndText);
                    rectImageAndTextMsg.title = rectTextJson.optString("title");
                    // For type 3 or above, image is preferred and img is the fallback. Below 3,
                    // only img is read. For example, a body holding only img yields that URL for
                    // any type, while a type-2 body holding only image yields empty text.
                    if (rectImageAndTextMsg.type >= 3) {
                        rectImageAndTextMsg.image = rectTextJson.optString("image");
                        if (TextUtils.isEmpty(rectImageAndTextMsg.image)) {
                            rectImageAndTextMsg.image = rectTextJson.optString("img");
                        }
                    } else {
                        rectImageAndTextMsg.image = rectTextJson.optString("img");
                    }
                    // As in ImageTextMsg, skipInfo is non-null once this line runs. It stays null
                    // if the nested body fails to parse first.
                    rectImageAndTextMsg.skipInfo = SysSkipInfo.parseSysSkipInfo(rectTextJson.optString("skip"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return rectImageAndTextMsg;
        }

        @Override
        public String toString() {
            return "RectImageAndText{" +
                    "sysSkipInfo=" + skipInfo +
                    ", content='" + content + '\'' +
                    ", title='" + title + '\'' +
                    ", image='" + image + '\'' +
                    ", type=" + type +
                    ", extend='" + extend + '\'' +
                    '}';
        }
    }

    /**
     * Round-avatar card parsed from extra1, nested under type_round_img_text, carrying a list of
     * user avatars besides the title, image and skip target.
     */
    public static class RoundImageAndTextMsg {
        public String title;
        public String content;
        public String image;
        public int type;
        public String extend;
        public SysSkipInfo skipInfo;
        public List<AccountInfo> accountInfos;

        /**
         * Always returns an object. Blank text leaves every field at its default, including a null
         * accountInfos.
         */
        public static RoundImageAndTextMsg parseRoundImageAndText(String extra1) {
            RoundImageAndTextMsg rectImageAndTextMsg = new RoundImageAndTextMsg();
            if (!TextUtils.isEmpty(extra1)) {
                try {
                    JSONObject objectJson = new JSONObject(extra1);
                    String typeRectImageAndText = objectJson.optString("type_round_img_text");
                    rectImageAndTextMsg.type = objectJson.optInt("type");
                    rectImageAndTextMsg.extend = objectJson.optString("extend");
                    JSONObject rectTextJson = new JSONObject(typeRectImageAndText);
                    rectImageAndTextMsg.title = rectTextJson.optString("title");
                    rectImageAndTextMsg.image = rectTextJson.optString("img");
                    rectImageAndTextMsg.skipInfo = SysSkipInfo.parseSysSkipInfo(rectTextJson.optString("skip"));

                    // The list is created only after the nested body has parsed. A missing or
                    // malformed type_round_img_text leaves accountInfos null, while a body without
                    // users gives an empty list.
                    rectImageAndTextMsg.accountInfos = new ArrayList<>();
                    String accountInfoString = rectTextJson.optString("users");
                    if (!TextUtils.isEmpty(accountInfoString)) {
                        JSONArray jsonArray = new JSONArray(accountInfoString);
                        if (jsonArray.length() >= 0) {
                            // Each users element becomes an AccountInfo with only face filled. An
                            // element that is not an object throws and ends the loop, keeping the
                            // accounts added before it.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject accountJson = jsonArray.getJSONObject(i);
                                AccountInfo accountInfo = null;
                                if (accountJson != null) {
                                    accountInfo = new AccountInfo();
                                    accountInfo.face = accountJson.optString("face");
                                }
                                rectImageAndTextMsg.accountInfos.add(accountInfo);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return rectImageAndTextMsg;
        }

        @Override
        public String toString() {
            return "RoundImageAndText{" +
                    "sysSkipInfo=" + skipInfo +
                    ", content='" + content + '\'' +
                    ", title='" + title + '\'' +
                    ", image='" + image + '\'' +
                    ", type=" + type +
                    ", extend='" + extend + '\'' +
                    ", accountInfos=" + accountInfos +
                    '}';
        }
    }

    /**
     * Inline link inside a chat message: shown text, target URL and an integer type.
     */
    public static class ChatLinkInfo {
        public String text;
        public String url;
        public int type;

        /**
         * Follows the same pattern as parseSysSkipInfos. Blank text returns null, and non-array
         * text returns an empty list.
         */
        public static List<ChatLinkInfo> parseChatLinks(String extra1) {
            List<ChatLinkInfo> chatLinks = null;
            if (!TextUtils.isEmpty(extra1)) {
                try {
                    chatLinks = new ArrayList<>();
                    JSONArray jsonArray = new JSONArray(extra1);
                    // Reads cText, cUrl and type from each element. A non-object element throws
                    // and keeps the links parsed so far, so [{"cText":"a","cUrl":"u"},1] yields
                    // one link.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject linkJson = jsonArray.getJSONObject(i);
                        ChatLinkInfo chatLinkInfo = null;
                        if (linkJson != null) {
                            chatLinkInfo = new ChatLinkInfo();
                            chatLinkInfo.text = linkJson.optString("cText");
                            chatLinkInfo.url = linkJson.optString("cUrl");
                            chatLinkInfo.type = linkJson.optInt("type");
                        }
                        chatLinks.add(chatLinkInfo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return chatLinks;
        }
    }
    /**
     * Body of a typed message (image, voice, gift, share, game, card, video): the JSON text it was
     * read from, as an object. A blank or malformed text gives null.
     */
    public static class MsgData {
        /**
         * The whole body as parsed JSON. Subclasses add no fields, so readers pull values from
         * this object directly.
         */
        public JSONObject json;

        /**
         * Package-private helper shared by every subclass parser. It returns null instead of
         * throwing, so a parse method can signal bad input with one null check.
         */
        static JSONObject read(String text) {
            if (TextUtils.isEmpty(text)) {
                return null;
            }
            try {
                return new JSONObject(text);
            } catch (JSONException e) {
                return null;
            }
        }
    }

    /** Image body of a type 2 message, read from its content. */
    public static ImageData parseImage(String content) {
        // Delegates to ImageData.parse, so the result is null for blank or malformed content.
        return ImageData.parse(content);
    }

    public static class ImageData extends MsgData {
        /**
         * Returns null rather than an empty ImageData when the text is blank or not a JSON object.
         * Callers must null-check before touching json.
         */
        public static ImageData parse(String text) {
            JSONObject json = read(text);
            if (json == null) {
                return null;
            }
            ImageData data = new ImageData();
            data.json = json;
            return data;
        }
    }

    /** Voice body of a type 3 message, read from its content. */
    public static class VoiceData extends MsgData {
        /**
         * Same null-on-failure rule as ImageData. A voice body that is blank or not a JSON object
         * gives null.
         */
        public static VoiceData parse(String text) {
            JSONObject json = read(text);
            if (json == null) {
                return null;
            }
            VoiceData data = new VoiceData();
            data.json = json;
            return data;
        }
    }

    /** Gift body of a type 4 message, read from its extra. */
    public static class GiftData extends MsgData {
        /**
         * Gift bodies come from extra, not content. A blank or malformed extra gives null.
         */
        public static GiftData parse(String text) {
            JSONObject json = read(text);
            if (json == null) {
                return null;
            }
            GiftData data = new GiftData();
            data.json = json;
            return data;
        }
    }

    /** Share body of a type 6 message, read from its extra. */
    public static class ShareData extends MsgData {
        /**
         * Returns null for blank or non-object text, so a share message without a parsable extra
         * has no ShareData.
         */
        public static ShareData parse(String text) {
            JSONObject json = read(text);
            if (json == null) {
                return null;
            }
            ShareData data = new ShareData();
            data.json = json;
            return data;
        }
    }

    /** Game body of a type 7 message, read from its extra. */
    public static class GameData extends MsgData {
        /**
         * Game bodies follow the same rule: null unless extra parses as a JSON object.
         */
        public static GameData parse(String text) {
            JSONObject json = read(text);
            if (json == null) {
                return null;
            }
            GameData data = new GameData();
            data.json = json;
            return data;
        }
    }

    /** Card body of a type 13 message, read from its content. */
    public static class CardData extends MsgData {
        /**
         * Card bodies are read from content. A blank or malformed content gives null.
         */
        public static CardData parse(String text) {
            JSONObject json = read(text);
            if (json == null) {
                return null;
            }
            CardData data = new CardData();
            data.json = json;
            return data;
        }
    }

    /** Video body of a type 5 or 39 message, read from its extra. */
    public static class VideoData extends MsgData {
        /**
         * One parser serves both video message types. Text that is not a JSON object returns null.
         */
        public static VideoData parse(String text) {
            JSONObject json = read(text);
            if (json == null) {
                return null;
            }
            VideoData data = new VideoData();
            data.json = json;
            return data;
        }
    }
}
