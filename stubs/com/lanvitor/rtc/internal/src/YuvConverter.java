// Stand-in for the RTC engine's GL texture to YUV converter (WebRTC YuvConverter): converts nothing.
package com.lanvitor.rtc.internal.src;

/**
 * Converts GL textures to YUV pictures.
 */
public class YuvConverter {

    public void release() {
    }
}
