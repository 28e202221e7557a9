/*
 * End listener for the diamonds pop-in scale created by DiamondAnimStartListener. It gives the
 * captured image layout its background, then has the animator's handler deliver the same delayed
 * message used when no second teaching view exists.
 */
package app.chat.gift.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.torrovex.video.chat.R;
import com.torrovex.video.chat.giftanim.GiftAnimator;

/**
 * 缩放动画结束后：设置钻石背景，并延迟发送 1001 消息
 */
public class DiamondBackgroundListener extends AnimatorListenerAdapter {
    public final GiftAnimator animator;
    public final View view;

    public DiamondBackgroundListener(GiftAnimator anim, View v) {
        this.animator = anim;
        this.view = v;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        view.setBackgroundResource(R.drawable.diamonds_background);
        animator.handler.sendEmptyMessageDelayed(1001, 10000L);
    }
}
