// Stand-in for the Zego LiveRoom/AVKit2 SDK: com.zego.zegoliveroom.entity.ZegoPlayStreamQuality. No media is sent or received.
package com.zego.zegoliveroom.entity;

/**
 * Quality figures of a played stream.
 */
public class ZegoPlayStreamQuality {
    public int quality;
    public double vdecFps;
    public double vkbps;
    public double akbps;
    public int pktLostRate;
}
