/*
 * Passes each remote audio volume report straight to the watch-live fragment's static
 * setVcallVideoSize, keeping uid, type and volume in the order received.
 */
package app.chat.listener;

import vcall.report.BeamCallback;

import com.torrovex.video.chat.activity.ChatFraWatchLive;

/**
 * Callback for player volume.
 */
public class PlayerVolumeCallback implements BeamCallback.VolumeListener {
    public final ChatFraWatchLive liveFragment;

    public PlayerVolumeCallback(ChatFraWatchLive liveFragment) {
        this.liveFragment = liveFragment;
    }

    @Override
    public void onRemoteAudioVolume(String uid, int type, int volume) {
        ChatFraWatchLive.setVcallVideoSize(liveFragment, uid, type, volume);
    }
}
