/*
 * Rotates the dialog's flash image to each animated value. The value is cast to Integer, so the
 * animator must produce int values, as ValueAnimator.ofInt does; float values would throw
 * ClassCastException.
 */
package app.dialog.support;

import android.animation.ValueAnimator;
import android.widget.ImageView;

import com.app.user.dialog.LevelUpDialogNew;

public class RotateAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final LevelUpDialogNew dialog;

    public RotateAnimatorListener(LevelUpDialogNew dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        ImageView flashImage = dialog.flashImage;
        if (flashImage != null) {
            flashImage.setRotation((Integer)valueAnimator.getAnimatedValue());
        }
    }
}
