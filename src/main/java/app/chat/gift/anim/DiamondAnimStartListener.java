/*
 * End listener for the first teaching animation that hands over to the second teaching view. It
 * hides the first view and reveals the animation layout inside the second view. If the diamonds
 * layout exists, it plays a half-second pop-in scale on it and then starts the arrow animation.
 * DiamondBackgroundListener later sets the background and schedules the delayed message. When
 * there is no second view, the same message is scheduled directly, 10000 ms out.
 */
package app.chat.gift.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.TextView;

import com.torrovex.video.chat.R;
import com.torrovex.video.chat.giftanim.GiftAnimator;
import com.torrovex.video.chat.view.UpArrowImageView;

/**
 * 第一段引导动画结束后：显示钻石引导布局并播放缩放动画；没有布局时延迟发送 1001 消息。
 */
public class DiamondAnimStartListener extends AnimatorListenerAdapter {
    public final GiftAnimator animator;

    public DiamondAnimStartListener(GiftAnimator anim) {
        this.animator = anim;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        animator.teachFirstView.setVisibility(View.GONE);
        GiftAnimator a = animator;
        if (a.teachSecondView != null) {
            a.teachSecondView.findViewById(R.id.anim_layout).setVisibility(View.VISIBLE);
            final View anim_layout = a.teachSecondView.findViewById(R.id.diamonds_comm_layout);
            final View image_layout = a.teachSecondView.findViewById(R.id.diamonds_image_layout);
            TextView countView = (TextView) a.teachSecondView.findViewById(R.id.teach_diamonds_count);
            final UpArrowImageView arrow = (UpArrowImageView) a.teachSecondView.findViewById(R.id.arrow_up_iv);

            // check that all views are non-null
            boolean anyNull = false;
            for (View v : new View[]{anim_layout}) {
                if (v == null) { anyNull = true; break; }
            }
            if (!anyNull) {
                // The scale keyframes start at 40%, overshoot to 120% and settle at 100%. Both
                // axes run together over 500 ms in total.
                ObjectAnimator oa1 = ObjectAnimator.ofFloat(anim_layout, View.SCALE_X,
                        new float[]{0.4f, 1.2f, 1.0f});
                ObjectAnimator oa2 = ObjectAnimator.ofFloat(anim_layout, View.SCALE_Y,
                        new float[]{0.4f, 1.2f, 1.0f});
                AnimatorSet set = new AnimatorSet();
                set.setDuration(500L);
                set.playTogether(oa1, oa2);
                // image_layout receives the diamond background only after this scale set finishes.
                set.addListener(new DiamondBackgroundListener(a, image_layout));
                set.start();
            }
            arrow.startArrowAnimation();
        } else {
            a.handler.sendEmptyMessageDelayed(1001, 10000L);
        }
    }
}
