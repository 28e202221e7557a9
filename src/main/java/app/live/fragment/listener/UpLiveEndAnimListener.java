/*
 * When the result page animation ends with a rating of rating_c, this listener shows the C-rating
 * tip. Three seconds later it hides the tip, but only if the activity is still alive. Any other
 * rating leaves the tip layout untouched.
 */
package app.live.fragment.listener;

import android.animation.Animator;
import android.view.View;

import com.app.live.activity.fragment.UpLiveEndFragment;
import com.app.livesdk.R;

/**
 * 结算页动画结束监听。控制 c 评提示文字显示后 3s 自动隐藏。
 *
 * <p>业务判定 {@code getRatingResId() == drawable/rating_c} 时显示 {@code rateCTipLayout}，
 * 延迟 3000ms 后检查 activity alive 再隐藏。
 */
public class UpLiveEndAnimListener implements Animator.AnimatorListener {

    public final UpLiveEndFragment fragment;

    public UpLiveEndAnimListener(UpLiveEndFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The rating is compared by drawable resource id, not by a rating value.
        if (fragment.getRatingResIdValue() == R.drawable.rating_c) {
            fragment.rateCTipLayout.setVisibility(View.VISIBLE);
            fragment.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The activity can go away during the 3000 ms delay, so the view is hidden
                    // only while it is alive.
                    if (!fragment.isActivityAlive()) {
                        return;
                    }
                    fragment.rateCTipLayout.setVisibility(View.GONE);
                }
            }, 3000);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
