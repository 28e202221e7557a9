/*
 * Holds a static, mutable default frame rate of 60 fps for video.
 */
package app.live.uplive;

public  class VideoConfig {
        public static float defaultFps = 60.0f;


        public VideoConfig() {
        }
    }
