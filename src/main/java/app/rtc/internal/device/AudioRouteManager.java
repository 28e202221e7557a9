package app.rtc.internal.device;

import android.content.Context;
import android.media.AudioManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Routes the call audio of the RTC engine (speaker or earpiece) on its own executor, and keeps the
 * last network quality the engine reported.
 */
public class AudioRouteManager {
    private static AudioRouteManager instance;

    public final AudioManager audioManager;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public volatile int networkQuality;

    private AudioRouteManager(Context context) {
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public static synchronized AudioRouteManager getInstance(Context context) {
        if (instance == null) {
            instance = new AudioRouteManager(context);
        }
        return instance;
    }

    public void updateSpeakerphone(boolean on) {
        if (audioManager != null && audioManager.isSpeakerphoneOn() != on) {
            audioManager.setSpeakerphoneOn(on);
        }
    }

    public void onNetworkQuality(int quality) {
        networkQuality = quality;
    }
}
