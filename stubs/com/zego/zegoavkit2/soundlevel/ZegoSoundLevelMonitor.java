// Stand-in for the Zego LiveRoom/AVKit2 SDK: com.zego.zegoavkit2.soundlevel.ZegoSoundLevelMonitor. No media is sent or received.
package com.zego.zegoavkit2.soundlevel;

/**
 * Sound level reports at a set period. With no audio there are no levels, so the callback is
 * kept but never called.
 */
public final class ZegoSoundLevelMonitor {

    private static final ZegoSoundLevelMonitor INSTANCE = new ZegoSoundLevelMonitor();
    private IZegoSoundLevelCallback callback;
    private int cycle;
    private boolean started;

    public static ZegoSoundLevelMonitor getInstance() {
        return INSTANCE;
    }

    public boolean setCycle(int cycleMs) {
        this.cycle = cycleMs;
        return true;
    }

    public void setCallback(IZegoSoundLevelCallback levelCallback) {
        this.callback = levelCallback;
    }

    public boolean start() {
        started = true;
        return true;
    }

    public boolean stop() {
        started = false;
        return true;
    }
}
