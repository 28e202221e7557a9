/*
 * Feeds each animation frame's float value into a story activity's drag offset and redraws the
 * drag effect.
 */
package app.story.binding;

import android.animation.ValueAnimator;

import com.app.user.story.StoryActivity;

public class StoryAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final StoryActivity activity;

    public StoryAnimatorListener(StoryActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must be built as a float animator, or the Float cast fails.
        activity.dragOffset = (Float) animation.getAnimatedValue();
        activity.applyDragEffect();
    }
}
