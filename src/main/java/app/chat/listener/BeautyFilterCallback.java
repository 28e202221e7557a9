/*
 * Forwards beauty, filter and sticker choices from the sticker panel to the live fragment's video
 * call client, and gives the panel the room id it asks for. Each setter looks up the player and
 * its beamClient on every call instead of caching them. A call made before the player or client
 * exists is dropped without effect.
 */
package app.chat.listener;

import app.sticker.panel.StickerPanel;

import com.app.show.pages.photo.camera.face.StickerBean;
import com.ralviria.recordlib.service.core.BeamClient;
import com.torrovex.video.chat.activity.ChatFraWatchLive;

/**
 * Callback for the beauty panel.
 */
public class BeautyFilterCallback implements StickerPanel.StickerCallback {
    public final ChatFraWatchLive liveFragment;

    public BeautyFilterCallback(ChatFraWatchLive liveFragment) {
        this.liveFragment = liveFragment;
    }

    @Override
    public String getLiveId() {
        // The live id given to the panel is the fragment's room vid.
        return liveFragment.getRoomVid();
    }

    @Override
    public void onBeautyAdjusted(int key, int value) {
        if (liveFragment.getVcallPlayer() != null) {
            BeamClient beamClient = liveFragment.getVcallPlayer().beamClient;
            if (beamClient != null) {
                // Integer keys go to the int overload of switchFilter; onFilterSelected uses the
                // String-keyed one.
                beamClient.switchFilter(key, value);
            }
        }
    }

    @Override
    public void onFilterSelected(String key, int value) {
        if (liveFragment.getVcallPlayer() != null) {
            BeamClient beamClient = liveFragment.getVcallPlayer().beamClient;
            if (beamClient != null) {
                beamClient.switchFilter(key, value);
            }
        }
    }

    @Override
    public void onStickerSelected(StickerBean stickerBean) {
        if (liveFragment.getVcallPlayer() != null) {
            BeamClient beamClient = liveFragment.getVcallPlayer().beamClient;
            if (beamClient != null) {
                beamClient.selectFace(stickerBean);
            }
        }
    }

    @Override
    public void onBeautyChanged(int key, int value) {
        if (liveFragment.getVcallPlayer() != null) {
            BeamClient beamClient = liveFragment.getVcallPlayer().beamClient;
            if (beamClient != null) {
                beamClient.setBeautyParam(key, value);
            }
        }
    }
}
