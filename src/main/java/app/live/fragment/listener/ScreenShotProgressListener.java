/*
 * Reacts to the end of cover screenshot generation for PublishChooseVideoFragment. The completion
 * work is posted through the fragment's handler rather than done inside the callback. On success
 * it applies the cover time with -1 and false. On failure it drops the loading state and resets
 * control visibility. Per-shot callbacks do nothing, and progress callbacks only queue an empty
 * task.
 */
package app.live.fragment.listener;

import com.app.live.activity.fragment.PublishChooseVideoFragment;
import com.ralviria.recordlib.service.model.processor.GenerateScreenShots;

public class ScreenShotProgressListener implements GenerateScreenShots.GenerateScreenShotsProgressCallback
{

    public final PublishChooseVideoFragment publishFragment;

    public ScreenShotProgressListener(PublishChooseVideoFragment publishFragment) {

        this.publishFragment = publishFragment;
    }

    @Override
    public void generateShortCutOver(final boolean success) {
        String.format("generateShortCutOver1: success = %b", success);
        PublishChooseVideoFragment.getHandler(this.publishFragment).post(new Runnable() {
            @Override
            public void run() {
                if(success) {
                    PublishChooseVideoFragment.applyCoverTime(publishFragment, -1f, false);
                } else {
                    // The failure path must cancel loading itself, since applyCoverTime is not
                    // called to move the screen on.
                    publishFragment.cancelLoading();
                    publishFragment.setControlsVisibility(0);
                    String.format("generateShortCutOver1: success = false");
                }
            }
        });
    }

    @Override
    public void onOneShortCutGen(String filePath) {
    }

    @Override
    public void onProgress(long absoluteProgress, long total) {
        PublishChooseVideoFragment.getShotHandler(this.publishFragment).post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }
}
