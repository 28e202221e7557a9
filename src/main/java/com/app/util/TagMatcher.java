package com.app.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the topic tags ("#word") of a text, in order.
 */
public class TagMatcher {
    private static final Pattern TOPIC = Pattern.compile("#([^\\s#]+)");

    /**
     * A tag of a text: it spans start (its "#" or "@") to end (exclusive); text is the topic word,
     * or "@name" for a mention, whose label is the mentioned user. It travels in a parcel with the
     * short video it was written for (PublishVidInfo).
     */
    public static class Tag implements Parcelable {
        public static final Creator<Tag> CREATOR = new Creator<Tag>() {
            @Override
            public Tag createFromParcel(Parcel in) {
                Tag tag = new Tag();
                tag.start = in.readInt();
                tag.end = in.readInt();
                tag.text = in.readString();
                tag.label = in.readString();
                return tag;
            }

            @Override
            public Tag[] newArray(int size) {
                return new Tag[size];
            }
        };

        public int start;
        public int end;
        public String text;
        public String label;

        /** Whether a cursor at the position is inside the tag, its end included. */
        public boolean contains(int position) {
            return position >= start && position <= end;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(start);
            dest.writeInt(end);
            dest.writeString(text);
            dest.writeString(label);
        }
    }

    public ArrayList<Tag> findTags(String content) {
        ArrayList<Tag> tags = new ArrayList<>();
        if (content == null) {
            return tags;
        }
        Matcher matcher = TOPIC.matcher(content);
        while (matcher.find()) {
            Tag tag = new Tag();
            tag.start = matcher.start();
            tag.end = matcher.end();
            tag.text = matcher.group(1);
            tags.add(tag);
        }
        return tags;
    }
}
