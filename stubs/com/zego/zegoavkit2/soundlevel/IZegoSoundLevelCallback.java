// Stand-in for the Zego LiveRoom/AVKit2 SDK: com.zego.zegoavkit2.soundlevel.IZegoSoundLevelCallback. No media is sent or received.
package com.zego.zegoavkit2.soundlevel;

/**
 * Receives sound levels of played streams and of the local capture.
 */
public interface IZegoSoundLevelCallback {
    void onSoundLevelUpdate(ZegoSoundLevelInfo[] infos);

    void onCaptureSoundLevelUpdate(ZegoSoundLevelInfo info);
}
