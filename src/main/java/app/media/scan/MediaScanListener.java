/*
 * Receives the media scanner's completion callback and, when owner.d is non-null, posts a task
 * through owner.e that passes the scanned file's Uri to owner.d.onPictureSaved.
 */
package app.media.scan;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.ralviria.recordlib.service.glrecoder.filter.GPUImage;

public class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public final GPUImage.h owner;

    public MediaScanListener(GPUImage.h owner) {
        this.owner = owner;
    }

    @Override
    public void onScanCompleted(String path, final Uri uri) {
        // The path argument is not used; only the Uri is forwarded.
        if (owner.d != null)
            owner.e.post(new Runnable() {
                @Override
                public void run() {
                    owner.d.onPictureSaved(uri);
                }
            });
    }
}
