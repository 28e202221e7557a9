/*
 * Holds one video topic and carries it between components as a Parcelable. equals and hashCode use
 * only topicId, so two instances with the same id but different names or status count as the same
 * element in sets and maps. selected is not written to the parcel, so a copy read back from a
 * parcel always has it set to false.
 */
package com.torrovex.video.chat.request.result;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class VideoTopicInfo implements Parcelable {
    public int topicId;
    public String topicName;
    public String topicIcon;
    public String topicUrl;
    public int topicStatus;
    public boolean selected = false;

    /**
     * Only a status of 1 counts as active.
     */
    public boolean isActive() {
        return topicStatus == 1;
    }

    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof VideoTopicInfo) {
            if (topicId == ((VideoTopicInfo) o).topicId) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash uses topicId only, matching equals().
        return topicId;
    }

    public static final Creator<VideoTopicInfo> CREATOR = new Creator<VideoTopicInfo>() {
        public VideoTopicInfo createFromParcel(Parcel in) {
            return new VideoTopicInfo(in);
        }

        public VideoTopicInfo[] newArray(int size) {
            return new VideoTopicInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor must read the fields back in this order: topicId, topicName,
        // topicIcon, topicUrl, topicStatus.
        dest.writeInt(topicId);
        dest.writeString(topicName);
        dest.writeString(topicIcon);
        dest.writeString(topicUrl);
        dest.writeInt(topicStatus);
    }

    public VideoTopicInfo() {
        new ArrayList<>();
    }

    /**
     * Reads the fields in the same order that writeToParcel wrote them.
     */
    public VideoTopicInfo(Parcel p) {
        new ArrayList<>();
        topicId = p.readInt();
        topicName = p.readString();
        topicIcon = p.readString();
        topicUrl = p.readString();
        topicStatus = p.readInt();
    }
}
