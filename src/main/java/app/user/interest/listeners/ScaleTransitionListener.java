/*
 * Handles the middle of the indicator's icon swap. When the shrink animation ends, it sets the new
 * image on the init fragment's indicator and starts the grow animation it was given.
 */
package app.user.interest.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;

import com.app.user.interest.view.InterestInitFragment;

public class ScaleTransitionListener extends AnimatorListenerAdapter {
    public final InterestInitFragment fragment;
    public final int imageRes;
    public final AnimatorSet animatorSet;

    public ScaleTransitionListener(InterestInitFragment f, int imageRes, AnimatorSet animatorSet) {
        this.fragment = f;
        this.imageRes = imageRes;
        this.animatorSet = animatorSet;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        fragment.binding.indicator.setImageResource(imageRes);
        // The image was set just before this grow set starts, so the icon changes while the
        // indicator is at its smallest scale.
        animatorSet.start();
    }
}
