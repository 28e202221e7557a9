package com.lanvitor.rtc.entity;

/**
 * The sound level of one user in the room, 0 to 100.
 */
public class LVAudioVolume {
    public String userId;
    public int volume;

    public LVAudioVolume(String userId, int volume) {
        this.userId = userId;
        this.volume = volume;
    }
}
