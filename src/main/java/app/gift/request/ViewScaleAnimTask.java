/*
 * Runnable that plays the gift_scale_anim view animation on one view. It does nothing when the
 * view or its context is null.
 */
package app.gift.request;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.app.livesdk.R;

/**
 * 对视图执行礼物缩放动画
 */
public final class ViewScaleAnimTask implements Runnable {

    public final View view;

    public ViewScaleAnimTask(View view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view == null) {
            return;
        }
        if (view.getContext() == null) {
            return;
        }
        // Loaded on each run, so every start gets its own Animation instance.
        Animation giftScaleAnim = AnimationUtils.loadAnimation(
                view.getContext(), R.anim.gift_scale_anim);
        view.startAnimation(giftScaleAnim);
    }
}
