/*
 * Carries a chat-room "user joined" message between the app and the Rong IM library. It holds the
 * joiner's profile, badges, admin and new-user flags, and settings for the entrance and
 * avatar-frame effects. An object can be built through a chain of constructors, decoded from UTF-8
 * JSON bytes, or rebuilt from a Parcel. encode() and writeToParcel() are the outbound
 * counterparts, and each must keep its keys or field order in step with its decoder. Several
 * setters and both decoders copy the new-user flag and admin type into the inherited commonData,
 * which probabilityOfSend and the invite-source checks also read.
 */
package com.live.immsgmodel;

import android.app.Application;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.context.AppState;
import app.log2.CommonStrings;

/**
 * Registers the type under this object name with the Rong library. The flags mark each message as
 * stored in local history and counted toward unread totals. Peers decode by this name, so it must
 * stay identical on every client.
 */
@MessageTag(value = "app:joinchatroommsgcontent", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class JoinChatroomMsgContent extends BaseContent {

        public String sLogo = "";
        public String sMyName = "";
        public String sUid = "";
        public String sType = "";
        /**
         * Defaults to 2, the same fallback the JSON constructor uses when "verify_type" is absent.
         */
        public int verify_type = 2;
        public String splatform = "";
        public String sVersion = "";
        public int contribute = 0;
        public int contributeV2 = 0;
        /**
         * Starts at "0" here, but a decoded message without the key gets "" instead, so the two
         * paths can leave different values for an unverified sender.
         */
        public String star_is_verified = "0";
        public int mblock_state = 0;
        /**
         * Set only by the constructors and setServerMsg. Neither encode() nor the Parcel carries
         * it, so a decoded or unparcelled copy always reads false.
         */
        public boolean IsServerMsg = false;

        public int is_nearby;

        /**
         * Entrance effect under the "joinEffect" key. getJoinEffectOld and setJoinEffectOld access
         * it, while getJoinEffect and setJoinEffect go to joinEffectNew.
         */
        public int joinEffect = 0;
        public int joinEffectNew = 0;
        public String joinEffectSrc;
        /**
         * Null unless it is set or decoded from a "joinEffectSrcs" array. encode() leaves the key
         * out when the list is null or empty.
         */
        public ArrayList<String> joinEffectSrcList;
        public int headEffect = 0;
        public String headEffectSrc;
        public int inVisible = 0;
        public int type = 0;
        public int is_new_user;
        public int adminType;
        public int showStoryRing;
        /**
         * Holds 0, 1 or 2, drawn once in the full constructor. No decoder sets it, so decoded
         * copies hold 0.
         */
        public int random_id;

        /**
         * 低于该等级时按房间人数降低进场消息的发送概率。
         */
        public static final int ENTER_LEVEL = 30;

        /**
         * joinEffect: 进入房间的动画效果：0：无动画（默认值）
         */
        public static final int JOIN_ANIM_TYPE_NULL = 0;

        /**
         * type = 1，新用户进场消息。
         */
        public static final int TYPE_NEW_USER = 1;

        /**
         * utype = 2,游客。
         */
        public static final String UTYPE_GUEST = "2";

        /**
         * Local UI state only: markClick sets it, and it is never encoded or parcelled.
         */
        public boolean isInviteClick = false;
        public boolean isInviteClick() {
                return isInviteClick;
        }

        public void markClick() {
                this.isInviteClick = true;
        }

        public int getMessageType() {
                return type;
        }

        public void setMessageType(int type) {
                this.type = type;
        }

        @Override
        public boolean isNewUser() {
                return is_new_user == 1;
        }

        /**
         * Writes both the local field and commonData.newUserFlag, so isNewUser and readers of
         * commonData agree.
         */
        @Override
        public void setIsNewUser(int is_new_user) {
                this.is_new_user = is_new_user;
                this.commonData.newUserFlag = is_new_user;
        }

        /**
         * Like setIsNewUser, this keeps adminType and commonData.adminType equal.
         */
        @Override
        public void setAdmin(int admin) {
                this.adminType = admin;
                this.commonData.adminType = admin;
        }

        @Override
        public int getAdmin() {
                return adminType;
        }

        public int getShowStoryRing() {
                return showStoryRing;
        }

        public void setShowStoryRing(int showStoryRing) {
                this.showStoryRing = showStoryRing;
        }

        /**
         * Shortest constructor. Each step of the chain fills one more default: star_is_verified
         * "0", then serverMsg false, then is_nearby 0 and joinEffect JOIN_ANIM_TYPE_NULL, before
         * the full constructor runs.
         */
        public JoinChatroomMsgContent(String name, String logo, String uid, String type, int verify_type, int contribute, int block_state) {
                this(name, logo, uid, type, verify_type, contribute, block_state, "0");
        }

        public JoinChatroomMsgContent(String name, String logo, String uid, String type, int verify_type, int contribute, int block_state, String star_is_verified) {
                this(name, logo, uid, type, verify_type, contribute, block_state, false, star_is_verified);
        }

        public JoinChatroomMsgContent(String name, String logo, String uid, String type, int verify_type, int contribute, int block_state, boolean serverMsg, String star_is_verified) {
                this(name, logo, uid, type, verify_type, contribute, block_state, serverMsg, star_is_verified, 0, JOIN_ANIM_TYPE_NULL);
        }

        public JoinChatroomMsgContent(String name, String logo, String uid, String type, int verify_type, int
                contribute, int block_state, boolean serverMsg, String star_is_verified, int is_nearby, int joinAnimType) {
                this.sMyName = name;
                this.sLogo = logo;
                this.sUid = uid;
                this.sType = type;
                this.verify_type = verify_type;
                // Platform and version are fixed values here, not arguments, so every locally
                // built message reports the same pair.
                this.splatform = "Android";
                Application application = AppState.application;
                this.sVersion = "" + 43920413;
                this.contribute = contribute;
                this.mblock_state = block_state;
                this.IsServerMsg = serverMsg;
                this.star_is_verified = star_is_verified;
                this.is_nearby = is_nearby;
                this.joinEffect = joinAnimType;
                // headEffect and inVisible are reset to 0. joinEffectNew, the effect sources,
                // type, is_new_user and adminType keep their field defaults, so callers set them
                // afterwards through the setters.
                this.headEffect = 0;
                this.inVisible = 0;
                // Math.random() lies in [0,1), so the product stays below 2.99 and the int cast
                // truncates it to 0, 1 or 2. For example, 0.7 gives 2.093 and therefore 2.
                this.random_id = (int)(Math.random() * 2.99);
        }

        public int getRandom_id(){
                return random_id;
        }

        /**
         * Decodes the JSON that encode() produces. Most keys use opt* reads, so a missing key
         * falls back to a default instead of failing.
         */
        public JoinChatroomMsgContent(byte[] data) {
                String jsonStr = null;
                try {
                        jsonStr = new String(data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                }
                // logo, name and uid are read with getString, which throws JSONException when a
                // key is missing. The catch then ends parsing, so every later field keeps its
                // field default and readCommonDataFromJson is not reached.
                try {
                        JSONObject jsonObj = new JSONObject(jsonStr);

                        setLogo(jsonObj.getString("logo"));
                        setName(jsonObj.getString("name"));
                        setUid(jsonObj.getString("uid"));
                        setType(jsonObj.optString("utype", "0"));
                        setVerifyType(jsonObj.optInt("verify_type", 2));
                        splatform = jsonObj.optString("platform", "");
                        sVersion = jsonObj.optString("version", "");
                        star_is_verified = jsonObj.optString("star_is_verified", "");
                        // contribute is overwritten only when the key exists; otherwise it keeps
                        // the field's 0. contributev2 relies on optInt's 0 fallback directly.
                        if (jsonObj.has("contribute")) {
                                setContribute(jsonObj.optInt("contribute", 0));
                        }

                        setContributeV2(jsonObj.optInt("contributev2", 0));
                        mblock_state = jsonObj.optInt("block_state");
                        is_nearby = jsonObj.optInt("is_nearby");
                        joinEffect = jsonObj.optInt("joinEffect");
                        joinEffectNew = jsonObj.optInt("joinEffectNew");
                        joinEffectSrc = jsonObj.optString("joinEffectSrc");
                        // Only a real array under "joinEffectSrcs" builds the list. Each entry
                        // goes through optString, and an absent key leaves the list null.
                        JSONArray array = jsonObj.optJSONArray("joinEffectSrcs");
                        if(array != null){
                                ArrayList<String> tempList = new ArrayList<>();
                                for(int i=0;i<array.length();i++){
                                        tempList.add(array.optString(i));
                                }
                                setJoinEffectSrcList(tempList);

                        }
                        headEffect = jsonObj.optInt("headEffect");
                        headEffectSrc = jsonObj.optString("headEffectSrc");
                        inVisible = jsonObj.optInt("inVisible");
                        type = jsonObj.optInt("type", 0);
                        is_new_user = jsonObj.optInt("is_new_user");
                        // Mirrors the decoded flags into commonData the same way setIsNewUser and
                        // setAdmin do.
                        this.commonData.newUserFlag = is_new_user;

                        adminType = jsonObj.optInt("adminType");
                        this.commonData.adminType = adminType;
                        // Prefers "showStoryRing" and falls back to "is_story_ring", then to 0.
                        // For example, {"is_story_ring":1} gives 1, while
                        // {"showStoryRing":0,"is_story_ring":1} gives 0.
                        showStoryRing = jsonObj.optInt("showStoryRing", jsonObj.optInt("is_story_ring"));

                        readCommonDataFromJson(jsonObj);
                } catch (JSONException e) {
                        e.getMessage();
                }
        }

        public String getLogo() {
                return this.sLogo;
        }

        public String getName() {
                return this.sMyName;
        }

        public String getUid() {
                return this.sUid;
        }

        public String getType() {
                return this.sType;
        }

        public int getVerifyType() {
                return verify_type;
        }

        public boolean isServerMsg() {
                return IsServerMsg;
        }

        public void setServerMsg(boolean isServerMsg) {
                this.IsServerMsg = isServerMsg;
        }

        /**
         * Compares utype with UTYPE_GUEST. TextUtils.equals returns false for a null sType, so a
         * message without utype is not a guest.
         */
        public boolean isGuest() {
                return TextUtils.equals(sType, UTYPE_GUEST);
        }

        public void setType(String type) {
                this.sType = type;
        }

        public void setVerifyType(int verify_type) {
                this.verify_type = verify_type;
        }

        public void setLogo(String logo) {
                this.sLogo = logo;
        }

        public void setName(String name) {
                this.sMyName = name;
        }

        public void setUid(String uid) {
                this.sUid = uid;
        }

        public int getContribute() {
                return contribute;
        }

        public void setContribute(int contribute) {
                this.contribute = contribute;
        }

        public int getContributeV2() {
                return contributeV2;
        }

        public void setContributeV2(int contributeV2) {
                this.contributeV2 = contributeV2;
        }

        /**
         * Naming split: getJoinEffect and setJoinEffect read and write joinEffectNew, which is
         * serialised under "joinEffectNew".
         */
        public int getJoinEffect() {
                return this.joinEffectNew;
        }

        public void setJoinEffect(int joinEffect) {
                this.joinEffectNew = joinEffect;
        }

        /**
         * The "Old" accessors use the joinEffect field, which is serialised under "joinEffect".
         */
        public int getJoinEffectOld() {
                return this.joinEffect;
        }

        public void setJoinEffectOld(int joinEffect) {
                this.joinEffect = joinEffect;
        }

        /**
         * joinEffectSrc: 进房动画地址，没有就给个空字符串
         */
        public String getJoinEffectSrc() {
                return this.joinEffectSrc;
        }

        public void setJoinEffectSrc(String joinEffectSrc) {
                this.joinEffectSrc = joinEffectSrc;
        }


        public ArrayList<String> getJoinEffectSrcList() {
                return joinEffectSrcList;
        }


        public void setJoinEffectSrcList(ArrayList<String> stringArrayList) {
                this.joinEffectSrcList = stringArrayList;
        }

        /**
         * headEffect: 头像框
         */
        public int getHeadEffect() {
                return this.headEffect;
        }

        public void setHeadEffect(int headEffect) {
                this.headEffect = headEffect;
        }

        /**
         * inVisible: 是否隐身
         */
        public int getInVisible() {
                return this.inVisible;
        }

        public void setInVisible(int inVisible) {
                this.inVisible = inVisible;
        }

        /**
         * headEffectSrc: 头像框地址，没有就给个空字符串
         */
        public String getHeadEffectSrc() {
                return this.headEffectSrc;
        }

        public void setHeadEffectSrc(String headEffectSrc) {
                this.headEffectSrc = headEffectSrc;
        }

        public int getIs_nearby() {
                return is_nearby;
        }

        public void setIs_nearby(int is_nearby) {
                this.is_nearby = is_nearby;
        }

        /**
         * Returns 1.0 for every room size, so every received join message is shown.
         */
        @Override
        public double probabilityOfShow(int cRoomFans) {
                return 1.0;
        }

        /**
         * Thins out sends only for users below ENTER_LEVEL in rooms with a positive cRoomFans. The
         * ratio is 0.0001 per fan, quartered under 10000. For example, 2000 fans gives 0.2/4 =
         * 0.05, 10000 gives 1.0 and 20000 gives 2.0. Zero or negative fans, or a level of 30 or
         * more, return 1.
         */
        @Override
        public double probabilityOfSend(int cRoomFans) {
                if (cRoomFans > 0 && getCommonData().userLevel < ENTER_LEVEL) {
                        double ratio = 0.0001 * cRoomFans;
                        if (cRoomFans < 10000) {
                                ratio /= 4;
                        }
                        return ratio;
                }
                return 1;
        }

        /**
         * Writes the keys the byte[] constructor reads. platform and version are written as fixed
         * values, not from splatform and sVersion, so re-encoding a decoded message replaces the
         * sender's pair.
         */
        @Override
        public byte[] encode() {
                JSONObject jsonObj = new JSONObject();
                try {
                        jsonObj.put("logo", sLogo);
                        jsonObj.put("name", sMyName);
                        jsonObj.put("uid", sUid);
                        jsonObj.put("utype", sType);
                        jsonObj.put("verify_type", verify_type);
                        jsonObj.put("platform", "Android");
                        Application application = AppState.application;
                        jsonObj.put("version", "" + 43920413);
                        jsonObj.put("contribute", contribute);
                        jsonObj.put("contributev2", contributeV2);
                        jsonObj.put("block_state", mblock_state);
                        jsonObj.put("star_is_verified", star_is_verified);
                        jsonObj.put("is_nearby", is_nearby);
                        jsonObj.put("joinEffect", joinEffect);
                        jsonObj.put("joinEffectNew", joinEffectNew);
                        jsonObj.put("joinEffectSrc", joinEffectSrc);
                        // An empty list is skipped like a null one, so after a round trip an empty
                        // list comes back as null.
                        if(joinEffectSrcList != null && !joinEffectSrcList.isEmpty()) {
                                JSONArray jsonArray = new JSONArray();
                                for (String s : joinEffectSrcList) {
                                        jsonArray.put(s);
                                }
                                jsonObj.put("joinEffectSrcs", jsonArray);
                        }
                        jsonObj.put("headEffect", headEffect);
                        jsonObj.put("headEffectSrc", headEffectSrc);
                        jsonObj.put("inVisible", inVisible);
                        jsonObj.put("type", type);
                        jsonObj.put("is_new_user", is_new_user);
                        jsonObj.put("adminType", adminType);
                        jsonObj.put("showStoryRing", showStoryRing);
                        // The common data goes into the same object after the message's own keys,
                        // and readCommonDataFromJson reads it from there.
                        writeCommonDataToJson(jsonObj);
                } catch (JSONException e) {
                        e.getMessage();
                }
                try {
                        return jsonObj.toString().getBytes("UTF-8");
                } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                }
                // Reached only when the UTF-8 conversion throws.
                return null;
        }

        @Override
        public String toString() {
                // Starts as "err", so a throwing list toString still leaves readable text.
                String jsStr = "err";
                try {
                        jsStr = joinEffectSrcList == null ? "null" : joinEffectSrcList.toString();
                } catch (Exception e) {
                }
                // Debug text only. It omits platform, version, is_new_user, adminType,
                // showStoryRing and the common data.
                StringBuilder sb = CommonStrings.startBuilder("logo: ")
                        .append(sLogo)
                        .append(" name: ")
                        .append(sMyName)
                        .append(" uid: ")
                        .append(sUid)
                        .append(" utype: ")
                        .append(sType)
                        .append(" verify_type: ")
                        .append(verify_type)
                        .append(" contribute: ")
                        .append(contribute)
                        .append(" contributev2: ")
                        .append(contributeV2)
                        .append(" block_state: ")
                        .append(mblock_state)
                        .append(" star_is_verified: ")
                        .append(star_is_verified)
                        .append(" is_nearby: ")
                        .append(is_nearby)
                        .append(" joinEffect: ")
                        .append(joinEffect)
                        .append(" joinEffectNew: ")
                        .append(joinEffectNew)
                        .append(" joinEffectSrc: ")
                        .append(joinEffectSrc)
                        .append(" joinEffectSrcs: ")
                        .append(jsStr)
                        .append(" headEffect: ")
                        .append(headEffect)
                        .append(" headEffectSrc: ")
                        .append(headEffectSrc)
                        .append(" inVisible: ")
                        .append(inVisible)
                        .append(" type: ")
                        .append(type);
                return sb.toString();
        }

        /**
         * 来源为自动邀请（118）
         */
        public boolean isFromAutoInvite() {
                // A match in either watch-source field counts.
                return getCommonData().watchSource == 118 ||
                        getCommonData().watchSource2 == 118;
        }

        /**
         * 从匹配打招呼来（117）
         */
        public boolean isFromSayHi() {
                return getCommonData().watchSource == 117 ||
                        getCommonData().watchSource2 == 117;
        }

        @Override
        public int describeContents() {
                return 0;
        }

        /**
         * The field sequence here must match the Parcel constructor read for read. Adding or
         * reordering a field on one side shifts every later read.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
                ParcelUtils.writeToParcel(dest, sLogo);
                ParcelUtils.writeToParcel(dest, sMyName);
                ParcelUtils.writeToParcel(dest, sUid);
                ParcelUtils.writeToParcel(dest, sType);
                ParcelUtils.writeToParcel(dest, verify_type);
                ParcelUtils.writeToParcel(dest, splatform);
                ParcelUtils.writeToParcel(dest, sVersion);
                ParcelUtils.writeToParcel(dest, contribute);
                ParcelUtils.writeToParcel(dest, contributeV2);
                ParcelUtils.writeToParcel(dest, mblock_state);
                ParcelUtils.writeToParcel(dest, star_is_verified);
                ParcelUtils.writeToParcel(dest, is_nearby);
                ParcelUtils.writeToParcel(dest, joinEffect);
                ParcelUtils.writeToParcel(dest, joinEffectNew);
                ParcelUtils.writeToParcel(dest, joinEffectSrc);
                // The list is written as a whole, and the Parcel constructor reads it back as
                // String elements.
                ParcelUtils.writeListToParcel(dest, joinEffectSrcList);
                ParcelUtils.writeToParcel(dest, headEffect);
                ParcelUtils.writeToParcel(dest, headEffectSrc);
                ParcelUtils.writeToParcel(dest, inVisible);
                ParcelUtils.writeToParcel(dest, type);
                ParcelUtils.writeToParcel(dest, is_new_user);
                ParcelUtils.writeToParcel(dest, adminType);
                ParcelUtils.writeToParcel(dest, showStoryRing);
                // The common data is written last, matching readCommonDataFromParcel at the end of
                // the Parcel constructor.
                writeCommonDataToParcel(dest);
        }

        /**
         * createFromParcel delegates to the Parcel constructor, and newArray returns a typed array
         * of the requested size.
         */
        public static final Parcelable.Creator<JoinChatroomMsgContent> CREATOR = new Parcelable.Creator() {
                @Override
                public Object createFromParcel(Parcel source) {
                        return new JoinChatroomMsgContent(source);
                }

                @Override
                public Object[] newArray(int size) {
                        return new JoinChatroomMsgContent[size];
                }
        };


        /**
         * Reads in exactly the order writeToParcel wrote. IsServerMsg, isInviteClick and random_id
         * are not in the parcel and keep their defaults of false, false and 0.
         */
        public JoinChatroomMsgContent(Parcel in) {
                this.setLogo(ParcelUtils.readFromParcel(in));
                this.setName(ParcelUtils.readFromParcel(in));
                this.setUid(ParcelUtils.readFromParcel(in));
                this.setType(ParcelUtils.readFromParcel(in));
                this.setVerifyType(ParcelUtils.readIntFromParcel(in));
                this.splatform = ParcelUtils.readFromParcel(in);
                this.sVersion = ParcelUtils.readFromParcel(in);

                this.setContribute(ParcelUtils.readIntFromParcel(in));
                this.setContributeV2(ParcelUtils.readIntFromParcel(in));
                this.mblock_state = ParcelUtils.readIntFromParcel(in);
                this.star_is_verified = ParcelUtils.readFromParcel(in);
                this.is_nearby = ParcelUtils.readIntFromParcel(in);
                this.joinEffect = ParcelUtils.readIntFromParcel(in);
                this.joinEffectNew = ParcelUtils.readIntFromParcel(in);
                this.joinEffectSrc = ParcelUtils.readFromParcel(in);
                this.joinEffectSrcList = ParcelUtils.readListFromParcel(in, String.class);
                this.headEffect = ParcelUtils.readIntFromParcel(in);
                this.headEffectSrc = ParcelUtils.readFromParcel(in);
                this.inVisible = ParcelUtils.readIntFromParcel(in);
                this.type = ParcelUtils.readIntFromParcel(in);
                this.is_new_user = ParcelUtils.readIntFromParcel(in);
                this.adminType = ParcelUtils.readIntFromParcel(in);
                this.showStoryRing = ParcelUtils.readIntFromParcel(in);
                // Must stay the final read, after all of this class's own fields, to line up with
                // writeCommonDataToParcel.
                readCommonDataFromParcel(in);
        }

}
