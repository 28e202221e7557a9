package app.chatroom;

import android.media.SoundPool;

public class SoundPlayTask implements Runnable {

    public final SoundEffectManager manager;


    public SoundPlayTask(SoundEffectManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // soundId stays -1 until a load has returned an id, so nothing plays before the pool and
        // sample are ready.
        if (manager.soundPool != null && manager.soundId != -1) {
            //params:  int soundId, float leftVolume, float rightVolume, int priority, int loop, float rate
            manager.soundPool.play(manager.soundId, 1.0f, 1.0f, 1, 0, 1.0f);
        }
    }
}
