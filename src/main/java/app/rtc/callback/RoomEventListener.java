/*
 * Listener for events inside a room: errors, remote users joining and leaving, being kicked off,
 * disconnection and reconnection, publish and play quality and state, audio volume lists, raw
 * video frames to draw, mixed PCM audio frames and the end of a mix.
 */
package app.rtc.callback;

import com.lanvitor.rtc.LVConstants;
import com.lanvitor.rtc.entity.LVAudioVolume;
import com.lanvitor.rtc.entity.LVUser;
import com.lanvitor.rtc.entity.LVVideoStatistic;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public interface RoomEventListener{
    void onError(int error);
    void onAddRemoter(LVUser remoter);
    void onDeleteRemoter(String userId);
    void onKickOff(int reason, String roomID);
    void onRoomDisconnected(int error);
    void onRoomReconnected();
    void onPublishQualityUpdate(LVVideoStatistic videoStatistic);
    /**
     * Play-side callbacks name the remote user by id; publish-side callbacks carry no user id.
     */
    void onPlayQualityUpdate(LVVideoStatistic videoStatistic, String userId);
    void onPublishStateUpdate(int stateCode);
    void onPlayStateUpdate(int stateCode, String userId);
    void onAudioVolumeUpdate(ArrayList<LVAudioVolume> volumes);
    long onDrawFrame(ByteBuffer buffer, int width, int height, int buffer_len, String rid, String mark);
    void onAudioMixStream(ByteBuffer pcmFrame, int sampleRate, int channelCount, int channelLayout, int pcmLength, LVConstants.AudioRecordType recordType);
    void onMixComplete(boolean succ);
}
