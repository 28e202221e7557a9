package app.game.pk.host;

import android.animation.ValueAnimator;

/** Scales the win count text by the animated value and adjusts its alpha. */
public class ScaleAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final PkGameView owner;

    public ScaleAlphaUpdateListener(PkGameView pkGameView) {
        this.owner = pkGameView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        float animatedValue = ((Float) animator.getAnimatedValue()).floatValue();
        owner.winCountText.setScaleX(animatedValue);
        owner.winCountText.setScaleY(animatedValue);
        // Alpha is 2 - v/2, so it stays above 1 until v reaches 2; v = 2 gives scale 2 and alpha
        // 1.
        owner.winCountText.setAlpha(2.0f - (animatedValue * 0.5f));
    }
}
