/*
 * Rotates the guide indicator. Each animator frame copies the integer animated value into
 * startAngle and invalidates the view so it redraws at the new angle.
 */
package app.login.visitor;

import android.animation.ValueAnimator;

import com.app.user.login.view.ui.GuideViewIndicator;

public class GuideIndicatorAnimator implements ValueAnimator.AnimatorUpdateListener {

    public final GuideViewIndicator indicator;

    public GuideIndicatorAnimator(GuideViewIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Integer values, as with ValueAnimator.ofInt, or this cast
        // throws.
        indicator.startAngle = ((Integer) animation.getAnimatedValue()).intValue();
        indicator.invalidate();
    }

}
