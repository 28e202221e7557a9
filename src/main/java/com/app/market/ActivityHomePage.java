/*
 * Shows the tabbed activity list as a full screen. onCreate reads the preselected activity id and
 * the check-in source from the intent, reports the screen view and requests the list, whose result
 * is handed to HomePageListTask on the handler. showActivities builds one pager page and one
 * ActivityIconView tab per supported item, including a check-in task list. Tab taps, swipes and
 * the initial pick all pass through updateSelection, which shows or hides the rule button and
 * stores when time-limited and check-in pages were seen. The rule button opens
 * ActivityRuleActivity for the current page, and a failed request leaves a single check-in tab.
 */
package com.app.market;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import app.log2.CommonStrings;
import app.api.UserSession;
import app.market.home.HomePageListTask;
import app.market.home.HttpCallback;
import app.market.home.TaskApi;
import app.activity.reward.ActivityListRequest;
import app.activity.report.ActivityReport;
import app.prefs2.PrefsCache;
import app.stats2.BannerStats;
import app.net.callback.ScreenUtils2;

import com.app.BloodEyeApplication;
import com.app.live.activity.BaseActivity;
import com.app.live.activity.fragment.WebViewFragment;
import com.app.market.fragment.ActivityFragmentBase;
import com.app.market.fragment.AnchorExcitationFragment;
import com.app.market.fragment.DailyConsumerFragment;
import com.app.market.fragment.TimeLimitGiftsFragment;
import com.app.market.view.ActivityIconView;
import com.app.user.fra.BaseFra;
import com.app.user.task.TaskListFragment;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class ActivityHomePage extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, ActivityFragmentBase.ResultListener {
    /**
     * Hidden while a check-in page or a web page is selected.
     */
    public View ruleView;
    public ViewPager viewPager;
    public FragmentAdapter adapter;
    public HorizontalScrollView tabScrollView;
    public LinearLayout tabContainer;
    /**
     * Read from extra_activity_id and matched against item.id, not against a list position; 0
     * turns the match off.
     */
    public int activityId = 0;
    /**
     * Read from extra_checkin_from and passed on to every TaskListFragment that showActivities
     * creates.
     */
    public int checkInFrom = 0;
    /**
     * Pager pages in tab order; after filtering, this list has the same length and order as the
     * item list, which onClick relies on when it looks up the current page's rule.
     */
    public List<BaseFra> fragments = new ArrayList<>();
    public List<ActivityListRequest.ActivityItem> activities = new ArrayList<>();

    /**
     * Both accessors return the same inherited mainHandler.
     */
    public static Handler getHandler(ActivityHomePage page) {
        return page.mainHandler;
    }

    public static Handler getMainHandler(ActivityHomePage page) {
        return page.mainHandler;
    }

    @Override
    public void onClick(View v) {
        // Tab taps are handled here; the return keeps them out of the id switch below.
        if (v instanceof ActivityIconView) {
            ActivityIconView iconView = (ActivityIconView) v;
            ActivityListRequest.ActivityItem data = iconView.getData();
            int index = iconView.getIndex();

            updateSelection(data, index);
            viewPager.setCurrentItem(index);
            return;
        }
        switch (v.getId()) {
            case R.id.activity_top_back : {
                finish();
                break;
            }

            case R.id.activity_top_rule : {
                // Extras come from the current pager page. If that position is past the item list,
                // the rule screen opens with no extras and keeps its defaults.
                Intent intent = new Intent(this, ActivityRuleActivity.class);
                int index = viewPager.getCurrentItem();
                if (index < activities.size()) {
                    ActivityListRequest.ActivityItem data = activities.get(index);
                    if (data != null) {
                        intent.putExtra("extra_activity_type", data.templateType);
                        intent.putExtra("extra_activity_rule_title", data.name);
                    }
                    // The rule text is the page's getTitle(). Check-in and web pages are not
                    // ActivityFragmentBase, so for them no content extra is sent.
                    BaseFra frame = fragments.get(index);
                    if (frame != null && frame instanceof ActivityFragmentBase) {
                        String rule = ((ActivityFragmentBase) frame).getTitle();
                        intent.putExtra("extra_activity_rule_content", rule);
                    }
                }
                startActivity(intent);
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page_layout);

        // RESULT_OK is set here and again in onDestroy.
        setResult(Activity.RESULT_OK);
        activityId = getIntent().getIntExtra("extra_activity_id", 0);
        checkInFrom = getIntent().getIntExtra("extra_checkin_from", 0);

        findViewById(R.id.activity_top_back).setOnClickListener(this);

        ruleView = findViewById(R.id.activity_top_rule);
        ruleView.setOnClickListener(this);

        tabScrollView = findViewById(R.id.activity_tab_scroll);
        tabContainer = findViewById(R.id.horizontal_linearlayout);
        viewPager = findViewById(R.id.activity_view_pager);

        // Keeps up to five pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(5);

        adapter = new FragmentAdapter(getSupportFragmentManager());

        TaskApi.fetchTaskList(activityCallback);

        // The screen as a whole is reported once per creation, with position 0 and page type 3,
        // separately from the per-tab reports in onPageSelected.
        BannerStats.reportAdType("", "", 0, 2, "", "");
        ActivityReport.reportPageShow(3, 0, 0, 0, 0);
    }

    @Override
    public void onDestroy() {
        setResult(Activity.RESULT_OK);
        super.onDestroy();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Positions past the end of the item list are ignored.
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
                // For example, with a 720 px screen, a tab at left 100 and width 160 gives 100 -
                // (360 - 80) = -180, which smoothScrollTo clamps to 0.
                int scrollX = selectedTabView.getLeft() - (screenWidth / 2 - selectedTabWidth / 2);
                tabScrollView.smoothScrollTo(scrollX, 0);
            }
        }

        // The tab position is sent 1-based.
        BannerStats.reportAdType("", data.templateId, index + 1, 2, data.activityId, "");
        reportActivity(data);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public final void showActivities(List<ActivityListRequest.ActivityItem> activities) {
        // There is no empty view on this screen: a null or empty list leaves the screen as it was.
        if (activities == null || activities.isEmpty()) return;

        fragments.clear();
        tabContainer.removeAllViews();
        int initialItem = -1;
        int index = -1;
        Iterator<ActivityListRequest.ActivityItem> it = activities.iterator();
        while (it.hasNext()) {
            ActivityListRequest.ActivityItem item = it.next();
            ActivityFragmentBase fragment = null;
            // Set only for type -10, which is kept here and shown as a task list.
            TaskListFragment checkInFragment = null;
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
            } else if (-10 == item.templateType) {
                // Built for the current user id, with 3 and the checkInFrom value from the intent.
                checkInFragment = TaskListFragment.newInstance(UserSession.instance.getUserId(), 3, this.checkInFrom);
                fragments.add(checkInFragment);
            } else if (4 == item.templateType) {
                WebViewFragment webViewFragment = WebViewFragment.newInstance(item.url, true, "", true, 0, null);
                fragments.add(webViewFragment);
            } else {
                // Unsupported types are removed from the list, so index keeps matching list, page
                // and tab positions.
                it.remove();
                continue;
            }
            index++;

            // An id match always wins, even over a page picked earlier in the loop.
            if (this.activityId > 0 && item.id == this.activityId) {
                initialItem = index;
            }

            if (fragment != null) {
                fragment.setListener(this, index);
                // Without an id match, the first page that qualifies is kept: a page with status 1
                // that is not time-limited, or a time-limited page whose showing TaskApi reports
                // as due.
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
            } else if (checkInFragment != null) {
                // A check-in page is picked only if no earlier page was picked and TaskApi reports
                // check-in as due; its listener gets the same index as its tab.
                if (initialItem == -1) {
                    if (item.templateType == -10) {
                        if (TaskApi.isCheckInShowDue()) {
                            initialItem = index;
                        }
                    }
                }
                checkInFragment.setListener(this, index);
            }

            // Each tab keeps its item and position so that onClick can map a tap back to the page.
            ActivityIconView iconView = new ActivityIconView(this, null);
            iconView.setData(item);
            iconView.setIndex(index);
            iconView.setOnClickListener(this);
            tabContainer.addView(iconView);
        }

        adapter.setFragments(fragments);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);

        // Returns here when every item was filtered out.
        if (fragments.isEmpty() || activities.isEmpty()) return;

        // An out-of-range pick falls back to 0; with 5 items, an initialItem of -1 or 7 both give
        // 0. The pager starts at 0, so only that case misses onPageSelected, and it is reported
        // directly.
        int shown = initialItem > -1 && initialItem < activities.size() ? initialItem : 0;
        ActivityListRequest.ActivityItem data = activities.get(shown);
        updateSelection(data, shown);
        viewPager.setCurrentItem(shown);
        if (shown == 0) {
            reportActivity(data);
        }
    }

    /**
     * Selection is driven only by position; nothing happens before any tabs exist.
     */
    public final void updateSelection(ActivityListRequest.ActivityItem data, int position) {
        if (data == null) return;
        if (tabContainer == null || tabContainer.getChildCount() <= 0) return;
        if (position < activities.size()) {
            ActivityListRequest.ActivityItem item = activities.get(position);
            // Check-in and web pages have no rule text, so the rule button is hidden for them and
            // shown for all other types.
            if (item.templateType == -10 || item.templateType == 4) {
                ruleView.setVisibility(View.GONE);
            } else {
                ruleView.setVisibility(View.VISIBLE);
            }

            // Stores today's key, the year followed by the day of year with no separator, under
            // the key for the page type: time-limited gifts or check-in.
            if (item.templateType == 3) {
                Calendar c = Calendar.getInstance();
                String timeStr = "" + c.get(Calendar.YEAR) + c.get(Calendar.DAY_OF_YEAR);
                PrefsCache prefsCache = PrefsCache.getInstance(BloodEyeApplication.instance);
                prefsCache.editor.putString("latest_time_limit_show_date", timeStr);
                prefsCache.put("latest_time_limit_show_date", (Object) timeStr);
            } else if (item.templateType == -10) {
                Calendar c = Calendar.getInstance();
                String timeStr = "" + c.get(Calendar.YEAR) + c.get(Calendar.DAY_OF_YEAR);
                PrefsCache prefsCache = PrefsCache.getInstance(BloodEyeApplication.instance);
                prefsCache.editor.putString("latest_check_in_show_date", timeStr);
                prefsCache.put("latest_check_in_show_date", (Object) timeStr);
            }
        }
        int count = tabContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = tabContainer.getChildAt(i);
            if (child == null || !(child instanceof ActivityIconView)) continue;
            ActivityIconView iconView = (ActivityIconView) child;
            // Every tab receives the selected position and refreshes its red dot.
            iconView.setSelectedByData(position);
            iconView.updateRedDot();
        }
    }

    public HttpCallback<List<ActivityListRequest.ActivityItem>> activityCallback = new HttpCallback<List<ActivityListRequest.ActivityItem>>() {
        @Override
        public void onSuccess(List<ActivityListRequest.ActivityItem> result) {
            // The result and a holder of this screen go to HomePageListTask on the handler's
            // thread.
            getHandler(ActivityHomePage.this).post(new HomePageListTask(new ActivityListCallback(ActivityHomePage.this), result));
        }

        @Override
        public void onFailure() {
            ActivityHomePage.getMainHandler(ActivityHomePage.this).post(new Runnable() {
                @Override
                public void run() {
                    // Skipped once the screen is destroyed, because the views may no longer be
                    // usable.
                    if (ActivityHomePage.this.isActivityDestroyed()) {
                        return;
                    }
                    // Fall back to a single check-in tab
                    activities.clear();
                    ActivityListRequest.ActivityItem item = new ActivityListRequest.ActivityItem();
                    item.name = getResources().getString(R.string.check_in);
                    item.icon = CommonStrings.newBuilder("res://").append(getPackageName()).append("/").append(R.drawable.star_task_icon).toString();
                    item.templateType = -10;
                    activities.add(item);
                    showActivities(activities);
                }
            });
        }
    };

    /**
     * Pages call this with the index they received in setListener, which equals the tab position;
     * the item status becomes 1 or 0 and the item is set back on the tab.
     */
    @Override
    public void onResult(boolean status, int index) {

        if (isActivityDestroyed()) {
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
     * Check-in items are reported with page type 4; all other items are reported with 5.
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
     * Result target of the activity list request; keeps the page HomePageListTask rebuilds.
     */
    public static class ActivityListCallback {
        /**
         * Held so that HomePageListTask can reach this screen once the request completes.
         */
        public final ActivityHomePage page;

        public ActivityListCallback(ActivityHomePage page) {
            this.page = page;
        }
    }
}
