/*
 * Moves the flash view's flashLayout horizontally on each animation frame, skipping frames while
 * the layout is null.
 */
package app.live.leaderboard;

import android.animation.ValueAnimator;
import android.view.View;

import com.torrovex.video.chat.leaderboard.LeaderBoardFlashView;

public class FlashTranslateListener implements ValueAnimator.AnimatorUpdateListener {

    public final LeaderBoardFlashView flashView;

    public FlashTranslateListener(LeaderBoardFlashView flashView) {
        this.flashView = flashView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast requires a Float-valued animator such as one from ValueAnimator.ofFloat; an
        // Integer animator would throw ClassCastException here.
        float value = (Float) animation.getAnimatedValue();
        View fl = flashView.flashLayout;
        if (fl != null) {
            // The value is applied as an absolute translation in pixels, not added to the previous
            // one.
            fl.setTranslationX(value);
        }
    }
}
