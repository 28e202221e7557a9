/*
 * Base class for home tab fragments that decides when to fetch data and when to reuse what is
 * already loaded. The decision rests on tab visibility and elapsed time, tracked by static
 * timestamps shared by every instance: lastLoadTimes is keyed by page name, and there is one
 * lastHiddenTime. Between onStart and onStop, the fragment listens on SlotDispatcher's first slot
 * and refreshes on certain codes while its tab is showing. Subclasses supply requestData,
 * refreshItems, getAdapter, refreshData and onLoadFinished. handleUIChange then finishes a request
 * by stopping the spinner, updating the adapter and branching on the VideoListLoader result code.
 */
package com.app.user.fra;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;

import app.context.AppState;
import app.config.AppNavigator;
import app.config.SlotDispatcher;
import app.feed.AppToastHelper;
import app.feed.VideoListLoader;
import app.api.UserSession;
import app.homepage.tab.HomePageCallback;
import app.homepage.card.VisibilityProvider;
import app.navigation.ServiceLocator;
import app.prefs2.PrefsCache;

import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.user.dialog.DialogSdkUtil;
import com.ralviria.recordlib.service.util.LogHelper;

import java.util.HashMap;

public abstract class HomeTabBaseFragment extends PostALGBaseFrag implements SlotDispatcher.Listener {

    /**
     * Set in onCreate. setUserVisibleHint can arrive before onCreate, and it records the hint but
     * skips loadData until this flag is true.
     */
    public boolean created2 = false;

    // 是否可见
    public boolean visibleToUser = false;
    // 可见标签监听
    public VisibilityProvider tabShowingChecker = new VisibilityProvider() {
        @Override
        public boolean isVisibleToUser() {
            return isTabShowing();
        }
    };

    public boolean hidden = false;

    public int tabIndex;

    public boolean refreshing = false;
    /**
     * Takes hasNextPage from the last load result whose code was 1.
     */
    public boolean dataValid = true;

    /** True while the tab's list rests (scroll state idle); the scroll listeners set it. */
    public boolean scrollIdle = true;

    public void setScrollIdle(boolean idle) {
        scrollIdle = idle;
    }

    /**
     * Writes the same field as setScrollIdle, storing the given value unchanged.
     */
    public void setScrolling(boolean idle) {
        scrollIdle = idle;
    }

    public abstract void requestData();

    public abstract void refreshItems(int index);

    public abstract RecyclerView.Adapter getAdapter();

    public PagerAdapter getPagerAdapter() {
        return null;
    }

    public SwipeRefreshLayout getRefreshLayout() {
        return null;
    }

    public abstract void refreshData(boolean b);

    public abstract void onLoadFinished();

    /**
     * Decides whether loadData checks getPagerAdapter or getAdapter when deciding to reuse data.
     */
    public boolean hasSubFragment() {
        return false;
    }


    // 登录框过滤
    public boolean showLoginDialogIfNeeded() {
        // Looks up the flag for the current user id. When it is set, the fill-info dialog is shown
        // on this.activity and true is returned; otherwise nothing is shown.
        boolean fillInfo = PrefsCache.getInstance(AppState.application).isFinishFillInfo(
                UserSession.instance.getUserId());
        if (fillInfo) {
            DialogSdkUtil.createFillInfoDialog(this.activity).show();
            return true;
        }

        return false;
    }

    /**
     * When the user is not logged in, any running pull-to-refresh spinner is stopped before false
     * is returned, so the indicator does not stay on.
     */
    public boolean checkLoginStatus() {
        boolean accountLogin = UserSession.instance.isLogin();
        LogHelper.d("HomeTabBaseFragment", "checkLoginStatus pageName: " + getPageName2() +
                ", accountLogin = " + accountLogin +
                ", isVisitorMode = " + UserSession.instance.isAccountActive());
        if (!accountLogin) {
            SwipeRefreshLayout refreshLayout = getRefreshLayout();
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
        }
        return accountLogin;
    }

    public boolean isTabShowing() {
        return ((AppNavigator) ServiceLocator.getInstance().navigator).isHomeTabShowing(getActivity(), getClass());
    }

    /**
     * The page name is the simple class name plus getPageSuffix, for example "FeedFragment" plus
     * "_2" gives "FeedFragment_2". It keys lastLoadTimes, so two pages of one class share a
     * timestamp unless their suffixes differ.
     */
    public final String getPageName2() {
        return getClass().getSimpleName() + getPageSuffix();
    }


    @Override
    public int dispatch(int code, Object param1, Object param2) {
        // A refresh happens only for the first slot when param1 is the Integer 102 or 103 and the
        // tab is showing; the method returns 0 in every case.
        if (code == SlotDispatcher.SLOT_FIRST) {
            if ((param1 instanceof Integer) && ((int) param1 == 102 ||
                    (int) param1 == 103)) {
                if (isTabShowing()) {
                    LogHelper.d("HomeTabBaseFragment", "monitorNotify pageName: " + getPageName2() +
                            ", tabShowing = true" +
                            ", param1 = " + param1);
                    refreshData(false);
                }
            }
        }
        return 0;
    }

    public boolean isUserVisible2() {
        return visibleToUser;
    }

    public void onPreLoad() {

    }


    /**
     * A reload happens when at least 60000 ms have passed since the page's stored timestamp. With
     * no entry the timestamp counts as 0, so the first load always requests data. For example, if
     * the page was hidden at t and shown at t+30s, 30000 is less than 60000, so existing items are
     * reused: refreshItems(1) and a notify for a plain list, or a pager notify with sub-fragments.
     * An empty adapter still triggers requestData.
     */
    public void loadData() {
        RecyclerView.Adapter adapter = getAdapter();
        PagerAdapter pagerAdapter = getPagerAdapter();
        boolean needReloadData = false;
        if ((System.currentTimeMillis() - (lastLoadTimes.get(getPageName2()) == null ? 0L :
                lastLoadTimes.get(getPageName2()).longValue())) >= (60 * 1000)) {
            needReloadData = true;
        }

        LogHelper.d("HomeTabBaseFragment", "loadData pageName = " + getPageName2() +
                ", hasSubFragment = " + hasSubFragment() +
                ", needReloadData = " + needReloadData +
                ", adapter.getItemCount = " + (adapter == null ? "null" : adapter.getItemCount()) +
                ", pagerAdapter.getCount = " + (pagerAdapter == null ? "null" : pagerAdapter.getCount()));
        if (needReloadData) {
            requestData();
        } else {
            if (!hasSubFragment()) {
                if (adapter != null && adapter.getItemCount() > 0) {
                    refreshItems(1);
                    adapter.notifyDataSetChanged();
                    onEmptyData();
                } else {
                    requestData();
                }
            } else {
                if (pagerAdapter != null && pagerAdapter.getCount() > 0) {
                    pagerAdapter.notifyDataSetChanged();
                } else {
                    requestData();
                }
            }
        }

    }


    /**
     * Only shows the network error tip. handleUIChange calls it for any result code other than 1
     * or 5.
     */
    public void clearCache() {
        AppToastHelper.getInstance().showNetworkErrorTip();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        created2 = true;
        LogHelper.d("HomeTabBaseFragment", "onCreate() pageName: " + getPageName2() +
                ", savedInstanceState = " + savedInstanceState +
                ", hash = " + hashCode());
    }

    /**
     * True from onSaveInstanceState until the next onStart. onDestroy clears it when the activity
     * is missing, finishing or destroyed, so the log shows whether the fragment is destroyed with
     * its state kept.
     */
    public boolean savedState;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            savedState = false;
        }
        LogHelper.d("HomeTabBaseFragment", "onDestroy() pageName: " + getPageName2() +
                "  hasSaveInstanceState = " + savedState +
                ", hash = " + hashCode());
    }

    public boolean paused;

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        savedState = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        savedState = false;
        // Registered in onStart and removed in onStop, so dispatch runs only while the fragment is
        // started.
        SlotDispatcher.getInstance().addListener(SlotDispatcher.SLOT_FIRST, this, 1342177279);
    }

    @Override
    public void onStop() {
        super.onStop();
        SlotDispatcher.getInstance().removeListener(SlotDispatcher.SLOT_FIRST, this);
    }


    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        boolean isShowing = isTabShowing();
        LogHelper.d("HomeTabBaseFragment", "onViewStateRestored pageName = " + getPageName2() +
                ", savedInstanceState = " + savedInstanceState +
                ", tabShowing = " + isShowing +
                ", hash = " + hashCode() +
                getThreadName());

        // On restore, data is loaded only if the tab is currently showing.
        if (isShowing) {
            //首先请求
            loadData();
        }
    }

    /**
     * Hook for Message objects passed through loadCallback.onDataChanged; by default it does
     * nothing.
     */
    public void onMessage(Message message) {

    }


    /**
     * Empty by default, so the page name is just the class name.
     */
    public String getPageSuffix() {
        return "";
    }


    /**
     * Hook that loadData calls after reusing existing list items.
     */
    public void onEmptyData() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        LogHelper.d("HomeTabBaseFragment", "setUserVisibleHint() pageName = " + getPageName2() +
                ", isVisibleToUser = [" + isVisibleToUser + "]" +
                ", hasOnCreated = " + created2 +
                ", hash = " + hashCode() + getThreadName());
        //保存标记
        this.visibleToUser = isVisibleToUser;
        // The hint is stored before this check, so isUserVisible2 is correct even for early calls.
        // Becoming hidden stamps lastLoadTimes, which starts the 60-second reuse window for the
        // next show.
        if (!created2) {
            return;
        }

        if (isVisibleToUser) {
            loadData();
        } else {
            lastLoadTimes.put(getPageName2(), System.currentTimeMillis());
        }
    }

    // 首页重新显示且隐藏超过一分钟时刷新数据
    public void setHomePageHidden(boolean isHidden) {
        if (!isHidden) {
            boolean needRefresh = false;
            // lastHiddenTime is static and starts at 0, so the first show without a prior hide
            // always refreshes. Whichever instance was hidden most recently sets it for all of
            // them.
            if ((System.currentTimeMillis() - lastHiddenTime) >= (60 * 1000)) {
                needRefresh = true;
            }
            LogHelper.d("HomeTabBaseFragment", "setHomePageHidden pageName: " + getPageName2() +
                    ", needRefresh = " + needRefresh);
            if (needRefresh) {
                refreshData(false);
            }
        } else {
            lastHiddenTime = System.currentTimeMillis();
        }
        if (hidden != isHidden) {
            hidden = isHidden;
        }
    }


    /**
     * Shared by every instance for the life of the process, so a recreated fragment with the same
     * page name keeps its reuse window.
     */
    public static HashMap<String, Long> lastLoadTimes = new HashMap<>();
    public static long lastHiddenTime;

    /**
     * Both callbacks do nothing once the activity is no longer alive. onRefresh only stops the
     * spinner, and onDataChanged forwards Message objects only.
     */
    public HomePageCallback loadCallback = new HomePageCallback() {
        @Override
        public void onRefresh() {
            if (!isActivityAlive()) {
                return;
            }
            SwipeRefreshLayout refreshLayout = getRefreshLayout();
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
        }

        @Override
        public void onDataChanged(Object o) {
            if (!isActivityAlive()) {
                return;
            }
            if (!(o instanceof Message)) {
                return;
            }
            onMessage((Message) o);
        }
    };

    /**
     * The request end is recorded, the refresh state and spinner are cleared, and the adapter is
     * marked and notified for every message. The rest runs only when msg.obj is a
     * VideoListLoader.LoadResult.
     */
    public void handleUIChange(Message msg) {
        LogHelper.d("HomeTabBaseFragment", "handleUIChange pageName = " + getPageName2() +
                ", message = " + msg +
                ", hash = " + hashCode());
        recordNetRequestEnd();
        refreshing = false;
        SwipeRefreshLayout swipeRefreshLayout = getRefreshLayout();
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }

        RecyclerView.Adapter adapter = getAdapter();
        boolean isAdapter = adapter instanceof AbsRecyclerViewAdapter;

        if (isAdapter) {
            ((AbsRecyclerViewAdapter) adapter).onItemChanged(1);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        VideoListLoader.LoadResult result;
        if ((msg != null) && (msg.obj instanceof VideoListLoader.LoadResult)) {
            result = (VideoListLoader.LoadResult) msg.obj;
            int code = result.code;
            // Code 5 returns here, skipping onLoadFinished and the report.
            if (code == 5) {
                return;
            }

            // Code 1 keeps the list as it is; results served from cache also call onPreLoad.
            if (code == 1) {
                dataValid = result.hasNextPage;
                if (result.fromCache) {
                    onPreLoad();
                }
            } else {
                // Any other code marks the adapter with 2, notifies it again and shows the network
                // error tip.
                if (isAdapter) {
                    ((AbsRecyclerViewAdapter) adapter).onItemChanged(2);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                clearCache();
            }
            onLoadFinished();

            // The report is scheduled only while the tab is showing.
            boolean isShowing = isTabShowing();
            if (isShowing) {
                scheduleReport(true);
            }
        }

    }
}
