/*
 * Holds a friend entry that wraps an AccountInfo together with relation and ranking numbers; it is
 * parsed from server JSON and passed between components as a Parcelable. Equality and hashing
 * follow the wrapped AccountInfo alone, so two entries for the same account compare equal whatever
 * their other fields hold.
 */
package com.app.user.account;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AnchorFriend implements Parcelable {

  public AccountInfo accountInfo;
  public int ship;
  public int rankIndex;
  public int grade;
  public int score;
  public long timestamp;
  public int mutualCount;
  public int newFans;
  public List<String> tags;
  public int roomType;
  public int storyRing;

  public AnchorFriend() {
  }

  /**
   * Reads values in the same order writeToParcel writes them; both methods must change together.
   */
  public AnchorFriend(Parcel in) {
    accountInfo = in.readParcelable(AccountInfo.class.getClassLoader());
    ship = in.readInt();
    rankIndex = in.readInt();
    grade = in.readInt();
    score = in.readInt();
    timestamp = in.readLong();
    mutualCount = in.readInt();
    newFans = in.readInt();
    tags = in.createStringArrayList();
    roomType = in.readInt();
    storyRing = in.readInt();

  }

  public static final Creator<AnchorFriend> CREATOR = new Creator<AnchorFriend>() {
    public AnchorFriend createFromParcel(Parcel in) {
      return new AnchorFriend(in);
    }

    public AnchorFriend[] newArray(int size) {
      return new AnchorFriend[size];
    }
  };

  /**
   * Returns null only when AccountInfo.fromJson gives null; otherwise it always returns an entry.
   * ship keeps 0 or 1 and becomes -1 for any other value or when the key is missing. newFans is 1
   * when is_newfans is 1 and 2 otherwise, so 0 or an absent key gives 2. newFans stays 0 if
   * reading ship throws, since its line runs after getInt.
   */
  public static AnchorFriend parse(JSONObject o) {
    AnchorFriend f = new AnchorFriend();
    AccountInfo accountInfo = AccountInfo.fromJson(o, -1);
    if (accountInfo == null) {
      return null;
    }
    f.accountInfo = accountInfo;
    f.storyRing = o.optInt("is_story_ring");
    try {
      f.ship = o.getInt("ship");
      f.newFans = o.optInt("is_newfans") == 1 ? 1 : 2;
      if (f.ship == 0 || f.ship == 1) {
        return f;
      }
      f.ship = -1;
    } catch (JSONException e) {
      f.ship = -1;
      e.printStackTrace();
    }
    return f;
  }

  @Override
  public boolean equals(Object o) {
    // An entry whose accountInfo is null is never equal to anything, itself included.
    if (o instanceof AnchorFriend) {
      AnchorFriend af = (AnchorFriend) o;
      if (af.accountInfo != null && accountInfo != null) {
        return af.accountInfo.equals(accountInfo);
      }
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Falls back to identity hashing when accountInfo is null, which agrees with equals returning
    // false in that case.
    return accountInfo != null ? accountInfo.hashCode() : super.hashCode();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(accountInfo, flags);
    dest.writeInt(ship);
    dest.writeInt(rankIndex);
    dest.writeInt(grade);
    dest.writeInt(score);
    dest.writeLong(timestamp);
    dest.writeInt(mutualCount);
    dest.writeInt(newFans);
    dest.writeStringList(tags);
    dest.writeInt(roomType);
    dest.writeInt(storyRing);
  }
}
