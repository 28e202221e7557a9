/*
 * Animates the follow area of the anchor bottom layout, widening it while its right edge stays at
 * a fixed inset from the screen's right side.
 */
package app.common.dialog;

import android.animation.ValueAnimator;
import android.widget.FrameLayout;

import app.context.AppState;
import app.net.callback.ScreenUtils2;

import com.app.user.view.AnchorBottomLayout;

public class BottomBarPositionUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final AnchorBottomLayout layout;

    public BottomBarPositionUpdater(AnchorBottomLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Example: a screen width of 1080, dpToPx(10) of 30 and an animated value of 300 give x =
        // 750, so the right edge stays at 1050.
        layout.followLayout.setX((ScreenUtils2.getScreenWidth(AppState.getAppContext()) - ScreenUtils2.dpToPx(10.0f)) - ((Integer) animation.getAnimatedValue()).intValue());
        layout.followLayout.setLayoutParams(new FrameLayout.LayoutParams((Integer) animation.getAnimatedValue(), ScreenUtils2.dpToPx(48.0f)));
    }
}
