/*
 * Drives each frame of the avatar row slide from the animator's float value. The last child of
 * imageRoot moves left by 150 × value, plus indicator.margin when its margins mark it as needing
 * the extra offset. The second-to-last child moves left by margin × value and loses its overlay.
 * Example with margin 40 at value 0.5: the last view moves 75, or 115 when marked, and the other
 * moves 20.
 */
package app.widget.avatarbanner;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

import app.config.LocaleInfo;

import com.app.widget.banner.AvatarIndicator;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

public class AvatarAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {

    public final AvatarIndicator indicator;

    public AvatarAnimationUpdater(AvatarIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        String str = "value--" + value;

        int childCount = indicator.imageRoot.getChildCount();
        SimpleDraweeView moveChild = (SimpleDraweeView) indicator.imageRoot.getChildAt(childCount - 1);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) moveChild.getLayoutParams();

        // A zero frame leaves both views where they are.
        if (value == 0) return;


        float move = 150f * value;
        if (LocaleInfo.isRtlLayout()) {
            // RTL marks the extra offset by a zero right margin, LTR by a positive left margin;
            // AvatarAnimationEndListener sets these margins.
            boolean movingFirst = layoutParams.rightMargin == 0;
            if (movingFirst) {
                move += indicator.margin;
            }
        } else {
            boolean movingFirst = layoutParams.leftMargin > 0;

            if (movingFirst) {
                move += indicator.margin;
            }
        }

        moveChild.setTranslationX(-move);

        float slideUp = (indicator.margin * value);

        // The neighbour moves only while margin × value is under 100; with margin 120 at value 0.9
        // the product is 108, so that frame skips it and it keeps its last offset. At least two
        // children are needed here.
        if (slideUp < 100) {
            SimpleDraweeView slideChild = (SimpleDraweeView) indicator.imageRoot.getChildAt(childCount - 2);

            GenericDraweeHierarchy hierarchy = slideChild.getHierarchy();

            hierarchy.setOverlayImage(null);

            slideChild.setTranslationX(-slideUp);
        }
    }
}
