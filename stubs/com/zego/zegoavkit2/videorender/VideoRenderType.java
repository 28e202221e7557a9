// Stand-in for the Zego LiveRoom/AVKit2 SDK: com.zego.zegoavkit2.videorender.VideoRenderType. No media is sent or received.
package com.zego.zegoavkit2.videorender;

/**
 * Frame format chosen for external rendering.
 */
public enum VideoRenderType {
    VIDEO_RENDER_TYPE_RGB
}
