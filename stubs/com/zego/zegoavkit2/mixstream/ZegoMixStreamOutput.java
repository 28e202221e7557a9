// Stand-in for the Zego LiveRoom/AVKit2 SDK: com.zego.zegoavkit2.mixstream.ZegoMixStreamOutput. No media is sent or received.
package com.zego.zegoavkit2.mixstream;

/**
 * Where a mix goes: a stream id, or a URL when isUrl is set.
 */
public class ZegoMixStreamOutput {
    public boolean isUrl;
    public String target = "";
}
