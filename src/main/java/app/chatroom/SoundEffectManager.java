/*
 * Keeps one SoundPool and the id of a loaded effect, which SoundPlayTask plays only when the id is
 * not -1. loadSound rebuilds the pool and then either requests the sound pack download and stops,
 * or loads the effect from that pack.
 */
package app.chatroom;

import android.annotation.TargetApi;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;

import app.image.AppUtils;

import com.app.download.Mp3DownloadMgr;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class SoundEffectManager {
    public SoundPool soundPool;
    public int soundId = -1;
    /**
     * The no-argument Handler binds to the looper of whichever thread first loads the holder
     * class.
     */
    public Handler handler = new Handler();

    public static class SoundEffectManagerHolder {
        public static SoundEffectManager instance = new SoundEffectManager();
    }

    private SoundEffectManager() {
    }

    public String soundPath = "";

    public void loadSound() {
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        if (currentapiVersion >= Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setMaxStreams(2);
            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
            builder.setAudioAttributes(attrBuilder.build());
            if (soundPool != null) {
                soundPool.release();
            }
            soundPool = builder.build();
        }

        // When the zip pack is absent, a download is requested and nothing is loaded this time; a
        // later call must do the load.
        if (!Mp3DownloadMgr.INSTANCE.hasZipSoundsExist("eat_game_mp3.zip")) {
            Mp3DownloadMgr.INSTANCE.downloadZipIfNeed("eat_game_mp3.zip");
            return;
        }
            try {
                // The file path is resolved once and reused by later calls.
                if (AppUtils.isEmptyString(soundPath)) {
                    soundPath = Mp3DownloadMgr.INSTANCE.getSoundFile("uplive.mp3").getAbsolutePath();
                }
                soundId = soundPool.load(soundPath, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }

    }

}
