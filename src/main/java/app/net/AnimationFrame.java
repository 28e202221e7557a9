package app.net;

/**
 * Window settings the live room's layout math reads.
 */
public class AnimationFrame {

    public static class AppSettings {

        /**
         * Whether the room's window draws under the status bar. Only the splash screen makes the
         * status bar translucent; the other screens keep it, so this is false.
         */
        public static boolean isImmersive() {
            return false;
        }
    }
}
