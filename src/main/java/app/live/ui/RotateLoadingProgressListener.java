/*
 * Each frame sets the first ball's center x to the view's centerX plus the animated value times
 * maxRadius, then invalidates the view so it redraws. The animator must produce Float values or
 * the cast fails.
 */
package app.live.ui;

import android.animation.ValueAnimator;

import com.app.view.CircleRotateLoadingView;

public class RotateLoadingProgressListener implements ValueAnimator.AnimatorUpdateListener {
    public final CircleRotateLoadingView view;

    public RotateLoadingProgressListener(CircleRotateLoadingView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        final float value = (float) animation.getAnimatedValue();
        final float centerX = view.centerX + value * view.maxRadius;
        view.firstBall.setCenterX(centerX);
        view.invalidate();
    }
}
