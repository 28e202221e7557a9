// Stand-in for the openFrameworks gift engine (libofengine): com.libofengine.particle.LiveParticleManager.
package com.libofengine.particle;

/**
 * The process-wide holder of the listener told about particle effects the engine plays.
 */
public class LiveParticleManager {

    private static final LiveParticleManager INSTANCE = new LiveParticleManager();

    private ParticleLifecycleListener listener;

    /** Told when a particle effect, named by its config file, starts, ends, fails or expires. */
    public interface ParticleLifecycleListener {
        void onParticleStart(String name);

        void onParticleFinished(String name);

        void onParticleError(String name);

        void onParticleExpire(String name);
    }

    public static LiveParticleManager getInstance() {
        return INSTANCE;
    }

    /** Replaces the listener; null removes it. */
    public void setParticleLifecycleListener(ParticleLifecycleListener listener) {
        this.listener = listener;
    }

    public ParticleLifecycleListener getParticleLifecycleListener() {
        return listener;
    }
}
