/*
 * Keeps BonusSettingDialog's animation flags in step with an Animator. On start it sets state 1,
 * blocks further animation and refreshes the dialog for that state. On end it clears animating,
 * allows animation again and asks recordView to lay out.
 */
package app.bonus.dialog.listeners;

import android.animation.Animator;

import com.torrovex.video.chat.bonus.BonusSettingDialog;

public class SettingAnimatorListener implements Animator.AnimatorListener {

    public final BonusSettingDialog dialog;

    public SettingAnimatorListener(BonusSettingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        dialog.state = 1;
        dialog.canAnimate = false;
        dialog.updateForState();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Android calls onAnimationEnd after onAnimationCancel too, so these flags reset even when
        // the animation is cancelled.
        dialog.animating = false;
        dialog.canAnimate = true;
        dialog.recordView.requestLayout();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
