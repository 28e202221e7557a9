package com.ralviria.recordlib.service.core;

/**
 * The recorder's settings: mode (1 live push, 2 short video), camera, video size, profile, bit
 * rates (kbps), frame rate, key frame interval (s), encoder, and where a live stream is pushed.
 */
public class KsyRecordClientConfig {
    private int mMode;
    private int mCameraType;
    private int mVideoProfile;
    private int mVideoWidth;
    private int mVideoHeight;
    private int mVideoBitRate;
    private int mVideoFrameRate;
    private int mVideoKeyframeInterval;
    private int mAudioBitRate;
    private boolean mMediaCodecEnabled;
    private boolean mRotateByCodec;
    private String mUrl;

    public int getMode() {
        return mMode;
    }

    public int getCameraType() {
        return mCameraType;
    }

    public int getVideoProfile() {
        return mVideoProfile;
    }

    public int getVideoWidth() {
        return mVideoWidth;
    }

    public void setmVideoWidth(int width) {
        mVideoWidth = width;
    }

    public int getVideoHeight() {
        return mVideoHeight;
    }

    public void setmVideoHeight(int height) {
        mVideoHeight = height;
    }

    public int getVideoBitRate() {
        return mVideoBitRate;
    }

    public void setmVideoBitRate(int bitRate) {
        mVideoBitRate = bitRate;
    }

    public int getVideoFrameRate() {
        return mVideoFrameRate;
    }

    public int getVideoKeyframeInterval() {
        return mVideoKeyframeInterval;
    }

    public int getAudioBitRate() {
        return mAudioBitRate;
    }

    public boolean isMediaCodecEnabled() {
        return mMediaCodecEnabled;
    }

    public boolean isRotateByCodec() {
        return mRotateByCodec;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setmUrl(String url) {
        mUrl = url;
    }

    /** Builds a config. */
    public static class Builder {
        private final KsyRecordClientConfig config = new KsyRecordClientConfig();

        public Builder setMode(int mode) {
            config.mMode = mode;
            return this;
        }

        public Builder setCameraType(int cameraType) {
            config.mCameraType = cameraType;
            return this;
        }

        public Builder setVideoProfile(int profile) {
            config.mVideoProfile = profile;
            return this;
        }

        public Builder setVideoWidth(int width) {
            config.mVideoWidth = width;
            return this;
        }

        public Builder setVideoHeigh(int height) {
            config.mVideoHeight = height;
            return this;
        }

        public Builder setVideoBitRate(int bitRate) {
            config.mVideoBitRate = bitRate;
            return this;
        }

        public Builder setVideoFrameRate(int frameRate) {
            config.mVideoFrameRate = frameRate;
            return this;
        }

        public Builder setVideoKeyframeInterval(int seconds) {
            config.mVideoKeyframeInterval = seconds;
            return this;
        }

        public Builder setAudioBitRate(int bitRate) {
            config.mAudioBitRate = bitRate;
            return this;
        }

        public Builder setMediaCodecEnabled(boolean enabled) {
            config.mMediaCodecEnabled = enabled;
            return this;
        }

        public Builder setRotateByCodec(boolean rotate) {
            config.mRotateByCodec = rotate;
            return this;
        }

        public KsyRecordClientConfig build() {
            return config;
        }
    }
}
