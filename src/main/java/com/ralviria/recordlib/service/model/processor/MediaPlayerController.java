package com.ralviria.recordlib.service.model.processor;

/**
 * How the edit player plays the video: normally (0), a part in reverse (2), or with a time effect
 * (another mode: a part repeated), and which part (start and end times).
 */
public class MediaPlayerController {
    public static final int MODE_NORMAL = 0;
    public static final int MODE_REVERSE = 2;

    public int mVideoPlayMode = MODE_NORMAL;
    /** How many times the effect part is repeated. */
    public int mRepeatCount;
    private long effectStart;
    private long effectEnd;
    private long reverseStart;
    private long reverseEnd;

    public void setVideoPlaMode(int mode) {
        mVideoPlayMode = mode;
    }

    public boolean isEffect() {
        return mVideoPlayMode != MODE_NORMAL && mVideoPlayMode != MODE_REVERSE;
    }

    public boolean isReverse() {
        return mVideoPlayMode == MODE_REVERSE;
    }

    public void setEffectPlayTime(long start, long end) {
        effectStart = start;
        effectEnd = end;
    }

    public long getEffectPlayStartTime() {
        return effectStart;
    }

    public long getEffectPlayEndTime() {
        return effectEnd;
    }

    public void setReversePlayTime(long start, long end) {
        reverseStart = start;
        reverseEnd = end;
    }

    public long getReversePlayStartTime() {
        return reverseStart;
    }

    public long getReversePlayEndTime() {
        return reverseEnd;
    }
}
