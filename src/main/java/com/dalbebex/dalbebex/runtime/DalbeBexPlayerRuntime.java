/*
 * Exposes a native media player as static methods: initialize with a file and loop flag, then
 * play, pause, seek, stop and release, while the onDevice methods hand the rendering surface to
 * native code. Loading is shared through a flag in BitmapPool.
 */
package com.dalbebex.dalbebex.runtime;

import app.media.lib.loader.BitmapPool;

public class DalbeBexPlayerRuntime {
    native static public float duration();
    native static public int initialize(String file, boolean loop);
    native static public boolean invalid();
    native static public int pause();
    native static public int play();
    native static public int seek(float position);
    native static public int state();
    native static public int stop();
    native static public int release();
    native static public int onDeviceCreated(Object surface);
    native static public int onDeviceChanged(Object surface);
    native static public int onDeviceDestroyed(Object surface);

    // Loads the 'dalbebex' library only once.
    static {
        synchronized (BitmapPool.libraryLoaded) {
            // compareAndSet sets the flag before loadLibrary runs, so a later class skips loading
            // even if this attempt throws.
            if (BitmapPool.libraryLoaded.compareAndSet(false, true)) {
                try {
                    System.loadLibrary("dalbebex");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
