/*
 * Scroll view that passes each scroll position change to one optional listener after the framework
 * has handled it.
 */
package com.app.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
	
	public interface OnScrollChangedListener {
		public void onScrollChanged2(int l, int t, int oldl, int oldt);
	}
	
	/**
	 * Only one listener is held; each set call replaces it, and null turns forwarding off.
	 */
	public OnScrollChangedListener scrollListener;
	
	public MyScrollView(Context context) {
		super(context);
	}
	
	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnMyScrollChangedListener(OnScrollChangedListener scrollListener) {
		this.scrollListener = scrollListener;
	}
	
	@Override
	public void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		
		if (this.scrollListener != null) {
			// Passes the new and old x and y scroll positions, in that order.
			scrollListener.onScrollChanged2(x, y, oldx, oldy);
		}
	}

}
