package app.media.vvgift.logo;

import android.content.Context;
import android.media.AudioManager;

import app.context.AppState;

/**
 * Settings of the gift animation engine: whether gift sounds play, read by init() (off while the
 * phone is silent or vibrating).
 */
public class GiftEngineConfig {
    public static volatile boolean enabled = true;

    public static void init() {
        Context context = AppState.application;
        AudioManager am = context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        enabled = am == null || am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
    }
}
