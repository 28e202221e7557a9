// Stand-in for the Zego LiveRoom/AVKit2 SDK: com.zego.zegoavkit2.videorender.ZegoExternalVideoRender. No media is sent or received.
package com.zego.zegoavkit2.videorender;

import com.zego.zegoavkit2.enums.VideoExternalRenderType;

/**
 * External rendering switches. With no media, the render callback is kept but never called.
 */
public final class ZegoExternalVideoRender {

    private static IZegoVideoRenderCallback callback;

    private ZegoExternalVideoRender() {
    }

    public static void enableExternalRender(boolean enable, VideoExternalRenderType type) {
    }

    public static void setVideoRenderType(VideoRenderType type) {
    }

    public static void setVideoRenderCallback(IZegoVideoRenderCallback renderCallback) {
        callback = renderCallback;
    }

    public static void enableVideoRender(boolean enable, String streamID) {
    }
}
