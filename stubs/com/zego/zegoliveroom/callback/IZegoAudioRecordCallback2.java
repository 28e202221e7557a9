// Stand-in for the Zego LiveRoom/AVKit2 SDK: com.zego.zegoliveroom.callback.IZegoAudioRecordCallback2. No media is sent or received.
package com.zego.zegoliveroom.callback;

/**
 * Receives recorded audio as PCM buffers.
 */
public interface IZegoAudioRecordCallback2 {
    void onAudioRecordCallback(byte[] data, int sampleRate, int channels, int bitDepth, int type);
}
