/*
 * A ViewPager whose swiping can be switched off. While scrollable is false, both touch hooks
 * return false, so the pager neither intercepts nor consumes touches and they pass to other views.
 * setScrollble turns normal paging back on.
 */
package com.app.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {

	public boolean scrollable = false;

	public NoScrollViewPager(Context context) {
		super(context);
	}

	public NoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!scrollable) {
			return false;
		} else {
			return super.onInterceptTouchEvent(ev);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!scrollable) {
			return false;
		} else {
			return super.onTouchEvent(ev);
		}
	}

	public void setScrollble(boolean scrollable) {
		this.scrollable = scrollable;
	}
}
