/*
 * Resets a TaskBonusFlashView the same way when its animation ends or is canceled. showing is
 * cleared and applied through setShow, and then any non-empty pendingText is shown.
 */
package app.chatroom.flash;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.text.TextUtils;

import com.torrovex.video.chat.taskbonus.TaskBonusFlashView;

public class FlashEndListener extends AnimatorListenerAdapter {

    public final TaskBonusFlashView view;

    public FlashEndListener(TaskBonusFlashView view) {
        this.view = view;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        super.onAnimationCancel(animator);
        view.showing = false;
        view.setShow(view.showing);
        // pendingText is applied only after the view is marked hidden; null or empty text leaves
        // the current text unchanged.
        if (!TextUtils.isEmpty(view.pendingText)) {
            view.setFlashText(view.pendingText);
        }
        if (view.listener != null)

        {
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        view.showing = false;
        view.setShow(view.showing);
        if (!TextUtils.isEmpty(view.pendingText)) {
            view.setFlashText(view.pendingText);
        }
        if (view.listener != null)

        {
        }
    }
}
