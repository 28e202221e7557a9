/*
 * Turns each animated float into a progress fraction for the fragment's level view by dividing it
 * by the fragment's total points.
 */
package app.live.fragment.listener;

import android.animation.ValueAnimator;

import com.app.live.activity.fragment.UpLiveEndFragment;

public class UpLiveEndProgressListener implements ValueAnimator.AnimatorUpdateListener {
    public final UpLiveEndFragment fragment;

    public UpLiveEndProgressListener(UpLiveEndFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float animValue = ((Float) animation.getAnimatedValue()).floatValue();
        UpLiveEndFragment fra = this.fragment;
        // With totalPoints 0 the division is skipped and the previous scaleFactor is reused.
        // Example: a value of 50 over 200 total points gives 0.25.
        if (fra.totalPoints != 0) {
            fra.scaleFactor = (1.0f * animValue) / ((float) fra.totalPoints);
        }
        fra.levelView.setProgress(fra.scaleFactor);
    }
}
