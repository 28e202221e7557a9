/*
 * When the view animation starts, this listener swaps the web panel back to the main panel.
 * webRoot fades out over 250 ms, and when that ends rootView is shown and webRoot and titleText
 * are hidden. rootView then fades from transparent to opaque over another 250 ms.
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

public class ReceiveTaskSwapListener implements Animation.AnimationListener {

    public final BonusReceiveTaskDialog dialog;

    public ReceiveTaskSwapListener(BonusReceiveTaskDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        ObjectAnimator startAnim = ObjectAnimator.ofFloat(dialog.rootView, View.ALPHA, 0f, 1f);
        startAnim.setDuration(250);
        startAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
            }
        });
        // webRoot fades first; the AnimatorSet below starts startAnim only after this one ends.
        ObjectAnimator ms2 = ObjectAnimator.ofFloat(dialog.webRoot, View.ALPHA, 1f, 0f);
        ms2.setDuration(250);
        ms2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Visibility changes wait for the fade-out to finish so both panels are never
                // shown at full alpha together.
                if (dialog.rootView != null && dialog.webRoot != null) {
                    dialog.rootView.setVisibility(View.VISIBLE);
                    dialog.webRoot.setVisibility(View.GONE);
                    dialog.titleText.setVisibility(View.GONE);
                }
            }
        });
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(ms2, startAnim);
        set.start();
    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
