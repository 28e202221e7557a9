package com.ralviria.recordlib.service.model.base;

/**
 * A sound effect placed on the edit's timeline: its audio file, where it starts (share of the
 * video and ms), how long it lasts (ms), and how its block is drawn on the effect bar.
 */
public class SoundEffectSec {
    public String wavLocalPath;
    public float percentage;
    public long startTsMs;
    public long duration;
    public boolean isGlobalBgm;
    public int width;
    public int height;
    public int leftMargin;
    public int bgColor;

    /** A copy to restore the effect from. */
    public SoundEffectSec copy() {
        SoundEffectSec copy = new SoundEffectSec();
        copy.wavLocalPath = wavLocalPath;
        copy.percentage = percentage;
        copy.startTsMs = startTsMs;
        copy.duration = duration;
        copy.isGlobalBgm = isGlobalBgm;
        copy.width = width;
        copy.height = height;
        copy.leftMargin = leftMargin;
        copy.bgColor = bgColor;
        return copy;
    }
}
