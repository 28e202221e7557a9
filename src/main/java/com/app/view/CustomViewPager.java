/*
 * ViewPager that records whether the last mostly horizontal move went right (left in RTL layouts),
 * can have paging switched off, and leaves horizontal drags to RecyclerViewBanner children.
 * dispatchTouchEvent updates that state from every event, then passes the event on unchanged. When
 * CommonsSDK.isMatchProduct() holds, each layout request also posts a re-measure at the current
 * size. IllegalArgumentException from the base touch handling is caught and turned into false.
 */
package com.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.config.LocaleInfo;

import com.app.live.utils.CommonsSDK;
import com.app.widget.banner.RecyclerViewBanner;
import com.ralviria.recordlib.service.util.LogHelper;

public class CustomViewPager extends ViewPager {
	public float lastX;
	public float lastY;
	public boolean horizontalDrag;
	public boolean isHorizontalDrag() {
		return horizontalDrag;
	}

	public boolean pagingEnabled = true;


	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		float x = ev.getX();
		float y = ev.getY();
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastX = x;
				lastY = y;
				break;
			// Example: lastX 100, x 60, lastY 50, y 55 gives xDiff 40 over yDiff 5, so
			// horizontalDrag becomes true in RTL and false otherwise. A mostly vertical move
			// leaves the flag as it was; the last point updates on every move, so each comparison
			// is with the previous event only.
			case MotionEvent.ACTION_MOVE:
				float xDiff = Math.abs(lastX - x);
				float yDiff = Math.abs(lastY - y);
				if (xDiff > yDiff) {
					if (LocaleInfo.isRtlLayout()) {
						horizontalDrag = lastX > x;
					} else {
						horizontalDrag = x > lastX;
					}
				}
				lastX = x;
				lastY = y;
				break;
			case MotionEvent.ACTION_CANCEL:
				horizontalDrag = false;
				break;
			case MotionEvent.ACTION_UP:
				horizontalDrag = false;
				break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		// Reporting a banner as scrollable makes ViewPager let it take the drag rather than page.
		return super.canScroll(v, checkV, dx, x, y) || v instanceof RecyclerViewBanner;
	}

	public void setPagingEnabled(boolean enabled) {
		pagingEnabled = enabled;
	}

	/**
	 * With paging off this returns false without calling super, so the pager neither consumes nor
	 * intercepts touches; children still receive them through dispatch.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			return pagingEnabled && super.onTouchEvent(ev);
		} catch (IllegalArgumentException ex) {
			ex.printStackTrace();
			return false;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return pagingEnabled && super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void requestLayout() {
		super.requestLayout();
		if (CommonsSDK.isMatchProduct()) {
			// 延后重新测量和布局
			post(new Runnable() {
				@Override
				public void run() {
					relayoutContent();
				}
			});
		}
	}

	/**
	 * Does nothing while width or height is 0, as before the first layout; otherwise measures at
	 * EXACTLY the current size and lays out at the same bounds, re-measuring children without
	 * moving the pager.
	 */
	public void relayoutContent() {
		LogHelper.d("CustomViewPager", "reLayout getWidth = " + getWidth() + ", getHeight = " + getHeight());
		int width = getWidth();
		int height = getHeight();
		if (width > 0 && height > 0) {
			int measuredWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
			int measuredHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
			this.measure(measuredWidth, measuredHeight);
			// Size and position are kept.
			this.layout(getLeft(), getTop(),
					getWidth() + getLeft(), getHeight() + getTop());
		}
	}

	public void reset() {
	}

	/** Starts drag tracking afresh: no last touch point, no horizontal drag. */
	public void initDrag() {
		lastX = 0;
		lastY = 0;
		horizontalDrag = false;
	}
}
