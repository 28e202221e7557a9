// Stand-in for the Zego LiveRoom/AVKit2 SDK: com.zego.zegoavkit2.mixstream.ZegoMixStreamResultEx. No media is sent or received.
package com.zego.zegoavkit2.mixstream;

/**
 * Details of a finished mix request.
 */
public class ZegoMixStreamResultEx {
}
