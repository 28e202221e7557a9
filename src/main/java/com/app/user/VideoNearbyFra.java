/*
 * Fragment that lists nearby videos in a three-column grid with pull-to-refresh. Each refresh
 * reads the location status from LocationUtil, picks queryType 11 (nearby query with gender menu
 * and last known location) or 13 (hot/new live list), prepares the cache list for that key, and
 * starts a VideoListLoader request guarded by the inherited refreshing flag. Loader results come
 * back as handler messages 101/102 and go to handleUIChange; message 108 runs pullToRefresh. A
 * refresh asked for while one is in progress is parked in pendingRefresh and replayed on the next
 * handler message. Permission results and FlagHolder events also start a refresh.
 */
package com.app.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.feed.VideoListLoader;
import app.feed.VideoNearbyInitTask;
import app.feed.VideoNearbyListener;
import app.feed.VideoNearbyRefreshListener;
import app.feed.VideoNearbyScrollListener;
import app.config.AlgDataReporter;
import app.config.AppNavigator;
import app.context.AppState;
import app.homepage.data.HomeDataItem;
import app.homepage.data.KeyIndexMap;
import app.live.model.FlagHolder;
import app.location.LocationUtil;
import app.location.VanillaLocationProvider;
import app.log2.CommonStrings;
import app.navigation.AudioQueue;
import app.navigation.ServiceLocator;
import app.navigation.ToggleListener;
import app.net.callback.BaseUtils;
import app.prefs2.PrefsCache;
import app.util.ThreadHandlers;

import com.app.LiveMeCommonFlavor;
import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.NewItemOffsetDecoration;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.live.utils.CommonsSDK;
import com.app.user.account.MySwipeRefreshLayout;
import com.app.user.adapter.VideoNearbyAdapter;
import com.app.user.fra.HomeTabBaseFragment;
import com.app.util.PermissionUtil;
import com.ralviria.recordlib.service.util.LogHelper;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class VideoNearbyFra extends HomeTabBaseFragment implements View.OnClickListener {

	private static final String TAG = "VideoNearbyFra";
	/**
	 * 11 selects the nearby query, 13 the hot/new live list; its decimal string is also the cache
	 * key in HomePageDataMgr and the report channel.
	 */
	public int queryType;
	/**
	 * Only read here, as the list position passed to impression reports in onTrackerReady.
	 */
	public int position;
	/**
	 * Empty-result text, toggled by onLoadFinished and hidden at the start of every pullToRefresh.
	 */
	public TextView resultView;
	public SwipeRefreshLayout swipeRefresh;
	public RecyclerView recyclerView;

	/**
	 * One loader serves both query kinds and is also handed to the player when an item is opened.
	 */
	public VideoListLoader hotQuery = new VideoListLoader();
	/**
	 * Captured from LocationUtil just before a non-13 query and sent with the nearby request.
	 */
	public Location location;
	/**
	 * Set by refreshIfReady when it cannot start; consumed by the handler, which then queues
	 * message 108.
	 */
	public boolean pendingRefresh = false;

	// for gender select
	public static GenderSelectDialog.GENDER defaultGender = GenderSelectDialog.GENDER.ALL;
	public GenderSelectDialog genderDialog;
	/**
	 * Status code from LocationUtil: 0 or 1 leads to queryType 11, 2 or 3 to 13 (unless the
	 * match-product check forces 11), and 3 also starts LocationTask.
	 */
	public int locateStatus;

	/**
	 * Static entry used by the item click listener; forwards to showAndReport.
	 */
	public static void showFromAdapter(VideoNearbyFra wefra, VideoDataInfo videoInfo, Bitmap videoFirstBitmap) {
		wefra.showAndReport(videoInfo, videoFirstBitmap);
	}

	/**
	 * On Android M and later this asks for the runtime location permissions with request code 10,
	 * answered in onRequestPermissionsResult. On older versions it opens a settings screen
	 * instead: general settings for status 2, location-source settings for status 3. Does nothing
	 * once the activity is gone.
	 */
	public static void requestLocationPermission(VideoNearbyFra wefra) {


		if (wefra.isActivityAlive()) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				wefra.requestPermissions(PermissionUtil.locationPermissions, 10);
			} else {
				BaseUtils.getCachedPackageName();
				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				if (wefra.locateStatus == 2) {
					intent.setAction(Settings.ACTION_SETTINGS);
				} else if (wefra.locateStatus == 3) {
					intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				}
				wefra.startActivity(intent);
			}
		}
	}

	@Override
	public boolean shouldRecordStartup() {
		return true;
	}

	@Override
	public RecyclerView.Adapter getAdapter() {
		return adapter;
	}





	/**
	 * The no-argument Handler constructor binds to the looper of the thread that constructs the
	 * fragment.
	 */
	public Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Messages that arrive after the activity has gone are dropped, including a pending
			// refresh.
			if (!isActivityAlive()) {
				return;
			}

			LogHelper.d(TAG, "handleMessage" + getThreadName());
			// 只处理pending在等待的情况；
			if (pendingRefresh) {
				// Any message, not only 108, flushes a deferred refresh. Because 108 is queued
				// rather than handled inline, the result in this message is handled first, and
				// only then does pullToRefresh run.
				sendEmptyMessage(108);
				pendingRefresh = false;
			}

			switch (msg.what) {
			// 101 carries a query result and 102 a cache result; both end up in handleUIChange.
			case 101:
				handleQueryResult(msg);
				break;
			case 102:
				handleCacheResult(msg);
				break;
			case 108:
				pullToRefresh();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Static accessors let the anonymous callbacks and outside helpers reach the handler, the
	 * activity and the inherited refreshing flag.
	 */
	public static Handler getHandler(VideoNearbyFra outer) {
		return outer.handler;
	}

	public static Activity getActivity2(VideoNearbyFra outer) {
		return outer.activity;
	}

	public static boolean isQuerying(VideoNearbyFra outer) {
		return outer.refreshing;
	}

	public VideoNearbyAdapter adapter;
	/**
	 * Opens the tapped item and then reports an impression, with the position derived from
	 * queryType and the adapter position.
	 */
	public AbsRecyclerViewAdapter.ItemClickListener itemClickListener = new AbsRecyclerViewAdapter.ItemClickListener() {

		@Override
		public void onItemClick(VideoDataInfo videoInfo, Bitmap videoFirstBitmap, int position) {
			VideoNearbyFra.showFromAdapter(VideoNearbyFra.this, videoInfo, videoFirstBitmap);

			// report
			byte biEntranceType = getTracker().resolveReportType(videoInfo,(byte) 0);
			getTracker().postItemImpression(TAG , 19, videoInfo.getVid(), videoInfo.getUserId(),
						AlgDataReporter.calcImpressionPosition(queryType + "", position),
						(byte)3, AlgDataReporter.getVideoRank(videoInfo), AlgDataReporter.getVideoId(videoInfo), biEntranceType, (byte) 2);

		}

	};

	@Override
	public void setupData() {
		tag = "VideoNearbyFra";
	}

	@Override
	public void requestData() {
		LogHelper.d(TAG, "requestDataAfterRestore" + getThreadName());
		LogHelper.d(TAG, "initData" + getThreadName());
		// Posting through the view runs VideoNearbyInitTask later on the main thread. swipeRefresh
		// must already be inflated, so onCreateView has to run before this.
		swipeRefresh.post(new VideoNearbyInitTask(this));
	}

	/**
	 * Asks for location permissions only on the first visit to the home page. The flag is saved as
	 * false right after asking, whatever the user answers, so the prompt is not shown again.
	 */
	public final void requestFirstPermission() {

		PrefsCache prefsCache = PrefsCache.getInstance(AppState.application);
		boolean first = prefsCache.getBoolean("first_to_home_page", true);
		if (first) {
			// 弹框请求权限；
			String[] permissions = PermissionUtil.locationPermissions;
			requestPermissions(permissions, 10);
			prefsCache = PrefsCache.getInstance(AppState.application);
			CommonStrings.saveFirstFlag(prefsCache.editor, "first_to_home_page", false, false, prefsCache, "first_to_home_page");
		}
	}

	/**
	 * Same as refreshData(true), except that a request made while the spinner is showing, or
	 * before the views exist, is deferred through pendingRefresh instead of being dropped.
	 */
	public void refreshIfReady() {
		if (recyclerView != null && swipeRefresh != null && !swipeRefresh.isRefreshing()) {
			recyclerView.scrollToPosition(0);
			swipeRefresh.setRefreshing(true);
			pullToRefresh();
		} else {
			// 正在加载中，pending这次请求
			pendingRefresh = true;
		}
	}

	/**
	 * Maps the static defaultGender, shared by every instance, to a SelectedMenu type; null and
	 * unknown values fall back to All.
	 */
	public final int getMenuType() {
		if (defaultGender != null) {
			switch (defaultGender) {
			case ALL:
				return SelectedMenu.All.mType;
			case FEMALE:
				return SelectedMenu.Female.mType;
			case MALE:
				return SelectedMenu.Male.mType;
			default:
				return SelectedMenu.All.mType;
			}
		}
		return SelectedMenu.All.mType;
	}

	/**
	 * Reads the location status, chooses queryType, prepares that cache list, pushes channel and
	 * status into the adapter, then starts the matching load. The refreshing guard sits in the
	 * query methods, so calling this while busy still updates the adapter but starts no second
	 * load.
	 */
	public void pullToRefresh() {
		LogHelper.d(TAG, "pullToRefresh" + getThreadName());
		adapter.setSelectedState(true);
		locateStatus = LocationUtil.instance.getStatus();
		LogHelper.d(TAG, "refreshLocationData mLocateStatus = " + locateStatus + getThreadName());
		// The location fetch runs in the background; the query below still uses whatever last
		// location LocationUtil already holds.
		if (locateStatus == 3) {
			startLocationTask();
		}
		// Match product: always 11, with a spacer at index 0 when status is 2 or 3.
		if (CommonsSDK.isMatchProduct()) {
			queryType = 11;
			if (locateStatus == 2 || locateStatus == 3) {
				HomePageDataMgr.Holder.INSTANCE.insertSpacer(queryType + "", 0);
			}
		} else {
			// A status outside 0 to 3 leaves queryType at its previous value.
			if (locateStatus == 0
					|| locateStatus == 1) {
				queryType = 11;
				// 确保缓存列表以类型1053的条目开头
				HomePageDataMgr dataMgr = HomePageDataMgr.Holder.INSTANCE;
				String key = queryType + "";
				KeyIndexMap cache = dataMgr.homePageCaches.get(key);
				// Creates and registers an empty list for the key on first use, so the header can
				// be inserted.
				if (cache == null) {
					cache = new KeyIndexMap(key);
					dataMgr.homePageCaches.put(key, cache);
				}
				ArrayList items = (ArrayList) cache.list;
				// Keeps exactly one 1053 item at the head: [A, B] with A not 1053 becomes [1053,
				// A, B], an empty list becomes [1053], and a list already headed by 1053 is
				// unchanged.
				if (items.size() > 0) {
					if (((HomeDataItem) items.get(0)).type != 1053) {
						HomeDataItem item = new HomeDataItem();
						item.type = 1053;
						items.add(0, item);
					}
				} else {
					HomeDataItem item = new HomeDataItem();
					item.type = 1053;
					items.add(item);
				}

			} else if (locateStatus == 2 || locateStatus == 3) {
				queryType = 13;
				HomePageDataMgr.Holder.INSTANCE.insertSpacer(queryType + "", 0);
			}
		}
		// Channel and status are set before notifyDataSetChanged so that rebinding uses the new
		// values.
		adapter.setChannelId(queryType);
		adapter.setLocationIndex(locateStatus);
		adapter.notifyDataSetChanged();
		resultView.setVisibility(View.GONE);
		// 13 skips location; every other type loads from index 0 with the freshly read last
		// location.
		if (queryType == 13) {
			queryHotNewLive();
		} else {
			location = LocationUtil.instance.getLastLocation();
			startQuery(0);
		}
	}

	/**
	 * Check-and-set on refreshing keeps loads from overlapping. Marks the key's cache state 1,
	 * then asks for a reset load, passing 1 where queryPage would pass a built cache index.
	 */
	public void queryHotNewLive() {
		LogHelper.d(TAG, "queryHotNewLive mbQuerying = " + refreshing + getThreadName());
		if (refreshing) {
			return;
		}
		refreshing = true;
		dataValid = true;
		HomePageDataMgr.Holder.INSTANCE.setCacheState(queryType + "", 1);
		hotQuery.queryHotNewLive(handler, true, 1, loadCallback);
	}

	@Override
	public void refreshItems(int itemPos) {
		if (adapter != null) {
			adapter.onItemChanged(itemPos);
		}
	}

	/**
	 * Posts LocationTask to the IO handler so that connecting providers and requesting a location
	 * do not run on the calling thread.
	 */
	public final void startLocationTask() {
		ThreadHandlers.postIo(new LocationTask(this));
	}

	/**
	 * Returns early if a load is running, otherwise marks the cache state, builds the cache index
	 * for queryType, and fetches a reset page of 30 items starting at lastIdx through queryPage,
	 * which sets refreshing.
	 */
	public void startQuery(int lastIdx) {

		LogHelper.d(TAG, "startQuery mbQuerying = " + refreshing + getThreadName());
		if (refreshing) {
			return;
		}

		dataValid = true;
		HomePageDataMgr.Holder.INSTANCE.setCacheState(queryType + "", 1);
		int cacheIndex = CommonStrings.buildCacheIndex(new StringBuilder(), queryType, "", HomePageDataMgr.Holder.INSTANCE);
		queryPage(true, cacheIndex, 30, lastIdx);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with unregister in onDestroy; greenrobot EventBus then delivers FlagHolder events
		// to onEventMainThread on the main thread.
		EventBus.getDefault().register(this);
		LogHelper.d(TAG, "onCreate" + getThreadName());


	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		LogHelper.d(TAG, "onCreateView" + getThreadName());
		// The inflated rootView is reused when the view is recreated, so views, adapter and
		// listeners are wired only once.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fra_video_nearby, container, false);
			LogHelper.d(TAG, "initView" + getThreadName());
			resultView = (TextView) rootView.findViewById(R.id.video_nearby_on_result);
			swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
			if (swipeRefresh instanceof MySwipeRefreshLayout) {
				((MySwipeRefreshLayout) swipeRefresh).onRefreshStop();
				((MySwipeRefreshLayout) swipeRefresh).setEnabled(true);
				((MySwipeRefreshLayout) swipeRefresh).setRefreshEnable(true);
			}
			swipeRefresh.setOnRefreshListener(new VideoNearbyRefreshListener(this));

			recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
			// Every method that touches adapter, such as pullToRefresh, needs this to have run
			// first.
			adapter = new VideoNearbyAdapter(activity);
			adapter.setVisibilityPolicy(tabShowingChecker);
			adapter.setCardListener(new VideoNearbyListener(this));

			adapter.setOnItemClickListener(itemClickListener);
			GridLayoutManager manager = new GridLayoutManager(activity, 3);
			recyclerView.setLayoutManager(manager);
			recyclerView.setAdapter(adapter);
			recyclerView.addItemDecoration(new NewItemOffsetDecoration());
			// With no item animator, full and per-item updates redraw immediately without change
			// animations.
			recyclerView.setItemAnimator(null);
			recyclerView.addOnScrollListener(new VideoNearbyScrollListener(this));

		}

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogHelper.d(TAG, "onDestroy" + getThreadName());
		EventBus.getDefault().unregister(this);
		if (hotQuery != null) {
			// The listener is removed under the current queryType key.
			hotQuery.removeListener(queryType +"", adapter);
		}

		if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
			swipeRefresh.setRefreshing(false);
		}

		// Adapter data is refreshed only when the fragment is not being destroyed with saved
		// state.
		if (adapter != null && !savedState) {
			adapter.refreshData();
		}
		if (null != handler) {
			// A null token clears all queued messages and posted runnables, including a player
			// launch still pending from showAndReport.
			handler.removeCallbacksAndMessages(null);
		}

	}


	/**
	 * Any non-null FlagHolder event refreshes and scrolls to the top while the activity is alive.
	 */
	public void onEventMainThread(FlagHolder flagHolder) {
		if (flagHolder != null && isActivityAlive()) {
			refreshData(true);
		}
	}



	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		LogHelper.d(TAG, "onRequestPermissionsResult" + getThreadName());
		if (!isActivityAlive()) {
			return;
		}

		switch (requestCode) {
		case 10:
			// Code 10 matches both permission requests. If none is denied, Huawei builds connect
			// the providers first and then refresh; otherwise a denial dialog is shown with code
			// 291.
			if (!PermissionUtil.isAnyPermissionDenied(PermissionUtil.locationPermissions)) { // 允许了权限
			if (LiveMeCommonFlavor.isHuawei()) {
				((VanillaLocationProvider) LocationUtil.instance.provider).connectProviders();
			}
			refreshData(true);
		} else { // 禁止了权限
			PermissionUtil.showPermissionDeniedDialog(activity, PermissionUtil.locationPermissions, false, 291);

		}
			break;
		default:
			break;
		}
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
	public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
		// Uses checkStatus rather than getStatus and applies the same status-to-type mapping as
		// pullToRefresh. It starts no query and changes no cache. The adapter may still be null
		// here.
		locateStatus = ((VanillaLocationProvider) LocationUtil.instance.provider).checkStatus();
		if (locateStatus == 3) {
			startLocationTask();
		}
		if (locateStatus == 0
				|| locateStatus == 1) {
			queryType = 11;

		} else if (locateStatus == 2 || locateStatus == 3) {
			queryType = 13;

		}
		// Applied last so that the match-product rule overrides the status mapping.
		if (CommonsSDK.isMatchProduct()) {
			queryType = 11;
		}
		if (adapter != null) {
			adapter.setChannelId(queryType);
			adapter.setLocationIndex(locateStatus);
		}
		super.onViewStateRestored(savedInstanceState);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	// 局部刷新使用，支持refresh后scroll到顶端
	@Override
	public void refreshData(boolean scrollTop) {
		// While the spinner is showing the request is simply dropped, unlike refreshIfReady, which
		// defers it.
		if (recyclerView != null && swipeRefresh != null && !swipeRefresh.isRefreshing()) {
			if (scrollTop) {
				recyclerView.scrollToPosition(0);
			}
			swipeRefresh.setRefreshing(true);
			pullToRefresh();
		}
	}

	@Override
	public void onTrackerReady(AlgDataReporter tracker) {
		if(recyclerView != null && adapter != null) {
			tracker.reportListImpression(position, recyclerView, adapter.getData(), TAG + "Live");


			tracker.reportListImpressionWithType((byte) 1, queryType +"", position, recyclerView, adapter.getData(),
					queryType == 11 ? 19 : 21,
					(byte)0,
					TAG
							+ "Live");
		}

	}

	@Override
	public void onMessage(Message msg) {
		switch (msg.what) {
		case 101:
			handleUIChange(msg);
			break;
		case 102:
			handleUIChange(msg);
			break;
		default:
			break;
		}
	}

	@Override
	public void onLoadFinished() {
		if (queryType == 13) {
			resultView.setVisibility(View.GONE);
		} else {
			List<HomeDataItem> data = adapter.getData();

			if (data == null || data.isEmpty() || (data.size() == 1 && data.get(0).type == 1053)) {
				resultView.setVisibility(View.VISIBLE);
			} else {
				resultView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public SwipeRefreshLayout getRefreshLayout() {
		return swipeRefresh;
	}

	public final void handleQueryResult(Message msg) {
		handleUIChange(msg);

	}

	public final void handleCacheResult(Message msg) {
		handleUIChange(msg);
	}

	/**
	 * Holds the check-and-set of refreshing for nearby loads. Type 11 sends the gender menu,
	 * lastIndex and location; any other type loads the hot/new live list with the given cache
	 * index.
	 */
	public void queryPage(boolean isReset, int cacheIndex, int limit, int lastIndex) {
		if (refreshing) {
			return;
		}
		refreshing = true;

		if (queryType == 11) {
			hotQuery.queryNearbyVideoInfo(handler, isReset, cacheIndex, limit, getMenuType(), lastIndex, location, loadCallback);
		} else {
			hotQuery.queryHotNewLive(handler, isReset, cacheIndex, loadCallback);
		}
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void handleUIChange(Message msg) {
		super.handleUIChange(msg);
	}

	/**
	 * Items without a video source are ignored. When the SDK is not ready the player opens at
	 * once; otherwise the navigator is asked first, and the player opens only if it reports
	 * toggled true.
	 */
	public final void showAndReport(VideoDataInfo videoInfo, Bitmap videoFirstBitmap) {
		LogHelper.d(TAG, "showAndReort" + getThreadName());
		if (TextUtils.isEmpty(videoInfo.getVideoSource())) {
			return;
		}

		if (!isSdkReady()) {
			LiveVideoPlayerFragment.launchPlayer(activity, videoInfo, hotQuery, videoFirstBitmap, queryType, getMenuType(), (byte) 3, (byte) 3);
		} else {
			AudioQueue locator = ServiceLocator.getInstance().navigator;
			((AppNavigator) locator).notifyResult(activity, new ToggleListener() {

				@Override
				public void onToggled(boolean toggled) {
					// Posting to the handler runs the launch on the handler's thread, and a launch
					// still queued is discarded when onDestroy clears the handler.
					getHandler(VideoNearbyFra.this).post(() -> {
                        if (toggled) {
							LiveVideoPlayerFragment.launchPlayer(getActivity2(VideoNearbyFra.this), videoInfo, hotQuery, videoFirstBitmap, queryType, getMenuType(), (byte) 3, (byte) 3);
                        }
                    });

				}

			});
		}

	}

	@Override
	public String getPageName() {
		return "home_nearby";
	}

}
