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
}
