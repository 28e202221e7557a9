/*
 * Builds a one-shot guide animation over a container view; nothing runs until a caller starts
 * sequenceAnimator. After a 2000 ms delay, the set plays in order: the container fade (500 ms),
 * the first guide group (800 ms), the grade popup and button (800 ms), then the second guide text
 * and arrow (500 ms). Each fade animator makes its views VISIBLE when it starts and drives their
 * alpha from 0 to 1. A final 10 ms animator with a 3000 ms start delay clicks the container if it
 * is still visible, about 7610 ms after start.
 */
package app.gift.request;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;

import com.app.livesdk.R;

public class GuideAnimationController {
    /**
     * The only animator a caller needs to start or cancel; the other animators are its children.
     */
    public AnimatorSet sequenceAnimator;
    public ValueAnimator containerFadeAnimator;
    public ValueAnimator guide1FadeAnimator;
    public ValueAnimator guide2FadeAnimator;
    public ValueAnimator guide2GradeFadeAnimator;
    public View guideView;
    public View guide1Text;
    public View guide1Arrow;
    public View guide1Gift;
    public View guide2Text;
    public View guide2Arrow;
    public View guide2GradePopup;
    public View guide2GradeButton;

    public GuideAnimationController(View guideContainerView) {
        // A null container leaves every field null, including sequenceAnimator, so callers must
        // check it before starting.
        if (null == guideContainerView)return;
        guideView = guideContainerView;
        // Any id missing from the layout gives null. Every listener below checks each view for
        // null, so a missing view is simply skipped.
        guide1Text = guideContainerView.findViewById(R.id.guide_1_tv);
        guide1Arrow = guideContainerView.findViewById(R.id.guide_1_arrow);
        guide1Gift = guideContainerView.findViewById(R.id.guide_1_gift);
        guide2Text = guideContainerView.findViewById(R.id.guide_2_tv);
        guide2Arrow = guideContainerView.findViewById(R.id.guide_2_arrow);
        guide2GradePopup = guideContainerView.findViewById(R.id.guide_2_grade_popup);
        guide2GradeButton = guideContainerView.findViewById(R.id.guide_2_grade_btn);
        containerFadeAnimator = ValueAnimator.ofFloat(0f, 1f);
        containerFadeAnimator.setDuration(500);
        // Only a GONE container is switched to VISIBLE, on the first frame of this fade; its alpha
        // then follows the animated value.
        containerFadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (null != guideView) {
                    if (guideView.getVisibility() == View.GONE) {
                        guideView.setVisibility(View.VISIBLE);
                    }
                    guideView.setAlpha((Float) animation.getAnimatedValue());
                }
            }
        });

        guide1FadeAnimator = ValueAnimator.ofFloat(0f, 1f);
        guide1FadeAnimator.setDuration(800);
        guide1FadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                if (null != guide1Text) {
                    guide1Text.setAlpha(value);
                }
                if (null != guide1Arrow) {
                    guide1Arrow.setAlpha(value);
                }
                if (null != guide1Gift) {
                    guide1Gift.setAlpha(value);
                }
            }
        });
        // These views become VISIBLE only when this animator starts, which is after the container
        // fade finishes in the sequence.
        guide1FadeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (null != guide1Text) {
                    guide1Text.setVisibility(View.VISIBLE);
                }
                if (null != guide1Arrow) {
                    guide1Arrow.setVisibility(View.VISIBLE);
                }
                if (null != guide1Gift) {
                    guide1Gift.setVisibility(View.VISIBLE);
                }
            }
        });
        // Although declared third, the grade fade plays before the second guide text and arrow,
        // because playSequentially sets the order.
        guide2GradeFadeAnimator = ValueAnimator.ofFloat(0f, 1f);
        guide2GradeFadeAnimator.setDuration(800);
        guide2GradeFadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                if (null != guide2GradePopup) {
                    guide2GradePopup.setAlpha(value);
                }
                if (null != guide2GradeButton) {
                    guide2GradeButton.setAlpha(value);
                }
            }
        });
        guide2GradeFadeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (null != guide2GradePopup) {
                    guide2GradePopup.setVisibility(View.VISIBLE);
                }
                if (null != guide2GradeButton) {
                    guide2GradeButton.setVisibility(View.VISIBLE);
                }
            }

        });
        guide2FadeAnimator = ValueAnimator.ofFloat(0f, 1f);
        guide2FadeAnimator.setDuration(500);
        guide2FadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                if (null != guide2Text) {
                    guide2Text.setAlpha(value);
                }
                if (null != guide2Arrow) {
                    guide2Arrow.setAlpha(value);
                }
            }
        });
        guide2FadeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (null != guide2Text) {
                    guide2Text.setVisibility(View.VISIBLE);
                }
                if (null != guide2Arrow) {
                    guide2Arrow.setVisibility(View.VISIBLE);
                }
            }
        });
        // Has no update listener and acts only as a timer: its 3000 ms start delay counts from the
        // end of the second guide fade.
        ValueAnimator autoClickAnimator = ValueAnimator.ofFloat(0f, 1f);
        autoClickAnimator.setDuration(10);
        autoClickAnimator.setStartDelay(3000);
        autoClickAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // If the container was hidden in the meantime, no click is performed. Otherwise
                // performClick runs whatever click listener the container has.
                if (null != guideView && guideView.getVisibility() == View.VISIBLE) {
                    guideView.performClick();
                }
            }
        });
        sequenceAnimator = new AnimatorSet();
        // This delay applies once, before the first child animator.
        sequenceAnimator.setStartDelay(2000);
        sequenceAnimator.playSequentially(
                containerFadeAnimator, guide1FadeAnimator, guide2GradeFadeAnimator, guide2FadeAnimator, autoClickAnimator);
    }

}
