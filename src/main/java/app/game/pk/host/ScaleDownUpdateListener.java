/*
 * Shrinks countDownImage evenly on both axes as the animated value grows.
 */
package app.game.pk.host;

import android.animation.ValueAnimator;

/** Scales the countdown image down as the animated value grows. */
public class ScaleDownUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final PkGameView owner;

    public ScaleDownUpdateListener(PkGameView pkGameView) {
        this.owner = pkGameView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        float animatedValue = ((Float) animator.getAnimatedValue()).floatValue();
        // The scale is 1 - 2v/3: a value of 0 keeps full size, 0.5 gives 2/3 and 1 gives 1/3.
        owner.countDownImage.setScaleX(1.0f - ((animatedValue * 2.0f) / 3.0f));
        owner.countDownImage.setScaleY(1.0f - ((animatedValue * 2.0f) / 3.0f));
    }
}
