/*
 * Shared settings object with fixed answers: audio and video on, one decoder, an empty user agent,
 * debug off, seekable, auto retry on, no mute on start, and low latency off.
 */
package app.media.proxy;

public class PlayerSettings implements PlayerConfig {
    public static PlayerSettings instance;
    public static final Object lock = new Object();

    public boolean isAudioEnabled() {
        return true;
    }

    public int getDecoderCount() {
        return 1;
    }

    public String getUserAgent() {
        return "";
    }

    public boolean isVideoEnabled() {
        return true;
    }

    public boolean isDebugEnabled() {
        return false;
    }

    public boolean isSeekable() {
        return true;
    }

    public boolean isAutoRetry() {
        return true;
    }

    public boolean isMuteOnStart() {
        return false;
    }

    public boolean isLowLatency() {
        return false;
    }

    /**
     * Every call takes the lock, so concurrent first calls still create exactly one instance, and
     * later calls return that same object.
     */
    public static PlayerSettings getInstance() {
        PlayerSettings playerSettings;
        synchronized (lock) {
            if (instance == null) {
                instance = new PlayerSettings();
            }
            playerSettings = instance;
        }
        return playerSettings;
    }
}
