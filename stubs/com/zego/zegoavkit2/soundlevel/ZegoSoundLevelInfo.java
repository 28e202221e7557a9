// Stand-in for the Zego LiveRoom/AVKit2 SDK: com.zego.zegoavkit2.soundlevel.ZegoSoundLevelInfo. No media is sent or received.
package com.zego.zegoavkit2.soundlevel;

/**
 * The sound level of one stream.
 */
public class ZegoSoundLevelInfo {
    public String streamID = "";
    public float soundLevel;
}
