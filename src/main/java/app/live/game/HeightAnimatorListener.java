package app.live.game;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import app.net.callback.ScreenUtils2;

/**
 * Animator update listener that resizes the container layout of LiveGameDialog.
 */
public class HeightAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    public final LiveGameDialog dialog;

    public HeightAnimatorListener(LiveGameDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // container height is the animated value plus the status bar height
        ViewGroup.LayoutParams lp = dialog.containerLayout.getLayoutParams();

        // Adds back the status bar height that LiveGameDialog subtracts from contentHeight, so an
        // animated 678px becomes a 750px container.
        int statusBarHeight = ScreenUtils2.getStatusBarHeight();
        // The animator must produce Integer values; a float animator would fail this cast.
        int currentAnimHeight = (Integer) animation.getAnimatedValue();
        int totalHeight = currentAnimHeight + statusBarHeight;

        lp.height = totalHeight;

        // Passing the params back requests a new layout, which changing lp.height alone does not.
        dialog.containerLayout.setLayoutParams(lp);
    }
}
