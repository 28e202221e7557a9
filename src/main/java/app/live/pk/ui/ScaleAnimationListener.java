/*
 * Copies an animator's current scaleX and scaleY values onto the PK image on each frame.
 */
package app.live.pk.ui;

import android.animation.ValueAnimator;

import com.app.game.pkgame_nonscreen.PKNonScreenUIControl;

public class ScaleAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final PKNonScreenUIControl control;

    public ScaleAnimationListener(PKNonScreenUIControl pkNonScreenUIControl) {
        this.control = pkNonScreenUIControl;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must carry values named exactly scaleX and scaleY; otherwise
        // getAnimatedValue returns null and unboxing it throws.
        float scaleX = (float) animation.getAnimatedValue("scaleX");
        float scaleY = (float) animation.getAnimatedValue("scaleY");
        control.pkImage.setScaleX(scaleX);
        control.pkImage.setScaleY(scaleY);
    }
}
