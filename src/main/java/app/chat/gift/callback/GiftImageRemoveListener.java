/*
 * Removes a temporary ImageView from the fragment's root view when its animation is cancelled or
 * ends.
 */
package app.chat.gift.callback;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torrovex.video.chat.gift_v2.fragment.ChatGiftFragmentV2;

public class GiftImageRemoveListener extends AnimatorListenerAdapter {

    public final ImageView image;

    public final ChatGiftFragmentV2 fragment;

    public GiftImageRemoveListener(ChatGiftFragmentV2 fragment, ImageView image) {
        this.fragment = fragment;
        this.image = image;
    }

    /**
     * rootView must be a ViewGroup or the cast throws ClassCastException. Android also delivers
     * onAnimationEnd after a cancel, so removal runs twice; the second removeView finds no such
     * child and does nothing.
     */
    @Override
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        ((ViewGroup) this.fragment.rootView).removeView(this.image);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        ((ViewGroup) this.fragment.rootView).removeView(image);
    }
}
