// Stand-in for the openFrameworks gift engine (libofengine): com.libofengine.Engine.
package com.libofengine;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.libofengine.particle.LiveParticleManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes the JSON commands that start gift effects. The stand-in draws nothing: a particle effect
 * (k_command 1, named by k_particle_json) or a frame animation (k_command 2, named by k_anim_id)
 * is reported to its listener as started and at once finished, on the main thread, so that the
 * code waiting for the end of an effect goes on.
 */
public final class Engine {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Engine() {
    }

    public static void sendProtocol(String protocol) {
        play(protocol);
    }

    /** As sendProtocol, with the picture the effect shows. */
    public static void sendProtocolWithBitmap(String protocol, Bitmap bitmap) {
        play(protocol);
    }

    private static void play(String protocol) {
        final JSONObject command;
        try {
            command = new JSONObject(protocol);
        } catch (JSONException e) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                int kind = command.optInt("k_command");
                if (kind == 1) {
                    LiveParticleManager.ParticleLifecycleListener listener =
                            LiveParticleManager.getInstance().getParticleLifecycleListener();
                    String name = command.optString("k_particle_json");
                    if (listener != null) {
                        listener.onParticleStart(name);
                        listener.onParticleFinished(name);
                    }
                } else if (kind == 2) {
                    FrameAnimationManager.FrameAnimListener listener = FrameAnimationManager.getInstance().getAnimListener();
                    String animId = command.optString("k_anim_id");
                    if (listener != null) {
                        listener.onStart(animId);
                        listener.onFinish(animId);
                    }
                }
            }
        });
    }
}
