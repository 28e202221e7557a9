/*
 * When the view animation starts, this listener swaps the record panel back to the main panel.
 * recordView fades out over 250 ms, and when that ends rootView is shown and recordView and the
 * record title are hidden. rootView then fades from transparent to opaque over another 250 ms.
 */
package app.bonus.dialog.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Animation;

import com.torrovex.video.chat.bonus.BonusReceiveTaskDialog;

public class ReceiveTaskFadeOutListener implements Animation.AnimationListener {

    public final BonusReceiveTaskDialog dialog;

    public ReceiveTaskFadeOutListener(BonusReceiveTaskDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Although ms is built first, it runs second, because the set below plays ms2 before it.
        ObjectAnimator ms = ObjectAnimator.ofFloat(dialog.rootView, View.ALPHA, 0f, 1f);
        ms.setDuration(250);
        ms.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
            }
        });
        ObjectAnimator ms2 = ObjectAnimator.ofFloat(dialog.recordView, View.ALPHA, 1f, 0f);
        ms2.setDuration(250);
        ms2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The swap happens in onAnimationEnd of the fade-out, so rootView is only made
                // visible once recordView is fully transparent.
                if (dialog.rootView != null && dialog.recordView != null) {
                    dialog.rootView.setVisibility(View.VISIBLE);
                    dialog.recordView.setVisibility(View.GONE);
                    dialog.recordTitleText.setVisibility(View.GONE);
                }
            }
        });
        AnimatorSet set = new AnimatorSet();
        // Order matters: fading rootView in first would show it while still set to its earlier
        // visibility.
        set.playSequentially(ms2, ms);
        set.start();
    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
