/*
 * Holds one video or live-room entry built from server JSON, plus extra values that list code and
 * the player attach later. The JSON is wrapped in a VideoDataInfoProxy, and parseInto copies its
 * keys into the public fields. The String constructor only builds the proxy, so reload must run
 * before those fields are filled. Parcelling and clone carry the proxy's JSON text together with a
 * fixed set of extra fields, most of which parseInto never sets, and then re-run parseInto on the
 * new object. Entries with a non-zero isPvt keep their source lists as encrypted text until
 * decryptVideoSources or decryptSmallSources is called with a key.
 */
package com.app.live.activity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.crypto.TextDecryptor;
import app.log2.CommonStrings;
import base.json.proxy.ObjectProxyFactory;

import com.app.live.activity.fragment.VideoDataInfoProxy;
import com.app.user.account.AccountInfo;

import app.image.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoDataInfo implements Parcelable {
    public static final Creator<VideoDataInfo> CREATOR = new Creator<VideoDataInfo>() {
        @Override
        public VideoDataInfo createFromParcel(Parcel in) {
            return new VideoDataInfo(in);
        }

        @Override
        public VideoDataInfo[] newArray(int size) {
            return new VideoDataInfo[size];
        }
    };
    public String unionRoom;
    public CaptureInfo newCapture;
    public int subType;
    public int serverAgent;
    public String tqavType;
    public int isWide;
    public boolean isSayHi = false;
    public int gameType = 0;

    /**
     * Wraps the server JSON that parseInto reads. It is null after the no-argument constructor and
     * after a failed parse in the String constructor. It must be set before writeToParcel, reload
     * or clone are called.
     */
    public VideoDataInfoProxy proxy;

    /**
     * From flagX down to extraNumberB these fields are not filled by parseInto. Only the setters,
     * updateSellerInfo, the Parcel constructor and clone set them, and writeToParcel and clone
     * carry them alongside the JSON.
     */
    public boolean flagX;
    public boolean flagA;
    public boolean flagB;
    public int newIsSeller;
    public String productId;
    public String extraTitle;
    public String tagLabel;
    public String extraTag;
    public boolean visibleFlag;
    public int extraCount;
    public String extraText = "";
    public boolean flagY;
    public int extraNumber;
    public int extraNumberB;
    public String title;
    public String topic;
    public String liveFlag;
    public String distance;
    /**
     * NaN when the JSON has no lat key, because optDouble returns NaN for a missing value. lng is
     * read from the key lnt.
     */
    public double lat;
    public double lng;
    public String tgIcon;
    public String tgEntryDesc;
    public int shopOrH5;
    public String shopEntryDesc;
    public String shopIcon;
    public String shopH5AndroidUrl;
    public String sex;
    public String userName;
    public String userId;
    public String area;
    public String countryCode;
    public String userFace;
    public String videoCapture;
    public String videoSource;
    public String smallSource;
    public String imageUrl;
    public int playNumber;
    public int likeNum;
    public int watchNumber;
    public String shareUrl;
    public int videoLength;
    public String vid;
    public String vidCopy;
    public long vTime;
    public String smallCover;
    public int videoType;
    public int status;
    public int isVerified;
    public long level;
    public long anchorLevel;
    public int roomState;
    public int shopType;
    public String shopAppAndroidUrl;
    public int shopMsgInterval;
    public String topicId;
    public int chatSystem;
    public String idScore;
    public int coinTask;
    public int heat;
    public int shareUv;
    public boolean charades;
    public String impression;
    public String hotLabelV2;
    public String secondStageLabel;
    public String extension;
    public String bgColor;
    public String cData = "";
    public String dData = "";
    public String wornBadge = "";
    public int expireTime;
    /**
     * Stays null until the JSON has a tqavuser array; it then holds at most three accounts.
     */
    public List<AccountInfo> tqavUsers;
    /**
     * True unless the JSON has an isshowtopmarquee key whose value is not 1.
     */
    public boolean showTopMarquee = true;
    /**
     * parseInto fills the plain lists only when isPvt is 0. Otherwise the raw text goes to the two
     * encrypted fields, and the lists keep their old values until a decrypt call.
     */
    public List<String> videoSources = new ArrayList<>();
    public List<String> smallSources = new ArrayList<>();
    public String encryptedVideoSources = "";
    public String encryptedSmallSources = "";
    public String infoText = "";
    public int isPvt;
    /**
     * -1 means unset, and the playMode bit tests below return false for it.
     */
    public int playMode = -1;
    public int isTcLine;
    /**
     * Set only when sdkstreamid holds an entry whose uid matches userId; otherwise it keeps its
     * previous value.
     */
    public String streamId = "";
    public int voiceNumber;
    public String guestUname = "";
    public String guestVideoCapture = "";

    /**
     * Leaves proxy null; fromJson and clone set it before calling parseInto.
     */
    public VideoDataInfo() {

    }

    /**
     * Null or empty text is treated as "{}", so the proxy wraps an empty object. Malformed JSON is
     * logged and leaves proxy null. No field is parsed here, so call reload afterwards.
     */
    public VideoDataInfo(String args) {
        if (TextUtils.isEmpty(args)) {
            args = "{}";
        }
        try {
            proxy = ObjectProxyFactory.create(VideoDataInfoProxy.class, new JSONObject(args));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads back what writeToParcel wrote: first the JSON text, then the extra fields in sequence,
     * and this sequence must stay in step with writeToParcel. parseInto then overwrites isSayHi
     * and gameType from is_sayhi and game_type, unless parsing stops before those keys.
     */
    public VideoDataInfo(Parcel in) {
        String jsonString = in.readString();
        flagA = in.readByte() != 0;
        flagB = in.readByte() != 0;
        newIsSeller = in.readInt();
        productId = in.readString();
        extraTitle = in.readString();
        tagLabel = in.readString();
        extraTag = in.readString();
        visibleFlag = in.readByte() != 0;
        extraCount = in.readInt();
        extraText = in.readString();
        flagX = in.readByte() != 0;
        flagY = in.readByte() != 0;
        extraNumber = in.readInt();
        extraNumberB = in.readInt();
        isSayHi = in.readInt() == 1;
        gameType = in.readInt();

        try {
            proxy = ObjectProxyFactory.create(VideoDataInfoProxy.class, new JSONObject(jsonString));
            parseInto(this, proxy);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the proxy's JSON into target and returns target. It returns null when a nested JSON
     * string (announcement_shop or sdkstreamid) is malformed, and target then keeps whatever was
     * set before the failure. Missing keys give "" for strings and 0 for numbers unless a default
     * is passed, so re-running it resets those fields. The fields written only when their key is
     * present keep their old values: impression, showTopMarquee, the tg, shop and tqav fields,
     * streamId and the source lists.
     */
    public static VideoDataInfo parseInto(VideoDataInfo target, VideoDataInfoProxy proxy) {
        JSONObject jsonObject = proxy.getInnerJSONObject();
        try {
            target.vid = jsonObject.optString("vid");
            target.userId = jsonObject.optString("userid");
            target.title = jsonObject.optString("title");
            target.vTime = jsonObject.optLong("vtime");
            target.videoSource = jsonObject.optString("videosource");
            target.smallSource = jsonObject.optString("smallsource");
            target.isPvt = jsonObject.optInt("ispvt");

            String videoSourceMore = jsonObject.optString("videosourcemore");
            String smallSourceMore = jsonObject.optString("smallsourcemore");
            // Example for isPvt 0: videosourcemore "a;;;b" gives videoSources [a, b] and
            // videoSource "a". With ";;;b" the first part is empty, so videoSource keeps the
            // videosource key's value. Arrays.asList returns a fixed-size list, so callers cannot
            // add to it.
            if (target.isPvt == 0) {
                if (!TextUtils.isEmpty(videoSourceMore)) {
                    target.videoSources = Arrays.asList(videoSourceMore.split(";;;"));
                    if (target.videoSources.size() >= 1 && !TextUtils.isEmpty(target.videoSources.get(0)))
                        target.videoSource = target.videoSources.get(0);
                }
                if (!TextUtils.isEmpty(smallSourceMore)) {
                    target.smallSources = Arrays.asList(smallSourceMore.split(";;;"));
                    if (target.smallSources.size() >= 1 && !TextUtils.isEmpty(target.smallSources.get(0)))
                        target.smallSource = target.smallSources.get(0);
                }
            } else {
                // For a non-zero isPvt the text is stored as received, and the decrypt methods
                // split it later. videoSource and smallSource keep the plain keys' values.
                if (!TextUtils.isEmpty(videoSourceMore)) {
                    target.encryptedVideoSources = videoSourceMore;
                }
                if (!TextUtils.isEmpty(smallSourceMore)) {
                    target.encryptedSmallSources = smallSourceMore;
                }
            }

            target.videoCapture = jsonObject.optString("videocapture");
            target.videoLength = jsonObject.optInt("videolength");
            target.playNumber = jsonObject.optInt("playnumber");
            target.watchNumber = jsonObject.optInt("watchnumber");

            target.likeNum = jsonObject.optInt("likenum");
            target.shareUrl = jsonObject.optString("shareurl");
            target.status = jsonObject.optInt("status");
            target.userName = jsonObject.optString("uname");
            target.userFace = jsonObject.optString("uface");

            target.isVerified = jsonObject.optInt("is_verified");
            target.sex = jsonObject.optString("sex");
            target.roomState = jsonObject.optInt("roomstate");

            target.shopType = jsonObject.optInt("shopType");
            target.shopAppAndroidUrl = jsonObject.optString("shop_app_android_url");
            target.shopMsgInterval = jsonObject.optInt("shopMsgInterval");

            target.level = jsonObject.optLong("level");
            target.anchorLevel = jsonObject.optLong("anchor_level");
            target.area = jsonObject.optString("area");
            target.countryCode = jsonObject.optString("countryCode");
            target.smallCover = jsonObject.optString("smallcover", "");
            target.topic = jsonObject.optString("topic", "");
            // Absent keys here fall back to the defaults given, such as topicId "0" and chatSystem
            // 1, rather than to "" or 0.
            target.topicId = jsonObject.optString("topicid", "0");
            target.chatSystem = jsonObject.optInt("chatSystem", 1);
            target.distance = jsonObject.optString("distance", "");
            target.liveFlag = jsonObject.optString("liveflag");

            target.lat = jsonObject.optDouble("lat");
            target.lng = jsonObject.optDouble("lnt");

            JSONObject tg_info = jsonObject.optJSONObject("tg_info");
            if (tg_info != null) {
                target.tgIcon = tg_info.optString("tg_icon", "");
                target.tgEntryDesc = tg_info.optString("tg_entry_desc", "");
            }
            // announcement_shop is parsed as a nested JSON object. optString returns an object
            // value as its text, so both a string and an object parse here. Malformed text throws
            // into the catch below, and parseInto then returns null.
            String shopInfo = jsonObject.optString("announcement_shop");
            if (!TextUtils.isEmpty(shopInfo)) {
                JSONObject shopJSON = new JSONObject(shopInfo);
                target.shopOrH5 = shopJSON.optInt("shopOrH5");
                target.shopEntryDesc = shopJSON.optString("shop_entry_dec");
                target.shopIcon = shopJSON.optString("shop_icon");
                target.shopH5AndroidUrl = shopJSON.optString("shop_h5_android_url");
            }
            target.idScore = jsonObject.optString("idscore", "");
            target.shareUv = jsonObject.optInt("shareuv");
            target.videoType = jsonObject.optInt("vtype");
            target.coinTask = jsonObject.optInt("coin_task");
            // Written only when the key exists, so a value set earlier survives a reload without
            // it.
            if (jsonObject.has("impression")) {
                target.impression = jsonObject.optString("impression", "");
            }
            target.hotLabelV2 = jsonObject.optString("hot_label_v2");
            target.secondStageLabel = jsonObject.optString("second_stage_label");
            target.cData = jsonObject.optString("c");
            target.dData = jsonObject.optString("d");

            target.vidCopy = jsonObject.optString("vid");
            target.isTcLine = jsonObject.optInt("isTCLine");
            target.playMode = jsonObject.optInt("playMode", -1);
            target.charades = jsonObject.optInt("charades") != 0;
            target.wornBadge = jsonObject.optString("worn_badge");
            target.expireTime = jsonObject.optInt("expire_time");
            // -1 when absent, which hasHeat reports as no heat.
            target.heat = jsonObject.optInt("heat", -1);
            target.imageUrl = jsonObject.optString("image_url", "");
            target.guestUname = jsonObject.optString("guest_uname");
            target.guestVideoCapture = jsonObject.optString("guest_videocapture");
            target.bgColor = jsonObject.optString("bgcolor");

            if (jsonObject.has("isshowtopmarquee")) {
                target.showTopMarquee = jsonObject.optInt("isshowtopmarquee") == 1;
            }

            JSONArray tqavuser = jsonObject.optJSONArray("tqavuser");
            if (tqavuser != null) {
                target.tqavUsers = new ArrayList<>();
                // Only the first three array entries are examined. An entry whose gender fails
                // isGenderValid still uses up one of the three, so the list can end with fewer
                // than three accounts.
                for (int i = 0; i < tqavuser.length() && i < 3; i++) {   // 最多三个
                    JSONObject user = tqavuser.optJSONObject(i);
                    AccountInfo info = new AccountInfo();
                    info.gender = user.optString("sex");
                    info.face = user.optString("faceUrl");
                    if (info.isGenderValid())
                        target.tqavUsers.add(info);
                }
            }

            // sdkstreamid is a JSON array encoded as text. The first element whose uid matches
            // userId, ignoring case, supplies streamId and voiceNumber. userId is not null here
            // because optString returns "" for a missing key. An element that is not an object
            // throws, and parseInto then returns null.
            String sdkstreamid = jsonObject.optString("sdkstreamid");
            if (!AppUtils.isEmptyString(sdkstreamid)) {
                JSONArray array = new JSONArray(sdkstreamid);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    if (obj != null && target.userId.equalsIgnoreCase(obj.optString("uid"))) {
                        target.streamId = obj.optString("streamid");
                        target.voiceNumber = obj.optInt("voicenumber");
                        break;
                    }
                }
            }

            target.subType = jsonObject.optInt("subtype", 0);

            target.serverAgent = jsonObject.optInt("server_agent", 0);

            target.isWide = jsonObject.optInt("iswide", 0);

            target.extension = jsonObject.optString("extension");

            target.tqavType = jsonObject.optString("tqavtype");

            target.unionRoom = jsonObject.optString("union_room");

            // newCapture becomes null when newcapture is empty or malformed.
            target.newCapture = parseCaptureInfo(jsonObject.optString("newcapture"));

            // These two are parsed last, so a failure earlier leaves them at their previous
            // values.
            target.isSayHi = jsonObject.optInt("is_sayhi", 0) == 1;
            target.gameType = jsonObject.optInt("game_type", 0);
            return target;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Wraps args directly as the proxy. When parseInto fails it returns null and the object is
     * dropped.
     */
    public static VideoDataInfo fromJson(JSONObject args) {
        VideoDataInfo videoDataInfo = new VideoDataInfo();
        videoDataInfo.proxy = ObjectProxyFactory.create(VideoDataInfoProxy.class, args);
        return parseInto(videoDataInfo, videoDataInfo.proxy);
    }

    /**
     * Returns null for empty or malformed text. A missing width or height comes out as 0.
     */
    public static CaptureInfo parseCaptureInfo(String newcapture) {
        if (TextUtils.isEmpty(newcapture)) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject(newcapture);
            CaptureInfo info = new CaptureInfo();
            info.url = obj.optString("url");
            info.width = obj.optInt("width");
            info.height = obj.optInt("height");
            info.countryCode = obj.optString("countryCode");
            return info;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public int getExtraNumber() {
        return extraNumber;
    }

    public String getExtraText() {
        return extraText;
    }

    public int getRoomState() {
        return roomState;
    }

    public int getServerAgent() {
        return serverAgent;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getTagLabel() {
        return tagLabel;
    }

    public int getShareUv() {
        return shareUv;
    }

    public int getExtraNumberB() {
        return extraNumberB;
    }

    public String getSmallCover() {
        return smallCover;
    }

    /**
     * Starts as an empty ArrayList. parseInto and decryptSmallSources replace it only with
     * fixed-size Arrays.asList lists, so callers should not add to it.
     */
    @NonNull
    public List<String> getSmallSources() {
        return smallSources;
    }

    public String getSmallSource() {
        return smallSource;
    }

    public long getVTime() {
        return this.vTime;
    }

    public int getStatus() {
        return status;
    }

    public int getSubType() {
        return subType;
    }

    public CaptureInfo getNewCapture() {
        return newCapture;
    }

    public String getVidCopy() {
        return vidCopy;
    }

    public String getTitle() {
        return title;
    }

    public String getTopic() {
        return topic;
    }

    public String getTqavType() {
        CommonStrings.newBuilder("getTqavtype:").append(tqavType).append("   this:  ").append(this).toString();
        return tqavType;
    }

    public String getUserFace() {
        return userFace;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserId() {
        return userId;
    }

    public int getIsVerified() {
        return isVerified;
    }

    public int getPlayMode() {
        return playMode;
    }

    public String getVid() {
        return vid;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    @NonNull
    public List<String> getVideoSources() {
        return videoSources;
    }

    public int getVideoLength() {
        return videoLength;
    }

    public String getWornBadge() {
        return wornBadge;
    }

    public String getVideoSource() {
        return videoSource;
    }

    public String getCData() {
        return cData;
    }

    public int getVideoType() {
        return videoType;
    }

    public String getVideoCapture() {
        return videoCapture;
    }

    public int getWatchNumber() {
        return watchNumber;
    }

    public int getIsTcLine() {
        return isTcLine;
    }

    public String getArea() {
        return area;
    }

    public String getDistance() {
        return distance;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public int getExpireTime() {
        return expireTime;
    }

    public int getChatSystem() {
        return chatSystem;
    }

    public int getGameType() {
        CommonStrings.newBuilder("getGameType: ").append(gameType).toString();
        return gameType;
    }

    public long getLevel() {
        return level;
    }

    public String getGuestVideoCapture() {
        return guestVideoCapture;
    }

    public boolean hasSmallSource() {
        return !TextUtils.isEmpty(smallSource);
    }

    public String getInfoText() {
        return infoText;
    }

    public boolean isVideoTypeTen() {
        return videoType == 10;
    }

    public boolean isStatusTwo() {
        return status == 2;
    }

    public boolean isVideoTypeTwo() {
        return videoType == 2;
    }

    public String getGuestUname() {
        return guestUname;
    }

    public int getHeat() {
        return heat;
    }

    public String getStreamId() {
        return streamId;
    }

    public boolean isVisibleFlag() {
        return visibleFlag;
    }

    public String getIdScore() {
        return idScore;
    }

    /**
     * True for videoType 8 with subType 1. subType comes from the subtype key or from setSubType.
     */
    public boolean isPaidVideo() {
        return isVideoTypeEight() && subType == 1;
    }

    public boolean isVideoTypeEight() {
        return videoType == 8;
    }

    /**
     * The -1 guard matters because -1 has every bit set. Without it, -1 & 2 equals 2, and an unset
     * mode would test true. Example: playMode 3 gives true here and in canPlay.
     */
    public boolean hasPlayModeBitTwo() {
        if (playMode == -1) {
            return false;
        }
        return ((playMode & 2) == 2);
    }

    /**
     * videoType 10 is enough on its own. Otherwise bit 0 of a set playMode decides: playMode 2
     * gives false and 5 gives true.
     */
    public boolean canPlay() {
        return isVideoTypeTen() || (playMode != -1 && (playMode & 1) == 1);
    }

    public boolean isVideoTypeOne() {
        return videoType == 1;
    }

    public boolean hasPlayModeBit17() {
        if (playMode == -1) {
            return false;
        }
        // The mask 0x00020000 is 131072. playMode 131073 passes this test and canPlay, but fails
        // hasPlayModeBit16.
        return ((playMode & 0x00020000) == 0x00020000);
    }

    public boolean isStatusZero() {
        return status == 0;
    }

    public boolean hasPlayModeBit16() {
        if (playMode == -1) {
            return false;
        }
        // The mask 0x00010000 is 65536, so playMode 65536 passes here but fails hasPlayModeBit17
        // and canPlay.
        return ((playMode & 0x00010000) == 0x00010000);
    }

    public boolean isFlagX() {
        return flagX;
    }

    /**
     * The room's vcall type; 1 keeps the viewer off the vcall player. No JSON key or caller sets it,
     * so it stays 0.
     */
    public int vcallType;

    public int getVcallType() {
        return vcallType;
    }

    public int getIsPvt() {
        return isPvt;
    }

    public boolean isStatusOne() {
        return status == 1;
    }

    /**
     * Parses hotLabelV2 on every call and returns a new LabelInfo each time, so changes to the
     * returned object are not kept. Returns null when the text is empty or not a JSON object.
     * Missing keys take the defaults given, and extraText is left null.
     */
    public LabelInfo getLabelInfo() {
        if (TextUtils.isEmpty(hotLabelV2)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(hotLabelV2);
            LabelInfo labelInfo = new LabelInfo();
            labelInfo.img = object.optString("img", "");
            labelInfo.text = object.optString("text", "");
            labelInfo.color = object.optString("color", "#99000000");
            labelInfo.type = object.optInt("type", 0);
            labelInfo.labelId = object.optString("lid", "");
            labelInfo.subText = object.optString("sub_text", "");
            labelInfo.subImg = object.optString("sub_img", "");
            return labelInfo;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean isFlagA() {
        return flagA;
    }

    public double getLat() {
        return lat;
    }

    /**
     * heat is -1 when parseInto found no heat key, so a heat of 0 still counts as present.
     */
    public boolean hasHeat() {
        return heat != -1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the whole JSON text first, so the Parcel constructor can rebuild the proxy and
        // re-run parseInto; the parsed fields themselves are not written. The order of the writes
        // below must match the reads in the Parcel constructor.
        dest.writeString(proxy.getInnerJSONObject().toString());
        dest.writeByte((byte) (flagA ? 1 : 0));
        dest.writeByte((byte) (flagB ? 1 : 0));
        dest.writeInt(newIsSeller);
        dest.writeString(productId);
        dest.writeString(extraTitle);
        dest.writeString(tagLabel);
        dest.writeString(extraTag);
        dest.writeByte((byte) (visibleFlag ? 1 : 0));
        dest.writeInt(extraCount);
        dest.writeString(extraText);
        dest.writeByte((byte) (flagX ? 1 : 0));
        dest.writeByte((byte) (flagY ? 1 : 0));
        dest.writeInt(extraNumber);
        dest.writeInt(extraNumberB);
        dest.writeByte((byte) (isSayHi ? 1 : 0));
        dest.writeInt(gameType);
    }

    public double getLng() {
        return lng;
    }

    /** Whether the room is a challenge room. No field of the room info tells it, so none is. */
    public boolean isChallenge() {
        return false;
    }

    /** The gift panel tab the room opens on. No field of the room info gives one, so the first (0). */
    public int getDefaultTab() {
        return 0;
    }

    public boolean isShowTopMarquee() {
        return showTopMarquee;
    }

    public List<AccountInfo> getTqavUsers() {
        return tqavUsers;
    }

    public boolean isVideoTypeFour() {
        return videoType == 4;
    }

    public int getPlayNumber() {
        return playNumber;
    }

    /**
     * Only the value 1 counts; iswide defaults to 0.
     */
    public boolean isWide() {
        return isWide == 1;
    }

    public void setFlagA(boolean flagA) {
        this.flagA = flagA;
    }

    @Override
    public VideoDataInfo clone() {
        // Built as fromJson does, but the object is kept even when parseInto fails part way.
        VideoDataInfo srcJSONObject = new VideoDataInfo();
        // parseInto runs on a proxy built from this object's JSON. The proxy is then replaced by
        // one built from a new JSONObject parsed from that JSON's text. If that step throws, the
        // first proxy stays.
        srcJSONObject.proxy = ObjectProxyFactory.create(VideoDataInfoProxy.class, this.proxy.getInnerJSONObject());
        parseInto(srcJSONObject, srcJSONObject.proxy);
        try {
            JSONObject innerJsonObject = this.proxy.getInnerJSONObject();
            if (innerJsonObject == null) {
                return new VideoDataInfo();
            }
            JSONObject jsonObject = new JSONObject(innerJsonObject.toString());
            srcJSONObject.proxy = ObjectProxyFactory.create(VideoDataInfoProxy.class, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The extra fields are copied after parseInto, so isSayHi and gameType keep this object's
        // values rather than the JSON's.
        srcJSONObject.flagA = this.flagA;
        srcJSONObject.flagB = this.flagB;
        srcJSONObject.newIsSeller = this.newIsSeller;
        srcJSONObject.productId = this.productId;
        srcJSONObject.extraTitle = this.extraTitle;
        srcJSONObject.tagLabel = this.tagLabel;
        srcJSONObject.extraTag = this.extraTag;
        srcJSONObject.visibleFlag = this.visibleFlag;
        srcJSONObject.extraCount = this.extraCount;
        srcJSONObject.extraText = this.extraText;
        srcJSONObject.flagX = this.flagX;
        srcJSONObject.flagY = this.flagY;
        srcJSONObject.extraNumber = this.extraNumber;
        srcJSONObject.extraNumberB = this.extraNumberB;
        srcJSONObject.isSayHi = this.isSayHi;
        srcJSONObject.gameType = this.gameType;

        return srcJSONObject;
    }

    public void setFlagB(boolean flagB) {
        this.flagB = flagB;
    }

    public void setTagLabel(String strValue) {
        this.tagLabel = strValue;
    }

    public void setExtraTitle(String strValue) {
        this.extraTitle = strValue;
    }

    /*
     * Where the list placed this entry and how it came there (feed, player, entry, recommend),
     * set by the list loaders and the player.
     */
    public int sourceType;
    public int position;
    public boolean feedVideo;
    public boolean fromPlayer;
    public boolean fromFeed;
    public boolean fromEntry;
    public boolean clicked;
    public boolean recommend;
    public String rid;
    public String feedId;

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setFeedVideo(boolean feedVideo) {
        this.feedVideo = feedVideo;
    }

    public void setFromPlayer(boolean fromPlayer) {
        this.fromPlayer = fromPlayer;
    }

    public void setFromFeed(boolean fromFeed) {
        this.fromFeed = fromFeed;
    }

    public void setFromEntry(boolean fromEntry) {
        this.fromEntry = fromEntry;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    /** The server JSON behind this entry, as text; empty without a proxy. */
    public String toJson() {
        return proxy == null ? "" : proxy.getInnerJSONObject().toString();
    }

    public void setExtraTag(String strValue) {
        this.extraTag = strValue;
    }

    public void setExtraText(String strValue) {
        this.extraText = strValue;
    }

    public String getExtraTag() {
        return extraTag;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public long getAnchorLevel() {
        return anchorLevel;
    }

    /**
     * Does nothing without a key, when isPvt is 0, or when parseInto stored no encrypted text. A
     * decrypted result that CommonStrings.logAndCheckEmpty does not flag replaces videoSources
     * with its ;;;-separated parts. Unlike parseInto, it leaves videoSource unchanged.
     */
    public void decryptVideoSources(final String privateKey) {
        if (TextUtils.isEmpty(privateKey)) {
            return;
        }
        int isPvt = this.getIsPvt();
        if (isPvt == 0) {
            return;
        }
        if (!TextUtils.isEmpty(encryptedVideoSources)) {
            String s = TextDecryptor.decrypt(encryptedVideoSources, privateKey);
            if (!CommonStrings.logAndCheckEmpty("decryptVideoMutliSourcesPrivate: ", s, s)) {
                videoSources = Arrays.asList(s.split(";;;"));
            }
        }
    }

    public String getDData() {
        return dData;
    }

    public void setFlagX(boolean strValue) {
        this.flagX = strValue;
    }

    public String getUnionRoom() {
        return unionRoom;
    }

    public void setExtraNumberB(int extraNumber) {
        this.extraNumberB = extraNumber;
    }

    /**
     * A null object changes nothing. Otherwise both fields are overwritten, so a missing
     * new_is_seller becomes 0 and a missing productid becomes "". Returns this for chaining.
     */
    public VideoDataInfo updateSellerInfo(JSONObject object) {
        if (object == null) {
            return this;
        }
        newIsSeller = object.optInt("new_is_seller");
        productId = object.optString("productid");
        return this;
    }

    public void setVisibleFlag(boolean visibleFlag) {
        this.visibleFlag = visibleFlag;
    }

    /**
     * Re-runs parseInto on the current proxy, as is needed after the String constructor. Returns
     * this, or null when parsing fails part way, in which case this object is partly updated.
     */
    public VideoDataInfo reload() {
        return parseInto(this, proxy);
    }

    public void setTqavType(String tqavtype) {
        String message = "setTqavtype:" + tqavtype + "   this:  " + this;
        this.tqavType = tqavtype;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof VideoDataInfo) {
            VideoDataInfo other = (VideoDataInfo) obj;
            return TextUtils.equals(other.getVid(), this.getVid());
        }
        return false;
    }

    @Override
    public int hashCode() {
        return vid == null ? 0 : vid.hashCode();
    }

    /**
     * Same steps as decryptVideoSources, applied to encryptedSmallSources and smallSources;
     * smallSource is not updated.
     */
    public void decryptSmallSources(final String privateKey) {
        if (TextUtils.isEmpty(privateKey)) {
            return;
        }
        int isPvt = this.getIsPvt();
        if (isPvt == 0) {
            return;
        }
        if (!TextUtils.isEmpty(encryptedSmallSources)) {
            String s = TextDecryptor.decrypt(encryptedSmallSources, privateKey);
            if (!CommonStrings.logAndCheckEmpty("decryptSmallMutliSourcesPrivate: ", s, s)) {
                smallSources = Arrays.asList(s.split(";;;"));
            }
        }
    }

    public void setExtraNumber(int extraNumber) {
        this.extraNumber = extraNumber;
    }

    /**
     * Filled only by parseCaptureInfo from the newcapture text.
     */
    public static class CaptureInfo {
        public String url;
        public int width;
        public int height;
        public String countryCode;
    }

    /**
     * Built by getLabelInfo from hotLabelV2. It is parcelled field by field, and the Parcel
     * constructor reads the fields back in the same sequence.
     */
    public static class LabelInfo implements Parcelable {
        public static final Creator<LabelInfo> CREATOR = new Creator<LabelInfo>() {
            @Override
            public LabelInfo createFromParcel(Parcel in) {
                return new LabelInfo(in);
            }

            @Override
            public LabelInfo[] newArray(int size) {
                return new LabelInfo[size];
            }
        };
        public String img = "";
        public String text = "";
        public String color = "#99000000";
        public int type;
        public String labelId;
        public String subText;
        public String subImg;
        public String extraText;

        public LabelInfo() {

        }

        public LabelInfo(Parcel in) {
            img = in.readString();
            text = in.readString();
            color = in.readString();
            type = in.readInt();
            labelId = in.readString();
            subText = in.readString();
            subImg = in.readString();
            extraText = in.readString();
        }

        /**
         * The range is inclusive: types 1 through 5 pass, while 0 (the default when type is
         * missing) and 6 fail.
         */
        public boolean isTypeInRange() {
            return type >= 1 && type <= 5;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(img);
            dest.writeString(text);
            dest.writeString(color);
            dest.writeInt(type);
            dest.writeString(labelId);
            dest.writeString(subText);
            dest.writeString(subImg);
            dest.writeString(extraText);
        }

        /**
         * Copies every field one by one, so the copy can be changed without touching this label.
         */
        @Override
        public LabelInfo clone() {
            LabelInfo labelInfo = new LabelInfo();
            labelInfo.img = img;
            labelInfo.text = text;
            labelInfo.color = color;
            labelInfo.type = type;
            labelInfo.labelId = labelId;
            labelInfo.subText = subText;
            labelInfo.subImg = subImg;
            labelInfo.extraText = extraText;
            return labelInfo;
        }
    }
}
