/*
 * Turns a check-in JSON response into a CheckInResult that holds a sign state, a count, a list of
 * RewardItem gifts and a list of VideoDataInfo videos, and carries that result between Android
 * components as a Parcelable. parse fills only the JSON-backed fields, so flagAfterGifts and
 * flagAfterVideos keep their false default there and travel only through the parcel. writeToParcel
 * and the Parcel constructor must handle the same fields in the same order.
 */
package com.app.user.checkin.presenter.info;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.live.activity.VideoDataInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CheckInResult implements Parcelable {
    public int signedState;

    public int count;

    /**
     * Starts as an empty list, so a response without gift_list yields an empty list rather than
     * null; the same holds for videoList below.
     */
    public ArrayList<RewardItem> giftList = new ArrayList<>();

    public boolean flagAfterGifts = false;

    public ArrayList<VideoDataInfo> videoList = new ArrayList<>();

    public boolean flagAfterVideos = false;

    /**
     * Returns null for a null object; missing number keys read as 0 through optInt, so an empty
     * object gives state 0, count 0 and two empty lists.
     */
    public static CheckInResult parse(JSONObject object) {
        if (object == null) {
            return null;
        }
        CheckInResult check = new CheckInResult();
        check.signedState = object.optInt("is_signed");
        check.count = object.optInt("count");

        JSONArray giftList = object.optJSONArray("gift_list");
        if (giftList != null) {
            ArrayList<RewardItem> list = new ArrayList<>();

            for (int i = 0; i < giftList.length(); ++i) {
                // Entries that are not JSON objects are skipped, so the list can be shorter than
                // the array; missing string keys become the empty string through optString.
                JSONObject item = giftList.optJSONObject(i);
                if (item != null) {
                    JSONObject status = item.optJSONObject("status");
                    RewardItem rewardItem = new RewardItem();
                    rewardItem.type = item.optString("type");
                    rewardItem.imageUrl = item.optString("image");
                    rewardItem.amount = item.optInt("amount");
                    rewardItem.expireTime = item.optLong("expire");
                    rewardItem.category = item.optString("category");
                    // Without a status object, star and isLimited keep their int default of 0.
                    if (status != null) {
                        rewardItem.star = status.optInt("star");
                        rewardItem.isLimited = status.optInt("is_limit");
                    }
                    list.add(rewardItem);
                }
            }

            check.giftList = list;
        }

        JSONArray videoList = object.optJSONArray("video_info");
        if (videoList != null) {
            ArrayList<VideoDataInfo> list = new ArrayList<>();

            for (int i = 0; i < videoList.length(); ++i) {
                JSONObject item = videoList.optJSONObject(i);
                if (item != null) {
                    // Each video object is passed to VideoDataInfo.fromJson unchanged; entries
                    // that are not objects are dropped before the call.
                    VideoDataInfo vd = VideoDataInfo.fromJson(item);
                    list.add(vd);
                }
            }

            check.videoList = list;
        }

        return check;
    }

    public CheckInResult() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The field order here is the wire format that the Parcel constructor reads back; each
        // boolean is stored as one byte, 1 for true and 0 for false.
        parcel.writeInt(this.signedState);
        parcel.writeInt(this.count);
        parcel.writeTypedList(this.giftList);
        parcel.writeByte((byte) (this.flagAfterGifts ? 1 : 0));
        parcel.writeTypedList(this.videoList);
        parcel.writeByte((byte) (this.flagAfterVideos ? 1 : 0));
    }

    /**
     * Reads in exactly the order writeToParcel wrote; reordering either side shifts every later
     * value onto the wrong field.
     */
    public CheckInResult(Parcel in) {
        this.signedState = in.readInt();
        this.count = in.readInt();
        this.giftList = in.createTypedArrayList(RewardItem.CREATOR);
        this.flagAfterGifts = in.readByte() != 0;
        this.videoList = in.createTypedArrayList(VideoDataInfo.CREATOR);
        this.flagAfterVideos = in.readByte() != 0;
    }

    public static final Parcelable.Creator<CheckInResult> CREATOR = new Parcelable.Creator<CheckInResult>() {
        @Override
        public CheckInResult createFromParcel(Parcel source) {
            return new CheckInResult(source);
        }

        @Override
        public CheckInResult[] newArray(int size) {
            return new CheckInResult[size];
        }
    };
}
