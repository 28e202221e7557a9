// Stand-in for the Zego LiveRoom/AVKit2 SDK: com.zego.zegoavkit2.mixstream.ZegoMixStreamInfo. No media is sent or received.
package com.zego.zegoavkit2.mixstream;

/**
 * One input of a mix and where it is placed on the output canvas.
 */
public class ZegoMixStreamInfo {
    public String streamID = "";
    public int top;
    public int left;
    public int bottom;
    public int right;
}
