// Stand-in for the Zego LiveRoom/AVKit2 SDK: com.zego.zegoliveroom.entity.ZegoPublishStreamQuality. No media is sent or received.
package com.zego.zegoliveroom.entity;

/**
 * Quality figures of the published stream.
 */
public class ZegoPublishStreamQuality {
    public int quality;
    public double vnetFps;
    public double vkbps;
    public double akbps;
    public int rtt;
    public int pktLostRate;
    public boolean isHardwareVenc;
}
