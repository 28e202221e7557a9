package com.ralviria.recordlib.service.util;

import android.content.Context;

import java.io.File;

/**
 * What a short-video edit works on: the video being edited and its settings, and the video sizes
 * of the recording quality levels.
 */
public class BaseMediaHelper {

    /** The video an edit starts from. */
    public static class EditVideoInfo implements android.os.Parcelable {
        public String name;
        public String mVideoPath;
        public String mBgmLocalPath;
        public String mAudioPath;
        public String mCoverPath;
        public String mOutputPath;
        public boolean hasBgm;
        public int width;
        public int height;

        public EditVideoInfo() {
        }

        /** Read back in the order writeToParcel writes. */
        protected EditVideoInfo(android.os.Parcel in) {
            name = in.readString();
            mVideoPath = in.readString();
            mBgmLocalPath = in.readString();
            mAudioPath = in.readString();
            mCoverPath = in.readString();
            mOutputPath = in.readString();
            hasBgm = in.readInt() != 0;
            width = in.readInt();
            height = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(android.os.Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(mVideoPath);
            dest.writeString(mBgmLocalPath);
            dest.writeString(mAudioPath);
            dest.writeString(mCoverPath);
            dest.writeString(mOutputPath);
            dest.writeInt(hasBgm ? 1 : 0);
            dest.writeInt(width);
            dest.writeInt(height);
        }

        public static final Creator<EditVideoInfo> CREATOR = new Creator<EditVideoInfo>() {
            @Override
            public EditVideoInfo createFromParcel(android.os.Parcel in) {
                return new EditVideoInfo(in);
            }

            @Override
            public EditVideoInfo[] newArray(int size) {
                return new EditVideoInfo[size];
            }
        };
    }

    /** Quality levels 0 (low) to 2 (high): 360p, 540p, 720p. */
    private static final int[][] SIZES = {{360, 640}, {540, 960}, {720, 1280}};

    private static int level(int quality) {
        return Math.max(0, Math.min(SIZES.length - 1, quality));
    }

    /** The quality level to record at for a configured level. */
    public static int getQuality(int level) {
        return level(level);
    }

    public static int getVidWidthConfig(int level) {
        return SIZES[level(level)][0];
    }

    public static int getVidHeightConfig(int level) {
        return SIZES[level(level)][1];
    }

    /** Where the cover picture of the video being made is kept. */
    public static String getTmpCoverPath(Context context) {
        return new File(context.getCacheDir(), "tmp_cover.jpg").getPath();
    }
}
