/*
 * Shows a name with a repeating shine: a 1500 ms linear pass sweeps FlashTextView's highlight
 * across the text, then a 1200 ms pass grows, spins and fades an icon in and out. When the
 * sequence ends, tryToStartAnim is queued through BackgroundExecutor and restarts it if playAnim
 * is set, the last seen visibility is VISIBLE and the view is attached. setAnimatorState switches
 * the effect and the text style; cancelling or hiding resets the highlight offset to -1 and hides
 * the icon.
 */
package com.app.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import app.task.BackgroundExecutor;

import com.app.livesdk.R;

public class FlashNameLayout extends FrameLayout {

	public final String tag = "FlashNameLayout " + getId();
	public FlashTextView flashText;
	public ImageView icon;
	public AnimatorSet animatorSet;
	public boolean playAnim = false;
	public int visibleState = View.VISIBLE;

	public FlashNameLayout(@NonNull Context context) {
		super(context);
		initViews();
	}

	public final void resetViews() {
		if (icon != null) {
			icon.setVisibility(View.GONE);
		}
		if (flashText != null) {
			flashText.setTransX(-1);
			flashText.postInvalidate();
		}
	}

	/**
	 * Turns the effect off, then drops animatorSet; since the set is built only in initViews, the
	 * layout cannot animate again afterwards. In initViews it runs before the set exists, so there
	 * it only applies the resting color and style.
	 */
	public void stopAnimation() {
		setAnimatorState(false, -736143, -1);
		if (animatorSet != null) {
			animatorSet.cancel();
			animatorSet = null;
		}
	}

	public final void initViews() {
		View inflate = LayoutInflater.from(getContext()).inflate(R.layout.flashname_item, this);
		flashText = inflate.findViewById(R.id.tv);
		icon = inflate.findViewById(R.id.iv);
		stopAnimation();
		if (flashText == null || icon == null) return;
		// Highlight offset from 0 to 1; the icon is kept hidden throughout the sweep.
		ValueAnimator animator1 = ValueAnimator.ofFloat(0f, 1f);
		animator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float transX = (float) animation.getAnimatedValue();
				if (flashText != null) {
					flashText.setTransX(transX);
					flashText.postInvalidate();
				}
				if (icon != null) {
					icon.setVisibility(View.GONE);
				}
			}
		});
		animator1.setInterpolator(new LinearInterpolator());
		animator1.setDuration(1500);

		// Values 0, 1, 1, 0: the icon scales up, fades in and turns one full circle
		// counter-clockwise, holds, then reverses. Scale is relative to a 39px text size: 39px
		// text peaks at scale 1, 52px at about 1.33.
		ValueAnimator animator2 = ValueAnimator.ofFloat(0f, 1f, 1f, 0f);
		animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float scale = 1.0f;
				if (flashText != null) {
					int size = (int) flashText.getTextSize();
					scale = size / 39.0f;
				}
				float transX = 0;
				float transY = 0;
				transX = (float) animation.getAnimatedValue();
				transY = transX;
				if (icon != null) {
					icon.setVisibility(View.VISIBLE);
					icon.setScaleX(transX * scale);
					icon.setScaleY(transY * scale);
					icon.setAlpha(transX);
					icon.setRotation(transX * -360);
				}
			}
		});
		animator2.setInterpolator(new DecelerateInterpolator());
		animator2.setDuration(1200);

		animatorSet = new AnimatorSet();
		// AnimatorSet reports onAnimationEnd after a cancel too, so the restart path also runs
		// after stopping; the checks in tryToStartAnim keep a stopped or hidden layout still.
		animatorSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationCancel(Animator animation) {
				super.onAnimationCancel(animation);
				resetViews();
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				BackgroundExecutor.execute(new Runnable() {
					@Override
					public void run() {
						tryToStartAnim();
					}
				});
			}
		});
		animatorSet.playSequentially(animator1, animator2);
	}

	/**
	 * All four conditions must hold; isStarted keeps a running sequence from being started again.
	 */
	public final void tryToStartAnim() {
		if (playAnim) {
			if (visibleState == View.VISIBLE) {
				if (isAttachedToWindow()) {
					if (animatorSet != null) {
						if (!animatorSet.isStarted()) {
							animatorSet.start();
						}
					}
				}
			}
		}
	}

	public FlashNameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public FlashNameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public FlashNameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initViews();
	}

	public TextView getTextView() {
		return flashText;
	}

	/**
	 * The value is stored for tryToStartAnim; anything but VISIBLE cancels and resets.
	 */
	@Override
	public void onVisibilityChanged(@NonNull View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		visibleState = visibility;
		if (visibility == View.VISIBLE) {
			tryToStartAnim();
		} else {
			if (animatorSet != null) {
				animatorSet.cancel();
			}
			resetViews();
		}
	}

	/**
	 * Plays only if animating is true and the text is non-empty; with flashText null the text
	 * counts as non-empty. On: colorForAnim in bold, then a start attempt. Off: color in normal
	 * weight, cancel, reset.
	 */
	public void setAnimatorState(boolean animating, int colorForAnim, int color) {
		boolean isTextEmpty = flashText != null ? TextUtils.isEmpty(flashText.getText()) : false;
		playAnim = !isTextEmpty && animating;
		if (playAnim) {
			if (flashText != null) {
				flashText.setTextColor(colorForAnim);
				flashText.setTypeface(null, Typeface.BOLD);
			}

			tryToStartAnim();
		} else {
			if (flashText != null) {
				flashText.setTextColor(color);
				flashText.setTypeface(null, Typeface.NORMAL);
			}
			if (animatorSet != null) {
				animatorSet.cancel();
			}
			resetViews();
		}
	}
}
