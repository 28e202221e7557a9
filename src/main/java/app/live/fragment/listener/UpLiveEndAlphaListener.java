/*
 * Copies each animated float directly into the alpha of the fragment's second rate layout. When
 * started by UpLiveEndAnimatorListener, the range 0 to 1 becomes a fade-in.
 */
package app.live.fragment.listener;

import android.animation.ValueAnimator;

import com.app.live.activity.fragment.UpLiveEndFragment;

public class UpLiveEndAlphaListener implements ValueAnimator.AnimatorUpdateListener {
    public final UpLiveEndFragment fragment;

    public UpLiveEndAlphaListener(UpLiveEndFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float f = ((Float) animation.getAnimatedValue()).floatValue();
        this.fragment.rateLayoutSecond.setAlpha(f);
    }
}
