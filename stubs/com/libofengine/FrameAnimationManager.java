// Stand-in for the openFrameworks gift engine (libofengine): com.libofengine.FrameAnimationManager.
package com.libofengine;

/**
 * The process-wide holder of the listener told about frame animations the engine plays.
 */
public class FrameAnimationManager {

    private static final FrameAnimationManager INSTANCE = new FrameAnimationManager();

    private FrameAnimListener listener;

    /** Told when a frame animation, named by its id, starts, ends or fails. */
    public interface FrameAnimListener {
        void onStart(String animId);

        void onFinish(String animId);

        void onError(String animId);
    }

    public static FrameAnimationManager getInstance() {
        return INSTANCE;
    }

    /** Replaces the listener; null removes it. */
    public void setAnimListener(FrameAnimListener listener) {
        this.listener = listener;
    }

    public FrameAnimListener getAnimListener() {
        return listener;
    }
}
