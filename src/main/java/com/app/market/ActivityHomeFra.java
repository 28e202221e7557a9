/*
 * Builds a tabbed activity screen inside a fragment. onCreateView requests the activity list once,
 * and the request callback moves the result onto the fragment's handler. showActivities then turns
 * each supported item into a pager page plus an ActivityIconView tab at the same position. Tab
 * clicks, page swipes and the initial pick all pass through updateSelection, which repaints every
 * tab and stores the day a time-limited gift page was seen. The fragments list and the tab row
 * stay aligned by position, and pages send status changes back through onResult using that same
 * position.
 */
package com.app.market;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import app.market.home.HttpCallback;
import app.market.home.TaskApi;
import app.market.home.UpdateListTask;
import app.activity.reward.ActivityListRequest;
import app.activity.report.ActivityReport;
import app.prefs2.PrefsCache;
import app.stats2.BannerStats;
import app.net.callback.ScreenUtils2;

import com.app.BloodEyeApplication;
import com.app.live.activity.fragment.WebViewFragment;
import com.app.market.fragment.ActivityFragmentBase;
import com.app.market.fragment.AnchorExcitationFragment;
import com.app.market.fragment.DailyConsumerFragment;
import com.app.market.fragment.TimeLimitGiftsFragment;
import com.app.market.view.ActivityIconView;
import com.app.user.fra.BaseFra;
import com.app.view.RtlViewPager;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class ActivityHomeFra extends BaseFra implements View.OnClickListener, ViewPager.OnPageChangeListener, ActivityFragmentBase.ResultListener {
    /**
     * These views are looked up once in onCreateView and are null before that; showActivities uses
     * viewPager, emptyView and tabContainer without checks, so it must run only after the view
     * exists.
     */
    public RtlViewPager viewPager;
    public FragmentAdapter adapter;
    public HorizontalScrollView tabScrollView;
    public LinearLayout tabContainer;
    public LinearLayout emptyView;

    /**
     * Despite the name, this is matched against each item's id, not a list position; a value of 0
     * or below turns the match off, so the automatic choice in showActivities applies instead.
     */
    public int initialIndex = 0;

    /**
     * Pager pages in tab order; showActivities clears and refills this list on each call before
     * handing it to the adapter.
     */
    public List<BaseFra> fragments = new ArrayList<>();
    /**
     * onPageSelected and updateSelection index this list by page position, while showActivities
     * filters whatever list it is given in place.
     */
    public List<ActivityListRequest.ActivityItem> activities = new ArrayList<>();

    public View rootView;

    /**
     * Both accessors return the same inherited mainHandler, so callbacks posted through either one
     * run on the same queue.
     */
    public static Handler getHandler(ActivityHomeFra fra) {
        return fra.mainHandler;
    }

    public static Handler getMainHandler(ActivityHomeFra fra) {
        return fra.mainHandler;
    }

    public void setInitialIndex(int index) {
        initialIndex = index;
    }

    @Override
    public void onClick(View v) {
        // The tab's stored index is its pager position, so updateSelection repaints the tabs
        // first; moving the pager to a different page then also fires onPageSelected, which
        // scrolls the tab row and reports the view.
        if (v instanceof ActivityIconView) {
            ActivityIconView iconView = (ActivityIconView) v;
            ActivityListRequest.ActivityItem data = iconView.getData();
            int index = iconView.getIndex();

            updateSelection(data, index);
            viewPager.setCurrentItem(index);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are inflated and wired only on the first call; later calls return the cached view,
        // so the list is requested once per fragment instance rather than on every view
        // recreation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fra_activity_homepage, container, false);

            tabScrollView = rootView.findViewById(R.id.fra_activity_tab_scroll);
            tabContainer = rootView.findViewById(R.id.fra_horizontal_linearlayout);
            viewPager = rootView.findViewById(R.id.fra_activity_view_pager);
            emptyView = rootView.findViewById(R.id.activity_empty);

            // Keeps up to five pages on each side of the current one alive, so switching between
            // nearby tabs does not rebuild them.
            viewPager.setOffscreenPageLimit(5);

            // The child fragment manager is used because the pages are nested inside this
            // fragment.
            adapter = new FragmentAdapter(getChildFragmentManager());

            TaskApi.fetchTaskList(activityCallback);
        }
        return rootView;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The position comes from the pager; any position past the end of the field list is
        // ignored.
        if (position >= activities.size()) {
            return ;
        }
        final ActivityListRequest.ActivityItem data = activities.get(position);
        if (data == null) return;
        final int index = position;
        updateSelection(data, index);

        if (tabContainer != null && tabScrollView != null) {
            View selectedTabView = tabContainer.getChildAt(index);
            if (selectedTabView != null) {
                int selectedTabWidth = selectedTabView.getWidth();
                int screenWidth = ScreenUtils2.getScreenWidth(BloodEyeApplication.instance);
                // Centres the selected tab. With a 1080 px screen, a tab at left 900 and width 200
                // gives 900 - (540 - 100) = 460; smoothScrollTo clamps any value below zero or
                // past the end of the row.
                int scrollX = selectedTabView.getLeft() - (screenWidth / 2 - selectedTabWidth / 2);
                tabScrollView.smoothScrollTo(scrollX, 0);
            }
        }

        // The position is sent 1-based, so the first tab reports 1.
        BannerStats.reportAdType("", data.templateId, index + 1, 2, data.activityId, "");
        reportActivity(data);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public final void showActivities(final List<ActivityListRequest.ActivityItem> activities) {
        // Visibility is decided on the list as given, before unsupported items are filtered out
        // below.
        if (activities.isEmpty()) {
            viewPager.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            viewPager.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }

        if (activities.isEmpty()) return;

        fragments.clear();
        tabContainer.removeAllViews();
        // initialItem stays -1 until a page is picked. index counts only the kept items, so it is
        // the position shared by the page, the tab and the filtered list.
        int initialItem = -1;
        int index = -1;
        Iterator<ActivityListRequest.ActivityItem> it = activities.iterator();
        while (it.hasNext()) {
            ActivityListRequest.ActivityItem item = it.next();
            ActivityFragmentBase fragment = null;
            // Type 2 builds AnchorExcitationFragment, 1 DailyConsumerFragment, 3
            // TimeLimitGiftsFragment and 4 a web page at item.url. Any other type is removed from
            // the list through the iterator, so later positions stay aligned with the pager.
            if (2 == item.templateType) {
                AnchorExcitationFragment templateFragment = AnchorExcitationFragment.newInstance(item.activityId, item.templateId);
                fragments.add(templateFragment);
                fragment = templateFragment;
            } else if (1 == item.templateType) {
                DailyConsumerFragment consumerFragment = new DailyConsumerFragment();
                Bundle bundle = new Bundle();
                bundle.putString("extra_activity_id", item.activityId);
                consumerFragment.setArguments(bundle);
                fragments.add(consumerFragment);
                fragment = consumerFragment;
            } else if (3 == item.templateType) {
                TimeLimitGiftsFragment timeLimitFragment = new TimeLimitGiftsFragment();
                Bundle bundle = new Bundle();
                bundle.putString("extra_activity_id", item.activityId);
                bundle.putString("extra_template_id", item.templateId);
                timeLimitFragment.setArguments(bundle);
                fragments.add(timeLimitFragment);
                fragment = timeLimitFragment;
            } else if (4 == item.templateType) {
                // The web page is not an ActivityFragmentBase, so fragment stays null. It gets no
                // result listener and is never picked automatically; only an id match can select
                // it.
                WebViewFragment webViewFragment = WebViewFragment.newInstance(item.url, true, "", true, 0, null);
                fragments.add(webViewFragment);
            } else {
                it.remove();
                continue;
            }
            index++;

            // An id match always wins, even over a page picked earlier in the loop. For example,
            // if index 0 was picked for status 1 and the item at index 3 has id equal to
            // initialIndex, initialItem becomes 3.
            if (initialIndex > 0 && item.id == initialIndex) {
                initialItem = index;
            }

            if (fragment != null) {
                fragment.setListener(this, index);
                // Without an id match, the first page that qualifies is kept. A page qualifies if
                // it has status 1 and is not type 3 or -10, or if it is type 3 and TaskApi reports
                // its showing as due. For types [1 status 0, 3 due, 2 status 1], index 1 is
                // picked.
                if (initialItem == -1) {
                    if (item.status == 1) {
                        if (item.templateType != 3 && item.templateType != -10) {
                            initialItem = index;
                        }
                    }
                    if (item.templateType == 3) {
                        if (TaskApi.isTimeLimitShowDue()) {
                            initialItem = index;
                        }
                    }
                }
            }

            // Each tab keeps its item and position so that onClick can map a tap back to the page.
            ActivityIconView iconView = new ActivityIconView(getContext(), null);
            iconView.setData(item);
            iconView.setIndex(index);
            iconView.setOnClickListener(this);
            iconView.setIndicatorColor(Color.BLACK);
            tabContainer.addView(iconView);
        }

        adapter.setFragments(fragments);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);

        // Returns here when every item was filtered out.
        if (fragments.isEmpty() || activities.isEmpty()) return;

        // Moving to a picked page other than 0 makes the pager fire onPageSelected, which sends
        // the reports.
        if (initialItem > -1 && initialItem < activities.size()) {
            ActivityListRequest.ActivityItem data = activities.get(initialItem);
            updateSelection(data, initialItem);
            viewPager.setCurrentItem(initialItem);
        } else {
            // With no valid pick, page 0 is shown. The pager is already at 0, so setCurrentItem
            // does not fire onPageSelected, and the page-show report is sent here instead.
            ActivityListRequest.ActivityItem data = activities.get(0);
            updateSelection(data, 0);
            viewPager.setCurrentItem(0);
            reportActivity(data);
        }
    }

    /**
     * Selection is driven only by position; data is only null-checked, and nothing happens before
     * any tabs exist.
     */
    public final void updateSelection(ActivityListRequest.ActivityItem data, int position) {
        if (data == null) return;
        if (tabContainer == null || tabContainer.getChildCount() <= 0) return;
        if (position < activities.size()) {
            ActivityListRequest.ActivityItem item = activities.get(position);
            // Viewing a time-limited gift page stores today's key under
            // latest_time_limit_show_date. The key is the year followed by the day of year, with
            // no separator or padding, written both through the preferences editor and through the
            // cache's put.
            if (item.templateType == 3) {
                Calendar c = Calendar.getInstance();
                String timeStr = "" + c.get(Calendar.YEAR) + c.get(Calendar.DAY_OF_YEAR);
                PrefsCache prefsCache = PrefsCache.getInstance(BloodEyeApplication.instance);
                prefsCache.editor.putString("latest_time_limit_show_date", timeStr);
                prefsCache.put("latest_time_limit_show_date", (Object) timeStr);
            }

        }
        int count = tabContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = tabContainer.getChildAt(i);
            if (child == null || !(child instanceof ActivityIconView)) continue;
            ActivityIconView iconView = (ActivityIconView) child;
            // Every tab, not just the selected one, receives the position and both colours and
            // refreshes its red dot.
            iconView.applySelectionColors(position, Color.parseColor("#171717"), getContext().getResources().getColor(R.color.check_in_tab_text_color));
            iconView.updateRedDot();
        }
    }

    /**
     * This field is created with the fragment, so it already exists when onCreateView passes it to
     * fetchTaskList. On success, the result and a holder of this fragment go to UpdateListTask on
     * the handler.
     */
    public HttpCallback<List<ActivityListRequest.ActivityItem>> activityCallback = new HttpCallback<List<ActivityListRequest.ActivityItem>>() {
        @Override
        public void onSuccess(List<ActivityListRequest.ActivityItem> result) {
            getHandler(ActivityHomeFra.this).post(new UpdateListTask(new ActivityListCallback(ActivityHomeFra.this), result));
        }

        @Override
        public void onFailure() {
            // On failure, the list is emptied on the handler's thread and shown, which switches to
            // the empty view; this is skipped once the hosting activity is gone.
            ActivityHomeFra.getMainHandler(ActivityHomeFra.this).post(new Runnable() {
                @Override
                public void run() {
                    if (!isActivityAlive()) {
                        return;
                    }
                    activities.clear();
                    showActivities(activities);
                }
            });
        }
    };

    @Override
    public void onResult(boolean status, int index) {

        if (!isActivityAlive()) {
            return;
        }

        // Indexes past the end of the tab row are ignored.
        if (index < tabContainer.getChildCount()) {
            View childView = tabContainer.getChildAt(index);
            if (childView != null && childView instanceof ActivityIconView) {
                ActivityIconView iconView = (ActivityIconView) childView;
                ActivityListRequest.ActivityItem data = iconView.getData();
                if (data != null) {
                    data.status = status ? 1 : 0;
                    iconView.setData(data);
                }
            }
        }
    }

    /**
     * Check-in items (type -10) are reported with page type 4; all other items are reported with
     * 5.
     */
    public final void reportActivity(ActivityListRequest.ActivityItem data) {
        if (data == null) return;
        int type = 5;
        if (data.templateType == -10) {
            type = 4;
        }
        // Nothing is reported when the ids are not numeric
        try {
            int templateId = Integer.parseInt(data.templateId);
            int relationId = Integer.parseInt(data.activityId);
            ActivityReport.reportPageShow(type, templateId, data.templateType, relationId, 0);
        } catch (Exception e) {

        }
    }

    /**
     * Result target of the activity list request; keeps the fragment UpdateListTask rebuilds.
     */
    public static class ActivityListCallback {
        /**
         * Held so that UpdateListTask can reach this fragment once the request completes.
         */
        public final ActivityHomeFra fragment;

        public ActivityListCallback(ActivityHomeFra fragment) {
            this.fragment = fragment;
        }
    }
}
