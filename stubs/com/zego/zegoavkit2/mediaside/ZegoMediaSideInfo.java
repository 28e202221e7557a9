// Stand-in for the Zego LiveRoom/AVKit2 SDK: com.zego.zegoavkit2.mediaside.ZegoMediaSideInfo. No media is sent or received.
package com.zego.zegoavkit2.mediaside;

import java.nio.ByteBuffer;

/**
 * Side data sent along the published stream; with no stream, nothing goes out.
 */
public class ZegoMediaSideInfo {

    public void setMediaSideFlags(boolean start, boolean onlyAudioPublish, int mediaInfoType, int seiSendType, int channelIndex) {
    }

    public void sendMediaSideInfo(ByteBuffer data, int dataLen, boolean packet, int channelIndex) {
    }
}
