/*
 * Wheel picker built on TosGallery. initView fixes the gallery's settings, each selection change
 * plays a click, and each layout pass records in bounds a band the height of the first child,
 * centered on the gallery.
 */
package com.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SoundEffectConstants;
import android.view.View;

import com.app.livesdk.R;

/**
 * 垂直滚轮选择器
 */
public class WheelView extends TosGallery {

	public WheelView(Context context) {
		super(context);
		initView();
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public final void initView() {
		setVerticalScrollBarEnabled(false);
		setSlotInCenter(true);
		// setOrientation is overridden below to reject 1, so only other values such as this 2
		// reach the gallery.
		setOrientation(2);
		setGravity(Gravity.CENTER_HORIZONTAL);
		// Alpha 1 draws unselected items fully opaque.
		setUnselectedAlpha(1f);
		// ViewGroups skip their own drawing by default; this turns it back on.
		setWillNotDraw(false);
		getContext().getResources().getDrawable(R.drawable.wheel_val_new);
		new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, gradientColors);
		new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, gradientColors);
		setSoundEffectsEnabled(true);
	}
    public static final int[] gradientColors = {0xff111111, 0xaaaaaa, 0xaaaaaa};
    public Rect bounds = new Rect();
	/**
	 * Adds a click sound after super.onSelectedItemChanged(). It plays only while sound effects are enabled here and
	 * in the system settings.
	 */
	@Override
	public void onSelectedItemChanged() {
		super.onSelectedItemChanged();
		playSoundEffect(SoundEffectConstants.CLICK);
	}

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		int center = getCenterOfGallery();
		int h;
		View childView = getChildAt(0);
		// Item height comes from the first child, or 50 when there are no children yet.
		if (childView != null)
			h = childView.getMeasuredHeight();
		else
			h = 50;
		// For example, center 200 and height 60 give a band from 170 to 230, inset by the
		// horizontal padding.
		int top = center - h / 2;
		bounds.set(getPaddingStart(), top, getWidth() - getPaddingEnd(), top + h);
	    
	}

	@Override
	public void setOrientation(int orientation) {
		if (1 == orientation) {
			throw new IllegalArgumentException("The orientation must be VERTICAL");
		}
		super.setOrientation(orientation);
	}
  
	@Override
	public void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}

}
