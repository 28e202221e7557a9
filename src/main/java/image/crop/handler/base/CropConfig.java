package image.crop.handler.base;

/**
 * The global switch that says whether a picked image goes through the crop screen.
 */
public class CropConfig {
    public static boolean cropEnabled = true;

    public static boolean isCropEnabled() {
        return cropEnabled;
    }
}
