/*
 * Detaches an animated view from the fragment's root view when its animation stops. In
 * onAnimationEnd it also notifies the fragment through onRemoveAnimationEnd.
 */
package app.chat.gift.callback;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.torrovex.video.chat.gift_v2.fragment.ChatGiftFragmentV2;

public class GiftRemoveAnimListener extends AnimatorListenerAdapter {
    public final View view;
    public final ChatGiftFragmentV2 fragment;

    public GiftRemoveAnimListener(ChatGiftFragmentV2 fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        super.onAnimationCancel(animator);
        // A null view is skipped, but when a view is given, rootView must be a ViewGroup.
        if (this.view != null) {
            ((ViewGroup) this.fragment.rootView).removeView(this.view);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (view != null) {
            ((ViewGroup) this.fragment.rootView).removeView(this.view);
        }
        // Runs even when view is null; Android also calls onAnimationEnd after a cancel, so a
        // cancelled animation reaches this notification too.
        ChatGiftFragmentV2.onRemoveAnimationEnd(this.fragment);
    }
}
