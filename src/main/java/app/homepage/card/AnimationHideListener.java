/*
 * Animation listener that, once the animation ends, hides the target image and detaches the
 * finished animation from it; start and repeat events do nothing.
 */
package app.homepage.card;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.app.homepage.view.card.CommentBaseCard;

/**
 * Animation end listener: hides the target image and clears its animation.
 */
public class AnimationHideListener implements Animation.AnimationListener {
    public final ImageView target;

	public AnimationHideListener(CommentBaseCard card, ImageView target) {
		this.target = target;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// GONE rather than INVISIBLE, so the image also stops taking space in the layout.
		target.setVisibility(View.GONE);
		// Clearing detaches the finished animation from the view, so it is not left attached to
		// the hidden image.
		target.clearAnimation();
	}

	@Override public void onAnimationStart(Animation animation) { }

	@Override public void onAnimationRepeat(Animation animation) { }
}
