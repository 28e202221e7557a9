/*
 * Implements VideoInfoListener with empty bodies: the fragment passed to the constructor is not
 * kept, and onVideoInfo does nothing with any call.
 */
package app.world;

import app.search.callback.VideoInfoListener;

import com.app.live.activity.VideoDataInfo;
import com.app.user.World.VideoWorldFra;

public class WorldVideoInfoListener implements VideoInfoListener {

    public WorldVideoInfoListener(VideoWorldFra fragment) {
    }

    @Override
    public void onVideoInfo(VideoDataInfo video, int channel) {
    }
}
