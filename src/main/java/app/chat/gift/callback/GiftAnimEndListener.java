/*
 * When one animation ends, starts the fragment's next animation after 500 ms: gradeAnimator in
 * grade mode, scaleAnimator otherwise.
 */
package app.chat.gift.callback;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.torrovex.video.chat.gift_v2.fragment.ChatGiftFragmentV2;

public class GiftAnimEndListener extends AnimatorListenerAdapter {
    public final ChatGiftFragmentV2 fragment;

    public GiftAnimEndListener(ChatGiftFragmentV2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // gradeMode is read when the animation ends, not when the listener is made; a null
        // animator for the chosen mode means nothing follows.
        if (this.fragment.gradeMode) {
            if (this.fragment.gradeAnimator != null) {
                // The delay is set before start so this run waits 500 ms, and it stays on the
                // animator for any later start.
                this.fragment.gradeAnimator.setStartDelay(500);
                this.fragment.gradeAnimator.start();
            }
        } else if (this.fragment.scaleAnimator != null) {
            this.fragment.scaleAnimator.setStartDelay(500);
            this.fragment.scaleAnimator.start();
        }
    }
}
