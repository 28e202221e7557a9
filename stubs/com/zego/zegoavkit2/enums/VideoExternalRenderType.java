// Stand-in for the Zego LiveRoom/AVKit2 SDK: com.zego.zegoavkit2.enums.VideoExternalRenderType. No media is sent or received.
package com.zego.zegoavkit2.enums;

/**
 * What the external renderer receives.
 */
public enum VideoExternalRenderType {
    DECODE_RGB_SERIES
}
