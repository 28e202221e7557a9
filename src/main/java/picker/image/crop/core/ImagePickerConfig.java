package picker.image.crop.core;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * Settings and state of one image pick: the crop aspect and output size, whether the picked
 * image goes through the crop screen (cropEnabled) and whether the caller waits for the cropped
 * image instead of the picked one (needCrop), plus the files the camera and the crop write to.
 */
public class ImagePickerConfig {
    public final Context context;
    public int aspectX;
    public int aspectY;
    public int outputX;
    public int outputY;
    public boolean cropEnabled;
    public boolean needCrop;
    /** The image comes from the gallery rather than the camera. */
    public boolean fromGallery;
    /** Where the camera writes the photo. */
    public Uri cameraUri;
    /** Where the crop screen writes its result. */
    public Uri cropUri;
    /** True while the crop screen is open, so its result is told apart from the pick result. */
    public boolean cropping;

    public ImagePickerConfig(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Starts a new pick: clears the flags and chooses fresh output files in the cache. */
    public void init() {
        cropEnabled = false;
        needCrop = false;
        cropping = false;
        long now = System.currentTimeMillis();
        File dir = new File(context.getCacheDir(), "crop");
        dir.mkdirs();
        cameraUri = Uri.fromFile(new File(dir, "camera_" + now + ".jpg"));
        cropUri = Uri.fromFile(new File(dir, "crop_" + now + ".jpg"));
    }
}
