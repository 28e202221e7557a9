/*
 * Holds a user's account profile and converts it between server JSON, an Android Parcel and a JSON
 * snapshot of its own. parseFromResponse unwraps a response envelope and hands the user_info
 * object to fromJson for the flat fields. It then adds counts, posters and interests from around
 * that object, choosing where to look by sourceType. writeToParcel and the Parcel constructor must
 * handle the same fields in the same order, after the BasicUserInfo part. Static helpers map login
 * types, ban codes, gender and level to report codes, drawable ids and icon names, and test flag
 * characters in prerogativeStr.
 */
package com.app.user.account;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.config.ChatWindowHost;
import app.context.AppState;
import app.user.login.model.SimpleValue;

import com.app.livecommon.R;
import com.app.user.InterestBean;
import com.app.user.hostTag.model.TagModel;
import com.app.user.login.presenter.ILoginRunner;
import com.ralviria.recordlib.service.util.LogHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends BasicUserInfo, which supplies uid, nickname, face, countryName, countryCode, level and
 * qilei as used below. Equality and hashing go by uid alone, so two instances with the same uid
 * count as one account in sets and maps.
 */
public class AccountInfo extends BasicUserInfo {
   /**
    * Filled by fromJson from the "latlon" string, first part latitude and second longitude. It
    * stays 0.0 when the key is absent or has no comma.
    */
   public double latitude;
   public double longitude;
   /**
    * Set from the "area" key of user_info and written back under the same key by toJsonObject.
    */
   public String area;
   /**
    * Static, so every instance shares it. In the code here only reportLoginType reads it, adding
    * it to its log line for a login type it does not know.
    */
   public static String lastSaveResponse = "";
   public boolean isLiving;
   /**
    * fromJson fills this from "is_verified" and uses 2 when the key is missing, while both
    * constructors start it at 0.
    */
   public int isVerified;
   public String uploadErrorMsg;
   public String age;
   /**
    * When set through setGender it holds "1", "0", "-2" or "-1". getGenderIconRes maps only "1"
    * and "0" to icons, while isGenderValid accepts all four.
    */
   public String gender;
   /**
    * parseFromResponse fills this from the interests list, clearing it first only when that list
    * array is present. toJsonObject writes it back under interests.list.
    */
   public List<InterestBean> interestList;
   public String idToken;
   /**
    * toJsonObject writes this at the envelope's top level, beside data. writeToParcel does not
    * write it, so an unparceled copy holds 0, while clone copies it.
    */
   public int lastLoginInfo;
   /**
    * Read from "short_id" in fromJson and written back under that key.
    */
   public String shortId;
   /** Game info read on the settings screen's logout path; its value stays null until set. */
   public SimpleValue gameInfo = new SimpleValue();
   public String videoId;
   public int isBirthdayHasModify;
   public long liveTime;
   public int showStoryRing;
   public int isGenderHasModify;
   public String percentage;
   public int anchorLevel;
   /**
    * Like idToken, innerToken and innerTokenExt, fromJson never reads this, writeToParcel never
    * writes it and clone never copies it. Any object those produce keeps the constructor's empty
    * string here.
    */
   public String accessToken;
   public String phone;
   public List<AccountPoster> posterList;
   /**
    * True unless "show_distance" is exactly 1. In a Parcel it travels as an inverted byte, where 1
    * means shown.
    */
   public boolean isHideLocation;
   public String country;
   public int primeFamilyLevel;
   public int isOnline;
   public String regTime;
   public long startExpForCurrentLevel;
   public String gameBigCover;
   public String hostVid;
   public String bigHeadImgUrl;
   /** Avatar URL a third-party login brought in; LoginFlow saves it as third_reg_head. */
   public String thirdPartyHead;
   /**
    * Wraps a numeric type: 100 from the default constructor, or "reg_type" from fromJson.
    * isSpecialLogin, reportLoginType and getLoginTypeCode all branch on its type field.
    */
   public ILoginRunner.LOGIN_TYPE loginType;
   public String refreshCode;
   public String interestBigBackground;
   public String feedbackChatGroupId;
   public String primeFamilyIcon;
   /**
    * Taken from the "time" key beside user_info. It stays 0 when the response has no user object.
    */
   public long serverTime;
   public String innerToken;
   public String gameCover;
   public String shareUrl;
   /**
    * follower and following are required entries of count_info; parseFromResponse returns null
    * when either is missing.
    */
   public int follower;
   public int following;
   public int blockState;
   public String email;
   public String primeFamilyId;
   public boolean isFollow;
   public int isShow;
   public String city;
   public int livesCount;
   public List<String> emojiList;
   /**
    * A string of flag characters read from its end: position 0 is the last character, and a flag
    * counts as set when that character is '1'.
    */
   public String prerogativeStr;
   public int gold;
   public int isAdmin;
   public String cover;
   public String badgeUrl;
   public String innerTokenExt;
   public String levelRight;
   /**
    * True unless "show_birthday" is exactly 1. It is parceled inverted, like isHideLocation.
    */
   public boolean isHideBirthday;
   public int diamond;
   public int isBindThird;
   public String birthday;
   public String loginOrRegisterCode;
   /**
    * A value of 1 makes isDmClose true. fromJson reads it from "dmclose" with default 0.
    */
   public int dmclose;
   public String primeFamilyName;
   public String bigCover;
   /**
    * Parcel uses this to rebuild instances through the Parcel constructor; newArray only allocates
    * an array of null slots.
    */
   public static final Parcelable.Creator<AccountInfo> CREATOR = new Parcelable.Creator<AccountInfo>() {
      @Override
      public AccountInfo createFromParcel(Parcel in) {
         return new AccountInfo(in);
      }

      @Override
      public AccountInfo[] newArray(int size) {
         return new AccountInfo[size];
      }
   };
   public String interestSmallBackground;
   public int isSuperAdmin;
   public String sign;
   public int gameLive;
   /**
    * A value of 1 makes isMuted true. fromJson reads it from "forbid_admin" with default 0.
    */
   public int isForbidByAdmin;
   public String feedbackPostGroupId;
   public String password;
   /**
    * Read from "friends_count" in count_info, defaulting to 0.
    */
   public int friendCount;
   public long birthdayModifyTime;
   /**
    * Built from the "impression" JSON string. It stays the constructor's empty list when that
    * string fails to parse.
    */
   public List<TagModel> tags;
   public int isShowOff;
   public int replayCount;
   public int gameCoverType;
   public ArrayList<String> userTags;
   /**
    * Compared with 1 by isVip(); fromJson reads it from "isVIP" with default 0.
    */
   public int isVip;
   public long userExpForNextLevel;
   /**
    * userExp, userExpForNextLevel and startExpForCurrentLevel come from cur_exp, next_exp and
    * level_start_exp. toJsonObject writes them back under the same keys.
    */
   public long userExp;
   public int isShowFeedBackLevel;
   public int followStatusNew;
   public int followType;
   /**
    * From "is_live"; both fromJson and fromSimpleJson read it.
    */
   public int isLive;
   /**
    * No parser here sets it and writeToParcel does not write it. It shows up only in toString,
    * labelled code, and through getResultCode.
    */
   public int resultCode;
   /** The phone number or email the user signs in with. */
   public String account;
   public String accountId;
   /** The content score the chat filter reports above 90. */
   public double score;
   public String roomId;
   public int verifyFlag;
   public String tag;
   public String wornBadge;
   public int relation;

   @Override
   public String toString() {
      // Builds the dump by string concatenation. Several labels differ from the field names, such
      // as mPhone for phone, code for resultCode and mCurrentServerTime for serverTime, so search
      // log output by label.
      return "AccountInfo{" + "loginType=" + this.loginType + ", bigHeadImgUrl='" + this.bigHeadImgUrl + '\'' + ", sign='" + this.sign + '\'' + ", mPhone='" + this.phone + '\'' + ", mPassword='" + this.password + '\'' + ", gender='" + this.gender + '\'' + ", following=" + this.following + ", follower=" + this.follower + ", livesCount=" + this.livesCount + ", replayCount=" + this.replayCount + ", gold=" + this.gold + ", email='" + this.email + '\'' + ", is_verified=" + this.isVerified + ", mRefreshCode='" + this.refreshCode + '\'' + ", mLoginOrRegisterCode='" + this.loginOrRegisterCode + '\'' + ", birthday='" + this.birthday + '\'' + ", regTime='" + this.regTime + '\'' + ", followType=" + this.followType + ", idToken='" + this.idToken + '\'' + ", innerToken='" + this.innerToken + '\'' + ", innerTokenExt='" + this.innerTokenExt + '\'' + ", accessToken='" + this.accessToken + '\'' + ", mUserExp=" + this.userExp + ", mUserExpForNextLevel=" + this.userExpForNextLevel + ", mStartExpForCurrentLevel=" + this.startExpForCurrentLevel + ", blockState=" + this.blockState + ", isFollow=" + this.isFollow + ", bigCover='" + this.bigCover + '\'' + ", cover='" + this.cover + '\'' + ", gameBigCover='" + this.gameBigCover + '\'' + ", gameCover='" + this.gameCover + '\'' + ", gameCoverType=" + this.gameCoverType + ", isBindThird=" + this.isBindThird + ", isAdmin=" + this.isAdmin + ", isForbidByAdmin=" + this.isForbidByAdmin + ", isSuperAdmin=" + this.isSuperAdmin + ", isLiving=" + this.isLiving + ", isVip=" + this.isVip + ", anchor_level=" + this.anchorLevel + ", game_live=" + this.gameLive + ", prerogativeStr='" + this.prerogativeStr + '\'' + ", levelRight='" + this.levelRight + '\'' + ", friendCount=" + this.friendCount + ", mPosterList=" + this.posterList + ", isHideLocation=" + isHideLocation + ", isHideBirthday=" + isHideBirthday + ", short_id='" + this.shortId + '\'' + ", age='" + this.age + '\'' + ", country='" + this.country + '\'' + ", city='" + this.city + '\'' + ", latitude=" + this.latitude + ", longitude=" + this.longitude + ", badgeUrl='" + this.badgeUrl + '\'' + ", isBirthdayHasModify=" + this.isBirthdayHasModify + ", birthdayModifyTime=" + this.birthdayModifyTime + ", isGenderHasModify=" + this.isGenderHasModify + ", diamond=" + this.diamond + ", share_url='" + this.shareUrl + '\'' + ", is_live=" + this.isLive + ", tags=" + this.tags + ", isShow=" + this.isShow + ", isShowOff=" + this.isShowOff + ", mArea='" + this.area + '\'' + ", prime_family_id='" + this.primeFamilyId + '\'' + ", prime_family_name='" + this.primeFamilyName + '\'' + ", prime_family_icon='" + this.primeFamilyIcon + '\'' + ", prime_family_level=" + this.primeFamilyLevel + ", livetime=" + this.liveTime + ", videoid='" + this.videoId + '\'' + ", hostvid='" + this.hostVid + '\'' + ", showStoryRing=" + this.showStoryRing + ", isOnLine=" + this.isOnline + ", followStatusNew=" + this.followStatusNew + ", isShowFeedBackLevel=" + this.isShowFeedBackLevel + ", feedbackChatGroupId='" + this.feedbackChatGroupId + '\'' + ", feedbackPostGroupId='" + this.feedbackPostGroupId + '\'' + ", lastLoginInfo=" + this.lastLoginInfo + ", mCurrentServerTime=" + this.serverTime + ", dmclose=" + this.dmclose + ", userTags=" + this.userTags + ", emojiList=" + this.emojiList + ", interestList=" + this.interestList + ", interestSmallBackGround='" + this.interestSmallBackground + '\'' + ", interestBigBackGround='" + this.interestBigBackground + '\'' + ", code=" + this.resultCode + ", uploadErrorMsg='" + this.uploadErrorMsg + '\'' + '}';
   }

   @Override
   public boolean equals(Object obj) {
      // Any non-AccountInfo, including null, is unequal; otherwise only the two uid strings are
      // compared.
      if (obj instanceof AccountInfo) {
         return TextUtils.equals(this.uid, ((AccountInfo)obj).uid);
      } else {
         return false;
      }
   }

   public String getArea() {
      return this.area;
   }

   /** Whether the account holds the privilege at that position of prerogativeStr. */
   public static boolean hasPrivilege(AccountInfo info, int pos) {
      // Null info gives false; otherwise the test is isFlagSetFromEnd. For example, prerogativeStr
      // "0010" with pos 1 reads the second character from the end, '1', so the result is true.
      return info != null && isFlagSetFromEnd(info.prerogativeStr, pos);
   }

   /** An account forbidden by an admin is muted. */
   public boolean isMuted() {
      // Any value other than 1, including the default 0, means not muted.
      return this.isForbidByAdmin == 1;
   }

   /**
    * Picks a drawable id from the gender string and a style number type.
    */
   public static int getGenderIconRes(String gender, int type) {
      // For example, gender "1" with type 4 gives ic_dialog_male, while a type outside 1, 3, 4, 5
      // and 6, such as 2, falls through to the default man drawable.
      if ("1".equals(gender)) {
         if (type == 3) {
            return R.drawable.male;
         } else if (type == 1) {
            return R.drawable.male_red;
         } else if (type == 4) {
            return R.drawable.ic_dialog_male;
         } else if (type == 5) {
            return R.drawable.icon_gender_male_colorback;
         } else {
            return type == 6 ? R.drawable.ic_male_black : R.drawable.man;
         }
      } else if ("0".equals(gender)) {
         // Mirrors the "1" branch, using the female drawables for the same type numbers.
         if (type == 3) {
            return R.drawable.female;
         } else if (type == 1) {
            return R.drawable.female_red;
         } else if (type == 4) {
            return R.drawable.ic_dialog_female;
         } else if (type == 5) {
            return R.drawable.icon_gender_female_colorback;
         } else {
            return type == 6 ? R.drawable.ic_female_black : R.drawable.woman;
         }
      } else {
         // Any other gender, including "-1", "-2" and null, gives -1. Callers must test for -1
         // before using the result as a drawable id.
         return -1;
      }
   }

   public void setLastLoginInfo(int lastLoginInfo) {
      this.lastLoginInfo = lastLoginInfo;
   }

   public int getLastLoginInfo() {
      return this.lastLoginInfo;
   }

   /**
    * 50008 passes this check and both isBannedCodeB and isBannedCodeC; 50001 passes only this one.
    */
   public static boolean isBannedCodeA(int nCode) {
      return nCode == 50001 || nCode == 50008;
   }

   public List<InterestBean> getInterestList() {
      return this.interestList;
   }

   /**
    * 50003 and 50008 pass; 50001 does not.
    */
   public static boolean isBannedCodeB(int nCode) {
      return nCode == 50003 || nCode == 50008;
   }

   /**
    * Only 50008, the one code that all three checks accept.
    */
   public static boolean isBannedCodeC(int nCode) {
      return nCode == 50008;
   }

   public int getOnline() {
      return this.isOnline;
   }

   public int getResultCode() {
      return this.resultCode;
   }

   public String getLevelRight() {
      return this.levelRight;
   }

   @Override
   public int hashCode() {
      // Uses the hash of uid, matching equals when uid is set; without a uid it falls back to
      // identity hashing.
      return this.uid != null ? this.uid.hashCode() : super.hashCode();
   }

   public void setOnline(int isOnline) {
      this.isOnline = isOnline;
   }

   /**
    * The defaults below run first, and the reads then overwrite most of them. Fields that
    * writeToParcel never writes, such as idToken, innerToken, innerTokenExt, accessToken and
    * lastLoginInfo, keep these defaults.
    */
   public AccountInfo(Parcel in) {
      super(in);
      this.isVerified = 0;
      this.refreshCode = "";
      this.loginOrRegisterCode = "";
      this.birthday = "";
      this.regTime = "";
      this.idToken = "";
      this.innerToken = "";
      this.innerTokenExt = "";
      this.accessToken = "";
      this.bigCover = "";
      this.cover = "";
      this.gameBigCover = "";
      this.gameCover = "";
      this.prerogativeStr = "";
      this.levelRight = "";
      this.posterList = new ArrayList();
      this.isHideLocation = true;
      this.isHideBirthday = true;
      this.shortId = "";
      this.age = "";
      this.country = "";
      this.city = "";
      this.latitude = 0.0D;
      this.longitude = 0.0D;
      this.badgeUrl = "";
      this.shareUrl = "";
      this.tags = new ArrayList();
      this.isShowOff = 1;
      this.area = "";
      this.primeFamilyId = "";
      this.primeFamilyName = "";
      this.primeFamilyIcon = "";
      this.primeFamilyLevel = 0;
      this.videoId = "";
      this.hostVid = "";
      this.isShowFeedBackLevel = 0;
      this.feedbackChatGroupId = "";
      this.feedbackPostGroupId = "";
      this.lastLoginInfo = 0;
      this.serverTime = 0L;
      this.userTags = new ArrayList();
      this.emojiList = new ArrayList();
      this.interestList = new ArrayList();
      this.interestSmallBackground = "";
      this.interestBigBackground = "";
      this.percentage = "";
      // From here on the reads must mirror writeToParcel field for field and type for type.
      // Inserting, removing or reordering one read shifts every later value into the wrong field.
      this.loginType = (ILoginRunner.LOGIN_TYPE)in.readParcelable(ILoginRunner.LOGIN_TYPE.class.getClassLoader());
      this.sign = in.readString();
      this.following = in.readInt();
      this.follower = in.readInt();
      this.livesCount = in.readInt();
      this.replayCount = in.readInt();
      this.gold = in.readInt();
      this.gender = in.readString();
      this.bigHeadImgUrl = in.readString();
      this.email = in.readString();
      this.isVerified = in.readInt();
      this.birthday = in.readString();
      this.refreshCode = in.readString();
      this.loginOrRegisterCode = in.readString();
      this.phone = in.readString();
      this.password = in.readString();
      this.followType = in.readInt();
      this.regTime = in.readString();
      this.userExp = in.readLong();
      this.userExpForNextLevel = in.readLong();
      this.startExpForCurrentLevel = in.readLong();
      this.blockState = in.readInt();
      // isFollow travels as a byte in which any nonzero value means true.
      this.isFollow = in.readByte() != 0;
      this.bigCover = in.readString();
      this.cover = in.readString();
      this.gameBigCover = in.readString();
      this.gameCover = in.readString();
      this.gameCoverType = in.readInt();
      this.isBindThird = in.readInt();
      this.isAdmin = in.readInt();
      this.isForbidByAdmin = in.readInt();
      this.isVip = in.readInt();
      this.anchorLevel = in.readInt();
      this.prerogativeStr = in.readString();
      this.levelRight = in.readString();
      this.gameLive = in.readInt();
      this.friendCount = in.readInt();
      // Reads the list that writeTypedList produced, using AccountPoster.CREATOR for each element.
      this.posterList = in.createTypedArrayList(AccountPoster.CREATOR);
      // same order as writeToParcel: birthday flag first, then location flag
      this.isHideBirthday = in.readByte() != 1;
      this.isHideLocation = in.readByte() != 1;
      this.shortId = in.readString();
      this.age = in.readString();
      this.country = in.readString();
      this.city = in.readString();
      this.latitude = in.readDouble();
      this.longitude = in.readDouble();
      this.badgeUrl = in.readString();
      this.isBirthdayHasModify = in.readInt();
      this.birthdayModifyTime = in.readLong();
      this.isGenderHasModify = in.readInt();
      this.diamond = in.readInt();
      this.shareUrl = in.readString();
      this.isLive = in.readInt();
      this.tags = in.createTypedArrayList(TagModel.CREATOR);
      this.isShow = in.readInt();
      this.isShowOff = in.readInt();
      this.area = in.readString();
      this.primeFamilyId = in.readString();
      this.primeFamilyName = in.readString();
      this.primeFamilyIcon = in.readString();
      this.primeFamilyLevel = in.readInt();
      this.serverTime = in.readLong();
      this.liveTime = in.readLong();
      this.videoId = in.readString();
      this.hostVid = in.readString();
      this.isSuperAdmin = in.readInt();
      this.isShowFeedBackLevel = in.readInt();
      this.feedbackChatGroupId = in.readString();
      this.feedbackPostGroupId = in.readString();
      this.dmclose = in.readInt();
      // userTags and emojiList are plain string lists, so they use the string-list form that
      // matches writeStringList.
      this.userTags = in.createStringArrayList();
      this.emojiList = in.createStringArrayList();
      this.interestList = in.createTypedArrayList(InterestBean.CREATOR);
      this.interestSmallBackground = in.readString();
      this.interestBigBackground = in.readString();
      this.showStoryRing = in.readInt();
      this.isOnline = in.readInt();
      this.followStatusNew = in.readInt();
      this.percentage = in.readString();
   }

   public boolean isSpecialLogin() {
      // Type 301 is the one reportLoginType reports as kid 20; getLoginTypeCode has no case for it
      // and returns 3.
      return this.loginType.type == 301;
   }

   public boolean isVip() {
      return this.isVip == 1;
   }

   public long getLiveTime() {
      return this.liveTime;
   }

   public void setLiveTime(long liveTime) {
      this.liveTime = liveTime;
   }

   public void setFollowStatusNew(int followStatusNew) {
      this.followStatusNew = followStatusNew;
   }

   public int getFollowStatusNew() {
      return this.followStatusNew;
   }

   public int getShowStoryRing() {
      return this.showStoryRing;
   }

   public String getHostVid() {
      return this.hostVid;
   }

   public void setHostVid(String hostVid) {
      this.hostVid = hostVid;
   }

   public String getGender() {
      return this.gender;
   }

   public void setGender(String gender) {
      // Normalizes the value: anything outside "1", "0" and "-2", including null, is stored as
      // "-1". For example, "2" becomes "-1".
      if (!"1".equals(gender) && !"0".equals(gender) && !"-2".equals(gender)) {
         this.gender = "-1";
      } else {
         this.gender = gender;
      }

   }

   public boolean isDmClose() {
      // Only 1 counts as closed; 0 and every other value give false.
      return this.dmclose == 1;
   }

   public void setDmclose(int dmclose) {
      this.dmclose = dmclose;
   }

   /**
    * Starts with loginType 100 and gender "-1". Since 100 matches no case in reportLoginType or
    * getLoginTypeCode, an account never given a reg_type reports kid 0 and login code 3.
    */
   public AccountInfo() {
      this.isVerified = 0;
      this.refreshCode = "";
      this.loginOrRegisterCode = "";
      this.birthday = "";
      this.regTime = "";
      this.idToken = "";
      this.innerToken = "";
      this.innerTokenExt = "";
      this.accessToken = "";
      this.bigCover = "";
      this.cover = "";
      this.gameBigCover = "";
      this.gameCover = "";
      this.prerogativeStr = "";
      this.levelRight = "";
      this.posterList = new ArrayList();
      this.isHideLocation = true;
      this.isHideBirthday = true;
      this.shortId = "";
      this.age = "";
      this.country = "";
      this.city = "";
      this.latitude = 0.0D;
      this.longitude = 0.0D;
      this.badgeUrl = "";
      this.shareUrl = "";
      this.tags = new ArrayList();
      this.isShowOff = 1;
      this.area = "";
      this.primeFamilyId = "";
      this.primeFamilyName = "";
      this.primeFamilyIcon = "";
      this.primeFamilyLevel = 0;
      this.videoId = "";
      this.hostVid = "";
      this.isShowFeedBackLevel = 0;
      this.feedbackChatGroupId = "";
      this.feedbackPostGroupId = "";
      this.lastLoginInfo = 0;
      this.serverTime = 0L;
      this.userTags = new ArrayList();
      this.emojiList = new ArrayList();
      this.interestList = new ArrayList();
      this.interestSmallBackground = "";
      this.interestBigBackground = "";
      this.percentage = "";
      this.loginType = new ILoginRunner.LOGIN_TYPE(100);
      this.bigHeadImgUrl = "";
      this.sign = "";
      this.phone = "";
      this.password = "";
      this.gender = "-1";
      this.email = "";
   }

   @Override
   public AccountInfo clone() {
      AccountInfo newInfo = new AccountInfo();
      newInfo.loginType = this.loginType.clone();
      newInfo.uid = this.uid;
      newInfo.nickname = this.nickname;
      newInfo.face = this.face;
      newInfo.gender = this.gender;
      newInfo.following = this.following;
      newInfo.follower = this.follower;
      newInfo.livesCount = this.livesCount;
      newInfo.replayCount = this.replayCount;
      newInfo.gold = this.gold;
      newInfo.bigHeadImgUrl = this.bigHeadImgUrl;
      newInfo.email = this.email;
      newInfo.isVerified = this.isVerified;
      newInfo.birthday = this.birthday;
      newInfo.refreshCode = this.refreshCode;
      newInfo.loginOrRegisterCode = this.loginOrRegisterCode;
      newInfo.phone = this.phone;
      newInfo.password = this.password;
      newInfo.countryName = this.countryName;
      newInfo.followType = this.followType;
      newInfo.sign = this.sign;
      newInfo.regTime = this.regTime;
      newInfo.level = this.level;
      newInfo.countryCode = this.countryCode;
      newInfo.userExp = this.userExp;
      newInfo.userExpForNextLevel = this.userExpForNextLevel;
      newInfo.startExpForCurrentLevel = this.startExpForCurrentLevel;
      newInfo.blockState = this.blockState;
      newInfo.isFollow = this.isFollow;
      newInfo.bigCover = this.bigCover;
      newInfo.cover = this.cover;
      newInfo.gameBigCover = this.gameBigCover;
      newInfo.gameCover = this.gameCover;
      newInfo.gameCoverType = this.gameCoverType;
      newInfo.isBindThird = this.isBindThird;
      newInfo.isAdmin = this.isAdmin;
      newInfo.isForbidByAdmin = this.isForbidByAdmin;
      newInfo.qilei = this.qilei;
      newInfo.isVip = this.isVip;
      newInfo.anchorLevel = this.anchorLevel;
      newInfo.prerogativeStr = this.prerogativeStr;
      newInfo.levelRight = this.levelRight;
      newInfo.gameLive = this.gameLive;
      newInfo.friendCount = this.friendCount;
      newInfo.posterList = this.posterList;
      newInfo.isHideLocation = this.isHideLocation;
      newInfo.isHideBirthday = this.isHideBirthday;
      newInfo.shortId = this.shortId;
      newInfo.age = this.age;
      newInfo.country = this.country;
      newInfo.city = this.city;
      newInfo.latitude = this.latitude;
      newInfo.longitude = this.longitude;
      newInfo.badgeUrl = this.badgeUrl;
      newInfo.isBirthdayHasModify = this.isBirthdayHasModify;
      newInfo.birthdayModifyTime = this.birthdayModifyTime;
      newInfo.isGenderHasModify = this.isGenderHasModify;
      newInfo.shareUrl = this.shareUrl;
      newInfo.isLive = this.isLive;
      newInfo.diamond = this.diamond;
      newInfo.tags = this.tags;
      newInfo.isShow = this.isShow;
      newInfo.isShowOff = this.isShowOff;
      newInfo.area = this.area;
      newInfo.primeFamilyId = this.primeFamilyId;
      newInfo.primeFamilyIcon = this.primeFamilyIcon;
      newInfo.primeFamilyName = this.primeFamilyName;
      newInfo.primeFamilyLevel = this.primeFamilyLevel;
      newInfo.serverTime = this.serverTime;
      newInfo.liveTime = this.liveTime;
      newInfo.videoId = this.videoId;
      newInfo.hostVid = this.hostVid;
      newInfo.isSuperAdmin = this.isSuperAdmin;
      newInfo.isShowFeedBackLevel = this.isShowFeedBackLevel;
      newInfo.lastLoginInfo = this.lastLoginInfo;
      newInfo.feedbackChatGroupId = this.feedbackChatGroupId;
      newInfo.feedbackPostGroupId = this.feedbackPostGroupId;
      newInfo.dmclose = this.dmclose;
      newInfo.userTags = this.userTags;
      newInfo.emojiList = this.emojiList;
      newInfo.interestList = this.interestList;
      newInfo.interestSmallBackground = this.interestSmallBackground;
      newInfo.interestBigBackground = this.interestBigBackground;
      newInfo.showStoryRing = this.showStoryRing;
      newInfo.isOnline = this.isOnline;
      newInfo.followStatusNew = this.followStatusNew;
      newInfo.percentage = this.percentage;
      return newInfo;
   }

   public String getPrerogativeStr() {
      return this.prerogativeStr;
   }

   public void setVideoId(String videoId) {
      this.videoId = videoId;
   }

   public String getUploadErrorMsg() {
      return this.uploadErrorMsg;
   }

   public String getVideoId() {
      return this.videoId;
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      super.writeToParcel(dest, flags);
      dest.writeParcelable(this.loginType, flags);
      dest.writeString(this.sign);
      dest.writeInt(this.following);
      dest.writeInt(this.follower);
      dest.writeInt(this.livesCount);
      dest.writeInt(this.replayCount);
      dest.writeInt(this.gold);
      dest.writeString(this.gender);
      dest.writeString(this.bigHeadImgUrl);
      dest.writeString(this.email);
      dest.writeInt(this.isVerified);
      dest.writeString(this.birthday);
      dest.writeString(this.refreshCode);
      dest.writeString(this.loginOrRegisterCode);
      dest.writeString(this.phone);
      dest.writeString(this.password);
      dest.writeInt(this.followType);
      dest.writeString(this.regTime);
      dest.writeLong(this.userExp);
      dest.writeLong(this.userExpForNextLevel);
      dest.writeLong(this.startExpForCurrentLevel);
      dest.writeInt(this.blockState);
      dest.writeByte((byte)(this.isFollow ? 1 : 0));
      dest.writeString(this.bigCover);
      dest.writeString(this.cover);
      dest.writeString(this.gameBigCover);
      dest.writeString(this.gameCover);
      dest.writeInt(this.gameCoverType);
      dest.writeInt(this.isBindThird);
      dest.writeInt(this.isAdmin);
      dest.writeInt(this.isForbidByAdmin);
      dest.writeInt(this.isVip);
      dest.writeInt(this.anchorLevel);
      dest.writeString(this.prerogativeStr);
      dest.writeString(this.levelRight);
      dest.writeInt(this.gameLive);
      dest.writeInt(this.friendCount);
      dest.writeTypedList(this.posterList);
      // The hide flags are written inverted, with 1 meaning shown; the constructor restores them
      // by comparing with != 1.
      dest.writeByte((byte)(!this.isHideBirthday ? 1 : 0));
      dest.writeByte((byte)(!this.isHideLocation ? 1 : 0));
      dest.writeString(this.shortId);
      dest.writeString(this.age);
      dest.writeString(this.country);
      dest.writeString(this.city);
      dest.writeDouble(this.latitude);
      dest.writeDouble(this.longitude);
      dest.writeString(this.badgeUrl);
      dest.writeInt(this.isBirthdayHasModify);
      dest.writeLong(this.birthdayModifyTime);
      dest.writeInt(this.isGenderHasModify);
      dest.writeInt(this.diamond);
      dest.writeString(this.shareUrl);
      dest.writeInt(this.isLive);
      dest.writeTypedList(this.tags);
      dest.writeInt(this.isShow);
      dest.writeInt(this.isShowOff);
      dest.writeString(this.area);
      dest.writeString(this.primeFamilyId);
      dest.writeString(this.primeFamilyName);
      dest.writeString(this.primeFamilyIcon);
      dest.writeInt(this.primeFamilyLevel);
      dest.writeLong(this.serverTime);
      dest.writeLong(this.liveTime);
      dest.writeString(this.videoId);
      dest.writeString(this.hostVid);
      dest.writeInt(this.isSuperAdmin);
      dest.writeInt(this.isShowFeedBackLevel);
      dest.writeString(this.feedbackChatGroupId);
      dest.writeString(this.feedbackPostGroupId);
      dest.writeInt(this.dmclose);
      dest.writeStringList(this.userTags);
      dest.writeStringList(this.emojiList);
      dest.writeTypedList(this.interestList);
      dest.writeString(this.interestSmallBackground);
      dest.writeString(this.interestBigBackground);
      dest.writeInt(this.showStoryRing);
      dest.writeInt(this.isOnline);
      dest.writeInt(this.followStatusNew);
      dest.writeString(this.percentage);
   }

   public boolean isGenderValid() {
      // Accepts exactly the four values setGender can store.
      return this.gender.equals("-1") || this.gender.equals("0") || this.gender.equals("1") || this.gender.equals("-2");
   }

   /**
    * Keeps only the posters whose id appears in the comma-separated "listids" and orders them by
    * their position there; posters in "info" but absent from listids are dropped. A null object
    * gives an empty list.
    */
   public static List<AccountPoster> parsePosterList(JSONObject houtai) {
      List<AccountPoster> li = new ArrayList();
      if(houtai == null) {
         return li;
      } else {
         String listids = houtai.optString("listids");
         String[] listid = listids.split(",");
         HashMap<String, Integer> mm = new HashMap();

         // If an id repeats in listids, its last position wins, because put overwrites the earlier
         // index.
         for(int i = 0; i < listid.length; ++i) {
            mm.put(listid[i], Integer.valueOf(i));
         }

         JSONArray arrInfo = houtai.optJSONArray("info");

         // A missing "info" array leaves the result empty.
         for(int i = 0; arrInfo != null && i < arrInfo.length(); ++i) {
            AccountPoster posterInfo = AccountPoster.parse(arrInfo.optJSONObject(i));
            if(posterInfo != null && mm.containsKey(posterInfo.posterId)) {
               posterInfo.sortIndex = mm.get(posterInfo.posterId).intValue();
               li.add(posterInfo);
            }
         }

         // keep the order given by "listids"
         Collections.sort(li, new Comparator<AccountPoster>() {
            // Subtraction is safe here because sortIndex values are small array positions. For
            // example, listids "b,a" with info [a, b] gives a index 1 and b index 0, so the sorted
            // result is [b, a].
            public int compare(AccountPoster o1, AccountPoster o2) {
               return o1.sortIndex - o2.sortIndex;
            }
         });
         return li;
      }
   }

   /**
    * Rebuilds a response envelope {status, data:{user:{user_info, time, count_info}, poster,
    * user_tags, emojilist, interests}, lastLoginInfo}. This is the nesting parseFromResponse walks
    * when sourceType is 1. Any JSONException makes the method return null.
    */
   public JSONObject toJsonObject() {
      JSONObject json = new JSONObject();

      try {
         json.put("status", "0");
         JSONObject changdu = new JSONObject();
         JSONObject userr = new JSONObject();
         JSONObject userInfo = new JSONObject();
         userInfo.put("uid", this.uid);
         userInfo.put("nickname", this.nickname);
         userInfo.put("face", this.face);
         userInfo.put("big_face", this.bigHeadImgUrl);
         userInfo.put("usign", this.sign);
         userInfo.put("gold", this.gold);
         userInfo.put("sex", this.gender);
         // reg_type carries the loginType number, the same key fromJson reads back into loginType.
         userInfo.put("reg_type", this.loginType.type);
         userInfo.put("email", this.email);
         userInfo.put("is_verified", this.isVerified);
         userInfo.put("birthday", this.birthday);
         userInfo.put("mRefreshCode", this.refreshCode);
         userInfo.put("mLoginOrRegisterCode", this.loginOrRegisterCode);
         userInfo.put("mPhone", this.phone);
         userInfo.put("mPassword", this.password);
         userInfo.put("countryname", this.countryName);
         userInfo.put("is_relation", this.followType);
         userInfo.put("reg_time", this.regTime);
         userInfo.put("level", this.level);
         userInfo.put("cur_exp", this.userExp);
         userInfo.put("next_exp", this.userExpForNextLevel);
         userInfo.put("level_start_exp", this.startExpForCurrentLevel);
         userInfo.put("blockState", this.blockState);
         userInfo.put("countryCode", this.countryCode);
         userInfo.put("big_cover", this.bigCover);
         userInfo.put("cover", this.cover);
         userInfo.put("big_game_cover", this.gameBigCover);
         userInfo.put("game_cover", this.gameCover);
         userInfo.put("gamecover_type", this.gameCoverType);
         userInfo.put("isbindthird", this.isBindThird);
         userInfo.put("isAdmin", this.isAdmin);
         userInfo.put("forbid_admin", this.isForbidByAdmin);
         userInfo.put("qilei", this.qilei);
         userInfo.put("isVIP", this.isVip);
         userInfo.put("anchor_level", this.anchorLevel);
         userInfo.put("prerogative", this.prerogativeStr);
         userInfo.put("levelRight", this.levelRight);
         userInfo.put("game_live", this.gameLive);
         userInfo.put("short_id", this.shortId);
         // badgeUrl goes out as worn_badge, the key fromJson reads it from.
         userInfo.put("worn_badge", this.badgeUrl);
         userInfo.put("diamond", this.diamond);
         userInfo.put("share_url", this.shareUrl);
         userInfo.put("is_live", this.isLive);
         userInfo.put("isshow", this.isShow);
         userInfo.put("isShowOff", this.isShowOff);
         userInfo.put("area", this.area);
         userInfo.put("prime_family_id", this.primeFamilyId);
         userInfo.put("prime_family_name", this.primeFamilyName);
         userInfo.put("prime_family_icon", this.primeFamilyIcon);
         userInfo.put("prime_family_level", this.primeFamilyLevel);
         userInfo.put("livetime", this.liveTime);
         userInfo.put("videoid", this.videoId);
         userInfo.put("hostvid", this.hostVid);
         userInfo.put("age", this.age);
         userInfo.put("isSuper", this.isSuperAdmin);
         userInfo.put("exclusiveCs", this.isShowFeedBackLevel);
         userInfo.put("dmclose", this.dmclose);
         userInfo.put("is_story_ring", this.showStoryRing);
         userInfo.put("is_online", this.isOnline);
         userInfo.put("is_follow", this.followStatusNew);
         userInfo.put("percentage", this.percentage);
         userr.put("user_info", userInfo);
         // time sits beside user_info; parseFromResponse reads serverTime from it only when a user
         // object is present.
         userr.put("time", this.serverTime);
         JSONObject statInfo = new JSONObject();
         statInfo.put("following_count", this.following);
         statInfo.put("follower_count", this.follower);
         statInfo.put("live_count", this.livesCount);
         statInfo.put("replay_count", this.replayCount);
         statInfo.put("friends_count", this.friendCount);
         userr.put("count_info", statInfo);
         changdu.put("user", userr);
         JSONArray posters = new JSONArray();

         // Posters whose toJson returns null are left out rather than written as null entries.
         for(int i = 0; i < this.posterList.size(); ++i) {
            JSONObject jsonObject = this.posterList.get(i).toJson();
            if(jsonObject != null) {
               posters.put(jsonObject);
            }
         }

         changdu.put("poster", posters);
         JSONArray tags = new JSONArray();

         for(int i = 0; i < this.userTags.size(); ++i) {
            tags.put(this.userTags.get(i));
         }

         changdu.put("user_tags", tags);
         JSONArray emojilist = new JSONArray();

         for(int i = 0; i < this.emojiList.size(); ++i) {
            emojilist.put(this.emojiList.get(i));
         }

         changdu.put("emojilist", emojilist);
         JSONObject IntrestObj = new JSONObject();
         JSONObject backDropObj = new JSONObject();
         backDropObj.put("smallimg", this.interestSmallBackground);
         backDropObj.put("bigimg", this.interestBigBackground);
         IntrestObj.put("backdrop", backDropObj);
         JSONArray interestsArray = new JSONArray();

         for(int i = 0; i < this.interestList.size(); ++i) {
            interestsArray.put(this.interestList.get(i).toJson());
         }

         IntrestObj.put("list", interestsArray);
         changdu.put("interests", IntrestObj);
         json.put("data", changdu);
         // lastLoginInfo sits outside data, at the envelope's top level.
         json.put("lastLoginInfo", this.lastLoginInfo);
         return json;
      } catch (JSONException e) {
         e.printStackTrace();
         return null;
      }
   }

   public String toJsonString() {
      JSONObject json = this.toJsonObject();
      // Passes null on when toJsonObject hit a JSONException.
      return json != null?json.toString():null;
   }

   /**
    * Returns s unchanged when it is null or empty or when index is at or past its end. For
    * example, ("000", '1', 0) gives "100". To change the flag that isFlagSetFromEnd reads at pos,
    * use index length - 1 - pos.
    */
   public static String replaceCharAt(String s, char c, int index) {
      if(!TextUtils.isEmpty(s) && s.length() > index) {
         char chars[] = s.toCharArray();
         chars[index] = c;
         return new String(chars);
      } else {
         return s;
      }
   }

   /**
    * Translates loginType.type to a kid code and sends it, together with the source and uid, as
    * tracking event kewl_20002 through AppState.config, which must be a ChatWindowHost. Type 120
    * returns before anything is sent; a type with no case is logged and still sent with kid 0.
    */
   public static void reportLoginType(AccountInfo info, int source) {
      int kId = 0;
      // This table differs from the one in getLoginTypeCode: for example, 102 gives kid 3 here but
      // code 5 there. Edit each table on its own.
      switch(info.loginType.type) {
      case 101:
         kId = 1;
         break;
      case 102:
         kId = 3;
         break;
      case 103:
         kId = 2;
         break;
      case 104:
      // Types 104, 106 and 107 share kid 7, and 108 and 109 share kid 9.
      case 106:
      case 107:
         kId = 7;
         break;
      case 105:
         kId = 5;
         break;
      case 108:
      case 109:
         kId = 9;
         break;
      case 110:
         kId = 11;
         break;
      case 112:
         kId = 12;
         break;
      case 113:
         kId = 13;
         break;
      case 120:
         return;
      case 301:
         kId = 20;
         break;
      default:
         LogHelper.d("login", "reportAccountInfo bad arg :" + info.loginType.type + " saveUserInfo Resp : " + lastSaveResponse + " accountInfo : " + info.uid);
      }

      Map<String, String> arg = new HashMap();
      arg.put("kid", "" + kId);
      arg.put("k_source", "" + source);
      arg.put("userid2", info.uid);
      ChatWindowHost config = (ChatWindowHost)AppState.config;
      config.trackEvent("kewl_20002", arg, true, true, false);
   }

   // true if the flag at position pos, counted from the end of s, is '1'
   public static boolean isFlagSetFromEnd(String s, int pos) {
      // Null or empty s gives false, and so does any pos at or past the length. Otherwise it
      // compares chars[length - 1 - pos] with 49, the code of '1'. For example, with s "101", pos
      // 0 reads the last '1' and returns true, while pos 1 reads '0' and returns false.
      if(TextUtils.isEmpty(s)) {
         return false;
      } else {
         boolean ret = false;
         char[] chars = s.toCharArray();
         if(chars != null && pos < chars.length) {
            ret = chars[chars.length - (pos + 1)] == 49;
         }

         return ret;
      }
   }

   /**
    * Null info or a null loginType gives 4 and a recognized type gives its code. Any other type,
    * including 100 from the default constructor and 301, gives 3.
    */
   public static int getLoginTypeCode(AccountInfo acntInfo) {
      if(acntInfo != null && acntInfo.loginType != null) {
         int nCode = 3;
         switch(acntInfo.loginType.type) {
         case 101:
            nCode = 1;
            break;
         case 102:
            nCode = 5;
            break;
         case 103:
            nCode = 8;
            break;
         case 104:
         case 106:
         case 107:
            nCode = 7;
            break;
         case 105:
            nCode = 2;
            break;
         case 108:
         case 109:
            nCode = 9;
            break;
         case 110:
            nCode = 11;
            break;
         case 112:
            nCode = 12;
            break;
         case 113:
            nCode = 13;
            break;
         }

         return nCode;
      } else {
         return 4;
      }
   }

   /**
    * Maps a level to a band icon name. Negative levels and 0 to 9 give level_1_icon.png, each band
    * of ten from 10 to 199 has its own icon, and 200 and up give level_200_icon.webp. For example,
    * 57 gives level_50_icon.png and 135 gives level_130_icon.webp. The extension switches between
    * png and webp from band to band, so each name must match the stored asset.
    */
   public static String getLevelIconName(long level) {
      String icon = "level_1_icon.png";
      // The guard lets through 0 and levels from 10 up; 0 then matches no band and, like 1 to 9
      // and negative levels, keeps the default name.
      if(level >= 0L && (level <= 0L || level >= 10L)) {
         if(level >= 10L && level < 20L) {
            icon = "level_10_icon.png";
         } else if(level >= 20L && level < 30L) {
            icon = "level_20_icon.png";
         } else if(level >= 30L && level < 40L) {
            icon = "level_30_icon.webp";
         } else if(level >= 40L && level < 50L) {
            icon = "level_40_icon.png";
         } else if(level >= 50L && level < 60L) {
            icon = "level_50_icon.png";
         } else if(level >= 60L && level < 70L) {
            icon = "level_60_icon.png";
         } else if(level >= 70L && level < 80L) {
            icon = "level_70_icon.webp";
         } else if(level >= 80L && level < 90L) {
            icon = "level_80_icon.webp";
         } else if(level >= 90L && level < 100L) {
            icon = "level_90_icon.webp";
         } else if(level >= 100L && level < 110L) {
            icon = "level_100_icon.webp";
         } else if(level >= 110L && level < 120L) {
            icon = "level_110_icon.webp";
         } else if(level >= 120L && level < 130L) {
            icon = "level_120_icon.webp";
         } else if(level >= 130L && level < 140L) {
            icon = "level_130_icon.webp";
         } else if(level >= 140L && level < 150L) {
            icon = "level_140_icon.webp";
         } else if(level >= 150L && level < 160L) {
            icon = "level_150_icon.webp";
         } else if(level >= 160L && level < 170L) {
            icon = "level_160_icon.webp";
         } else if(level >= 170L && level < 180L) {
            icon = "level_170_icon.webp";
         } else if(level >= 180L && level < 190L) {
            icon = "level_180_icon.webp";
         } else if(level >= 190L && level < 200L) {
            icon = "level_190_icon.webp";
         } else if(level >= 200L) {
            icon = "level_200_icon.webp";
         }
      }

      return icon;
   }

   /**
    * Pairs the codes in two cycles: 50001 and 50009 map to each other, and so do 50003 and 50008.
    * Any other value, including 0, gives 50009.
    */
   public static int getNextBanCode(int reason) {
      switch(reason) {
      case 50001:
         return 50009;
      case 50003:
         return 50008;
      case 50008:
         return 50003;
      case 50009:
         return 50001;
      default:
         return 50009;
      }
   }

   @Override
   public int describeContents() {
      // 0 declares that the parcel holds no special contents such as file descriptors.
      return 0;
   }

   /**
    * Returns null for null or empty text, unparseable JSON, a missing "data" object, missing uid
    * or nickname, or missing follower_count or following_count. Each of those either throws a
    * JSONException that is caught here or makes fromJson return null.
    */
   public static AccountInfo parseFromResponse(String response, int sourceType) {
      if(TextUtils.isEmpty(response)) {
         return null;
      }
      try {
         // getJSONObject throws when data is missing, which lands in the catch below and yields
         // null.
         JSONObject result = (new JSONObject(response)).getJSONObject("data");
         JSONObject user = result.optJSONObject("user");
         String videoId = result.optString("videoid");
         String hostvid = result.optString("hostvid");
         // With a "user" object, user_info and count_info must both be inside it; without one,
         // both are looked up directly under data.
         JSONObject userObject = user == null?result.optJSONObject("user_info"):user.getJSONObject("user_info");
         AccountInfo ai = fromJson(userObject, sourceType);
         if(ai == null) {
            return null;
         } else {
            // isshowoff is read from data, not from user_info, and defaults to 1.
            ai.isShowOff = result.optInt("isshowoff", 1);
            if(user != null) {
               // serverTime is set only in the nested layout; otherwise it keeps 0.
               ai.serverTime = Long.valueOf(user.optLong("time"));
            }

            JSONObject statInfo = user == null?result.optJSONObject("count_info"):user.getJSONObject("count_info");
            ai.follower = statInfo.getInt("follower_count");
            ai.following = statInfo.getInt("following_count");
            // livesCount is read from video_count, and the three counts read with optInt default
            // to 0.
            ai.livesCount = statInfo.optInt("video_count");
            ai.replayCount = statInfo.optInt("replay_count");
            ai.friendCount = statInfo.optInt("friends_count");
            List posterList;
            // Source type 1 takes the data.poster array in its given order. Other sources pass
            // extinfo to parsePosterList, which filters the posters by listids and orders them by
            // it.
            if(sourceType == 1) {
               JSONArray posters = result.optJSONArray("poster");
               posterList = new ArrayList();
               if(posters != null && posters.length() != 0) {
                  for(int i = 0; i < posters.length(); ++i) {
                     AccountPoster poster = AccountPoster.parse(posters.optJSONObject(i));
                     if(poster != null) {
                        posterList.add(poster);
                     }
                  }
               }
            } else {
               posterList = parsePosterList(user == null?result.optJSONObject("extinfo"):user.optJSONObject("extinfo"));
            }

            ai.posterList = posterList;
            ai.videoId = videoId;
            ai.hostVid = hostvid;
            ai.feedbackChatGroupId = result.optString("sobotservice");
            ai.feedbackPostGroupId = result.optString("workid");
            // Interests come from data for source type 1 and from user_info otherwise. The list is
            // cleared and refilled only when a list array exists, and each entry's position i goes
            // to InterestBean.fromJson.
            JSONObject myinterest = sourceType == 1?result.optJSONObject("interests"):userObject.optJSONObject("interests");
            if(myinterest != null) {
               JSONArray myinterestarray = myinterest.optJSONArray("list");
               if(myinterestarray != null) {
                  ai.interestList.clear();

                  for(int i = 0; i < myinterestarray.length(); ++i) {
                     InterestBean interestBean = InterestBean.fromJson(myinterestarray.optJSONObject(i), i, true);
                     if(interestBean != null) {
                        ai.interestList.add(interestBean);
                     }
                  }
               }

               // The backdrop images are replaced only when a backdrop object exists; otherwise
               // they keep their defaults.
               JSONObject backdrop = myinterest.optJSONObject("backdrop");
               if(backdrop != null) {
                  ai.interestSmallBackground = backdrop.optString("smallimg");
                  ai.interestBigBackground = backdrop.optString("bigimg");
               }
            }

            return ai;
         }
      } catch (JSONException error) {
         new StringBuilder(" ").append(error.toString()).toString();
         error.printStackTrace();
         return null;
      }
   }

   /**
    * Only uid and nickname are required; if either is missing, getString throws and the method
    * returns null. Every other key falls back to a default, for example 2 for is_verified and
    * gamecover_type, 0 for dmclose, and a fixed date for birthday.
    */
   public static AccountInfo fromJson(JSONObject jsonObject, int sourceType) {
      try {
         AccountInfo ai = new AccountInfo();
         ai.uid = jsonObject.getString("uid");
         ai.nickname = jsonObject.getString("nickname");
         // sex passes through setGender, so an absent key, read by optString as an empty string,
         // ends up as "-1".
         ai.setGender(jsonObject.optString("sex"));
         ai.face = jsonObject.optString("face");
         ai.gold = jsonObject.optInt("gold");
         ai.sign = jsonObject.optString("usign");
         ai.bigHeadImgUrl = jsonObject.optString("big_face", "");
         ai.email = jsonObject.optString("email", "");
         ai.isVerified = jsonObject.optInt("is_verified", 2);
         ai.birthday = jsonObject.optString("birthday", "1989-03-06");
         ai.refreshCode = jsonObject.optString("mRefreshCode", "");
         ai.loginOrRegisterCode = jsonObject.optString("mLoginOrRegisterCode");
         ai.phone = jsonObject.optString("mobile");
         ai.password = jsonObject.optString("mPassword");
         ai.countryName = jsonObject.optString("countryname");
         ai.followType = jsonObject.optInt("is_relation");
         ai.regTime = jsonObject.optString("reg_time");
         ai.level = jsonObject.optLong("level");
         // Source type 1 reads qilei from the JSON; every other source computes it from
         // uidHash(uid) XOR level, whether or not the key is present.
         if(sourceType == 1) {
            ai.qilei = jsonObject.optLong("qilei");
         } else {
            // derived from the uid and the level when the server does not send it
            ai.qilei = BasicUserInfo.uidHash(ai.uid) ^ ai.level;
         }

         ai.isVip = jsonObject.optInt("isVIP", 0);
         ai.anchorLevel = jsonObject.optInt("anchor_level");
         ai.userExp = jsonObject.optLong("cur_exp");
         ai.userExpForNextLevel = jsonObject.optLong("next_exp");
         ai.startExpForCurrentLevel = jsonObject.optLong("level_start_exp");
         ai.blockState = jsonObject.optInt("blockState", 0);
         ai.countryCode = jsonObject.optString("countryCode", "");
         ai.bigCover = jsonObject.optString("big_cover", "");
         ai.cover = jsonObject.optString("cover", "");
         ai.gameBigCover = jsonObject.optString("big_game_cover", "");
         ai.gameCover = jsonObject.optString("game_cover", "");
         ai.gameCoverType = jsonObject.optInt("gamecover_type", 2);
         ai.isBindThird = jsonObject.optInt("isbindthird");
         ai.isAdmin = jsonObject.optInt("isAdmin", 0);
         ai.isSuperAdmin = jsonObject.optInt("isSuper", 0);
         ai.isShowFeedBackLevel = jsonObject.optInt("exclusiveCs");
         ai.isForbidByAdmin = jsonObject.optInt("forbid_admin", 0);
         // An absent reg_type gives type 0, which none of the login switches here handles.
         ai.loginType = new ILoginRunner.LOGIN_TYPE(jsonObject.optInt("reg_type"));
         ai.prerogativeStr = jsonObject.optString("prerogative", "");
         ai.levelRight = jsonObject.optString("levelRight", "");
         ai.gameLive = jsonObject.optInt("game_live");
         // Only an exact 1 for show_birthday or show_distance makes the item visible; any other
         // value, or no key, hides it.
         ai.isHideBirthday = jsonObject.optInt("show_birthday") != 1;
         ai.isHideLocation = jsonObject.optInt("show_distance") != 1;
         ai.shortId = jsonObject.optString("short_id");
         ai.age = jsonObject.optString("age");
         ai.badgeUrl = jsonObject.optString("worn_badge");
         ai.isBirthdayHasModify = jsonObject.optInt("oldbri", 0);
         ai.birthdayModifyTime = jsonObject.optLong("nextedittime", 0L);
         ai.isGenderHasModify = jsonObject.optInt("oldeditsex", 0);
         ai.diamond = jsonObject.optInt("diamond");
         ai.shareUrl = jsonObject.optString("share_url");
         ai.isLive = jsonObject.optInt("is_live");
         ai.isShow = jsonObject.optInt("isshow");
         ai.area = jsonObject.optString("area");
         ai.primeFamilyId = jsonObject.optString("prime_family_id");
         ai.primeFamilyName = jsonObject.optString("prime_family_name");
         ai.primeFamilyIcon = jsonObject.optString("prime_family_icon");
         ai.liveTime = jsonObject.optLong("livetime");
         ai.videoId = jsonObject.optString("videoid");
         ai.hostVid = jsonObject.optString("hostvid");
         ai.showStoryRing = jsonObject.optInt("is_story_ring");
         ai.isOnline = jsonObject.optInt("is_online");
         ai.followStatusNew = jsonObject.optInt("is_follow");
         ai.percentage = jsonObject.optString("percentage");
         ai.primeFamilyLevel = jsonObject.optInt("prime_family_level");
         ai.dmclose = jsonObject.optInt("dmclose", 0);
         // addr is split on commas. Two or more parts set country and city from the first two, and
         // a single part sets only city; for example, "A,B,C" gives country A and city B.
         String addr = jsonObject.optString("addr");
         String[] temp;
         if(addr != null && !TextUtils.isEmpty(addr)) {
            temp = addr.split(",");
            if(temp.length > 1) {
               ai.country = temp[0];
               ai.city = temp[1];
            } else if(temp.length == 1) {
               ai.city = temp[0];
            }
         }

         // latlon needs at least two comma-separated parts; with only one, latitude and longitude
         // stay 0.0.
         String latlon = jsonObject.optString("latlon");
         if(latlon != null && !TextUtils.isEmpty(latlon)) {
            temp = latlon.split(",");
            if(temp.length > 1) {
               ai.latitude = new Double(temp[0]).doubleValue();
               ai.longitude = new Double(temp[1]).doubleValue();
            }
         }

         // impression is a JSON array encoded inside a string. Any failure while parsing it is
         // caught here, so tags keep their default and the rest of the profile is still read.
         String tagStr = jsonObject.optString("impression");
         if(tagStr != null && !TextUtils.isEmpty(tagStr)) {
            try {
               JSONArray array = new JSONArray(tagStr);
               ArrayList tempTags = new ArrayList();

               for(int i = 0; i < array.length(); ++i) {
                  TagModel model = new TagModel();
                  JSONObject object = array.optJSONObject(i);
                  model.setTagId(object.optString("tag_id"));
                  model.setTagImage(object.optString("tag_name"));
                  model.setName(object.optString("tag_color"));
                  model.setAlias(object.optString("font_color"));
                  tempTags.add(model);
               }

               ai.tags = tempTags;
            } catch (Exception error) {
               error.toString();
            }
         }

         // Missing user_tags or emojilist arrays give empty lists, never null, so toJsonObject can
         // loop over them.
         JSONArray array = jsonObject.optJSONArray("user_tags");
         ArrayList<String> arrayList = new ArrayList<String>();
         if(array != null) {
            for(int i = 0; i < array.length(); ++i) {
               arrayList.add(array.optString(i));
            }
         }

         ai.userTags = arrayList;
         JSONArray emojis = jsonObject.optJSONArray("emojilist");
         ArrayList<String>emojileList = new ArrayList<String>();
         if(emojis != null) {
            for(int i = 0; i < emojis.length(); ++i) {
               emojileList.add(emojis.optString(i));
            }
         }

         ai.emojiList = emojileList;
         return ai;
      } catch (JSONException error) {
         error.printStackTrace();
         return null;
      }
   }

   /**
    * Parses a compact user entry. uid and nickname are required, and null is returned without
    * them; it also reads gender, face, countryCode, the story ring, online, follow and live flags.
    * The video id comes from "vid", not "videoid" as in fromJson, and every other field keeps the
    * default constructor's value.
    */
   public static AccountInfo fromSimpleJson(JSONObject user) {
      try {
         AccountInfo ai = new AccountInfo();
         ai.uid = user.getString("uid");
         ai.nickname = user.getString("nickname");
         ai.setGender(user.optString("sex"));
         ai.face = user.optString("face");
         ai.countryCode = user.optString("countryCode", "");
         ai.videoId = user.optString("vid");
         ai.showStoryRing = user.optInt("is_story_ring");
         ai.isOnline = user.optInt("is_online");
         ai.followStatusNew = user.optInt("is_follow");
         ai.isLive = user.optInt("is_live");
         return ai;
      } catch (JSONException error) {
         error.printStackTrace();
         return null;
      }
   }
}
