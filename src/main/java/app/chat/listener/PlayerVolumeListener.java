/*
 * Forwards remote audio volume reports to ChatFraWatchLive.setVcallVideoSize for the held
 * fragment, keeping the uid, type and volume order unchanged.
 */
package app.chat.listener;

import vcall.report.BeamCallback;

import com.torrovex.video.chat.activity.ChatFraWatchLive;

public class PlayerVolumeListener implements BeamCallback.VolumeListener {
    public final ChatFraWatchLive liveFragment;

    public PlayerVolumeListener(ChatFraWatchLive liveFragment) {
        this.liveFragment = liveFragment;
    }

    @Override
    public void onRemoteAudioVolume(String uid, int type, int volume) {
        ChatFraWatchLive.setVcallVideoSize(liveFragment, uid, type, volume);
    }
}
