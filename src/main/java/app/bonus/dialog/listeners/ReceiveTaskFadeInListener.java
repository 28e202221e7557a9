/*
 * When the view animation starts, this listener runs its own two-step property animation that
 * swaps the main panel for the record panel. First rootView fades from opaque to transparent over
 * 250 ms, then recordView fades in over another 250 ms. When rootView reaches zero alpha, rootView
 * is hidden and recordView and the record title are shown.
 */
package app.bonus.dialog.listeners;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Animation;

import com.app.livesdk.R;
import com.torrovex.video.chat.bonus.BonusReceiveTaskDialog;

public class ReceiveTaskFadeInListener implements Animation.AnimationListener {

    public final BonusReceiveTaskDialog dialog;

    public ReceiveTaskFadeInListener(BonusReceiveTaskDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        ObjectAnimator startAnim = ObjectAnimator.ofFloat(dialog.rootView, View.ALPHA, 1f, 0f);
        startAnim.setDuration(250);
        startAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The cast needs Float animated values, which ofFloat supplies.
                float value = (float) animation.getAnimatedValue();
                // The visibility swap waits for the frame where alpha is exactly 0f, the end value
                // of the fade, so recordView only becomes visible for its own fade-in.
                if (value == 0f) {
                    if (dialog.rootView != null && dialog.recordView != null) {
                        dialog.rootView.setVisibility(View.GONE);
                        dialog.recordView.setVisibility(View.VISIBLE);
                        dialog.recordTitleText.setVisibility(View.VISIBLE);
                        dialog.recordTitleText.setText(R.string.present_record);
                    }
                }
            }
        });
        ObjectAnimator ms = ObjectAnimator.ofFloat(dialog.recordView, View.ALPHA, 0f, 1f);
        ms.setDuration(250);
        AnimatorSet set = new AnimatorSet();
        // playSequentially makes the fade-in start only after the fade-out ends, for 500 ms in
        // total.
        set.playSequentially(startAnim, ms);
        set.start();
    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
