/*
 * Shows the world tab's two-column video grid for one selected country, plus a horizontal country
 * strip, a country dialog and a one-time hint popup in the Cheez product. pullToRefresh picks a
 * country code, empties the "106" caches in HomePageDataMgr and loads a first page from a
 * preloaded entry or a GlobalListRequest. Its listener refills those caches by item type, adopts
 * the server's current country and tab title, and refreshes the adapter. continueQuery asks
 * adapterCache for further pages and passes the handler, whose message 101 goes to handleUIChange.
 * The inherited refreshing flag is shared by these paths: continueQuery and selectCountry return
 * while it is set, and pullToRefresh sets it without checking it.
 */
package com.app.user.World;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.homepage.tab.HomePageCallback;
import app.api.UserSession;
import app.config.AlgDataReporter;
import app.context.AppState;
import app.dialog.support.DialogMarker;
import app.dialog.support.FloatingView;
import app.feed.CountryTabController;
import app.feed.VideoListLoader;
import app.filter.FilterManager;
import app.homepage.data.KeyIndexMap;
import app.homepage.data.HomeDataItem;
import app.log2.CommonStrings;
import app.net.callback.ScreenUtils2;
import app.preload.PreloadEntry;
import app.prefs2.PrefsCache;
import app.world.CardClickListener;
import app.world.InitDataTask;
import app.world.PopupDismissListener;
import app.world.RefreshListener;
import app.world.WorldVideoInfoListener;
import app.world.WorldDataCallback;
import app.world.WorldDataManager;
import app.world.WorldScrollListener;
import app.world.country.data.CountryRepository;
import app.world.country.data.CountryResponse;
import app.world.country.data.GlobalListRequest;
import app.world.country.view.CountryScroller;

import com.app.common.http.HttpManager;
import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.CommonsSDK;
import com.app.user.HomePageFra;
import com.app.user.World.adapter.CheezCountryHorizontalAdapter;
import com.app.user.World.adapter.VideoWorldAdapter;
import com.app.user.World.bean.CountryBean;
import com.app.user.World.widget.WorldItemDecoration;
import com.app.user.account.MySwipeRefreshLayout;
import com.app.user.dialog.WorldCountryListDialog;
import com.app.user.fra.HomeTabBaseFragment;
import com.app.view.CommonEmptyLayout;
import com.ralviria.recordlib.service.util.LogHelper;

import java.util.ArrayList;

public class VideoWorldFra extends HomeTabBaseFragment {

    public RecyclerView recyclerView;                                  // 视频列表RecyclerView
    public MySwipeRefreshLayout refreshLayout;
    public VideoWorldAdapter videoAdapter;
    /**
     * Created with the fragment; onCreateView registers videoAdapter on it under key "106" and
     * onDestroy removes that registration.
     */
    public VideoListLoader adapterCache = new VideoListLoader();
    public CommonEmptyLayout emptyLayout;                              // 用于查询无数据视图
    /**
     * Built in onCreate, so pullToRefresh must not run before onCreate.
     */
    public WorldDataManager listLoader;
    /**
     * Set from the server's current country after each successful or empty load; refreshData and
     * continueQuery use it as the query code.
     */
    public String currentCountryCode = "";

    /**
     * Handler built with no Looper argument, so it binds to the Looper of the thread that
     * constructs the fragment; it also carries the delayed popup show and auto-dismiss runnables
     * that onDestroy cancels.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 101 is forwarded, and only while the activity is alive; any other
            // message is dropped after the base handling.
            if (msg != null && VideoWorldFra.this.isActivityAlive() && msg.what == 101) {
                VideoWorldFra.this.handleUIChange(msg);
            }
        }
    };

    @Override
    public RecyclerView.Adapter getAdapter() {
        return videoAdapter;
    }
    @Override
    public void setupData() {
        // Gives the inherited tag a fixed value that matches getTagName.
        tag = "VideoWorldFra";
    }

    @Override
    public void onPreLoad() {
        // Load starts only when the home page preload helper reports ready; otherwise onPreLoad
        // does nothing.
        if (HomePageDataMgr.Holder.INSTANCE.getHelper().isReady()) {
            LogHelper.d(getTagName(), "initData");
            // Posting to refreshLayout defers InitDataTask to the UI thread's queue instead of
            // running it inside this call.
            refreshLayout.post(new InitDataTask(this));
        }
    }
    @Override
    public SwipeRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    @Override
    public void onEmptyData() {
        // Outside the Cheez product an empty result changes nothing here.
        if (CommonsSDK.isCheezProduct()) {
            CountryResponse data = CountryRepository
                    .getInstance().getCountryData();
            if (data == null) {
                return;
            }
            updateCountryList(data);
        }
    }

    @Override
    public void requestData() {
        LogHelper.d(getTagName(), "requestDataAfterRestore");
        LogHelper.d(getTagName(), "initData");
        // Unlike onPreLoad, this posts InitDataTask without checking the preload helper.
        refreshLayout.post(new InitDataTask(this));
    }

    /**
     * 继续加载下一页，查询进行中时不重复请求
     */
    public final void continueQuery() {
        LogHelper.d(getTagName(), "continueQuery mbQuerying = " + refreshing);
        if (!checkLoginStatus()) {
            return;
        }
        if (refreshing) {
            return;
        }
        // Set before the query is issued so a second scroll-triggered call returns at the check
        // above.
        refreshing = true;
        // The cache state for "106" acts as the page cursor; pullToRefresh raises it by one after
        // a load that reports another page.
        int state = HomePageDataMgr.Holder.INSTANCE.getCacheState("106");
        CountryRepository.CountryConfig config = CountryRepository.getInstance().getConfig();
        adapterCache.queryCountryVideo(handler, state, currentCountryCode, config.limit, config.offset, config.version);
    }

    public final void dismissCountryDialog() {
        // Hiding also drops the reference, so the next showCountryDialog always builds a new
        // dialog.
        if (countryDialog != null) {
            countryDialog.hide();
            countryDialog = null;
        }
    }

    @Override
    public void onLoadFinished() {
    }
    public void showCountryDialog() {
        if (!isActivityAlive()) {
            return;
        }
        // 如果dialog还活着，销毁它
        dismissCountryDialog();
        FragmentManager fragmentManager = getChildFragmentManager();
        // The dialog is kept in countryDialog before the saved-state check, so a later
        // dismissCountryDialog still hides it even when it was never attached.
        countryDialog = new WorldCountryListDialog(fragmentManager);
        countryDialog.setEventListener(worldListener);
        countryDialog.setMarker(countryDialogListener);
        // 如果StateSaved，不做操作
        if (isStateSaved()) {
            return;
        }
        // The anchor is countrySelectArrow, which onCreateView assigns only in the Cheez product
        // branch.
        countryDialog.attachView(countrySelectArrow);
    }

    public PopupWindow popupWindow;
    public final void showWorldPopup() {
        // Two gates stop the hint: filter 9 allowed, or the preference flag that this method
        // writes after showing it once.
        if (FilterManager.getInstance().isAllowed(9)) {
            return;
        }
        if (PrefsCache.getInstance(AppState.application).getBoolean("world_select_popup", false)) {
            return;
        }
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof HomePageFra) {
            HomePageFra homePageFra = (HomePageFra) parentFragment;
            // The hint is shown only while this fragment is the parent's current tab.
            if (!(homePageFra.getCurrentFragment() instanceof VideoWorldFra)) {
                return;
            }
            LayoutInflater inflater = LayoutInflater.from(AppState.application);
            View popupView = inflater.inflate(R.layout.world_select_popup, null);
            if (popupView != null) {
                popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Not touchable or focusable, so taps pass through to the screen below.
                popupWindow.setTouchable(false);
                popupWindow.setFocusable(false);
                popupWindow.setOutsideTouchable(true);
                CommonStrings.preparePopup(popupWindow);
                popupWindow.setAnimationStyle(R.style.game_popupwindow_anim_style);
                popupWindow.setOnDismissListener(new PopupDismissListener(this));
            }
            // This also covers a popup left from an earlier call when inflation returns null.
            if (popupWindow != null) {
                TextView view = homePageFra.getWorldTabTitleView();
                if (view != null) {
                    int[] position = new int[2];
                    view.getLocationOnScreen(position);
                    // The popup's top sits 40 dp below the tab title's screen top; with the title
                    // at y 200 px and 3 px per dp, y is 200 + 120 = 320.
                    int y = position[1] + ScreenUtils2.dp2px(40F);
                    popupWindow.showAtLocation(view, Gravity.TOP, 0, y);
                    PrefsCache prefs = PrefsCache.getInstance(AppState.application);
                    // The flag is written only after the popup is actually shown, so a call with
                    // no title view can try again later.
                    CommonStrings.saveBoolean(prefs.editor, "world_select_popup", true, true, prefs, "world_select_popup");
                    // Auto-dismiss after 5 seconds goes through handler, so onDestroy's
                    // removeCallbacksAndMessages cancels it.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (popupWindow != null && popupWindow.isShowing()) {
                                popupWindow.dismiss();
                            }
                        }
                    }, 5000L);
                }
            }
        }
    }

    /**
     * 按国家代码刷新列表，代码为空时依次使用缓存、已保存的国家和账号所在国家
     */
    public final void pullToRefresh(String code) {
        LogHelper.d(getTagName(), "pullToRefresh: code = " + code + " thread = " + Thread.currentThread().getName() + ". " +
                "mbQuerying = " + refreshing + ", isActivityAlive = " + isActivityAlive());
        if (!checkLoginStatus()) {
            return;
        }
        // Fallback order is repository tag, then the code saved per user in preferences, then the
        // account's country code; a non-empty argument skips all three.
        if (TextUtils.isEmpty(code)) {
            code = CountryRepository.getInstance().tag;
            if (TextUtils.isEmpty(code)) {
                code = PrefsCache.getInstance(AppState.application)
                        .worldSelectPopup(UserSession.AccountManagerHolder.getUserId());
                if (TextUtils.isEmpty(code)) {
                    code = UserSession.AccountManagerHolder.getAccount().countryCode;
                }
            }
        }
        // Set without checking whether a load is already running, unlike continueQuery and
        // selectCountry.
        refreshing = true;
        listLoader.setQueryKey(code);
        WorldDataManager manager = listLoader;
        Handler callbackHandler = mainHandler;
        HomePageCallback observer = loadCallback;
        // Runs on callbackHandler when the first page arrives; it replaces every "106" cache, so
        // the new country's list replaces the old one.
        WorldDataManager.WorldDataListener resultListener = new WorldDataManager.WorldDataListener() {
            @Override
            public void onDataLoaded(ArrayList<HomeDataItem> list, CountryResponse response, boolean reload) {
                LogHelper.d(getTagName(), "pullToRefresh onResult size = " + list.size() + ", isActivityAlive = "
                        + VideoWorldFra.this.isActivityAlive());
                // When the activity is gone the result is discarded before any cache or view is
                // touched.
                if (!VideoWorldFra.this.isActivityAlive()) {
                    return;
                }
                VideoWorldFra.this.updateCountryList(response);
                HomePageDataMgr dataMgr = HomePageDataMgr.Holder.INSTANCE;
                // Home-page, live-room and short-video caches for "106" are all emptied before the
                // loop below appends the new items.
                dataMgr.homePageCaches.remove("106");
                dataMgr.liveRoomCaches.remove("106");
                dataMgr.liveRoomCaches.remove(HomePageDataMgr.toShortVideoKey("106"));
                dataMgr.clearKeys(HomePageDataMgr.toShortVideoKey("106"));
                dataMgr.clearKeys("106");
                // Stored even for an empty result, so onEmptyData can rebuild the strip from it.
                CountryRepository.getInstance().countryData = response;
                // For an empty result, the spinner stops and the server's selected country and
                // title are still adopted, then the empty layout is shown. dataValid and the cache
                // state are left unchanged.
                if (list.size() == 0) {
                    VideoWorldFra.this.refreshing = false;
                    VideoWorldFra.this.refreshLayout.setRefreshing(false);
                    if (response != null) {
                        CountryBean bean = response.getCurrentCountry();
                        if (bean != null) {
                            VideoWorldFra.this.currentCountryCode = bean.getCountryCode();
                            String countryName = bean.getName();
                            if (VideoWorldFra.this.getParentFragment() instanceof HomePageFra) {
                                ((HomePageFra) VideoWorldFra.this.getParentFragment()).setWorldTabTitle(countryName);
                            }
                        }
                    }
                    VideoWorldFra.this.videoAdapter.onItemChanged(1);
                    VideoWorldFra.this.videoAdapter.notifyDataSetChanged();
                    VideoWorldFra.this.emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    // 按条目类型写入首页数据缓存
                    for (int i = 0; i < list.size(); i++) {
                        HomeDataItem item = list.get(i);
                        int type = item.type;
                        if (type == 1064) {
                            HomePageDataMgr pageDataMgr = HomePageDataMgr.Holder.INSTANCE;
                            Object data = item.payload;
                            KeyIndexMap group = pageDataMgr.homePageCaches.get("106");
                            if (group == null) {
                                group = new KeyIndexMap("106");
                                pageDataMgr.homePageCaches.put("106", group);
                            }
                            // Raw cast of the group's list; the new items are added to that same
                            // list object.
                            ArrayList items = (ArrayList) group.list;
                            HomeDataItem newItem = new HomeDataItem();
                            newItem.type = 1064;
                            newItem.payload = data;
                            items.add(newItem);
                        } else if (type == 1066) {
                            HomePageDataMgr.Holder.INSTANCE.addCopiedItem("106", item);
                            ArrayList<VideoDataInfo> videos = item.videos;
                            // Only the first video of a 1066 item is appended; a null or empty
                            // list skips it.
                            if (videos != null && !videos.isEmpty()) {
                                VideoDataInfo info = videos.get(0);
                                HomePageDataMgr.Holder.INSTANCE.appendVideo(HomePageDataMgr.DataType.LIVE_ROOM, "106", info);
                            }
                        } else if (type == 1) {
                            HomePageDataMgr.Holder.INSTANCE.addHomeVideo("106", item);
                        } else if (type == 1074) {
                            HomePageDataMgr pageDataMgr = HomePageDataMgr.Holder.INSTANCE;
                            Object data = item.payload;
                            KeyIndexMap group = pageDataMgr.homePageCaches.get("106");
                            if (group == null) {
                                group = new KeyIndexMap("106");
                                pageDataMgr.homePageCaches.put("106", group);
                            }
                            ArrayList items = (ArrayList) group.list;
                            HomeDataItem newItem = new HomeDataItem();
                            newItem.type = 1074;
                            newItem.payload = data;
                            items.add(newItem);
                        } else if (type == 1067) {
                            HomePageDataMgr.Holder.INSTANCE.addType1067Item("106", item.payload);
                        } else if (type == 1078) {
                            HomePageDataMgr.Holder.INSTANCE.addHomeVideo("106", item);
                        } else if (type == 1076) {
                            HomePageDataMgr pageDataMgr = HomePageDataMgr.Holder.INSTANCE;
                            Object data = item.payload;
                            KeyIndexMap group = pageDataMgr.homePageCaches.get("106");
                            if (group == null) {
                                group = new KeyIndexMap("106");
                                pageDataMgr.homePageCaches.put("106", group);
                            }
                            ArrayList items = (ArrayList) group.list;
                            HomeDataItem newItem = new HomeDataItem();
                            newItem.type = 1076;
                            newItem.payload = data;
                            items.add(newItem);
                        }
                    }
                    // Called once after all appends for "106" rather than per item.
                    HomePageDataMgr.Holder.INSTANCE.endUpdate("106");
                    if (response != null) {
                        CountryRepository.getInstance().countryData = response;
                        CountryBean bean = response.getCurrentCountry();
                        if (bean != null) {
                            VideoWorldFra.this.currentCountryCode = bean.getCountryCode();
                            String countryName = bean.getName();
                            if (VideoWorldFra.this.getParentFragment() instanceof HomePageFra) {
                                ((HomePageFra) VideoWorldFra.this.getParentFragment()).setWorldTabTitle(countryName);
                            }
                        }
                    }
                    VideoWorldFra.this.refreshing = false;
                    VideoWorldFra.this.refreshLayout.setRefreshing(false);
                    // dataValid copies listLoader.hasNextPage, which decides whether the page
                    // cursor below advances.
                    VideoWorldFra.this.dataValid = VideoWorldFra.this.listLoader.hasNextPage;
                    int state = HomePageDataMgr.Holder.INSTANCE.getCacheState("106");
                    // For example, state 3 with dataValid true becomes 4. With dataValid false it
                    // stays 3.
                    int nextState = VideoWorldFra.this.dataValid ? state + 1 : state;
                    HomePageDataMgr.Holder.INSTANCE.setCacheState("106", nextState);
                    VideoWorldFra.this.videoAdapter.onItemChanged(1);
                    VideoWorldFra.this.videoAdapter.notifyDataSetChanged();
                    // The hint is attempted 500 ms later through handler, so a destroy in between
                    // cancels it.
                    VideoWorldFra.this.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            VideoWorldFra.showWorldPopupStatic(VideoWorldFra.this);
                        }
                    }, 500L);
                    // The empty layout is hidden only when the adapter reports items; with zero
                    // items it keeps its current visibility.
                    if (VideoWorldFra.this.videoAdapter.getItemCount() != 0) {
                        VideoWorldFra.this.emptyLayout.setVisibility(View.GONE);
                    }
                    // A reload result re-runs onPreLoad, which posts InitDataTask only if the
                    // preload helper is ready.
                    if (reload) {
                        VideoWorldFra.this.onPreLoad();
                    }
                    if (VideoWorldFra.this.visibleToUser) {
                        VideoWorldFra.this.scheduleReport(true);
                    }
                }
            }
        };
        // Empties the manager's item list before any source delivers the new page.
        manager.items.clear();
        // A preloaded entry under key "7" is used instead of a network request when it is ready or
        // still pending.
        PreloadEntry entry = HomePageDataMgr.Holder.INSTANCE.getHelper().takeReady("7");
        if (entry != null) {
            if (entry.isReady()) {
                if (callbackHandler != null) {
                    // Posting defers handleResult to a later message on callbackHandler instead of
                    // running it inside this call.
                    callbackHandler.post(() -> manager.handleResult(entry));
                }
                manager.loadingIndicator = observer;
                manager.listener = resultListener;
                return;
            }
            if (entry.isPending()) {
                // A pending entry forwards its later result through postHandleResult on
                // callbackHandler.
                entry.listener = result -> manager.postHandleResult(callbackHandler, result);
                manager.loadingIndicator = observer;
                manager.listener = resultListener;
                return;
            }
        }
        // Without a usable preload entry, a fresh request for manager.queryKey is sent;
        // WorldDataCallback receives the manager and callbackHandler.
        GlobalListRequest request = new GlobalListRequest(1, manager.queryKey, 0, -1, -1,
                new WorldDataCallback(manager, callbackHandler));
        HttpManager.getInstance().send(request);
        // In every branch loadingIndicator and listener are assigned after the load is dispatched.
        manager.loadingIndicator = observer;
        manager.listener = resultListener;
    }

    @Override
    public void onTrackerReady(AlgDataReporter tracker) {
        // Reports nothing until both the list and its adapter exist.
        if (recyclerView != null && videoAdapter != null) {
            tracker.reportListImpression(recyclerView.getScrollState(), recyclerView, videoAdapter.getData(), "VideoWorldFra");
            HomePageDataMgr.DataType type = HomePageDataMgr.DataType.HOME_PAGE;
            // A second impression report tags the same items with the "106" key and the value 106.
            tracker.reportListImpressionWithType((byte) 1
                    , "106", recyclerView.getScrollState(), recyclerView, videoAdapter.getData(), 106, (byte) 0
                    , "VideoWorldFra");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listLoader = new WorldDataManager();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached in rootView, so a second onCreateView returns it without
        // rebinding views or adding listeners again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fra_video_world, container, false);
            // The country strip and arrow are wired only for the Cheez product; otherwise their
            // fields stay null and updateCountryList returns early.
            if (CommonsSDK.isCheezProduct()) {
                countrySelectArrow = rootView.findViewById(R.id.country_select_arrow);
                // A click opens the dialog and turns the arrow up; countryDialogListener turns it
                // back down when the dialog hides.
                countrySelectArrow.setOnClickListener(v -> {
                    showCountryDialog();
                    countrySelectArrow.setImageResource(R.drawable.country_arrow_up);
                    AlgDataReporter.postLmFunction(704);
                });

                countryListView = rootView.findViewById(R.id.country_list);
                countryListView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
                countryAdapter = new CheezCountryHorizontalAdapter(activity);
                countryHelper = new CountryScroller(countryListView);
                countryAdapter.setScroller(countryHelper);
                countryAdapter.setOnCountryClickListener((v, contryobj) -> {
                    selectCountry(contryobj);
                });
                countryListView.setAdapter(countryAdapter);
            }
            refreshLayout = rootView.findViewById(R.id.swipe_refresh);
            recyclerView = rootView.findViewById(R.id.recycler_view);
            emptyLayout = rootView.findViewById(R.id.empty_layout);
            refreshLayout.setRefreshEnable(true);
            refreshLayout.setEnabled(true);
            refreshLayout.setOnRefreshListener(new RefreshListener(this));
            recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
            // Horizontal offset is 16 dp for Cheez and 11 dp otherwise, with 11 dp spacing in
            // both; at 2 px per dp that is 32 px or 22 px.
            int lrOffset = 0;
            if (CommonsSDK.isCheezProduct()) {
                lrOffset = ScreenUtils2.dp2px(8f + 8f);
            } else {
                lrOffset = ScreenUtils2.dp2px(5.5f + 5.5f);
            }
            recyclerView.addItemDecoration(new WorldItemDecoration(2, ScreenUtils2.dp2px(5.5F + 5.5f), lrOffset));
            // With no item animator, the full notifyDataSetChanged calls after each load redraw
            // without change animations.
            recyclerView.setItemAnimator(null);
            videoAdapter = new VideoWorldAdapter(getActivity(), adapterCache);
            videoAdapter.setVisibilityPolicy(tabShowingChecker);
            recyclerView.setAdapter(videoAdapter);
            // Paired with removeListener in onDestroy.
            adapterCache.addListener("106", videoAdapter);
            recyclerView.addOnScrollListener(new WorldScrollListener(this));
            videoAdapter.setListener(new CardClickListener(this));
            videoAdapter.handleEvent(new WorldVideoInfoListener(this));
        }
        return rootView;
    }

    public final void selectCountry(CountryBean dto) {
        String countryCode = dto.getCountryCode();
        String countryName = dto.getName();
        // The dialog closes even when the selection is then ignored because a load is running.
        dismissCountryDialog();
        // While a load runs the choice is dropped; nothing is saved and the strip is not updated.
        if (refreshing) {
            return;
        }
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }
        // The name and the code are stored separately per user. Setting the repository tag makes later
        // pullToRefresh calls with an empty code fall back to this country.
        PrefsCache.getInstance(getContext())
                .setWorldSelectCountry(UserSession.AccountManagerHolder.getUserId(), countryName);
        CountryRepository.getInstance().tag = countryCode;
        PrefsCache.getInstance(AppState.application).setWorldSelectPopup(UserSession.AccountManagerHolder.getUserId(), countryCode);
        // The chosen code is passed directly, so pullToRefresh skips its fallback chain.
        pullToRefresh(countryCode);
        if (CommonsSDK.isCheezProduct()) {
            if (countryHelper != null && countryAdapter != null) {
                countryHelper.selectCountry(dto);
                countryAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapterCache != null) {
            // The adapter's cache is cleared only when no listener remains for "106" and the
            // instance state was not saved.
            adapterCache.removeListener("106", videoAdapter);
            if (VideoListLoader.getListeners("106") == null
                    && videoAdapter != null
                    && !savedState) {
                videoAdapter.clearCache();
                videoAdapter.notifyDataSetChanged();
            }
        }
        if (handler != null) {
            // Drops pending 101 messages, the delayed popup show and its auto-dismiss.
            handler.removeCallbacksAndMessages(null);
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        dismissCountryDialog();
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

    @Override
    public void refreshData(boolean isLast) {
        LogHelper.d(getTagName(), "initData onMainTabDoubleClicked scrollToTop = " + isLast + ", isVisibleToUser = " + visibleToUser);
        // A double tap is ignored while the views are missing or the spinner is already on.
        if (recyclerView == null || refreshLayout == null || refreshLayout.isRefreshing()) {
            return;
        }
        if (isLast) {
            recyclerView.scrollToPosition(0);
        }
        // The spinner is turned on before the visibility check; the pull itself runs only while
        // visibleToUser.
        refreshLayout.setRefreshing(true);
        if (visibleToUser) {
            pullToRefresh(currentCountryCode);
        }
    }

    public CountryScroller countryHelper;
    public RecyclerView countryListView;
    public ImageView countrySelectArrow;
    public CheezCountryHorizontalAdapter countryAdapter;

    public CountryTabController.CountryPageCallback worldListener = new CountryTabController.CountryPageCallback() {
    };

    /**
     * Restores the down arrow that the arrow's click listener flipped up when the dialog opened.
     */
    public DialogMarker countryDialogListener = new DialogMarker() {
        @Override
        public void onDialogHidden() {
            if (CommonsSDK.isCheezProduct()) {
                if (countrySelectArrow != null) {
                    countrySelectArrow.setImageResource(R.drawable.country_arrow_down);
                }
            }
        }
    };

    public FloatingView countryDialog;

    @Override
    public void refreshItems(int index) {
        if (videoAdapter != null) {
            videoAdapter.onItemChanged(index);
            videoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void handleUIChange(Message msg) {
        super.handleUIChange(msg);
    }

    public final void updateCountryList(CountryResponse data) {
        // Only the Cheez product shows the strip, and the views built in onCreateView must exist.
        if (!CommonsSDK.isCheezProduct() || data == null) {
            return;
        }
        if (countryAdapter == null || countryHelper == null || countryListView == null) {
            return;
        }
        ArrayList<CountryBean> indexCountries;
        indexCountries = data.indexCountries;
        // A null or empty country list hides both the arrow and the strip.
        if (indexCountries == null || indexCountries.isEmpty()) {
            countrySelectArrow.setVisibility(View.GONE);
            countryListView.setVisibility(View.GONE);
            return;
        }
        // Lists are replaced only when the current one lacks some incoming country, by CountryBean
        // equality; with current A, B, C an incoming B, C keeps all three, while C, D makes both
        // lists C, D.
        if (!countryHelper.countryList.containsAll(indexCountries)) {
            countryHelper.countryList.clear();
            countryHelper.countryList.addAll(indexCountries);
            countryHelper.recentList.clear();
            countryHelper.recentList.addAll(indexCountries);
        }
        countryAdapter.notifyDataSetChanged();
        countrySelectArrow.setVisibility(View.VISIBLE);
        countryListView.setVisibility(View.VISIBLE);
    }

    /**
     * Fixed log tag used by every log line here.
     */
    public static String getTagName() {
        return "VideoWorldFra";
    }

    /**
     * Static forwarders let other classes reach selectCountry, showWorldPopup and the refreshing
     * flag.
     */
    public static void selectCountryStatic(VideoWorldFra fra, CountryBean contryobj) {
        fra.selectCountry(contryobj);
    }

    public static void showWorldPopupStatic(VideoWorldFra fra) {
        fra.showWorldPopup();
    }

    public static boolean isQuerying(VideoWorldFra fra) {
        return fra.refreshing;
    }

}
