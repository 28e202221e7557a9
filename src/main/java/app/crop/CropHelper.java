package app.crop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import app.context.AppState;
import app.util.ToastUtils;

import com.joyinme.cheezlive.R;

import java.io.File;
import java.io.InputStream;

import picker.image.crop.core.ChatResultCallback;
import picker.image.crop.core.ImagePickerConfig;

/**
 * Picking an image from the gallery (request 127) or the camera (request 128), passing it through
 * the system crop screen when the config asks for it, and loading and scaling the result.
 */
public class CropHelper {

    public static final int REQUEST_GALLERY = 127;
    public static final int REQUEST_CAMERA = 128;

    /** The gallery pick intent, or null when no app can pick an image. */
    public static Intent buildPickIntent(ImagePickerConfig config) {
        if (config == null) {
            return null;
        }
        prepareFiles(config);
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        return resolves(config.context, intent) ? intent : null;
    }

    /** The camera intent writing to the config's camera file, or null when there is no camera app. */
    public static Intent buildCameraIntent(ImagePickerConfig config) {
        if (config == null) {
            return null;
        }
        prepareFiles(config);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, config.cameraUri);
        return resolves(config.context, intent) ? intent : null;
    }

    /**
     * Handles a result of the gallery, the camera or the crop screen (which comes back under the
     * same request code). A picked image is reported with onPicked and, when cropping is enabled,
     * sent to the crop screen; the crop's output is reported with onCropped.
     */
    public static void handleCropResult(ChatResultCallback callback, int requestCode, int resultCode, Intent data) {
        ImagePickerConfig config = callback.getPickerConfig();
        if (resultCode != Activity.RESULT_OK || config == null) {
            if (config != null) {
                config.cropping = false;
            }
            callback.onCancel();
            return;
        }
        prepareFiles(config);
        if (config.cropping) {
            config.cropping = false;
            callback.onCropped(config.cropUri);
            return;
        }
        Uri picked = requestCode == REQUEST_CAMERA ? config.cameraUri : (data != null ? data.getData() : null);
        if (picked == null) {
            callback.onError("no image picked");
            return;
        }
        callback.onPicked(picked);
        if (config.cropEnabled) {
            Intent crop = new Intent("com.android.camera.action.CROP");
            crop.setDataAndType(picked, "image/*");
            crop.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            crop.putExtra("crop", "true");
            crop.putExtra("aspectX", config.aspectX);
            crop.putExtra("aspectY", config.aspectY);
            crop.putExtra("outputX", config.outputX);
            crop.putExtra("outputY", config.outputY);
            crop.putExtra("scale", true);
            crop.putExtra("return-data", false);
            crop.putExtra(MediaStore.EXTRA_OUTPUT, config.cropUri);
            crop.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            if (resolves(config.context, crop)) {
                config.cropping = true;
                callback.startForResult(crop, requestCode);
            } else {
                callback.onError("no crop screen");
            }
        }
    }

    /** Decodes the image at uri, or null when it cannot be read. */
    public static Bitmap loadBitmap(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The centre square of bitmap scaled to size x size. */
    public static Bitmap scaleCropSquare(Bitmap bitmap, int size) {
        if (bitmap == null) {
            return null;
        }
        int edge = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - edge) / 2, (bitmap.getHeight() - edge) / 2,
                edge, edge);
        return Bitmap.createScaledBitmap(square, size, size, true);
    }

    public static void showTryLaterToast() {
        Context context = AppState.getAppContext();
        ToastUtils.showToast(context, context.getString(R.string.try_later), 0);
    }

    /** Deletes the camera and crop files kept in the cache. */
    public static void clearCache() {
        File[] files = new File(AppState.getAppContext().getCacheDir(), "crop").listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private static void prepareFiles(ImagePickerConfig config) {
        if (config.cameraUri == null || config.cropUri == null) {
            boolean cropEnabled = config.cropEnabled;
            boolean needCrop = config.needCrop;
            config.init();
            config.cropEnabled = cropEnabled;
            config.needCrop = needCrop;
        }
    }

    private static boolean resolves(Context context, Intent intent) {
        return context != null && intent.resolveActivity(context.getPackageManager()) != null;
    }
}
