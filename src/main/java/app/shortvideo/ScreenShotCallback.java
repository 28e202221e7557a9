/*
 * Delivers the outcome of thumbnail generation to a ShortCutCallback on the manager's handler
 * thread. The paths list is the same one given to the generator, so on success the callback
 * receives the list as the generator filled it. Failure is reported as onNoResult(false).
 */
package app.shortvideo;

import com.ralviria.recordlib.service.model.processor.GenerateScreenShots;

import java.util.ArrayList;

public class ScreenShotCallback implements GenerateScreenShots.GenerateScreenShotsProgressCallback {
    public final ShortCutVideoManager.ShortCutCallback callback;
    public final ArrayList<String> paths;
    public final ShortCutVideoManager manager;

    public ScreenShotCallback(ShortCutVideoManager manager, ShortCutVideoManager.ShortCutCallback callback, ArrayList<String> paths) {
        this.manager = manager;
        this.callback = callback;
        this.paths = paths;
    }

    @Override
    public void onProgress(long progress, long total) {
    }

    @Override
    public void onOneShortCutGen(String path) {
    }

    @Override
    public void generateShortCutOver(final boolean success) {
        if (this.manager.handler != null) {
            // Unlike the page loaders, this delivery does not check the manager's cancelled flag.
            this.manager.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (success) {
                        ScreenShotCallback.this.callback.onResult(ScreenShotCallback.this.paths);
                    } else {
                        ScreenShotCallback.this.callback.onNoResult(false);
                    }
                }
            });
        }
    }
}
