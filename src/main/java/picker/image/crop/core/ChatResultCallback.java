package picker.image.crop.core;

import android.content.Intent;
import android.net.Uri;

/**
 * What CropHelper reports while it handles a pick: it starts the crop screen through the caller,
 * then hands over the picked image, the cropped image, an error or a cancel.
 */
public interface ChatResultCallback {
    void startForResult(Intent intent, int requestCode);

    void onPicked(Uri uri);

    void onCropped(Uri uri);

    void onError(String message);

    void onCancel();

    ImagePickerConfig getPickerConfig();
}
