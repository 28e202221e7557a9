// Stand-in for the Zego LiveRoom/AVKit2 SDK: com.zego.zegoavkit2.videorender.IZegoVideoRenderCallback. No media is sent or received.
package com.zego.zegoavkit2.videorender;

import com.zego.zegoavkit2.entities.VideoFrame;
import com.zego.zegoavkit2.enums.VideoPixelFormat;

/**
 * Receives decoded frames of played streams when rendering is external.
 */
public interface IZegoVideoRenderCallback {
    void onVideoRenderCallback(VideoFrame frame, VideoPixelFormat format, String streamID);

    void setFlipMode(String streamID, int mode);

    void setRotation(String streamID, int rotation);
}
