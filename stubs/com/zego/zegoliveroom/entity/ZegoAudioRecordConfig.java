// Stand-in for the Zego LiveRoom/AVKit2 SDK: com.zego.zegoliveroom.entity.ZegoAudioRecordConfig. No media is sent or received.
package com.zego.zegoliveroom.entity;

/**
 * Which audio the record callback delivers: source mask, sample rate and channels.
 */
public class ZegoAudioRecordConfig {
    public int mask;
    public int sampleRate;
    public int channels;
}
