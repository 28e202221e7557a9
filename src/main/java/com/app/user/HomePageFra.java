/*
 * Hosts the home screen's tabs in a ViewPager, with a top tab bar bound to it. onCreateView posts
 * initView, afterViewInit and initData to the main handler in that order. initView builds a
 * ViewPagerAdapter over the tab list taken from the social manager's home page. The adapter writes
 * each created fragment into fragmentList by position, and into a typed field. initData then picks
 * the start tab from remote config. The page-change listener keeps currentIndex and sHomePageId in
 * step, reports each selected tab type and dismisses any popup, while the lifecycle callbacks
 * pause and resume the idle timer.
 */
package com.app.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import base.lib.event.home.HomeEvent;
import base.lib.global.app.AppGlobals;
import app.context.AppState;
import app.homepage.tab.SocialManager;
import app.homepage.tab.HomePageTab;
import app.homepage.tab.HomePageImpl;
import base.lib.live.UploadLiveInfo;
import app.api.UserSession;
import b.a.a.config.ConfigManager;
import app.ui.tabs.IndicatorTabBar;
import app.ui.tabs.TabClickListener;
import base.lib.prefs.UserPrefs;
import base.lib.scroll.ScrollManager;
import base.lib.util.IdleTimer;
import base.lib.util.IdleTimerTask;
import app.config.AlgDataReporter;
import base.lib.util.PageScrollListener;
import base.lib.util.SearchState;
import app.image.AppUtils;

import com.app.guide.GlobalGuideDialog;
import com.app.homepage.AbstractHomePage;
import com.app.homepage.R;
import com.app.homepage.fragment.VideoGirlFragment;
import com.app.http.check.HostCheckManager;
import com.app.letter.view.activity.RecommendPageActivity;
import com.app.live.activity.VideoListActivity;
import com.app.live.activity.VideoListActivity.VideoListNavigationHost;
import com.app.live.utils.CommonsSDK;
import com.app.record.game.BraroRiaListFragment;
import com.app.user.World.VideoWorldFra;
import com.app.user.fra.BaseFra;
import com.app.user.fra.HomeTabBaseFragment;
import com.app.user.social.fragment.SocialFragment;
import com.app.user.view.navigation.top.HomeTopNavigationView;
import com.app.view.CustomViewPager;
import com.ralviria.recordlib.service.util.LogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页，管理各个Tab的Fragment
 */
public class HomePageFra extends BaseFra implements VideoListFragment.VideoListCallback, 
											View.OnClickListener {	

	/** 顶部导航 */
	public IndicatorTabBar navigationView;
	/** ViewPager的adapter */
	public ViewPagerAdapter pagerAdapter;
	/**
	 * Passed to the tab bar in initView, so it must be set before that runs. onPageScrolled and
	 * onClick also cast it to VideoListNavigationHost, so the object handed in has to implement
	 * that interface.
	 */
	public TabClickListener navigationClickListener; // 导航点击回调
	
	
	public ViewPager viewPager;
    /**
     * The adapter holds this same list. instantiateItem fills a slot by position and destroyItem
     * sets it back to null, so any entry may be null and the size only grows.
     */
    public List<Fragment> fragmentList = new ArrayList<Fragment>();

	/** 当前选中的Tab下标 */
	public int currentIndex = 0;
	/** Parties */
	public VideoPartiesFragment partiesFragment;
	/** Girl */
	public VideoGirlFragment girlFragment;
	/** say Hi */
	public VideoSayHiFragment sayHiFragment;
	/** New Fra */
	public VideoNewFra newVideoFragment;
	/** Nearby Fra（附近） */
	public VideoNearbyFra nearbyFragment;
	/** Video-world Fragment */
	public VideoWorldFra worldFragment;
	/** 短视频 */
	public VideoShortFra shortFragment;
	/** 游戏 */
	public BraroRiaListFragment gameFragment;
	
	/** 关注 */
	public VideoFollowFra followFragment;
	public ImageView uploadButton;
	
	/**
	 * Set through setTabList before initView runs. If it is still null or empty then, initView
	 * fetches it from HomePageImpl; the adapter reads it by reference.
	 */
	public List<HomePageTab> tabList;
	public View worldArrowView;

	/** 是否经历过onPause */
	public boolean wasPaused;
	/** Time of the last accepted tap on the world tab, against fast repeated taps. */
	public long startTime;
	/**
	 * Created in onCreate. onPause records a pause, and onResume compares the time since that
	 * pause against the timer's interval.
	 */
	public IdleTimer idleTimer;

	/**
	 * Only logs. Views, adapter and timer are all created later in the lifecycle.
	 */
	public HomePageFra() {
		LogHelper.d(HomePageFra.class.getSimpleName(), "HomePageFra() hash = " + hashCode() + getDebugInfo());
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		LogHelper.d(HomePageFra.class.getSimpleName(), "onAttach" + getDebugInfo());
	}
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		idleTimer = new IdleTimer(HomePageFra.class.getSimpleName());
		LogHelper.d(HomePageFra.class.getSimpleName(), "onCreate() savedInstanceState: " + savedInstanceState + ", hash = " + hashCode() + getDebugInfo());
	}
	
	/**
	 * Forwards results only to the parties list and the short-video tab, and only once the adapter
	 * has created them (their fields are still null before). No other tab receives them.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (partiesFragment != null) {
			partiesFragment.getListFragment().onActivityResult(requestCode, resultCode, data);
		}
		if (shortFragment != null) {
			shortFragment.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		LogHelper.d(HomePageFra.class.getSimpleName(), "onCreateView() savedInstanceState: " + savedInstanceState + ", mRootView = " + rootView + ", hash = " + hashCode() + getDebugInfo());
    	
		// rootView stays on the fragment, so the layout is inflated only the first time and later
		// calls return the same view tree.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fra_home_page_constraint, container, false);
		}
		
		// Setup runs after this method returns. Until then viewPager and pagerAdapter are null, so
		// setCurrentItem, getCurrentFragment and isCurrentFragment return early. initView must
		// come before initData because setCurrentItem needs the adapter.
		mainHandler.post(new Runnable() {
			
			@Override
			public void run() {
				initView();
				afterViewInit();
				initData();
			}
		});

		return rootView;
	
	}

	@SuppressLint("ClickableViewAccessibility")
	public final void initView() {
		LogHelper.d(HomePageFra.class.getSimpleName(), "initView" + getDebugInfo());
		navigationView = (IndicatorTabBar) rootView.findViewById(R.id.navigation_layout);	
		
		viewPager = rootView.findViewById(R.id.home_page_view_pager);
		// Only a CustomViewPager gets drag setup. onPageScrolled's page-reset call also needs that
		// type.
		if (viewPager instanceof CustomViewPager) {
			((CustomViewPager) viewPager).initDrag();
		}
		viewPager.addOnPageChangeListener(pageChangeListener);
		
		// initView creates a new adapter each time it runs, so fragments left from an earlier
		// adapter are dropped before the new one fills the list.
		fragmentList.clear();
		if (tabList == null || tabList.isEmpty()) {
			tabList = ((HomePageImpl) SocialManager.getInstance().homePage).getNavigationTabs();
		}
		// The adapter shares fragmentList and tabList by reference rather than holding copies, so
		// changes on either side are seen by both.
		pagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), fragmentList, tabList, this);			
		viewPager.setAdapter(pagerAdapter);		
		navigationView.setViewPager(viewPager);
		
		// 恢复指示器的选中Tab
		mainHandler.post(new Runnable() {
			
			@Override
			public void run() {
				// currentIndex is read when this posted runnable runs, after initData in the same
				// outer runnable has set it. The indicator therefore shows the start tab chosen
				// there, not the value at posting time.
				navigationView.setCurrentIndicatorTab(currentIndex);
			}
		});				
		
		navigationView.setOnNavigationClickListener(navigationClickListener);
		
		// uplive 按钮
		if (CommonsSDK.isUploadLiveEnabled()) {
			uploadButton = rootView.findViewById(R.id.uplive);
			uploadButton.setOnClickListener(this);
			// Dims the button to half opacity on press or move and restores it on any other
			// action. Returning false lets the click listener still fire.
			uploadButton.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
						uploadButton.setAlpha(0.5f);
					} else {
						uploadButton.setAlpha(1.0f);
					}
					return false;
				}
			});
		}
		
		// Gives the host-check manager the frame layout it uses for its toast.
		HostCheckManager.INSTANCE.setupToast(AppState.context, (FrameLayout) rootView.findViewById(R.id.layout_host_check));
		
		// From here isCurrentFragment reads the pager's real position instead of assuming the
		// feature tab.
		viewInitialized = true;
	}

	public final void initData() {
		LogHelper.d(HomePageFra.class.getSimpleName(), "initData" + getDebugInfo());		
			
		// Falls back to 2 when the key is absent. Only 999 selects the say-hi tab; any other
		// value, including the default 2, selects the feature tab.
		int defaultTab = AppUtils.getRemoteConfigInt("home_page_config", "default_tab", 2);
		currentIndex = getTabIndex(defaultTab == 999 ? AbstractHomePage.TabType.TAB_SAYHI : AbstractHomePage.TabType.TAB_FEATURE);
		// 模拟一次点击操作，通知各个Fra重新加载数据
		this.setCurrentItem(currentIndex);
		// Keeps onPageScrolled from running its page-0 reset until a scroll-state change clears
		// the flag.
		pageSettling = true;
		if (taskQueue != null) {
			// taskQueue is checked for null, so this step is simply skipped when there is no
			// queue.
			taskQueue.initOnce();
		}
	}		
	
	/**
	 * Hook run after the views are set up and before the data is loaded; this page has nothing
	 * to add there.
	 */
	public void afterViewInit() {
	}

	/** Suffix for log lines: the selected tab and whether the page is shown. */
	public String getDebugInfo() {
		// Plain string for log lines; it has no side effects.
		return ", currentIndex = " + currentIndex + ", userVisible = " + userVisible;
	}

	public void onBackgroundHook() {
		
	}

	public void setRootView(View view) {
		rootView = view;
	}
	
	@Override
	public Runnable getTaskTwo() {
		// Hands the base class initRunnable as its second task.
		return initRunnable;
	}

	public boolean hasInitOnce;
	/**
	 * Only flips hasInitOnce on its first run. Later runs return at once, and it does nothing
	 * else.
	 */
	public Runnable initRunnable = new Runnable() {
		
		@Override
		public void run() {
			LogHelper.d(HomePageFra.class.getSimpleName(), "mInitOnceMustLogin mHasInitOnce = " + hasInitOnce);					
			if (hasInitOnce) {
				return;
			}
			hasInitOnce = true;
		}
	};

	/** View初始化完毕 */
	public boolean viewInitialized;	
	
	/** 切换页面时需要关闭的Popup窗口 */
	public PopupWindow popupWindow;
	/**
	 * Kept in a field so dismissPopup can cancel a delayed post of this same runnable.
	 */
	public Runnable dismissPopupRunnable = new Runnable() {
		
		@Override
		public void run() {
			dismissPopup();
		}
	};
	public final void dismissPopup() {
		// The pending delayed dismiss is cancelled first so it cannot fire after a direct call.
		// popupWindow is cleared only if it was showing; a hidden popup keeps its reference.
		mainHandler.removeCallbacks(dismissPopupRunnable);
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}
	
	public int getCurrentIndex() {
		return currentIndex;
	}
	
	/** 返回当前Tab的Fragment */
	public Fragment getCurrentFragment() {
		// Uses the pager's current item rather than currentIndex. The slot may hold null when that
		// page has not been created yet or was destroyed.
		if (!isActivityAlive()) {
			return null;
		}
		
		if (viewPager == null || pagerAdapter == null) {
			return null;
		}
		if (fragmentList == null || fragmentList.size() == 0) {
			return null;
		}
		int currentItem = viewPager.getCurrentItem();
		if (currentItem > fragmentList.size() - 1) {
			return null;
		}
		return fragmentList.get(currentItem);
	}

	public AbstractHomePage.TabType getCurrentTabType() {
		int index = getCurrentIndex();
		// An index out of range, or a tab number matching no TabType, falls back to TAB_FEATURE.
		// Tab numbers are compared as strings.
		if (tabList == null || index < 0 || index >= tabList.size()) {
			return AbstractHomePage.TabType.TAB_FEATURE;
		}
		
		String tabNumber = tabList.get(index).getTabNumber();
		for (AbstractHomePage.TabType tabType : AbstractHomePage.TabType.values()) {
			if (TextUtils.equals(tabNumber, tabType.getTabNumber())) {
				return tabType;
			}
		}
		return AbstractHomePage.TabType.TAB_FEATURE;
	}

	public VideoNearbyFra getNearbyFragment() {
		return nearbyFragment;
	}


	/**
	 * Returns the first tab whose number is "4", or -1 when there is none or the list is empty.
	 */
	public final int getWorldTabIndex() {
		if (tabList != null && !tabList.isEmpty()) {
			for (int i = 0; i < tabList.size(); i++) {
				if (tabList.get(i).getTabNumber().equals("4")) {
					return i;
				}
			}
		}
		return -1;
	}


	public TextView getWorldTabTitleView() {
		int tabWorldIndex = getWorldTabIndex();
		if (tabWorldIndex >= 0 && navigationView != null) {
			View view = navigationView.getTabView(tabWorldIndex);
			if (view != null) {
				return view.findViewById(R.id.home_tab_title);
			}
		}
		return null;
	}

	public void refreshCurrentTab() {
		int curr = currentIndex;
		// Uses currentIndex. Tabs that are not a HomeTabBaseFragment are left alone.
		if (curr >= 0 && curr < fragmentList.size()) {
			Fragment currFragment = fragmentList.get(currentIndex);
			if (currFragment instanceof HomeTabBaseFragment) {
				((HomeTabBaseFragment) currFragment).refreshData(true);
			}
		}
	}

	public void reportCurrentTabShow() {
		// Any exception here, such as currentIndex outside the list, is swallowed and nothing is
		// reported.
		try {
			if (fragmentList != null && fragmentList.get(currentIndex) instanceof VideoListFragment
					&& fragmentList.get(currentIndex).isVisible()) {
				AlgDataReporter.postLmFunction(100);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		LogHelper.d(HomePageFra.class.getSimpleName(), "onStart() hash = " + hashCode() + getDebugInfo());
	}

	@Override
	public void onResume() {
		super.onResume();		
		if (wasPaused) {
			// Example: with intervalMinutes 5, a pause at T and a resume at T plus 6 minutes give
			// 360000 ms, which is at least 300000. The timer is stopped and resumeTask is posted 1
			// ms later if enabled. A pauseTime of -1 skips this.
			if (idleTimer != null && idleTimer.pauseTime != -1 && System.currentTimeMillis() - idleTimer.pauseTime >= idleTimer.intervalMinutes * 1000 * 60) {
				if (idleTimer.resumeTask == null) {
					idleTimer.resumeTask = new IdleTimerTask(idleTimer);
				}
				idleTimer.stop();
				if (idleTimer.enabled) {
					idleTimer.handler.postDelayed(idleTimer.resumeTask, 1);
				}
			}
			// Cleared so that only a resume that follows onPause runs the idle check; the first
			// resume after creation skips it.
			wasPaused = false;
		}	

		// 推荐页
		if (UserSession.instance.isLogin() && !UserPrefs.getInstance(activity).isRecommendShown(UserSession.instance.getUid())) {
			UserPrefs.getInstance(AppState.context).setRecommendShownTime(UserSession.instance.getUid(), System.currentTimeMillis());
			RecommendPageActivity.showIfDue(activity);
		}
		
		// instanceof already rules out null, and only the HomeTopNavigationView bar has a header
		// to refresh.
		if (navigationView != null && navigationView instanceof HomeTopNavigationView) {
			((HomeTopNavigationView) navigationView).refreshHeader();
		}

		LogHelper.d(HomePageFra.class.getSimpleName(), "onResume" + getDebugInfo());
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Marks the pause so the next onResume runs the idle check.
		wasPaused = true;
		if (idleTimer != null) {
			idleTimer.pause();
		}
		LogHelper.d(HomePageFra.class.getSimpleName(), "onPause" + getDebugInfo());
	}
	
	@Override
	public void onStop() {
		super.onStop();
		LogHelper.d(HomePageFra.class.getSimpleName(), "onStop() hash = " + hashCode() + getDebugInfo());
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (idleTimer != null) {
			idleTimer.stop();
			if (idleTimer.timeoutTask != null) {
				idleTimer.handler.removeCallbacks(idleTimer.timeoutTask);
			}
			// Resets the pause mark to -1 so a later onResume idle check never matches.
			idleTimer.pauseTime = -1;
		}
		LogHelper.d(HomePageFra.class.getSimpleName(), "onDestroy() hash = " + hashCode());
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		LogHelper.d(HomePageFra.class.getSimpleName(), "onDestroyView() hash = " + hashCode() + getDebugInfo());
	}
	
	/** 收到EventBus事件 */
	public void onEventMainThread(HomeEvent event) {
		// Each HomeEvent makes the task queue run its re-init step after an account switch.
		if (taskQueue != null) {
			taskQueue.reInitAfterSwitchAccount();
		}
	}	

	/**
	 * Dropped when the parties tab has not been created.
	 */
	public void onUploadLive(UploadLiveInfo uploadLiveInfo) {
		if (partiesFragment != null) {
			partiesFragment.onUploadLive(uploadLiveInfo);
		}
	}


	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		LogHelper.d(HomePageFra.class.getSimpleName(), "onHiddenChanged hidden = " + hidden + getDebugInfo());
		
		// Only the current tab learns the hidden state. A negative index or a slot beyond the list
		// does nothing.
		int curr = currentIndex;
		if (curr < 0) {
			return;
		}
		if (curr < fragmentList.size()) {
			Fragment currFragment = fragmentList.get(curr);
			if (currFragment instanceof HomeTabBaseFragment) {
				((HomeTabBaseFragment) currFragment).setHomePageHidden(hidden);
			}
		}
	}
	
	// ViewPager是否处于SETTLING状态
	public static boolean pageSettling = true;

    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
    	
        @Override
        public void onPageScrollStateChanged(int state) {
			// True only while SETTLING; IDLE and DRAGGING both set it to false.
			pageSettling = state == ViewPager.SCROLL_STATE_SETTLING;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            boolean isSearchMode = ((SearchState) AppGlobals.searchState).isSearchMode();
            // Fires once when the pager rests exactly on page 0, outside search mode. Setting the
            // flag blocks repeats until the next state change, and the host's page reset runs only
            // after a horizontal drag.
            if ((position == 0) && (positionOffset == 0) && (positionOffsetPixels == 0) && !pageSettling && !isSearchMode) {
            	pageSettling = true;
            	if (viewPager instanceof CustomViewPager) {
					if (((CustomViewPager) viewPager).isHorizontalDrag() && navigationClickListener != null) {
    					((VideoListNavigationHost) navigationClickListener).onPageReset();
					}
            	}
            }
            
            // Scroll progress goes to the shared listener only while this page is visible.
            if (isUserVisible()) {
            	((PageScrollListener) ScrollManager.getInstance().listener).onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
			
		}
		

		@Override
		public void onPageSelected(int position) {
			LogHelper.d(HomePageFra.class.getSimpleName(), "onPageSelected position = " + position + ", currIndex = " + currentIndex + ", sHomePageID = " + sHomePageId + getDebugInfo());
			// The id first becomes "position-", then gains the fragment's class name. Position 2
			// holding a VideoNewFra gives "2-VideoNewFra"; a null slot leaves "2-".
			currentIndex = position;
			sHomePageId = position + "-";
			// The world arrow is hidden on every page change and shown again only when the world
			// tab is selected.
			if (worldArrowView != null) {
				worldArrowView.setVisibility(View.GONE);
			}
			dismissPopup(); // 切换页面，dismiss popup
			if (currentIndex >= 0 && currentIndex < fragmentList.size()) {
				Fragment fragment = fragmentList.get(currentIndex);
				if (fragment != null) {
					sHomePageId = position + "-" + fragment.getClass().getSimpleName();
				}
				// Each tab type reports its own code. The world tab also shows its arrow, and the
				// say-hi tab may show its guide.
				if (fragment instanceof VideoPartiesFragment) {
					AlgDataReporter.postLmFunction(101);
				} else if (fragment instanceof VideoShortFra) {
					AlgDataReporter.postLmFunction(106);
				} else if (fragment instanceof VideoNewFra) {
					AlgDataReporter.postLmFunction(102);
				} else if (fragment instanceof VideoNearbyFra) {
					AlgDataReporter.postLmFunction(103);
				} else if (fragment instanceof BraroRiaListFragment) {
					AlgDataReporter.postLmFunction(107);
				} else if (fragment instanceof VideoWorldFra) {
					updateWorldArrow();
					AlgDataReporter.postLmFunction(7);
				} else if (fragment instanceof VideoFollowFra) {
					AlgDataReporter.postLmFunction(112);
				} else if (fragment instanceof VideoGirlFragment) {
					AlgDataReporter.postLmFunction(21);
				} else if (fragment instanceof SocialFragment) {
					AlgDataReporter.postLmFunction(1);
				} else if (fragment instanceof VideoSayHiFragment) {
					showGuideForCivilization();
					AlgDataReporter.postLmFunction(117);
				}
			}

			if (isUserVisible()) {
				((PageScrollListener) ScrollManager.getInstance().listener).onPageSelected(position);
			}
		}		
		
    };

    // 切换到打招呼页时只显示一次的引导框
	private void showGuideForCivilization() {
        // The field is set in both branches, so this runs at most once per instance. The dialog
        // appears only when the config flag was still false, and the flag is set before it shows.
        if (!sayHiGuideShown) {
			if (ConfigManager.getInstance().getBoolean("config_say_hi_show", false)) {
				sayHiGuideShown = true;
			} else {
				sayHiGuideShown = true;
				ConfigManager.getInstance().setSayHiShow(true);
				guideDialog = new GlobalGuideDialog(activity, 1);
				guideDialog.setOnDismissListener(dialog -> onGuideDialogDismiss(dialog));
				guideDialog.show();
			}
		}
    }
    
	public void onTabClicked(int position) {
		// 当前tab变成了世界
		if (!CommonsSDK.isLiteMode() && position > 0 && tabList.get(position).getTabNumber().equals("4")) {
			// 刷新
			if (getCurrentFragment() instanceof VideoWorldFra) {
				AlgDataReporter.postLmFunction(704);
				// startTime changes only when a refresh goes through, so taps counted as recent
				// leave it untouched.
				if (CommonsSDK.isRecentClick(startTime)) {
				} else {
					startTime = System.currentTimeMillis();
					VideoWorldFra currentFragment = (VideoWorldFra) getCurrentFragment();
					currentFragment.refreshData(true);
				}
				
			}
		}
	}
	
	public void updateNavigationTab(int position, int item, boolean smooth) {
		if (navigationView != null) {
			navigationView.scrollToTab(position, item, smooth);
		}
	}

	public void refreshNavigation() {
		if (navigationView != null) {
			navigationView.refresh();
		}
	}

	public void setCurrentItem(final int item) {
		LogHelper.d(HomePageFra.class.getSimpleName(), "setCurrentItem, item = " + item + getDebugInfo());
		
		if (!isActivityAlive()) {
			return;
		}	
		
		if (viewPager == null || pagerAdapter == null || getView() == null) {
			return;
		}
		
		// Reselecting the current item does nothing, so no onPageSelected fires.
		if (item == viewPager.getCurrentItem()) { // 还是当前页时不处理
			return;
		}
		// 当前的item 如果在viewpager的总数之内 才能切换过去 否则什么也不做
		if (item >= 0 && item <= pagerAdapter.getCount() - 1) {
			viewPager.setCurrentItem(item);
		}
	}

	public void setPartiesPageIndex(int position) {
		if (partiesFragment != null) {
			// Dropped when the parties tab has not been created.
			partiesFragment.getListFragment().pageIndex = position;
		}
	}

	public int getTabIndex(AbstractHomePage.TabType tabType) {
		return ((AbstractHomePage) SocialManager.getInstance().homePage).indexOfTab(tabList, tabType);
	}

	public void setTabList(List<HomePageTab> tabList) {
		this.tabList = tabList;
	}

	@Override
	public void onClick(View v) {
		// The upload screen starts only when a listener is set, but the report and the stored
		// upload source run on every click.
		if (v.getId() == R.id.uplive) {
			if (navigationClickListener != null) {
				VideoListActivity.startUploadLive(((VideoListNavigationHost) navigationClickListener).getActivity());
			}
			AlgDataReporter.postLmFunction(113);

			UserPrefs.getInstance(AppState.context).setUploadSource(UserSession.instance.getUid(), 2);
		}
	}

	public void setNavigationClickListener(TabClickListener navigationClickListener) {
		this.navigationClickListener = navigationClickListener;
	}

	/** 打招呼引导是否已显示 */
	public boolean sayHiGuideShown;

	public GlobalGuideDialog guideDialog;

	public void updateWorldArrow() {
		int tabWorldIndex = getWorldTabIndex();
		if (tabWorldIndex >= 0 && navigationView != null) {
			// If the lookup fails, the arrow view found earlier is kept and reused. It shows
			// unless lite mode is on.
			View indiView = navigationView.getTabView(tabWorldIndex);
			if (indiView != null) {
				worldArrowView = indiView.findViewById(R.id.home_world_arrow);
			}
		}
        if (worldArrowView != null) {
            worldArrowView.setVisibility(CommonsSDK.isLiteMode() ? View.GONE : View.VISIBLE);
        }
	}
	
	/**
	 * Static, so it is shared by every instance. Set in onPageSelected as position plus the tab's
	 * class name.
	 */
	public static String sHomePageId = "";

	public void setWorldTabTitle(String name) {
		// An empty name, lite mode or a missing world tab leaves the title unchanged.
		if (TextUtils.isEmpty(name)) {
			return;
		}
		if (CommonsSDK.isLiteMode()) {
			return;
		}
		int index = getWorldTabIndex();
		if (index >= 0) {
			if (navigationView != null) {
                View customView = navigationView.getTabView(index);
                if (customView != null) {
                    TextView tabName = customView.findViewById(R.id.home_tab_title);
                    if (tabName != null) {
                        tabName.setText(name);
                    }
                }
            }
        }
	}

	public void onGuideDialogDismiss(DialogInterface dialog) {
		guideDialog = null;
	}
	
	public boolean isCurrentFragment(Class clazz) {
		if (!isActivityAlive()) {
			return false;
		}
		
		if (fragmentList == null || viewPager == null) {
			return false;
		}
		int index;
		// Before initView finishes, the feature tab's index is assumed instead of reading the
		// pager.
		if (viewInitialized) {
			index = viewPager.getCurrentItem();
		} else {
			index = getTabIndex(AbstractHomePage.TabType.TAB_FEATURE);
		}
		if (index < 0 || index >= fragmentList.size()) {
			return false;
		}
		Fragment fragment = fragmentList.get(index);
		// The class must match exactly; a subclass does not count.
		if (fragment != null && fragment.getClass() == clazz) {
			return true;
		}
		return false;
	}

	/**
	 * Creates fragments on demand and mirrors each live one into the page's fragmentList slot for
	 * its position.
	 */
	public static class ViewPagerAdapter extends FragmentStatePagerAdapter {

		public List<Fragment> fragments;
		public List<HomePageTab> tabs;
		public HomePageFra homePage;

		public ViewPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<HomePageTab> tabList, HomePageFra homePage) {
			super(fm);
			this.fragments = fragments;
			this.tabs = tabList;
			this.homePage = homePage;
		}

		@Override
	public Fragment getItem(int position) {
		// Also stores the created fragment in the page's typed field for its type. A type with no
		// matching branch, such as SocialFragment, is returned but not stored.
		Fragment fragment = ((HomePageImpl) SocialManager.getInstance().homePage).getFragment(position, this.tabs);
		if (fragment instanceof VideoFollowFra) {
			homePage.followFragment = (VideoFollowFra) fragment;
			} else if (fragment instanceof VideoPartiesFragment) {
				homePage.partiesFragment = (VideoPartiesFragment) fragment;
			} else if (fragment instanceof VideoNewFra) {
				homePage.newVideoFragment = (VideoNewFra) fragment;
			} else if (fragment instanceof VideoNearbyFra) {
				homePage.nearbyFragment = (VideoNearbyFra) fragment;
			} else if (fragment instanceof VideoWorldFra) {
				homePage.worldFragment = (VideoWorldFra) fragment;
			} else if (fragment instanceof BraroRiaListFragment) {
				homePage.gameFragment = (BraroRiaListFragment)fragment;
			} else if (fragment instanceof VideoShortFra) {
				homePage.shortFragment = (VideoShortFra) fragment;
			} else if (fragment instanceof VideoGirlFragment) {
				homePage.girlFragment = (VideoGirlFragment) fragment;
			} else if (fragment instanceof VideoSayHiFragment) {
				homePage.sayHiFragment = (VideoSayHiFragment) fragment;
			}
		return fragment;
	}

		@Override
		public int getCount() {
			// The number of pages equals the number of tabs; a null list gives 0 pages.
			if (tabs != null) {
				return tabs.size();				
			}
			return 0;
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			LogHelper.d(HomePageFra.class.getSimpleName(), "getPageTitle, position = " + position);
			return tabs.get(position).getTabName();
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			LogHelper.d(HomePageFra.class.getSimpleName(), "instantiateItem position = " + position + ", thread = " + Thread.currentThread().getName());
			// Pads the list with nulls up to this position so set cannot go out of range. On an
			// empty list, position 3 adds four nulls and then fills index 3.
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			while (fragments.size() <= position) {
				fragments.add(null);
			}
			fragments.set(position, fragment);
			
			return fragment;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			LogHelper.d(HomePageFra.class.getSimpleName(), "destroyItem position = " + position + ", thread = " + Thread.currentThread().getName());
			super.destroyItem(container, position, object);
			// The slot is nulled rather than removed, so positions stay aligned with tabs.
			fragments.set(position, null);
		}
		
	}
}
