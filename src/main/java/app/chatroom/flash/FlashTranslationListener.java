/*
 * Moves the flash layout sideways to each animated value and skips frames while the layout is
 * null. The animator must produce Float values for the cast to succeed.
 */
package app.chatroom.flash;

import android.animation.ValueAnimator;

import com.torrovex.video.chat.taskbonus.TaskBonusFlashView;

public class FlashTranslationListener implements ValueAnimator.AnimatorUpdateListener {

    public final TaskBonusFlashView view;

    public FlashTranslationListener(TaskBonusFlashView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float value = (float) valueAnimator.getAnimatedValue();
        if (view.flashLayout != null) {
            view.flashLayout.setTranslationX(value);
        }
    }
}
