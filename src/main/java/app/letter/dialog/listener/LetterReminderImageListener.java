package app.letter.dialog.listener;

import android.graphics.drawable.Animatable;
import android.view.View;
import android.widget.ImageView;

import com.app.letter.view.dialog.LetterReminderDiaManager;
import com.app.view.FrescoImageWarpper;
import com.facebook.drawee.controller.ControllerListener;

// Hides the loading view once the image finished or failed and shows the image on success
public class LetterReminderImageListener implements ControllerListener {

    public final LetterReminderDiaManager.LetterReminderDialog dialog;
    public final FrescoImageWarpper warpper;

    public LetterReminderImageListener(LetterReminderDiaManager.LetterReminderDialog dialog, FrescoImageWarpper warpper) {
        this.dialog = dialog;
        this.warpper = warpper;
    }

    @Override
    public void onSubmit(String id, Object callerContext) {
        // No operation - required by ControllerListener interface
    }

    /**
     * On the final image, hides the progress view (GONE) and shows the image (VISIBLE); either may
     * be null and is then skipped.
     */
    @Override
    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
        View progressView = dialog.progressView;
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
        // FrescoImageWarpper is assignable to ImageView, so its visibility is set directly.
        ImageView image = this.warpper;
        if (image != null) {
            image.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onIntermediateImageSet(String id, Object imageInfo) {
        // No operation - required by ControllerListener interface
    }

    @Override
    public void onIntermediateImageFailed(String id, Throwable throwable) {
        // No operation - required by ControllerListener interface
    }

    /**
     * On failure only the progress view is hidden, and the image keeps whatever visibility it had.
     */
    @Override
    public void onFailure(String id, Throwable throwable) {
        View progressView = dialog.progressView;
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRelease(String id) {
        // No operation - required by ControllerListener interface
    }
}
