/*
 * Animates the width of the header's next-live title on each animator frame.
 */
package app.common.dialog;

import android.animation.ValueAnimator;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.user.view.AnchorHeaderLayout;

public class HeaderWidthUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final AnchorHeaderLayout layout;
    public final ConstraintLayout.LayoutParams params;

    public HeaderWidthUpdater(AnchorHeaderLayout layout, ConstraintLayout.LayoutParams params) {
        this.layout = layout;
        this.params = params;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // params is final, so this branch is fixed at construction. The given object is changed
        // and then passed back in, because changing the width field alone does not trigger a new
        // layout.
        if (params != null) {
            ConstraintLayout.LayoutParams lp = params;
            lp.width = (Integer) animator.getAnimatedValue();
            layout.nextLiveTitle.setLayoutParams(lp);
        } else {
            // -2 is WRAP_CONTENT, used for the height.
            layout.nextLiveTitle.setLayoutParams(new ConstraintLayout.LayoutParams((Integer) animator.getAnimatedValue(), -2));
        }
    }
}
