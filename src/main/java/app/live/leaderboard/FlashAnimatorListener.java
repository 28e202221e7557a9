/*
 * Resets a LeaderBoardFlashView when its flash animation stops. It clears the flashing flag, hides
 * the flash, restores the stored text if there is any and notifies the dismiss listener. A cancel
 * and a normal end run the same steps.
 */
package app.live.leaderboard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.text.TextUtils;

import com.torrovex.video.chat.leaderboard.LeaderBoardFlashView;

public class FlashAnimatorListener extends AnimatorListenerAdapter {

    public final LeaderBoardFlashView flashView;

    public FlashAnimatorListener(LeaderBoardFlashView flashView) {
        this.flashView = flashView;
    }

    /**
     * Android's Animator.cancel also calls onAnimationEnd afterwards, so a cancelled flash runs
     * this reset twice and notifies the dismiss listener twice.
     */
    @Override
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        LeaderBoardFlashView flashView = this.flashView;
        flashView.flashing = false;
        flashView.setFlashVisible(false);
        // A null or empty text leaves whatever text the flash view already shows.
        if (!TextUtils.isEmpty(flashView.text)) {
            flashView.setFlashText(flashView.text);
        }
        if (flashView.onFlashDismissListener != null) {
            flashView.onFlashDismissListener.onFlashDismiss();
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        LeaderBoardFlashView flashView = this.flashView;
        flashView.flashing = false;
        flashView.setFlashVisible(false);
        if (!TextUtils.isEmpty(flashView.text)) {
            flashView.setFlashText(flashView.text);
        }
        if (flashView.onFlashDismissListener != null) {
            flashView.onFlashDismissListener.onFlashDismiss();
        }
    }
}
