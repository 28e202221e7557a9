/*
 * Dismisses the holder's popup when its animation ends or is cancelled. Android's cancel() calls
 * onAnimationEnd after onAnimationCancel, so dismissPopup can run twice and must tolerate a
 * repeated call.
 */
package app.chat.gift.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.torrovex.video.chat.giftanim.GiftAnimator;

public class SlotResetAnimatorListener extends AnimatorListenerAdapter{

    public final GiftAnimator.TopPopupHolder slot;

    public SlotResetAnimatorListener(GiftAnimator.TopPopupHolder holder){
        this.slot = holder;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        GiftAnimator.TopPopupHolder.dismissPopup(slot);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        GiftAnimator.TopPopupHolder.dismissPopup(slot);
    }
}
