/*
 * Widens the anchor bottom layout's follow area frame by frame, sliding its left edge so that the
 * right edge keeps a fixed gap from the screen edge.
 */
package app.common.dialog;

import android.animation.ValueAnimator;
import android.widget.FrameLayout;

import app.context.AppState;
import app.net.callback.ScreenUtils2;

import com.app.user.view.AnchorBottomLayout;

public class BottomBarSlideUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final AnchorBottomLayout layout;

    public BottomBarSlideUpdater(AnchorBottomLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Example: a screen width of 720, dpToPx(10) of 20 and a value of 200 give x = 500, so the
        // right edge sits at 700.
        layout.followLayout.setX((ScreenUtils2.getScreenWidth(AppState.getAppContext()) - ScreenUtils2.dpToPx(10.0f)) - ((Integer) animation.getAnimatedValue()).intValue());
        layout.followLayout.setLayoutParams(new FrameLayout.LayoutParams((Integer) animation.getAnimatedValue(), ScreenUtils2.dpToPx(48.0f)));
    }
}
