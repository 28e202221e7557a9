/*
 * Finishes one rotation step of the avatar row. After the animation ends it takes the last child
 * of the indicator's imageRoot, which AvatarAnimationUpdater slid left, and reinserts it as the
 * first child. Before that it clears the view's translation and sets its left margin to
 * indicator.margin, then restores the cover overlay and shows the view. Cancel and start only call
 * the base adapter.
 */
package app.widget.avatarbanner;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.RelativeLayout;

import app.config.LocaleInfo;

import com.app.homepage.R;
import com.app.widget.banner.AvatarIndicator;
import com.facebook.drawee.view.SimpleDraweeView;

public class AvatarAnimationEndListener extends AnimatorListenerAdapter {

    public final AvatarIndicator indicator;

    public AvatarAnimationEndListener(AvatarIndicator indicator) {
        super();
        this.indicator = indicator;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        int count = indicator.imageRoot.getChildCount();
        // imageRoot must hold at least one child whose layout params are RelativeLayout params.
        SimpleDraweeView lastView = (SimpleDraweeView) indicator.imageRoot.getChildAt(count - 1);

        if (LocaleInfo.isRtlLayout()) {
            // In RTL the updater adds the indicator margin to the slide of a last view whose
            // rightMargin is 0.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lastView.getLayoutParams();

            layoutParams.rightMargin = 0;
            lastView.setLayoutParams(layoutParams);
        }

        // move the last avatar back to the front of the row
        indicator.imageRoot.removeView(lastView);
        lastView.setTranslationX(0);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lastView.getLayoutParams();
        // In LTR the updater adds the indicator margin to the slide of a last view whose
        // leftMargin is above 0.
        layoutParams.leftMargin = indicator.margin;
        lastView.setLayoutParams(layoutParams);
        indicator.imageRoot.addView(lastView, 0);
        // The updater cleared the overlay on the second-to-last view during the slide, so the
        // cover is applied again here.
        lastView.getHierarchy().setOverlayImage(indicator.getResources().getDrawable(R.drawable.cover_drawable));
        lastView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
    }
}
