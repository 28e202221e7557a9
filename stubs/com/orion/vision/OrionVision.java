// Stand-in for the Orion face-vision SDK: com.orion.vision.OrionVision.
package com.orion.vision;

import android.content.Context;

import java.util.ArrayList;

import app.gesture.PoseResult;

/**
 * The face-vision engine. Its licence check always refuses, so the code never runs detection;
 * the rest answers as an engine that finds no faces.
 */
public final class OrionVision {

    /** The engine instance. */
    public static final Engine f = new Engine();

    private OrionVision() {
    }

    /** The models the engine can run. */
    public enum Models {
        FACE_RECOGNITION,
        FACE_QUALITY,
        FACE_KEYPOINT,
        FACE_TEST,
        EXTRACT_FACE_FEATURE
    }

    /** Licence, model settings, detection and release. */
    public static final class Engine {

        private Engine() {
        }

        /** Checks the licence key for this app: refused. */
        public boolean a(Context context, String licenceKey) {
            return false;
        }

        /** Turns a model on or off. */
        public void a(Models model, boolean enabled) {
        }

        /** Sets a model's threshold (-1 for its default). */
        public void a(Models model, float threshold) {
        }

        /** Loads the models turned on; 0 on success, -1 here as no licence was granted. */
        public int b() {
            return -1;
        }

        /** Finds faces in an NV21 frame turned by the given direction: none. */
        public ArrayList<PoseResult> a(byte[] frame, int width, int height, int direction) {
            return new ArrayList<>();
        }

        /** Releases the models. */
        public void a() {
        }
    }
}
