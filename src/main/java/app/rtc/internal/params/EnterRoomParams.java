/*
 * Plain holder for the settings used to enter a room: user and room ids, host and audio-only
 * flags, encoder and decoder choices, signal and media timeouts in seconds, and the external audio
 * config.
 */
package app.rtc.internal.params;

import com.lanvitor.rtc.entity.LVExternalAudioConfig;

public class EnterRoomParams {
    
    public String userId;
    public String roomId;
    public boolean isHost;
    public boolean isAudioOnly;
    public int softwareEncoder;
    public int softwareDecoder;
    public int signalTimeoutSec;
    public int mediaTimeoutSec;
    public LVExternalAudioConfig externalAudioConfig;

    @Override
    public String toString() {
        // Wraps the ids in single quotes and prints externalAudioConfig through its own toString,
        // or "null" when unset.
        return "LVEnterRoomParams{" +
                "userId='" + userId + '\'' +
                ", roomId='" + roomId + '\'' +
                ", isHost=" + isHost +
                ", isAudioOnly=" + isAudioOnly +
                ", softwareEncoder=" + softwareEncoder +
                ", softwareDecoder=" + softwareDecoder +
                ", signalTimeoutSec=" + signalTimeoutSec +
                ", mediaTimeoutSec=" + mediaTimeoutSec +
                ", externalAudioConfig=" + externalAudioConfig +
                '}';
    }
}
