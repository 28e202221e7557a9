/*
 * Slides the view horizontally by setting translationX to each animated value. The animator must
 * produce Float values, because the cast throws for any other type.
 */
package app.chat.gift.anim;

import android.animation.ValueAnimator;
import android.view.View;

import com.torrovex.video.chat.giftanim.GiftAnimator;

public class SlideInUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final View view;
    public SlideInUpdateListener(GiftAnimator.TopPopupHolder holder, View view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        if (view != null) {
            view.setTranslationX(value);
        }
    }
}
