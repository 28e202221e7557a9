/*
 * Animates the message area's width on each animator frame and holds its left position at a fixed
 * offset.
 */
package app.common.dialog;

import android.animation.ValueAnimator;
import android.widget.FrameLayout;

import app.net.callback.ScreenUtils2;

import com.app.user.view.AnchorBottomLayout;

public class BottomBarWidthUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final AnchorBottomLayout layout;

    public BottomBarWidthUpdater(AnchorBottomLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // New params replace the old ones on every frame, so the animated Integer sets the width
        // and the height is reset each time.
        layout.messageLayout.setLayoutParams(new FrameLayout.LayoutParams((Integer) animation.getAnimatedValue(), ScreenUtils2.dpToPx(48.0f)));
        layout.messageLayout.setX(ScreenUtils2.dpToPx(10.0f));
    }
}
