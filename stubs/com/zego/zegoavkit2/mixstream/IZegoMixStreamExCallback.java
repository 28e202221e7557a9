// Stand-in for the Zego LiveRoom/AVKit2 SDK: com.zego.zegoavkit2.mixstream.IZegoMixStreamExCallback. No media is sent or received.
package com.zego.zegoavkit2.mixstream;

/**
 * Told when a mix request is applied; state 0 means success.
 */
public interface IZegoMixStreamExCallback {
    void onMixStreamExConfigUpdate(int stateCode, String mixStreamID, ZegoMixStreamResultEx result);
}
