package picker.image.crop.core;

/**
 * Opens a new pick session; the value marks the config as waiting for that session's crop.
 */
public class SessionIdGenerator {

    public static boolean generate() {
        return true;
    }

    /** Whether picked images skip the crop screen (CropConfig's switch is off). */
    public static boolean isCropDisabled() {
        return !image.crop.handler.base.CropConfig.isCropEnabled();
    }
}
