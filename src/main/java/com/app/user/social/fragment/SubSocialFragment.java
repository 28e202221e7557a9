/*
 * Shows a two-column grid of video cards with pull-to-refresh. The data comes from a
 * VideoListLoader that the adapter listens to under the key "71", registered in onCreateView and
 * removed in onDestroy. Loads go through startLoad, which needs a passing login check and no load
 * in flight; the handler it passes routes message 101 to handleUIChange and drops messages once
 * the activity is gone. Tapping a card starts the player with the shared loader and posts an
 * impression report, and startLoading adds a banner request that is sent only once.
 */
package com.app.user.social.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.social.listener.SubSocialRefreshListener;
import app.social.listener.SubSocialScrollListener;
import app.social.listener.SubSocialRefreshRunnable;
import app.social.listener.SubSocialBannerCallback;
import app.social.api.SocialApi;
import app.feed.VideoListLoader;
import app.live.request.BannerRequest;
import app.config.AlgDataReporter;
import app.net.callback.ScreenUtils2;

import com.app.common.http.HttpManager;
import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.FeatureItemOffsetDecoration;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.user.account.MySwipeRefreshLayout;
import com.app.user.fra.HomeTabChildBaseFragment;
import com.app.user.social.adapter.SubSocialFragmentAdapter;

public class SubSocialFragment extends HomeTabChildBaseFragment {
	public RecyclerView recyclerView;
	/**
	 * Set in onAttach and used as the context for the grid, the adapter and the player launch, so
	 * it is null before attach.
	 */
	public Activity activity24;
	public SubSocialFragmentAdapter adapter;
	/**
	 * The same loader instance is also passed to the player when a card is tapped.
	 */
	public VideoListLoader dataRegistry = new VideoListLoader();

	/**
	 * Per-instance flag that lets the banner request in startLoading go out at most once for each
	 * fragment.
	 */
	public boolean loadRequested = false;
	public SwipeRefreshLayout swipeRefreshLayout;

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Messages that arrive after the activity is gone are dropped.
			if (!isActivityAlive()) {
				return;
			}
			switch (msg.what) {
				case 101:
					SubSocialFragment.this.handleUIChange(msg);
					break;
			}
		}
	};

	public AbsRecyclerViewAdapter.ItemClickListener itemClickListener = new AbsRecyclerViewAdapter.ItemClickListener() {

		@Override
		public void onItemClick(VideoDataInfo cardInfo, Bitmap aniBitmap, int pos) {
			// Cards without a video source are ignored; this path opens the player with index -1
			// and reports code 100, while playListener passes the tapped position and code 103.
			if (cardInfo != null && !TextUtils.isEmpty(cardInfo.getVideoSource())) {
				LiveVideoPlayerFragment.startWithCardIndex(activity24, cardInfo, dataRegistry, aniBitmap, 71, -1, (byte) 100, (byte) 100);

				// The scene byte comes from the tracker for this card and is passed into the
				// impression report.
				byte scene = getTracker().resolveReportType(cardInfo, (byte) 0);
				getTracker().postItemImpression("SubSocialFragment",
						100, cardInfo.getVid(), cardInfo.getUserId(),
						(short) cardInfo.getExtraNumber(), (byte) 2,
						AlgDataReporter.getVideoRank(cardInfo), AlgDataReporter.getVideoId(cardInfo), scene, (byte) 2);
			}
		}
	};

	public SocialApi playListener = new SocialApi() {
		public void onItemClick(VideoDataInfo videoInfo, Bitmap aniBitmap, int pos) {
			if (videoInfo != null) {
				LiveVideoPlayerFragment.startWithCardIndex(activity24, videoInfo, dataRegistry, aniBitmap, 71,
						pos, (byte) 103, (byte) 103);

				byte scene = getTracker().resolveReportType(videoInfo, (byte) 0);
				getTracker().postItemImpression("SubSocialFragment",
						103, videoInfo.getVid(), videoInfo.getUserId(),
						(short) videoInfo.getExtraNumber(), (byte) 2,
						AlgDataReporter.getVideoRank(videoInfo), AlgDataReporter.getVideoId(videoInfo), scene, (byte) 2);
			}
		}
	};

	// Ensures the list is loading and sends the extra request only once
	public static void startLoading(SubSocialFragment fragment) {
		// This runs before the flag check, so a load is attempted even when the banner request has
		// already been sent.
		fragment.ensureLoaded();
		if (!fragment.loadRequested) {
			fragment.loadRequested = true;
			BannerRequest request = new BannerRequest(11, new SubSocialBannerCallback(fragment));
			HttpManager.getInstance().send(request);
		}
	}

	public static Handler getUiHandler(SubSocialFragment fragment) {
		return fragment.mainHandler;
	}

	@Override
	public RecyclerView.Adapter getAdapter() {
		return adapter;
	}

	@Override
	public void refreshItems(int updateTypes) {
		// A local copy makes the null check and the call see the same adapter.
		SubSocialFragmentAdapter adapter = this.adapter;
		if (adapter != null) {
			adapter.onItemChanged(updateTypes);
		}
	}

	@Override
	public void setupData() {
		tag = "SubSocialFragment";
	}

	@Override
	public SwipeRefreshLayout getRefreshLayout() {
		return swipeRefreshLayout;
	}

	@Override
	public void requestData() {
        // Posted to the refresh layout's queue so it runs on a later UI pass; swipeRefreshLayout
        // must already be set by onCreateView.
        swipeRefreshLayout.post(new SubSocialRefreshRunnable(this));
    }
	public void startLoad() {
		// A failed login check leaves refreshing false, so a later call can try again.
		if (!checkLoginStatus()) {
			return;
		}

		if (refreshing) {
			return;
		}
		// Set before the query, so any further call made while this load is running returns early.
		refreshing = true;

		dataRegistry.queryGameHub(handler, loadCallback);
	}

	public void ensureLoaded() {
		// Returns at once while a load is running; otherwise startLoad applies the login check.
		if (refreshing) {
			return;
		}

		startLoad();
	}


	@Override
	public void onLoadFinished() {

	}

	@Override
	public void onAttach(Activity a) {
		super.onAttach(a);
		this.activity24 = a;
	}


	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		 if (rootView == null) {
	        rootView = inflater.inflate(R.layout.fra_sub_social, container, false);
			swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
			// Pull-to-refresh is switched on explicitly only when the layout is the custom
			// subclass.
			if (swipeRefreshLayout instanceof MySwipeRefreshLayout) {
				((MySwipeRefreshLayout) swipeRefreshLayout).setRefreshEnable(true);
				swipeRefreshLayout.setEnabled(true);
			}
			swipeRefreshLayout.setOnRefreshListener(new SubSocialRefreshListener(this));

	        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
			// The item offsets suit the two-column grid set on the next line, with 11dp converted
			// to pixels for this screen.
			recyclerView.addItemDecoration(new FeatureItemOffsetDecoration(2, ScreenUtils2.dpToPx(11f)));
	        recyclerView.setLayoutManager(new GridLayoutManager(activity24, 2));
			// Without an item animator, items updated through refreshItems redraw without any
			// change animation.
			recyclerView.setItemAnimator(null);
	        adapter = new SubSocialFragmentAdapter(activity24);
			adapter.setVisibilityPolicy(tabShowingChecker);
			adapter.setOnItemClickListener(itemClickListener);
			adapter.setListener(playListener);
	        recyclerView.setAdapter(adapter);
			// From here the adapter receives list updates for key 71; onDestroy removes it using
			// the same key.
			dataRegistry.addListener("71", adapter);

			recyclerView.addOnScrollListener(new SubSocialScrollListener(this));
	    }

	    return rootView;
	}

	@Override
	public void refreshData(boolean isJumpNextFlg) {
		// Does nothing if called before onCreateView or while a refresh is already showing.
		if (recyclerView == null || swipeRefreshLayout == null) {
			return;
		}
		if (swipeRefreshLayout.isRefreshing()) {
			return;
		}
		// Example: refreshData(true) jumps to the first card and then queues the same refresh
		// runnable that requestData uses.
		if (isJumpNextFlg) {
			recyclerView.scrollToPosition(0);
		}
		swipeRefreshLayout.post(new SubSocialRefreshRunnable(this));
	}


	@Override
	public void onMessage(Message message) {
		handleUIChange(message);
	}

	@Override
	public void handleUIChange(Message msg){
		super.handleUIChange(msg);
	}

	@Override
	public void onTrackerReady(AlgDataReporter reporter) {
		// Reports nothing until the view and adapter exist; after that it posts two impression
		// reports for the visible data, the second one tagged with key 71.
		if (recyclerView != null && adapter != null) {
			reporter.reportListImpression(recyclerView.getScrollState(), recyclerView, adapter.getData(), "SubSocialFragment");
			HomePageDataMgr.DataType type = HomePageDataMgr.DataType.HOME_PAGE;
			reporter.reportListImpressionWithType((byte) 1, "71", recyclerView.getScrollState(), recyclerView, adapter.getData(), 0, (byte) 0, "SubSocialFragment");
		}
	}

	@Override
	public void clearCache() {
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		if (dataRegistry != null) {
			dataRegistry.removeListener("71", adapter);
		}
		// The adapter's cache is cleared on destroy unless keepCache is set.
		if (adapter != null && !keepCache) {
			adapter.clearCache();
		}
    }

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
