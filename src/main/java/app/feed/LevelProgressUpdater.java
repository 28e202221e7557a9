/*
 * Turns each animation frame's value into a fraction of the level's experience range and pushes it
 * to the level view.
 */
package app.feed;

import android.animation.ValueAnimator;

import com.app.user.LevelActivity;

public class LevelProgressUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final LevelActivity activity;

    public LevelProgressUpdater(LevelActivity levelActivity) {
        activity = levelActivity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float value = (float) valueAnimator.getAnimatedValue();
        // A zero range keeps the previous progress instead of dividing; otherwise a value of 250
        // over a range of 1000 gives 0.25.
        if (activity.levelExpRange != 0) {
            activity.progress = value * 1.0f / activity.levelExpRange;
        }
        activity.levelView.setProgress(activity.progress);
    }
}
