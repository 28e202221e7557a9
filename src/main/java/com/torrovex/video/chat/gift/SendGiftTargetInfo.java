/*
 * A parcelable value object describing whom a gift is sent to and how. The gift type crosses the
 * parcel as its key string and is mapped back to PKGAME, VCALL or COMMON, with COMMON as the
 * fallback for any other key. writeToParcel and the Parcel constructor must keep the same field
 * order. clone gives a field-by-field copy that shares the same string references.
 */
package com.torrovex.video.chat.gift;

import android.os.Parcel;
import android.os.Parcelable;

import app.log2.CommonStrings;
import app.image.AppUtils;

import com.app.live.utils.CommonsSDK;

public class SendGiftTargetInfo implements Parcelable {
   public String extra;
   public String uid;
   public String vid;
   public String headUrl;
   public String name;
   public String hostId;
   public CommonsSDK.GiftType giftType;
   public long timestamp;
   public int count;
   public long sequence;
   public String roomId;
   public String extraInfo;
   public int comboCount;
   public static final Creator<SendGiftTargetInfo> CREATOR = new Creator() {
      public Object createFromParcel(Parcel in) {
         return new SendGiftTargetInfo(in);
      }

      public Object[] newArray(int size) {
         return new SendGiftTargetInfo[size];
      }
   };

   public SendGiftTargetInfo() {
      // The default type is COMMON, so an instance built here always has a non-null type.
      this.giftType = CommonsSDK.GiftType.COMMON;
   }

   /**
    * Reads fields in exactly the order writeToParcel writes them. A field added to one method must
    * be added at the same position in the other, or every later field reads the wrong bytes.
    */
   public SendGiftTargetInfo(Parcel in) {
      this.giftType = CommonsSDK.GiftType.COMMON;
      this.uid = in.readString();
      this.vid = in.readString();
      this.headUrl = in.readString();
      this.name = in.readString();
      this.extra = in.readString();
      this.hostId = in.readString();
      // Restores the type from its key; a null, empty or unknown key gives COMMON.
      this.setGiftTypeByKey(in.readString());
      this.timestamp = in.readLong();
      this.count = in.readInt();
      this.sequence = in.readLong();
      this.roomId = in.readString();
      this.extraInfo = in.readString();
      this.comboCount = in.readInt();
   }

   public SendGiftTargetInfo(String uid, String vid, String headUrl, String name, String extra, String hostId, CommonsSDK.GiftType giftType) {
      // This default is overwritten by the parameter below, which may be null.
      this.giftType = CommonsSDK.GiftType.COMMON;
      this.uid = uid;
      this.vid = vid;
      this.headUrl = headUrl;
      this.name = name;
      this.extra = extra;
      this.hostId = hostId;
      this.giftType = giftType;
   }

   public long getTimestamp() {
      return this.timestamp;
   }

   public void setTimestamp(long timestamp) {
      this.timestamp = timestamp;
   }

   public void setSequence(long sequence) {
      this.sequence = sequence;
   }

   public String getRoomId() {
      return this.roomId;
   }

   public void setUid(String uid) {
      this.uid = uid;
   }

   public CommonsSDK.GiftType getGiftType() {
      return this.giftType;
   }

   public void setGiftType(CommonsSDK.GiftType giftType) {
      this.giftType = giftType;
   }

   public String getHeadUrl() {
      return this.headUrl;
   }

   public int getComboCount() {
      return this.comboCount;
   }

   public String getHostId() {
      return this.hostId;
   }

   public String getName() {
      return this.name;
   }

   public String getUid() {
      return this.uid;
   }

   public long getSequence() {
      return this.sequence;
   }

   public void setName(String name) {
      this.name = name;
   }

   public int getCount() {
      return this.count;
   }

   public String getVid() {
      return this.vid;
   }

   public void setVid(String vid) {
      this.vid = vid;
   }

   public void setCount(int count) {
      this.count = count;
   }

   public void setHeadUrl(String headUrl) {
      this.headUrl = headUrl;
   }

   public String getExtra() {
      return this.extra;
   }

   public String getExtraInfo() {
      return this.extraInfo;
   }

   /**
    * Matches keys regardless of case. For example, a null key fails both isEmptyString checks and
    * falls through to COMMON.
    */
   public void setGiftTypeByKey(String giftTypeKey) {
      if(!AppUtils.isEmptyString(giftTypeKey) && giftTypeKey.equalsIgnoreCase(CommonsSDK.GiftType.PKGAME.getKey())) {
         this.giftType = CommonsSDK.GiftType.PKGAME;
      } else if(!AppUtils.isEmptyString(giftTypeKey) && giftTypeKey.equalsIgnoreCase(CommonsSDK.GiftType.VCALL.getKey())) {
         this.giftType = CommonsSDK.GiftType.VCALL;
      } else {
         this.giftType = CommonsSDK.GiftType.COMMON;
      }

   }

   public int describeContents() {
      // Returns 0, since no file descriptors are written.
      return 0;
   }

   public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(this.uid);
      dest.writeString(this.vid);
      dest.writeString(this.headUrl);
      dest.writeString(this.name);
      dest.writeString(this.extra);
      dest.writeString(this.hostId);
      // giftType must be non-null here, or getKey throws NullPointerException.
      dest.writeString(this.giftType.getKey());
      dest.writeLong(this.timestamp);
      dest.writeInt(this.count);
      dest.writeLong(this.sequence);
      dest.writeString(this.roomId);
      dest.writeString(this.extraInfo);
      dest.writeInt(this.comboCount);
   }

   public String toString() {
      // Only uid through giftType are printed; timestamp, count, sequence, roomId, extraInfo and
      // comboCount are left out.
      StringBuilder sb = CommonStrings.startBuilder("SendGiftTargetInfo{uid='");
      CommonStrings.appendQuoted(sb, this.uid, '\'', ", vid='");
      CommonStrings.appendQuoted(sb, this.vid, '\'', ", headUrl='");
      CommonStrings.appendQuoted(sb, this.headUrl, '\'', ", name='");
      CommonStrings.appendQuoted(sb, this.name, '\'', ", extra='");
      CommonStrings.appendQuoted(sb, this.extra, '\'', ", hostId='");
      CommonStrings.appendQuoted(sb, this.hostId, '\'', ", giftType=");
      sb.append(this.giftType);
      sb.append('}');
      return sb.toString();
   }

   /**
    * Builds a new instance instead of calling super.clone, so no Cloneable support is needed; all
    * thirteen fields are copied.
    */
   public SendGiftTargetInfo clone() {
      SendGiftTargetInfo info = new SendGiftTargetInfo();
      info.uid = this.uid;
      info.vid = this.vid;
      info.headUrl = this.headUrl;
      info.name = this.name;
      info.extra = this.extra;
      info.hostId = this.hostId;
      info.giftType = this.giftType;
      info.timestamp = this.timestamp;
      info.count = this.count;
      info.sequence = this.sequence;
      info.roomId = this.roomId;
      info.extraInfo = this.extraInfo;
      info.comboCount = this.comboCount;
      return info;
   }
}
