/*
 * Supplies player tuning values from the "player" remote-config group through the PlayerInfo
 * getters, each with a fallback default. The keys read do not follow the getter names; for
 * example, getVideoWidth reads player_chasing_stop and getDuration reads player_chasing_start.
 */
package app.live.uplive;

import app.image.AppUtils;
import app.media.proxy.PlayerInfo;

public class PlayerConfigProvider implements PlayerInfo {
    public PlayerConfigProvider() {}

    @Override
    public float getRate() {
        return (float) AppUtils.getRemoteConfigDouble("player", "player_chasing_rate", 4.0);
    }

    @Override
    public int getVideoWidth() {
        return AppUtils.getRemoteConfigInt("player", "player_chasing_stop", 3000);
    }

    @Override
    public int getVideoHeight() {
        return AppUtils.getRemoteConfigInt("player", "player_cache_last_wm", 3000);
    }

    @Override
    public int getDuration() {
        return AppUtils.getRemoteConfigInt("player", "player_chasing_start", 6000);
    }

    @Override
    public boolean isMuted() {
        // With the defaults, isMuted is true (1) and isLooping is false (0); any nonzero config
        // value counts as true.
        return AppUtils.getRemoteConfigInt("player", "player_chasing", 1) != 0;
    }

    @Override
    public boolean isLooping() {
        return AppUtils.getRemoteConfigInt("player", "player_chasing_skip", 0) != 0;
    }

    @Override
    public int getBitrate() {
        return AppUtils.getRemoteConfigInt("player", "player_cache_next_wm", 1000);
    }

    @Override
    public int getIntOption(String cfgKey) {
        // Rounds getDuration up to whole seconds for the default, so 6000 ms gives 6 and 6500 ms
        // gives 7, then reads cfgKey + "_rec_video_buffertime_max" from the recorder group.
        int durationMs = getDuration();
        int durationSec = durationMs / 1000 + (durationMs % 1000 > 0 ? 1 : 0);
        String base = cfgKey + "_rec_video_buffertime_max";
        return AppUtils.getRemoteConfigInt("recorder", base, durationSec);
    }

}
