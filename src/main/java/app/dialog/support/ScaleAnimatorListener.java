/*
 * Shows the dialog's head view and applies each animated Float to both its X and Y scale, so it
 * grows or shrinks evenly. The animator must produce float values.
 */
package app.dialog.support;

import android.animation.ValueAnimator;
import android.view.View;

import com.app.user.dialog.LevelUpDialogNew;

public class ScaleAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final LevelUpDialogNew dialog;

    public ScaleAnimatorListener(LevelUpDialogNew dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        if (dialog.headView != null) {
            dialog.headView.setVisibility(View.VISIBLE);
            dialog.headView.setScaleX((Float)valueAnimator.getAnimatedValue());
            dialog.headView.setScaleY((Float)valueAnimator.getAnimatedValue());
        }
    }
}
