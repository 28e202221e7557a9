/*
 * Behaves the same as FlashTranslationListener: each frame's Float value becomes the flash
 * layout's translationX, skipped while the layout is null.
 */
package app.chatroom.flash;

import android.animation.ValueAnimator;

import com.torrovex.video.chat.taskbonus.TaskBonusFlashView;

public class FlashTranslationUpdater implements ValueAnimator.AnimatorUpdateListener {

    public final TaskBonusFlashView view;

    public FlashTranslationUpdater(TaskBonusFlashView view) {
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
