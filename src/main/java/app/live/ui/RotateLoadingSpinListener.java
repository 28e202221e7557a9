/*
 * Each frame sets the second ball's center x to centerX plus the animated value times maxRadius.
 * The animator must produce Float values, and no redraw is requested here.
 */
package app.live.ui;

import android.animation.ValueAnimator;

import com.app.view.CircleRotateLoadingView;

public class RotateLoadingSpinListener implements ValueAnimator.AnimatorUpdateListener {
    public final CircleRotateLoadingView view;

    public RotateLoadingSpinListener(CircleRotateLoadingView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        final float value = (float) animation.getAnimatedValue();
        final float centerX = view.centerX + value * view.maxRadius;
        view.secondBall.setCenterX(centerX);
    }
}
