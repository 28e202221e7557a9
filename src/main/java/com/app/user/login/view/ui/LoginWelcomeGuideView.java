/*
 * Shows a horizontally paged carousel of guide pages, each a Lottie animation with a title, with a
 * position indicator at the bottom and a timer that advances the pages. With two or more items the
 * adapter reports Integer.MAX_VALUE positions and maps each one to an item by modulo. currentIndex
 * starts near the middle of that range, so paging seems endless in both directions, and
 * updateIndicator reduces it to a real item index. dispatchTouchEvent pauses auto-play and the
 * enclosing MySwipeRefreshLayout during horizontal drags, then updates currentIndex and restarts
 * play on release. The visibility and detach callbacks start and stop the same timer through
 * setPlaying.
 */
package com.app.user.login.view.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import app.config.AppNavigator;
import app.log2.CommonStrings;
import app.navigation.ServiceLocator;
import app.net.callback.ScreenUtils2;

import com.airbnb.lottie.LottieAnimationView;
import com.app.user.account.MySwipeRefreshLayout;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;
import java.util.List;

public class LoginWelcomeGuideView extends FrameLayout {
	public GuideViewIndicator indicatorView;
	public RecyclerView recyclerView;
	public boolean indicatorEnabled;
	/**
	 * Adapter position in the virtual list, not an item index; it is reduced modulo the item count
	 * wherever an item is needed.
	 */
	public int currentIndex;
	public List<GuideItem> guideItems = new ArrayList<>();
	public GuideAdapter adapter;
	public LinearLayoutManager layoutManager;
	public Handler handler = new Handler();
	public boolean playing;
	/**
	 * Delay in milliseconds before the first advance after play starts, and between later
	 * advances.
	 */
	public int intervalMs;
	/**
	 * Set on touch release when play restarts; the scroll-idle listener consumes it once to sync
	 * the indicator after the snap settles.
	 */
	public boolean pendingIndicatorUpdate;
	/**
	 * Master switch: while false, setPlaying returns at once, so the timer never starts or stops.
	 */
	public boolean autoPlaying = true;
	public float downX;
	public float lastTouchX;
	public float lastTouchY;
	public float touchX;
	public float touchY;
	public MySwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Item index last shown by the indicator, in 0..size-1.
	 */
	public int currentPosition;

	public LoginWelcomeGuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LoginWelcomeGuideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Index 7 is read as the interval, index 8 as the indicator flag and index 0 as auto-play,
		// with defaults of 5000 ms, true and true.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RecyclerViewBanner);
		intervalMs = typedArray.getInt(7, 5000);
		indicatorEnabled = typedArray.getBoolean(8, true);
		autoPlaying = typedArray.getBoolean(0, true);
		typedArray.recycle();

		recyclerView = new RecyclerView(context);
		indicatorView = new GuideViewIndicator(context);

		// The snap helper settles on one full page after a drag or fling, so the idle check below
		// normally sees a single visible item.
		SnapHelper snapHelper = new PagerSnapHelper();
		snapHelper.attachToRecyclerView(recyclerView);
		layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
		layoutManager.setInitialPrefetchItemCount(1);
		recyclerView.setLayoutManager(layoutManager);
		adapter = new GuideAdapter(context);
		recyclerView.setAdapter(adapter);

		((AppNavigator) ServiceLocator.getInstance().navigator).getAspectRatio();
		// Each page gets the same inset on its left, right and top; the value is captured by the
		// decoration below.
		int offsetPx = ScreenUtils2.dpToPx(11.0F);
		recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				super.getItemOffsets(outRect, view, parent, state);
				if (!(parent.getLayoutManager() instanceof LinearLayoutManager)) {
					return;
				}
				int paddingOffset = offsetPx;
				outRect.left = paddingOffset;
				outRect.right = paddingOffset;
				outRect.top = paddingOffset;
			}
		});
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// When scrolling stops with exactly one item visible and it differs from
				// currentIndex, that item becomes current; the indicator moves only if a touch
				// release asked for it.
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					if (null != layoutManager) {
						int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
						int lastItemPosition = layoutManager.findLastVisibleItemPosition();
						if (firstItemPosition == lastItemPosition && currentIndex != lastItemPosition) {
							currentIndex = firstItemPosition;
							if (indicatorEnabled && pendingIndicatorUpdate) {
								pendingIndicatorUpdate = false;
								updateIndicator();
							}
						}
					}
				}
			}

			@Override
			public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}
		});

		recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				String s = dx + "/";
			}
		});
		// The list fills the frame, and the indicator is added after it so that it draws on top,
		// centered at the bottom.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(recyclerView, params);
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		addView(indicatorView, params);
	}

	/**
	 * On the first call this walks getParent until it finds a MySwipeRefreshLayout and caches it;
	 * the cache is cleared on detach, so the search runs again after re-attaching. Nothing changes
	 * while a refresh is in progress.
	 */
	private void setRefreshEnable(boolean enable) {
		if (null == swipeRefreshLayout) {
			ViewParent viewParent = this;
			while (null != viewParent) {
				viewParent = viewParent.getParent();
				if (viewParent instanceof MySwipeRefreshLayout) {
					swipeRefreshLayout = (MySwipeRefreshLayout) viewParent;
					break;
				}
			}
			if (null == swipeRefreshLayout) {
				return;
			}
			if (!swipeRefreshLayout.isRefreshing()) {
				swipeRefreshLayout.setRefreshEnable(enable);
				swipeRefreshLayout.setEnabled(enable);
			}
			return;
		}
		if (!swipeRefreshLayout.isRefreshing()) {
			swipeRefreshLayout.setRefreshEnable(enable);
			swipeRefreshLayout.setEnabled(enable);
		}
	}

	/**
	 * Called on release. When two pages are partly visible, it picks the first if the finger ended
	 * right of where it went down, otherwise the last. For example, with positions 1000 and 1001
	 * visible and a rightward drag, currentIndex becomes 1000. With only one page visible nothing
	 * changes here, and the idle listener handles it. The data-set notification rebinds the
	 * visible pages, which replays their animations.
	 */
	public void updateCurrentIndex(boolean isNext) {
		int first = layoutManager.findFirstVisibleItemPosition();
		int last = layoutManager.findLastVisibleItemPosition();
		int tmpCurrentIndex = isNext ? first : last;
		CommonStrings.concatFields("first   ", first, "  last   ", last, "  currentIndex ")
			.append(currentIndex).append(" tmpCurrentIndex ").append(tmpCurrentIndex).toString();
		if (first != last && currentIndex != tmpCurrentIndex) {
			currentIndex = tmpCurrentIndex;
			if (indicatorEnabled) {
				pendingIndicatorUpdate = false;
				updateIndicator();
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		// A touch down disables pull-to-refresh, stops ancestors from intercepting, pauses the
		// timer and records the start point.
		case MotionEvent.ACTION_DOWN:
			setRefreshEnable(false);
			downX = ev.getX();
			lastTouchX = ev.getX();
			lastTouchY = ev.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			setPlaying(false);
			break;
		case MotionEvent.ACTION_MOVE:
			touchX = ev.getX();
			touchY = ev.getY();

			// Only this move's step since the previous event is compared, not the whole drag. For
			// example, dx 5 and dy 3 count as horizontal: ancestors keep out and refresh stays
			// off. A mostly vertical step lets the parent intercept and re-enables refresh.
			boolean movedHorizontal = Math.abs(touchX - lastTouchX) > Math.abs(touchY - lastTouchY);

			lastTouchX = touchX;
			lastTouchY = touchY;
			getParent().requestDisallowInterceptTouchEvent(movedHorizontal);
			if (movedHorizontal) {
				setRefreshEnable(false);
				setPlaying(false);
				return super.dispatchTouchEvent(ev);
			}
			setRefreshEnable(true);
			return super.dispatchTouchEvent(ev);
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The flag is set whenever play was stopped, even if setPlaying then declines to start
			// because fewer than two items exist or auto-play is off.
			updateCurrentIndex(ev.getX() - downX > 0);
			setRefreshEnable(true);
			if (!playing) {
				pendingIndicatorUpdate = true;
				setPlaying(true);
			}
			break;
		}

		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Rebinds the pages so they pick up the new configuration.
		if (null != adapter) {
			adapter.notifyDataSetChanged();
		}
	}

	public int getCurrentPosition() {
		return currentPosition;
	}

	@Override
	public void onWindowVisibilityChanged(int visibility) {
		// setPlaying ignores a request that matches the current state, so the window and view
		// visibility callbacks can both fire without queueing the timer twice.
		switch (visibility) {
		case View.VISIBLE:
			setPlaying(true);
			break;
		case View.INVISIBLE:
		case View.GONE:
			setPlaying(false);
			break;
		default:
			break;
		}
		super.onWindowVisibilityChanged(visibility);
	}

	@Override
	public void onVisibilityChanged(@NonNull View changedView, int visibility) {
		switch (visibility) {
		case View.VISIBLE:
			setPlaying(true);
			break;
		case View.INVISIBLE:
		case View.GONE:
			setPlaying(false);
			break;
		default:
			break;
		}
		super.onVisibilityChanged(changedView, visibility);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		setPlaying(false);
		// The cached refresh layout is dropped so a later attach looks it up again.
		swipeRefreshLayout = null;
	}

	/**
	 * Real item count, unlike the adapter's virtual count.
	 */
	public int getDataSize() {
		return guideItems == null ? 0 : guideItems.size();
	}

	public int getItemCount() {
		if (null != adapter) {
			return guideItems.size();
		}
		return 0;
	}

	public RecyclerView getRecyclerView() {
		return recyclerView;
	}

	/**
	 * A null or empty list is ignored and the old items stay. The timer is stopped before the list
	 * is replaced.
	 */
	public void setGuideData(ArrayList<GuideItem> guideDataList) {
		if (guideDataList == null || guideDataList.size() == 0) {
			return;
		}
		setPlaying(false);
		guideItems.clear();
		guideItems.addAll(guideDataList);
		if (guideItems.size() > 1) {
			// Start in the middle of the virtually endless list, aligned to the first item
			this.currentIndex = Integer.MAX_VALUE / 2;
			// Aligns the start to item 0. For example, with 4 items, 1073741823 % 4 = 3, so
			// currentIndex becomes 1073741820, which maps to item 0.
			currentIndex = currentIndex - currentIndex % getDataSize();
			adapter.notifyItemRangeChanged(0, guideItems.size());
			recyclerView.scrollToPosition(currentIndex);
			if (indicatorEnabled) {
				updateIndicator();
			}
			setPlaying(true);
		} else {
			// A single item gives an adapter count of 1, so there is no virtual range and the
			// timer is not started.
			this.currentIndex = 0;
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * For example, with 4 items, currentIndex 1073741821 gives 1, the second dot.
	 */
	public final void updateIndicator() {
		if (getDataSize() > 0) {
			int tmpCurrent = currentIndex % guideItems.size();
			indicatorView.setPosition(tmpCurrent);
			currentPosition = tmpCurrent;
		}
	}

	public void setIndicatorInterval(int interval) {
		intervalMs = interval;
	}

	/**
	 * The runnable is posted only on a change from stopped to started, and only if the adapter
	 * count exceeds 2. Since that count is 0, 1 or Integer.MAX_VALUE, this means at least two
	 * items. Stopping removes every pending callback and message on the handler.
	 */
	public synchronized void setPlaying(boolean playing) {
		if (!autoPlaying) {
			return;
		}
		if (!this.playing && playing) {
			if (null != adapter && adapter.getItemCount() > 2) {
				handler.postDelayed(autoPlayRunnable, intervalMs);
				this.playing = true;
			}
		} else if (this.playing && !playing) {
			handler.removeCallbacksAndMessages(null);
			this.playing = false;
		}
	}

	public void setAutoPlaying(boolean autoPlaying) {
		this.autoPlaying = autoPlaying;
	}

	/**
	 * Each tick advances currentIndex by one. Near either end of the range (within 100 of
	 * Integer.MAX_VALUE, or at 100 or below, as after an overflow) it is reset to the
	 * item-0-aligned middle. A target more than 10 positions away is jumped to without animation
	 * first, so only the final step animates. Pending callbacks are removed before reposting, so
	 * only one tick stays queued.
	 */
	public Runnable autoPlayRunnable = new Runnable() {
		@Override
		public void run() {
			int currentItemIndex = ++currentIndex;
			if (currentIndex > Integer.MAX_VALUE - 100 || currentItemIndex <= 100) {
				currentIndex = Integer.MAX_VALUE / 2;
				currentIndex = getDataSize() > 0 ? currentIndex - currentIndex % guideItems.size() : currentIndex;
			}
			if (Math.abs(layoutManager.findFirstVisibleItemPosition() - currentIndex) > 10) {
				recyclerView.scrollToPosition(currentIndex);
			}
			recyclerView.smoothScrollToPosition(currentIndex);
			if (indicatorEnabled) {
				updateIndicator();
			}
			handler.removeCallbacksAndMessages(null);
			handler.postDelayed(this, intervalMs);
		}
	};

	/**
	 * animationPath is passed to the Lottie view's setAnimation; titleResId is a string resource
	 * for the title.
	 */
	public static class GuideItem {
		public String animationPath;
		public int titleResId;
	}

	public static class GuideViewHolder extends RecyclerView.ViewHolder {
		public LottieAnimationView animationView;
		public TextView titleView;

		public GuideViewHolder(View itemView) {
			super(itemView);
			animationView = itemView.findViewById(R.id.img_lottite);
			titleView = (TextView) itemView.findViewById(com.ralviria.recordlib.R.id.tv_title);
		}
	}

	public class GuideAdapter extends RecyclerView.Adapter {
		public Context context;

		public GuideAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getItemCount() {
			// Fewer than two items give the real count; otherwise Integer.MAX_VALUE, so paging
			// never reaches an end.
			return guideItems == null ? 0 : guideItems.size() < 2 ? guideItems.size() : Integer.MAX_VALUE;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(context).inflate(R.layout.item_view_login_guide, parent, false);
			return new GuideViewHolder(view);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
			if (null == holder || null == holder.itemView || !(holder instanceof GuideViewHolder) || guideItems == null || guideItems.isEmpty()) {
				return;
			}

			// The virtual position is mapped back to an item, for example position 1073741821 with
			// 4 items gives item 1.
			GuideItem bannerData = guideItems.get(position % guideItems.size());
			if (bannerData == null) {
				return;
			}
			GuideViewHolder animationViewHolder = (GuideViewHolder) holder;
			LottieAnimationView lottieAnimationView = animationViewHolder.animationView;
			lottieAnimationView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			lottieAnimationView.setAnimation(bannerData.animationPath);
			// A repeat count of 0 plays the animation once each time the page is bound.
			lottieAnimationView.setRepeatCount(0);
			lottieAnimationView.playAnimation();
			String s = "onBindViewHolder: position: " + position % guideItems.size()
				+ " lottieAnimationView.playAnimation();";
			animationViewHolder.titleView.setText(bannerData.titleResId);
		}

		@Override
		public long getItemId(int position) {
			// The id is the virtual position itself.
			return position;
		}
	}


}
