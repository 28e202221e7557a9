// Stand-in for the Zego LiveRoom/AVKit2 SDK: com.zego.zegoliveroom.constants.ZegoAvConfig. No media is sent or received.
package com.zego.zegoliveroom.constants;

/**
 * Encoding settings for the published stream, starting from a preset level.
 */
public class ZegoAvConfig {
    public int level;
    public int videoBitrate;
    public int videoFps;
    public int encodeWidth;
    public int encodeHeight;
    public int captureWidth;
    public int captureHeight;

    public ZegoAvConfig(int level) {
        this.level = level;
    }

    public void setVideoBitrate(int bitrate) {
        this.videoBitrate = bitrate;
    }

    public void setVideoFPS(int fps) {
        this.videoFps = fps;
    }

    public void setVideoEncodeResolution(int width, int height) {
        this.encodeWidth = width;
        this.encodeHeight = height;
    }

    public void setVideoCaptureResolution(int width, int height) {
        this.captureWidth = width;
        this.captureHeight = height;
    }
}
