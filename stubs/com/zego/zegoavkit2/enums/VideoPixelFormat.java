// Stand-in for the Zego LiveRoom/AVKit2 SDK: com.zego.zegoavkit2.enums.VideoPixelFormat. No media is sent or received.
package com.zego.zegoavkit2.enums;

/**
 * Pixel layout of a frame given to the external renderer.
 */
public enum VideoPixelFormat {
    UNKNOWN
}
