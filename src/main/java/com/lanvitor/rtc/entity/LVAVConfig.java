/*
 * Holds the video settings for one call: encode and capture sizes, frame rate, target and minimum
 * bitrate, and a degradation preference. A constructor turns one of six profile codes into a full
 * set of sizes and bitrates. Fluent setters can then override any single field, each returning the
 * same object for chaining. clone, equals and hashCode all work over the same eight fields, so a
 * copy compares equal to its source and hashes the same.
 */
package com.lanvitor.rtc.entity;

import java.util.Objects;

public class LVAVConfig {
    /**
     * Profile codes run from 0 to 5 in rising resolution, and only the profile constructor's
     * switch reads them.
     */
    public static final int PROFILE_180P = 0;
    public static final int PROFILE_270P = 1;
    public static final int PROFILE_360P = 2;
    public static final int PROFILE_480P = 3;
    public static final int PROFILE_540P = 4;
    public static final int PROFILE_720P = 5;

    /**
     * This annotation and DegradationPreference below are empty markers placed on parameters;
     * nothing in this class checks a passed value against the listed constants.
     */
    public @interface Profile {
    }

    /**
     * These are the values for videoDegradationPreference. DISABLED is the field's starting value,
     * and the setter stores any int exactly as given.
     */
    public static final int DISABLED                  = 0x00;
    public static final int MAINTAIN_FRAMERATE        = 0x01;
    public static final int MAINTAIN_RESOLUTION       = 0x02;

    public  @interface DegradationPreference {
    }

    /**
     * Frame rate and degradation preference get fixed starting values here, while the six size and
     * bitrate fields are filled only by the profile constructor.
     */
    public int videoDegradationPreference = DISABLED;
    public int videoFrameRate = 15;
    public int videoEncodeWidth;
    public int videoEncodeHeight;
    public int videoCaptureWidth;
    public int videoCaptureHeight;
    public int videoTargetBitrate;
    public int videoMinBitrate;

    /**
     * Defaults to the 360p profile, so new LVAVConfig() yields 640x360 for both encode and
     * capture, target 800000, minimum 300000, 15 fps and DISABLED.
     */
    public LVAVConfig() {
        this(PROFILE_360P);
    }

    public LVAVConfig(@Profile int profile) {
        // Each case writes the same width and height to the encode and capture fields. The switch
        // has no default branch, so an unlisted code such as 6 or -1 leaves all six size and
        // bitrate fields at 0, while frame rate stays 15.
        switch (profile) {
            case PROFILE_180P:
                videoEncodeWidth = 320;
                videoEncodeHeight = 180;
                videoCaptureWidth = 320;
                videoCaptureHeight = 180;
                videoTargetBitrate = 300000;
                videoMinBitrate = 100000;
                break;
            case PROFILE_270P:
                videoEncodeWidth = 480;
                videoEncodeHeight = 270;
                videoCaptureWidth = 480;
                videoCaptureHeight = 270;
                videoTargetBitrate = 500000;
                videoMinBitrate = 200000;
                break;
            case PROFILE_360P:
                videoEncodeWidth = 640;
                videoEncodeHeight = 360;
                videoCaptureWidth = 640;
                videoCaptureHeight = 360;
                videoTargetBitrate = 800000;
                videoMinBitrate = 300000;
                break;
            case PROFILE_480P:
                videoEncodeWidth = 640;
                videoEncodeHeight = 480;
                videoCaptureWidth = 640;
                videoCaptureHeight = 480;
                videoTargetBitrate = 1000000;
                videoMinBitrate = 350000;
                break;
            case PROFILE_540P:
                videoEncodeWidth = 960;
                videoEncodeHeight = 540;
                videoCaptureWidth = 960;
                videoCaptureHeight = 540;
                videoTargetBitrate = 1200000;
                videoMinBitrate = 400000;
                break;
            case PROFILE_720P:
                videoEncodeWidth = 1280;
                videoEncodeHeight = 720;
                videoCaptureWidth = 1280;
                videoCaptureHeight = 720;
                videoTargetBitrate = 1800000;
                videoMinBitrate = 600000;
                break;
        }
    }

    public int getVideoCaptureHeight() {
        return videoCaptureHeight;
    }

    public int getVideoCaptureWidth() {
        return videoCaptureWidth;
    }

    public int getVideoDegradationPreference() {
        return videoDegradationPreference;
    }

    public int getVideoEncodeHeight() {
        return videoEncodeHeight;
    }

    public int getVideoEncodeWidth() {
        return videoEncodeWidth;
    }

    public int getVideoFrameRate() {
        return videoFrameRate;
    }

    public int getVideoMinBitrate() {
        return videoMinBitrate;
    }

    public int getVideoTargetBitrate() {
        return videoTargetBitrate;
    }

    /**
     * Setters store the value without checks and return this so calls can chain, e.g. new
     * LVAVConfig(PROFILE_720P).setVideoFrameRate(30).setVideoMinBitrate(500000).
     */
    public LVAVConfig setVideoCaptureHeight(int videoCaptureHeight) {
        this.videoCaptureHeight = videoCaptureHeight;
        return this;
    }

    public LVAVConfig setVideoCaptureWidth(int videoCaptureWidth) {
        this.videoCaptureWidth = videoCaptureWidth;
        return this;
    }

    public LVAVConfig setVideoDegradationPreference(@DegradationPreference int videoDegradationPreference) {
        this.videoDegradationPreference = videoDegradationPreference;
        return this;
    }

    public LVAVConfig setVideoEncodeHeight(int videoEncodeHeight) {
        this.videoEncodeHeight = videoEncodeHeight;
        return this;
    }

    public LVAVConfig setVideoEncodeWidth(int videoEncodeWidth) {
        this.videoEncodeWidth = videoEncodeWidth;
        return this;
    }

    public LVAVConfig setVideoFrameRate(int videoFrameRate) {
        this.videoFrameRate = videoFrameRate;
        return this;
    }

    public LVAVConfig setVideoMinBitrate(int videoMinBitrate) {
        this.videoMinBitrate = videoMinBitrate;
        return this;
    }

    public LVAVConfig setVideoTargetBitrate(int videoTargetBitrate) {
        this.videoTargetBitrate = videoTargetBitrate;
        return this;
    }



    @Override
    public String toString() {
        return "LVAVConfig{" +
                "videoEncodeWidth=" + videoEncodeWidth +
                ", videoEncodeHeight=" + videoEncodeHeight +
                ", videoCaptureWidth=" + videoCaptureWidth +
                ", videoCaptureHeight=" + videoCaptureHeight +
                ", videoFrameRate=" + videoFrameRate +
                ", videoTargetBitrate=" + videoTargetBitrate +
                ", videoMinBitrate=" + videoMinBitrate +
                ", videoDegradationPreference=" + videoDegradationPreference +
                '}';
    }

    @Override
    public LVAVConfig clone() {
        // Going through the no-arg constructor first fills in the 360p values, and the eight
        // assignments below then overwrite them; any field not copied here would keep its 360p or
        // initializer value in the copy.
        LVAVConfig config = new LVAVConfig();
        config.videoEncodeWidth = videoEncodeWidth;
        config.videoEncodeHeight = videoEncodeHeight;
        config.videoCaptureWidth = videoCaptureWidth;
        config.videoCaptureHeight = videoCaptureHeight;
        config.videoFrameRate = videoFrameRate;
        config.videoTargetBitrate = videoTargetBitrate;
        config.videoMinBitrate = videoMinBitrate;
        config.videoDegradationPreference = videoDegradationPreference;
        return  config;
    }

    @Override
    public boolean equals(Object obj) {
        if(this == obj){
            return true;
        }
        // Comparing getClass rather than using instanceof means a subclass instance never equals a
        // plain LVAVConfig, even with identical fields.
        if(obj == null || getClass() != obj.getClass()){
            return false;
        }
        LVAVConfig other = (LVAVConfig) obj;
        return this.videoEncodeWidth == other.videoEncodeWidth
                && this.videoEncodeHeight == other.videoEncodeHeight
                && this.videoCaptureWidth == other.videoCaptureWidth
                && this.videoCaptureHeight == other.videoCaptureHeight
                && this.videoFrameRate == other.videoFrameRate
                && this.videoTargetBitrate == other.videoTargetBitrate
                && this.videoMinBitrate == other.videoMinBitrate
                && this.videoDegradationPreference == other.videoDegradationPreference;
    }


    @Override
    public int hashCode() {

        // Hashes exactly the eight fields that equals compares, which keeps equal configs on equal
        // hash codes; a field added to one method needs adding to the other.
        return Objects.hash(videoEncodeWidth,videoEncodeHeight,videoCaptureWidth,videoCaptureHeight,
                videoFrameRate,videoTargetBitrate,videoMinBitrate,videoDegradationPreference);
    }
}
