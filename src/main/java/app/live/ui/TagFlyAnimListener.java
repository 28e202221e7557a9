/*
 * Moves one floating tag through three phases keyed on the animated float value. Below 1000 it
 * grows and rises through TagFlyState.applyFrame. Between 1000 and 2600 it flies to a randomly
 * chosen end point while shrinking back to normal size. Above 2600 it drifts and fades out,
 * reaching zero alpha at 3000. Positions and random choices live in the shared TagFlyState so they
 * are picked only once. The view's tag must be a Boolean: true brings the view to the front and
 * uses alpha 0.8, false uses 0.4.
 */
package app.live.ui;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.view.View;

import app.prefs2.CrashHelper;

public class TagFlyAnimListener implements ValueAnimator.AnimatorUpdateListener {

    public final TagFlyState state;
    public final View target;
    public final int style;
    private boolean flightPathSet;

    public TagFlyAnimListener(TagFlyState state, View target, int style) {
        this.state = state;
        this.target = target;
        this.style = style;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        final float value = (float) animation.getAnimatedValue();
        IntEvaluator intEvaluator = new IntEvaluator();

        // A frame at exactly 1000 or 2600 matches no phase, so only this step runs on it.
        if ((boolean) target.getTag()) {
            target.bringToFront();
        }

        // phase 1: grow and rise in place
        if (value >= 0 && value < 1000) {
            state.applyFrame(target, value, style);
            flightPathSet = false;
        }

        // phase 2: fly towards a random end point
        if (value > 1000 && value < 2600) {
            // flightPathSet false means phase 2 has not started, so its path is computed once, on the
            // first frame after 1000.
            if (!flightPathSet) {
                flightPathSet = true;
                state.startX = (int) target.getX();
                // Phase two starts from targetY, the height where phase one ends, not from the
                // view's current y.
                state.startY = state.targetY;

                int offset = 45 + CrashHelper.nextRandom(20 + 45);
                // An even offset flies right, an odd one flies left.
                state.rightward = ((float) offset) % 2 == 0;
                state.endX = state.rightward ? state.startX + offset : state.startX - offset;
                state.endY = state.startY * 4 / 7 - CrashHelper.nextRandom(20 + 21);

                state.deltaX = state.endX - state.startX;
                state.deltaY = state.endY - state.startY;
            }

            // shrink back to normal size until 1600
            if (value < 1600) {
                // The scale runs from 1.2 at 1000, matching phase one's final size, down to 1.0 at
                // 1600, since 600 times 0.000333 is 0.2.
                double scale = 1 + (1600F - value) * 0.0003333333333333334;
                target.setScaleX((float) scale);
                target.setScaleY((float) scale);
            } else {
                target.setScaleX(1.0f);
                target.setScaleY(1.0f);
            }

            if ((boolean) target.getTag()) {
                target.setAlpha(0.8f);
            } else {
                target.setAlpha(0.4f);
            }

            // progress of this phase, 0 - 1
            float ratio = (value - 1000) / 1600;
            target.setY(state.startY + state.deltaY * ratio);
            target.setX(state.startX + state.deltaX * ratio);
        }

        // phase 3: drift sideways and upwards while fading out
        if (value > 2600) {
            if (state.driftX == 0) {
                state.driftX = 60 + CrashHelper.nextRandom(61);
                // An even drift keeps its positive sign, an odd one becomes negative.
                state.reversed = state.driftX % 2 == 0;
                state.driftX = state.reversed ? state.driftX * 1 : state.driftX * -1;

                int yDrift = state.endY / 7;
                state.driftY = yDrift + CrashHelper.nextRandom(61);
            }

            float ratio = (value - 2600) / 400;

            target.setX(state.endX + state.driftX * ratio);
            target.setY(state.endY - state.driftY * ratio);

            if ((boolean) target.getTag()) {
                target.setAlpha(0.8f - 0.8f * (ratio));
            } else {
                target.setAlpha(0.4f - 0.4f * (ratio));
            }
        }
    }
}
