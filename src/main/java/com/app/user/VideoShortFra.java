/*
 * Home-tab fragment that shows a two-column staggered feed of short videos, kept under the "22"
 * key in HomePageDataMgr, together with the state of the current upload card. A load runs
 * refreshData, then pullToRefresh, then requestFeed, which sets the inherited refreshing flag and
 * passes the handler to VideoListLoader; handleUIChange then reports each LoadResult. Upload
 * progress arrives through generateListener and genFileListener, which are registered in
 * onViewCreated, removed in onDestroyView, and write uploadStatus, isGenerating and genSuccess.
 * Visibility changes, onStop and onDestroy drive the stay-time and exposure reports.
 */
package com.app.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.log2.CommonStrings;
import app.analytics.KewlReport;
import app.config.AlgDataReporter;
import app.config.ChatWindowHost;
import app.dynamic.request.FeedListResult;
import app.feed.VideoListLoader;
import app.feed.VideoShortBannerCallback;
import app.feed.VideoShortEventListener;
import app.feed.VideoShortHandler;
import app.feed.VideoShortItemClickListener;
import app.feed.VideoShortRefreshListener;
import app.feed.VideoShortScrollListener;
import app.live.request.BannerRequest;
import app.homepage.data.HomeDataItem;
import app.context.AppState;
import app.image.AppUtils;
import de.greenrobot.event.EventBus;

import com.app.common.http.HttpManager;
import com.app.dynamic.presenter.bo.FeedBO;
import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.BaseActivity;
import com.app.shortvideo.ShortVideoGenerateManager;
import com.app.user.account.MySwipeRefreshLayout;
import com.app.user.adapter.VideoShortAdapter;
import com.app.user.fra.HomeTabBaseFragment;
import com.ralviria.recordlib.service.util.LogHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VideoShortFra extends HomeTabBaseFragment {

	public static final String TAG = VideoShortFra.class.getName();
	/**
	 * Static and shared by all instances: onStart sets it on the remote page, and a later
	 * local-page instance clears it after rebinding its adapter.
	 */
	public static boolean needsAdapterRefresh;
	/**
	 * Incremented in onCreate and decremented in onDestroy; onDestroy resets the adapter data only
	 * when it reaches zero.
	 */
	public static int activeInstanceCount;
	/**
	 * Set when the tab becomes visible; reportStayTime subtracts it from pageEndTime, so a start
	 * of 1000 and an end of 4500 give a staytime of 3500 ms.
	 */
	public long pageStartTime;
	public long pageEndTime;
	/**
	 * onStop passes it to reportStayTime as the refresh flag and then clears it.
	 */
	public boolean reportPending;
	/**
	 * Static; sent as likecount in each stay-time report and reset to 0 after every reportStayTime
	 * call.
	 */
	public static int likeCount;
	public String currentVideoId;
	public VideoListLoader feedLoader = new VideoListLoader();
	public SwipeRefreshLayout refreshLayout;
	public RecyclerView      recyclerView;
	public VideoShortAdapter adapter;
	/**
	 * Set true by GenerateListener.onTaskChanged and false by onFeedReady; handleUIChange removes
	 * the first short video only while it is false.
	 */
	public boolean isGenerating;
	/**
	 * Starts true and is set by genFileListener; a successful head refresh flips it to false after
	 * deleting the first short video, so that deletion happens once per successful generation.
	 */
	public boolean genSuccess = true;
	public List<String> uploadImagePaths;
	/**
	 * Counts requestFeed calls that actually start; while it is 1, handleUIChange reports the
	 * response with types 3.
	 */
	public int requestCount;
	public long requestStartTime;
	/**
	 * Upload-card status shared with the adapter, using the values 1, 2, 4, 8 and 16; onCreateView
	 * derives it from the task state and the state tasks overwrite it.
	 */
	public int uploadStatus;
	/**
	 * Set true after onCreateView so the next ResetStateTask keeps the status derived there
	 * instead of forcing 1.
	 */
	public boolean hasPendingStatus;
	/** Set once onViewCreated has run; before that nothing is timed or reported. */
	public boolean viewCreated;
	public TextView newVideoTip;
	public boolean shouldCacheFeed;
	public StaggeredGridLayoutManager layoutManager;
	public boolean isFetching;
	public int exposureIndex;

	/**
	 * Static accessor for the inherited refreshing flag, which requestFeed sets while a load is
	 * outstanding.
	 */
	public static boolean isQuerying(VideoShortFra fra) {
		return fra.refreshing;
	}

	public Handler handler;

	@Override
	public void setupData() {
		tag = "VideoShortFra";
	}

	@Override
	public SwipeRefreshLayout getRefreshLayout() {
		return refreshLayout;
	}

	@Override
	public RecyclerView.Adapter getAdapter() {
		return adapter;
	}

	@Override
	public void onLoadFinished() {
		// Shows the empty-state tip when the list is empty or holds a single item of type 1020.
		if (adapter.getItemCount() == 0 || (adapter.getItemCount() == 1 && adapter.getData().size() > 0 && adapter.getData().get(0).type == 1020)) {
			newVideoTip.setVisibility(View.VISIBLE);
		} else {
			newVideoTip.setVisibility(View.GONE);
		}
	}

	@Override
	public void requestData() {
		// Posting through the refresh layout runs the spinner and the load later on the UI thread
		// instead of inside the caller.
		refreshLayout.post(new RefreshTask(this));
	}

	public final boolean isLocalSourceReady() {
		// Asks the app config whether the hosting activity is the video-list page; the branches
		// below choose between this check and isRemoteSourceReady.
		return ((ChatWindowHost) AppState.config).isVideoListPage(activity);
	}

	public final boolean isRemoteSourceReady() {
		return ((ChatWindowHost) AppState.config).isVideoShortPage(activity);
	}

	public final void refreshData() {
		LogHelper.d(TAG, "pullToRefresh");
		finishTrace();
		pullToRefresh();
		// The banner request is sent only on the remote page and only while isFetching is false;
		// VideoShortBannerCallback receives its answer.
		if (isRemoteSourceReady() && !isFetching) {
			final BannerRequest request = new BannerRequest(1, new VideoShortBannerCallback(this));
			HttpManager.getInstance().send(request);
		}
	}

	public final void initData() {
		refreshLayout.post(new RefreshTask(this));
	}

	/**
	 * Collects each URL in the adapter's exposure map whose count is still 0, joins them with
	 * commas and raises each count to 1 so later calls skip it. The joined list is sent once, so
	 * {a=0, b=1, c=0} sends "a,c" and an all-sent map sends nothing.
	 */
	public final void saveExposureRecords() {
		if (adapter != null) {
			final LinkedHashMap<String, Integer> exposureMap = adapter.getUrlIndexMap();
			final Iterator<Map.Entry<String, Integer>> iterator = exposureMap.entrySet().iterator();
			final StringBuilder builder = new StringBuilder();
			while (iterator.hasNext()) {
				Map.Entry<String, Integer> entry = iterator.next();
				final String key = entry.getKey();
				final Integer value = entry.getValue();
				if (value == 0) {
					if (builder.length() > 0)
						builder.append(",");
					builder.append(key);
					exposureMap.put(key, value + 1);
				}
			}
			if (!TextUtils.isEmpty(builder.toString()))
				AppUtils.sendHttpRequest("", "", "", builder.toString(), "");
		}
	}

	public void pullToRefresh() {
		LogHelper.d(TAG, "pullToRefresh mbQuerying = " + refreshing);
		// Returns early while a load is outstanding; otherwise it resets the "22" cache state to 1
		// and requests 20 items from the head.
		if (refreshing)
			return;
		dataValid = true;
		HomePageDataMgr.Holder.INSTANCE.setCacheState("22", 1);
		requestFeed(true, HomePageDataMgr.Holder.INSTANCE.getCacheState("22"), 20);
		// Exposure is flushed before the adapter's exposure map is cleared.
		saveExposureRecords();
		if (adapter != null)
			adapter.clearUrlIndexMap();
	}

	@Override
	public void refreshItems(int param) {
		if (adapter != null)
			adapter.onItemChanged(param);
	}

	public void scrollToPositionSafely(int pos) {
		// Ignores the call unless the activity is alive and pos lies in [0, itemCount), so -1 or a
		// position equal to the count does nothing.
		if (isActivityAlive() && pos >= 0 && recyclerView != null && recyclerView.getAdapter() != null && pos < recyclerView.getAdapter().getItemCount()) {
			recyclerView.scrollToPosition(pos);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK; request code 6 is honoured only on the local page and 700 only
		// on the remote page.
		if (resultCode == -1 && (requestCode == 6 && isLocalSourceReady() || requestCode == 700 && isRemoteSourceReady())) {
			final String videoId = data.getStringExtra("param_current_video_id");
			// The returned video id is looked up in the "22" data, and scrollToPositionSafely
			// drops any out-of-range position.
			final int jumpPos = HomePageDataMgr.Holder.INSTANCE.indexOfFeed("22", videoId);
			CommonStrings.newBuilderChain("VideoShortFra :: onActivityResult() params: requestCode = [", requestCode, "], resultCode = [", resultCode, "], jumpPos = [").append(jumpPos).append("]")
					.toString();

			scrollToPositionSafely(jumpPos);
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pairs with the decrement in onDestroy, which checks for zero.
		activeInstanceCount++;
		// Registration lets onEventMainThread receive FeedBO events; onDestroy unregisters.
		EventBus.getDefault().register(this);
		// Created in onCreate because requestFeed gives it to the loader; onDestroy drops any
		// messages still queued on it.
		handler = new VideoShortHandler(this, activity);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The root view is built only once and then reused, so a recreated view keeps the adapter,
		// the listeners and the layout manager from the first setup.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fra_video_short, container, false);
			refreshLayout = rootView.findViewById(R.id.swipe_refresh);
			if (refreshLayout instanceof MySwipeRefreshLayout) {
				((MySwipeRefreshLayout) refreshLayout).setEnabled(true);
				((MySwipeRefreshLayout) refreshLayout).setRefreshEnable(true);
			}
			refreshLayout.setOnRefreshListener(new VideoShortRefreshListener(this));

			recyclerView = rootView.findViewById(R.id.recycler_view);
			adapter = new VideoShortAdapter(activity, feedLoader);
			adapter.setVisibilityPolicy(tabShowingChecker);
			final ShortVideoGenerateManager progressManager = ShortVideoGenerateManager.getInstance();
			// Seeds the adapter with the current task's progress, or with 0 when there is no task.
			adapter.setCurrentState(progressManager.currentTask != null ? progressManager.currentTask.progress : 0);
			if (isRemoteSourceReady()) {
				adapter.setCardFlags(activity.getIntent().getByteExtra("lm_view_start_page", (byte) 0), (byte) 12);
			} else if (isLocalSourceReady()) {
				adapter.setCardFlags((byte) 5, (byte) 5);
			} else {
				adapter.setCardFlags(activity.getIntent().getByteExtra("lm_view_start_page", (byte) 0), activity.getIntent().getByteExtra("lm_view_start_source", (byte) 0));
			}
			final ShortVideoGenerateManager stateManager = ShortVideoGenerateManager.getInstance();
			// -1 means there is no task; it matches no case and keeps the default status 1. States
			// 0 and 5 give 16, 6 gives 2, 7 gives 4 and 8 gives 8.
			final int taskState = stateManager.currentTask != null ? stateManager.currentTask.getState() : -1;
			uploadStatus = 1;

			switch (taskState) {
			case 0:
			case 5:
				uploadStatus = 16;
				break;
			case 6:
				uploadStatus = 2;
				break;
			case 7:
				uploadStatus = 4;
				break;
			case 8:
				uploadStatus = 8;
				break;
			}

			CommonStrings.newBuilder("initView uploadStatus ").append(uploadStatus).toString();
			// Makes the first ResetStateTask keep the status just derived instead of resetting it
			// to 1.
			hasPendingStatus = true;
			adapter.setDefaultState(uploadStatus);
			adapter.setOnItemClickListener(new VideoShortItemClickListener(this));
			adapter.setCardCallback(new VideoShortEventListener(this));
			// Registers the adapter with the loader under "22"; onDestroy removes it.
			feedLoader.addListener("22", adapter);
			StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
			layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
			recyclerView.setLayoutManager(layoutManager);
			// With no item animator, the state payloads redraw the card without change animations.
			recyclerView.setItemAnimator(null);
			recyclerView.setAdapter(adapter);
			// Only the remote page loads right away; other pages wait for requestData or a pull.
			if (isRemoteSourceReady())
				initData();
			// Stored for the state tasks, which look up the view at position 0 through it.
			this.layoutManager = layoutManager;
			recyclerView.addOnScrollListener(new VideoShortScrollListener(this));
			newVideoTip = rootView.findViewById(R.id.video_new_on_result);
		}
		return rootView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		viewCreated = true;
		final ShortVideoGenerateManager shortVideoGenerateManager = ShortVideoGenerateManager.getInstance();
		final ShortVideoGenerateManager.UploadCallback generateListener = this.generateListener;
		// Registers the upload listener and then replays the current task so a fragment created
		// mid-upload shows it. An uploading task gets onTaskChanged, states 5 and 0 get
		// onUploadFailed, and state 8 gets onTaskChanged, onComplete and onFeedReady in that
		// order.
		shortVideoGenerateManager.uiCallbacks.add(generateListener);
		if (shortVideoGenerateManager.currentTask != null && generateListener != null) {
			final boolean uploading = shortVideoGenerateManager.currentTask.isUploading();
			if (uploading) {
				((GenerateListener) generateListener).onTaskChanged(shortVideoGenerateManager.currentTask);
			}
			if (shortVideoGenerateManager.currentTask.getState() == 5 || shortVideoGenerateManager.currentTask.getState() == 0) {
				((GenerateListener) generateListener).onUploadFailed(2);
			} else if (shortVideoGenerateManager.currentTask.getState() == 8) {
				final GenerateListener listener = (GenerateListener) generateListener;
				listener.onTaskChanged(shortVideoGenerateManager.currentTask);
				listener.onComplete();
				// Must follow onTaskChanged, because onFeedReady reads the image paths that call
				// stored.
				listener.onFeedReady(shortVideoGenerateManager.currentTask.feed);
			}
		}
		ShortVideoGenerateManager.getInstance().addGenFileListener(genFileListener);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Both values are sampled before super updates visibility, so a switch from showing to
		// hidden can still be detected afterwards.
		final boolean wasVisible = isTabShowing();
		final boolean needsReport = this.visibleToUser != isVisibleToUser;
		super.setUserVisibleHint(isVisibleToUser);
		if (!viewCreated)
			return;
		if (isVisibleToUser) {
			pageStartTime = System.currentTimeMillis();
		}
		// Reports stay time once, only when visibility really changed and the tab went from
		// showing to not showing.
		if (needsReport && wasVisible && !isTabShowing()) {
			reportStayTime(false);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		final ShortVideoGenerateManager shortVideoGenerateManager = ShortVideoGenerateManager.getInstance();
		final ShortVideoGenerateManager.UploadCallback generateListener = this.generateListener;
		// Removes the same listener objects that onViewCreated added, so the manager holds no
		// callbacks into a destroyed view.
		shortVideoGenerateManager.uiCallbacks.remove(generateListener);
		ShortVideoGenerateManager.getInstance().removeGenFileListener(genFileListener);
	}

	@Override
	public void onResume() {
		super.onResume();
		// On the remote page, resuming forces visibleToUser on and hidden off before the tab check
		// below.
		if (isRemoteSourceReady()) {
			visibleToUser = true;
			hidden = false;
		}
		if (isTabShowing()) {
			pageStartTime = System.currentTimeMillis();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();
		// A remote-page instance marks the shared flag, and the next local-page instance that
		// starts rebinds its adapter once and clears it.
		if (isRemoteSourceReady()) {
			needsAdapterRefresh = true;
		}
		if (adapter != null && needsAdapterRefresh && isLocalSourceReady()) {
			adapter.notifyDataSetChanged();
			needsAdapterRefresh = false;
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (isTabShowing()) {
			// Reports stay time when stopping while showing; reportPending decides whether the
			// extra action-2 report is sent first.
			reportStayTime(reportPending);
			reportPending = false;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		activeInstanceCount--;
		// Flushes any unsent exposures before the adapter is detached from the loader.
		saveExposureRecords();
		if (feedLoader != null) {
			feedLoader.removeListener("22", adapter);
			// Only when no listener remains under "22", this was the last live instance and no
			// state was saved are the adapter's data refreshed and rebound.
			if (VideoListLoader.getListeners("22") == null) {
				CommonStrings.newBuilder("VideoShortFra :: onDestroy() params:  hashcode = ").append(hashCode()).append(" sSelfCount = ").append(activeInstanceCount)
						.toString();
				if (adapter != null && activeInstanceCount == 0 && !savedState) {
					adapter.refreshData();
					adapter.notifyDataSetChanged();
				}
			}
		}
		if (handler != null) {
			// Drops queued loader messages so that none reach this fragment after it is destroyed.
			handler.removeCallbacksAndMessages(null);
		}
		EventBus.getDefault().unregister(this);
		BaseActivity.clearFrescoMemory();
	}

	/**
	 * Copies a like change from the event into the feed with the same id in the "22" home list.
	 * The count is copied only when the liked flag actually flips. After the first match every
	 * item is rebound and the method returns, but with a null adapter the loop carries on to later
	 * items.
	 */
	public void onEventMainThread(FeedBO event) {
		if (isActivityAlive() && event != null) {
			final ArrayList<HomeDataItem> items = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, "22");
			if (items != null && !items.isEmpty()) {
				for (int i = 0; i < items.size(); i++) {
					final HomeDataItem item = items.get(i);
					if (item != null) {
						final Object data = item.payload;
						if (data instanceof FeedBO) {
							final FeedBO feed = (FeedBO) data;
							if (TextUtils.equals(feed.getFeedId(), event.getFeedId())) {
								if (event.isLiked()) {
									if (!feed.isLiked()) {
										feed.setLiked(true);
										feed.setLikeCount(event.getLikeCount());
									}
								} else if (feed.isLiked()) {
									feed.setLiked(false);
									feed.setLikeCount(event.getLikeCount());
								}
								if (adapter != null) {
									adapter.notifyItemRangeChanged(0, adapter.getItemCount());
									return;
								}
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void refreshData(boolean scrollTop) {
		// Does nothing while the spinner is already running, which keeps a second load from
		// starting; scrollTop scrolls only when the list has items.
		if (recyclerView != null && refreshLayout != null && !refreshLayout.isRefreshing()) {
			if (recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() > 0 && scrollTop) {
				recyclerView.scrollToPosition(0);
			}
			refreshLayout.setRefreshing(true);
			refreshData();
		}
	}

	@Override
	public void setHomePageHidden(boolean hidden) {
		// Acts only on a real change, and reports stay time when the tab goes from showing to
		// hidden.
		if (this.hidden != hidden) {
			Boolean wasVisible = isTabShowing();
			this.hidden = hidden;
			if (wasVisible && !isTabShowing()) {
				reportStayTime(false);
			}
		}
	}

	/**
	 * Joins the adapter's feed set into comma lists of legacy URLs and types, then flushes
	 * kewl_video_list reports. With refresh true, an action-2 report for currentVideoId goes
	 * first, and then an action-1 report for all listed videos follows. Nothing is sent for an
	 * empty set, but likeCount and the feed set are reset either way.
	 */
	public final void reportStayTime(boolean refresh) {
		pageEndTime = System.currentTimeMillis();
		final long staytime = pageEndTime - pageStartTime;
		final Iterator<FeedBO> iterator = adapter.getFeedSet().iterator();
		final StringBuilder builder = new StringBuilder();
		final StringBuilder typeBuilder = new StringBuilder();
		while (iterator.hasNext()) {
			final FeedBO feed = iterator.next();
			builder.append(feed.getLegacyUrl());
			String type = feed.getType().getValue();
			// A visible feed that is not INS_VIDEO is reported with type "3" instead of its own
			// type value.
			if (FeedBO.FeedType.INS_VIDEO != feed.getType() && feed.isVisible()) {
				type = "3";
			}
			typeBuilder.append(type);
			if (iterator.hasNext()) {
				builder.append(",");
				typeBuilder.append(",");
			}
		}
		final String videoids = builder.toString();
		final String types = typeBuilder.toString();
		// source is 1 on the remote page, 2 on the local page, and 0 otherwise or when the
		// fragment has no activity.
		int source = 0;
		if (getActivity() != null) {
			if (isRemoteSourceReady()) {
				source = 1;
			} else if (isLocalSourceReady()) {
				source = 2;
			} else {
				source = 0;
			}
		}
		if (!TextUtils.isEmpty(videoids)) {
			if (refresh) {
				final KewlReport report = new KewlReport("kewl_video_list");
				report.putSanitizedString("videoid", currentVideoId != null ? currentVideoId : "");
				report.values.put("action", 2);
				report.values.put("staytime", staytime);
				// vtype is 1 when a current video id is known and 2 when it is not.
				int vtype = !TextUtils.isEmpty(currentVideoId) ? 1 : 2;
				report.values.put("vtype", vtype);
				report.values.put("likecount", likeCount);
				report.putSanitizedString("types", types != null ? types : "");
				report.values.put("source", source);
				report.flush();
			}
			final KewlReport report = new KewlReport("kewl_video_list");
			report.putSanitizedString("videoid", videoids != null ? videoids : "");
			report.values.put("action", 1);
			report.values.put("staytime", staytime);
			int vtype = 1;
			report.values.put("vtype", vtype);
			report.values.put("likecount", likeCount);
			report.putSanitizedString("types", types != null ? types : "");
			report.values.put("source", source);
			report.flush();
		}
		likeCount = 0;
		if (adapter != null)
			adapter.clearFeedSet();
	}

	public void requestFeed(boolean bFromHead, int state, int count) {
		LogHelper.d(TAG, CommonStrings.newBuilder("pullToRefresh mbQuerying = ").append(refreshing).append(", bFromHead = ").append(bFromHead).toString());
		// The refreshing flag lets only one load run at a time: a call made while one is pending
		// is dropped before the counters change.
		if (refreshing)
			return;
		refreshing = true;
		++requestCount;
		requestStartTime = System.currentTimeMillis();
		feedLoader.queryIndexVideo(handler, bFromHead, state, count, loadCallback);
	}

	@Override
	public void onMessage(Message msg) {
		handleUIChange(msg);
	}

	@Override
	public void handleUIChange(Message msg) {
		super.handleUIChange(msg);
		if (msg != null && msg.obj instanceof VideoListLoader.LoadResult) {
			final VideoListLoader.LoadResult result = (VideoListLoader.LoadResult) msg.obj;
			// Time since the last requestFeed; a request sent at 2000 and answered at 2350 gives a
			// length of 350.
			final long requestTime = System.currentTimeMillis() - requestStartTime;
			final int size = result.data instanceof FeedListResult && ((FeedListResult) result.data).feeds != null ? ((FeedListResult) result.data).feeds.size() : 0;
			// types is 3 while only one request has been made, then 2 for a head refresh and 1 for
			// a load further down.
			final int typesByRequestCount = requestCount == 1 ? 3 : result.fromHead ? 2 : 1;
			// Code 1 is reported as success; on a successful head refresh with no upload running
			// and genSuccess set, the first short video is removed and genSuccess flips, so later
			// refreshes keep the list.
			if (result.code == 1) {
				String.format(": misploading = %b genvideosuccess = %b", isGenerating, genSuccess);
				if (!isGenerating && genSuccess) {
					String.format(": fomhead = %b", result.fromHead);
					if (result.fromHead) {
						genSuccess = !genSuccess;
						HomePageDataMgr.Holder.INSTANCE.deleteFirstShortVideo();
						adapter.notifyDataSetChanged();
					}
				}
				reportRefreshResult(requestTime, size, 1, typesByRequestCount);
			} else {
				reportRefreshResult(requestTime, size, 2, typesByRequestCount);
			}
		}
	}

	@Override
	public void onTrackerReady(AlgDataReporter tracker) {
		if (recyclerView != null && adapter != null) {
			// Reports impressions of the current adapter data from exposureIndex, once plainly and
			// once typed under "22".
			tracker.reportListImpression(exposureIndex, recyclerView, adapter.getData(), "VideoShortFra");
			tracker.reportListImpressionWithType((byte) 1, "22", exposureIndex, recyclerView, adapter.getData(), 7, (byte) 0, "VideoShortFra");
		}
	}

	/**
	 * kewl_video_listfresh report
	 */
	public final void reportRefreshResult(long requestTime, int size, int isSucc, int reqType) {
		// One event per load, carrying the duration, the item count, success as 1 or 2, and the
		// request type.
		final KewlReport kewlReport = new KewlReport("kewl_video_listfresh");
		kewlReport.values.put("length", requestTime);
		kewlReport.values.put("number", size);
		kewlReport.values.put("success", isSucc);
		kewlReport.values.put("types", reqType);
		kewlReport.flush();
	}

	@Override
	public String getPageName() {
		return "home_short_video";
	}

	/**
	 * Inner payload given to notifyItemChanged so the card applies only a state change;
	 * previousState stays -1 when only the new state is passed.
	 */
	public class StateChangePayload {

		public StateChangePayload(int newState) {
			this.newState = newState;
		}

		public StateChangePayload(int previousState, int newState) {
			this.previousState = previousState;
			this.newState = newState;
		}

		public int previousState = -1;
		public int newState = 0;
	}

	/**
	 * Built when the fragment is constructed; onViewCreated adds this same instance and
	 * onDestroyView removes it.
	 */
	public ShortVideoGenerateManager.UploadCallback generateListener = new GenerateListener(this);
	/**
	 * Records whether file generation succeeded; handleUIChange reads genSuccess before removing
	 * the first short video.
	 */
	public ShortVideoGenerateManager.GenFileListener genFileListener = new ShortVideoGenerateManager.GenFileListener() {

		@Override
		public void onGenerated(ShortVideoGenerateManager.ShortVideoTask mCurrentTask) {
			genSuccess = true;
		}

		@Override
		public void onGenerateFailed(ShortVideoGenerateManager.ShortVideoTask mCurrentTask, int responseCode, String responseString) {
			String.format("onFailure: onGenFileListener");
			genSuccess = false;
		}
	};

	@Override
	public boolean shouldRecordStartup() {
		return true;
	}
}
