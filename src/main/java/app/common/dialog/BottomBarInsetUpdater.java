/*
 * Animates the width of the anchor bottom layout's message area, one frame at a time, while it
 * stays at a fixed left offset.
 */
package app.common.dialog;

import android.animation.ValueAnimator;
import android.widget.FrameLayout;

import app.net.callback.ScreenUtils2;

import com.app.user.view.AnchorBottomLayout;

public class BottomBarInsetUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final AnchorBottomLayout layout;

    public BottomBarInsetUpdater(AnchorBottomLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Each frame builds new FrameLayout params, so the animated Integer becomes the width and
        // any earlier gravity or margins are dropped.
        layout.messageLayout.setLayoutParams(new FrameLayout.LayoutParams((Integer) animation.getAnimatedValue(), ScreenUtils2.dpToPx(48.0f)));
        layout.messageLayout.setX(ScreenUtils2.dpToPx(10.0f));
    }
}
