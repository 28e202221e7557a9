/*
 * Sets a rolling number view to its final value when its animation ends or is cancelled.
 */
package app.common.dialog;

import android.animation.Animator;

import com.app.user.view.RollingTextView;

public class RollingTextAnimatorListener implements Animator.AnimatorListener {
    public final RollingTextView view;

    public RollingTextAnimatorListener(RollingTextView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {}

    @Override
    public void onAnimationCancel(Animator animation) {
        // Moving startNumber to endNumber makes the next animation begin from the value now shown;
        // the text is endNumber in decimal form.
        view.startNumber = view.endNumber;
        view.setText("" + view.endNumber);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.startNumber = view.endNumber;
        view.setText("" + view.endNumber);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {}
}
