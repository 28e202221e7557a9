package base.app.live.scan.camera;

/**
 * Whether the scanner's camera may be driven (focus, preview frames); off while it is released.
 */
public class CameraControl {
    public static volatile boolean enabled = true;

    public static void setEnabled(boolean value) {
        enabled = value;
    }
}
