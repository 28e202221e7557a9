/*
 * A FrameLayout whose content the user drags sideways through its own scrollX and which then snaps
 * with a Scroller to either 0 or −pageWidth. onInterceptTouchEvent claims a gesture once the
 * horizontal travel from the down point passes the touch slop while the vertical travel stays
 * below it. onTouchEvent then moves the scroll, tracks velocity, and on release snaps and flushes
 * a "kewl_gestures" report. Touches inside the top and bottom bar rectangles or any rect in
 * excludedRects are left to the children. Nothing is claimed unless setCanClear(true) was called
 * and the gift, share and input flags are all false.
 */
package com.app.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.VelocityTrackerCompat;

import app.analytics.KewlReport;
import app.analytics.ReportEvent;
import app.api.UserSession;
import app.net.callback.ScreenUtils2;

import com.app.live.utils.CommonsSDK;

import java.util.ArrayList;

public class ScrollFrameLayout extends FrameLayout {
	public static final String TAG = ScrollFrameLayout.class
	        .getCanonicalName();

	public interface ScrollListener {

	}

	/**
	 * Baseline for the next intercept check; it is reset on every event that is not claimed.
	 */
	public float downX = 0; // 上次拦截判断时的X坐标
	/**
	 * True when the latest horizontal move was to the right, which on release picks which snap
	 * rule applies.
	 */
	public boolean isScrolledOpen = false; // 标识最近一次横向拖动是否向右

	public VelocityTracker velocityTracker; // 该类助手跟踪触摸速度的情况

	public int touchSlop;
	public float maxFlingVelocity;
	public float minFlingVelocity;
	public float pageWidth;
	public float contentHeight;
	public float screenHeight;
	public float screenWidth;

	public Scroller scroller;
	public float lastY;
	public boolean isHorizontalDrag = false;

	public Rect topBarRect;
	public Rect bottomBarRect;
	public float downY = 0;
	public float lastX;
	public int activePointerId;
	public boolean isGiftShowing = false;
	public boolean isShareShowing = false;
	public boolean isInputShowing = false;

	public boolean scrollEnabled = false;

	public ScrollFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Screen sizes must be set before updateSizes, since it derives pageWidth and the bar
	 * rectangles from them.
	 */
	public final void init(Context context) {
		ViewConfiguration configuration = CommonsSDK.getViewConfiguration();
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		updateSizes();
		touchSlop = configuration.getScaledTouchSlop();
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();

		scroller = new Scroller(context);

	}

	/**
	 * 定义一些禁止滚动的区域
	 */
	public final boolean isInExcludedArea(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();

		// Callers fill this public list; null entries are skipped and the first hit wins.
		ArrayList<Rect> excludedAreas = excludedRects;

		if (excludedAreas.size() <= 0) {
			return false;
		}
		int idx = 0;
		int n = excludedAreas.size() - 1;
		boolean ret = false;
		Rect r = null;
		while (idx <= n) {
			r = excludedAreas.get(idx);
			ret = r != null && r.contains(x, y);
			if (ret) {
				break;
			}
			idx++;
		}
		return ret;

	}

	public ArrayList<Rect> excludedRects = new ArrayList<Rect>();

	@Override
	public void computeScroll() {
		// Each frame advances the Scroller and redraws until the animation finishes.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean isIntercepted = false;
		float x = ev.getX();
		float y = ev.getY();
		// Touches that start in bars or excluded areas are never claimed, so the views under them
		// get them.
		if (isInBarArea(ev) || isInExcludedArea(ev)) {
			isIntercepted = false;
		} else {
			// When swiping is disabled or an overlay is showing, only the baseline is updated.
			if (!scrollEnabled || isGiftShowing || isShareShowing
			        || isInputShowing) {
				downX = x;
				downY = y;
				isIntercepted = super.onInterceptTouchEvent(ev);
			} else {

				switch (ev.getAction()) {
					case MotionEvent.ACTION_MOVE:
						float dx = Math.abs(x - downX);
						float dy = Math.abs(y - downY);
						// At rest (scrollX 0), a move to the left is not claimed because there is
						// nowhere to go. A move during a drag already handled by onTouchEvent also
						// falls through to the default.
						if ((getScrollX() == 0 && downX - x > 0)
						        || isHorizontalDrag) {
							downX = x;
							downY = y;
							isIntercepted = super.onInterceptTouchEvent(ev);
						} else {
							if (dx > touchSlop && dy < touchSlop) {
								// The claimed gesture starts measuring from the down point, so the
								// first move in onTouchEvent includes the slop already covered.
								lastX = downX;
								lastY = downY;
								isIntercepted = true;
							} else {
								downX = x;
								downY = y;
								isIntercepted = super.onInterceptTouchEvent(ev);
							}
						}
						break;
					default:
						downX = x;
						downY = y;
						isIntercepted = super.onInterceptTouchEvent(ev);
						break;
				}
			}
		}
		return isIntercepted;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		String currentEvent = "scroll onTouchEvent : " + event.toString();

		if (!scrollEnabled) {
			return false;
		}
		boolean isEventConsumed = false;
		// Bars and excluded areas block only DOWN and MOVE; UP and CANCEL always get through so a
		// drag can end and the tracker gets recycled.
		if ((!isInBarArea(event) && !isInExcludedArea(event))
		        || (event.getAction() != MotionEvent.ACTION_DOWN
		        && event.getAction() != MotionEvent.ACTION_MOVE)) {
			float x = event.getX();
			float y = event.getY();

			if (velocityTracker == null) {
				velocityTracker = VelocityTracker.obtain();
			}
			velocityTracker.addMovement(event);

			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					activePointerId = MotionEventCompat.getPointerId(event, 0);
					break;
				case MotionEvent.ACTION_MOVE:
					// we're only interested in horizontal scrolling, not
					// vertical
					float dx = Math.abs(x - lastX);
					float dy = Math.abs(y - lastY);

					if (!isHorizontalDrag && (dx > touchSlop && dy < touchSlop)) {
						isHorizontalDrag = true;
					}

					if ((dx > dy) && isHorizontalDrag) {
						// Moving right gives a negative px, which pushes scrollX below 0 with no
						// lower clamp. Moving left is stopped at 0 by the scrollTo when the target
						// would pass it.
						if (x - lastX > 0) {
							int px = (int) (lastX - x);
							scrollBy(px, 0);
							isScrolledOpen = true;
						} else if (x - lastX < 0) {
							isScrolledOpen = false;
							int px = (int) (lastX - x);
							final int destX = getScrollX() + px;
							if ((destX > 0)) {
								scrollTo(0, 0);
							}
							if (getScrollX() < 0) {
								scrollBy(px, 0);
							}
						}
					}
					lastX = x;
					lastY = y;
					break;

				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:

					final VelocityTracker tracker = velocityTracker;
					int initialVelocity;

					// Velocity is in pixels per second, capped at the system maximum.
					tracker.computeCurrentVelocity(1000, maxFlingVelocity);
					initialVelocity = (int) (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tracker
					        .getXVelocity(activePointerId)
					        : VelocityTrackerCompat.getXVelocity(tracker,
					                activePointerId));

					if (isHorizontalDrag) {

						// Take pageWidth 1080. If the last move was rightward, a fast release or
						// scrollX past −360 snaps to −1080, otherwise back to 0. If it was
						// leftward, a fast release or pageWidth + scrollX above 360 (for example
						// at −700, 380) snaps to 0.
						if (isScrolledOpen) {
							if ((Math.abs(initialVelocity) > minFlingVelocity * 3)
							        || (Math.abs(getScrollX()) > pageWidth / 3)) {
								snapTo(true);
							} else {
								snapTo(false);
							}
						} else {
							if ((Math.abs(initialVelocity) > minFlingVelocity * 3)
							        || (pageWidth + getScrollX() > pageWidth / 3)) {
								snapTo(false);
							} else {
								snapTo(true);
							}
						}
						// send kewl_gestures report
						ReportEvent reportSwipeToChangeProfile = new KewlReport(
						        "kewl_gestures");
						// The kid value is 4 when the last move was rightward and 3 otherwise.
						reportSwipeToChangeProfile.params.put("kid",
						        Integer.valueOf(isScrolledOpen ? 4 : 3));
						reportSwipeToChangeProfile.params.put("errorcode", 0);
						reportSwipeToChangeProfile.putString("hostid", "");
						reportSwipeToChangeProfile.putString("hostid", "");
						reportSwipeToChangeProfile.putString("liveid2", "");
						String userId = UserSession.instance.getUserId();
						reportSwipeToChangeProfile.putString("userid2",
						        userId == null ? "" : userId);
						reportSwipeToChangeProfile.params.put("data", 0);
						reportSwipeToChangeProfile.flush();
					}
					// Clears the drag flag so the next gesture must pass the slop again.
					isHorizontalDrag = false;

					if (velocityTracker != null) {
						velocityTracker.recycle();
						velocityTracker = null;
					}
					break;
			}
			lastX = x;
			lastY = y;
			isEventConsumed = true;
		}
		return isEventConsumed;
	}

	public final boolean isInBarArea(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		boolean ret;
		// Top bar spans 8–46 dp. Bottom bar is the last 48 dp of contentHeight, which is the
		// screen height minus the status bar.
		if (topBarRect.contains(x, y) || bottomBarRect.contains(x, y)) {
			ret = true;
		} else {
			ret = false;
		}
		String message = "ret : " + ret;
		return ret;
	}

	public void snapTo(boolean scrollToContent) {
		if (scrollToContent) {
			// true moves from the current scrollX to −pageWidth; false moves back to 0.
			scroller.startScroll(getScrollX(), 0,
			        (int) -(pageWidth + getScrollX()), 0);
		} else {
			scroller.startScroll(getScrollX(), 0, Math.abs(getScrollX()), 0);
		}
		invalidate();
	}

	public final void updateSizes() {
		int systemBarHeight = ScreenUtils2.getStatusBarHeight();
		pageWidth = screenWidth;
		contentHeight = screenHeight - systemBarHeight;
		topBarRect = new Rect(0, ScreenUtils2.dpToPx(8.0F), (int) pageWidth,
		        ScreenUtils2.dpToPx(46.0F));
		bottomBarRect = new Rect(0, (int) contentHeight
		        - ScreenUtils2.dpToPx(48.0F), (int) pageWidth, (int) contentHeight);

	}

	public void setLandScreen(boolean landScreen) {
		// Re-reads the screen size from ScreenUtils2 and rebuilds pageWidth and the bar
		// rectangles.
		screenWidth = ScreenUtils2.getScreenWidth(getContext());
		screenHeight = ScreenUtils2.getScreenHeight(getContext());
		updateSizes();
	}

	public void setViewScrollListener(ScrollListener viewScrollListener) {

	}

	public void setCanClear(boolean canClear) {
		this.scrollEnabled = canClear;
	}

	public void setGiftFragmentShow(boolean isGiftLayoutShow) {
		this.isGiftShowing = isGiftLayoutShow;
	}

	public void setShareFragmentShow(boolean isShareShow) {
		this.isShareShowing = isShareShow;
	}

	public void setInputFragmentShow(boolean isShowInputFragment) {
		this.isInputShowing = isShowInputFragment;
	}

	public ScrollFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

}
