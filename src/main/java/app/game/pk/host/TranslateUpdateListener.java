/*
 * Drives diamondLayout from the animated value, shrinking it and moving it toward an offset that
 * is fixed when the listener is constructed.
 */
package app.game.pk.host;

import android.animation.ValueAnimator;

/** Shrinks and moves the diamond layout by the animated value. */
public class TranslateUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final PkGameView owner;
    public final float offsetX;
    public final float offsetY;

    public TranslateUpdateListener(PkGameView pkGameView, float offsetX, float offsetY) {
        this.owner = pkGameView;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        float animatedValue = ((Float) animator.getAnimatedValue()).floatValue();
        // Scale is 1 - v and translation is the offset times v. At v = 0.5 with offsetX 100 the
        // layout is half size and shifted 50 px; at v = 1 it has scale 0 at the full offset.
        owner.diamondLayout.setScaleX(1.0f - animatedValue);
        owner.diamondLayout.setScaleY(1.0f - animatedValue);
        owner.diamondLayout.setTranslationX(offsetX * animatedValue);
        owner.diamondLayout.setTranslationY(offsetY * animatedValue);
    }
}
