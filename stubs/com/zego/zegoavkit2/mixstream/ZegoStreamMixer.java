// Stand-in for the Zego LiveRoom/AVKit2 SDK: com.zego.zegoavkit2.mixstream.ZegoStreamMixer. No media is sent or received.
package com.zego.zegoavkit2.mixstream;

import android.os.Handler;
import android.os.Looper;

/**
 * Sends mix requests. Each request gets a new positive id and is reported applied (state 0) on
 * the main thread.
 */
public class ZegoStreamMixer {

    private static int lastRequestId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private IZegoMixStreamExCallback callback;

    public void setMixStreamExCallback(IZegoMixStreamExCallback mixCallback) {
        this.callback = mixCallback;
    }

    public int mixStreamEx(ZegoMixStreamConfig config, final String mixStreamID) {
        final IZegoMixStreamExCallback target = callback;
        if (target != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    target.onMixStreamExConfigUpdate(0, mixStreamID, new ZegoMixStreamResultEx());
                }
            });
        }
        synchronized (ZegoStreamMixer.class) {
            return ++lastRequestId;
        }
    }
}
