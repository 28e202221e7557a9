/*
 * Shows three pages in a pager that cannot be swiped: a check-in web page, the daily task web page
 * and an activity list. The static starters set the shared sourceType and call
 * CheckInUtil.onEnterCheckIn before launching, and onCreate adds sourceType to the check-in URL,
 * so the value used comes from whichever starter ran last. onCreate fills the titles and fragments
 * lists in the same order, gives them to HomePagerAdapter, and wires each header tab to selectTab.
 * The daily task header and URL depend on a logged-in account and a remote config switch.
 */
package com.app.market;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.api.UserSession;
import app.share.ShareUrls;
import app.config.RemoteConfig;

import com.app.LiveMeCommonFlavor;
import com.app.live.activity.BaseActivity;
import com.app.live.utils.CommonsSDK;
import com.app.user.checkin.presenter.utils.CheckInUtil;
import com.app.view.AutoRtlImageView;
import com.app.view.RtlViewPager;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;
import java.util.List;

public class NewActivityHomePage extends BaseActivity {

    public RtlViewPager viewPager;
    public ActivityHomeFra activityHomeFragment;
    public CheckInFragment checkInFragment;
    public DailyTaskFragment dailyTaskFragment;
    /**
     * titles and fragments are parallel by index: 0 is check-in, 1 is daily task and 2 is
     * activity. selectTab uses these same indices.
     */
    public List<String> titles = new ArrayList<>();
    public List<Fragment> fragments = new ArrayList<>();
    public HomePagerAdapter pagerAdapter;
    public TextView checkTab, dailyTaskTab, activityTab;
    public View checkTagView, activityTagView, dailyTaskView;
    public AutoRtlImageView backButton;

    /**
     * sourceType is static, so it is shared across launches: start sets 0, startForResult sets 1,
     * and startWithSource sets 3 or 0. onCreate reads it when it builds the check-in URL.
     */
    public static int sourceType = 0;

    public static void start(Context context, int from) {
        sourceType = 0;
        Intent intent = new Intent();
        // Starting an activity from a context that is not an Activity, such as an Application,
        // requires FLAG_ACTIVITY_NEW_TASK; without it startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        CheckInUtil.onEnterCheckIn();
        intent.setClass(context, NewActivityHomePage.class);
        context.startActivity(intent);
    }

    /**
     * Only this starter puts extra_checkin_from into the intent, and onCreate reads it with a
     * default of 0. startActivityForResult runs on an Activity, so no NEW_TASK flag is needed.
     */
    public static void startForResult(Activity activity, int from, int requestCode) {
        sourceType = 1;
        CheckInUtil.onEnterCheckIn();
        Intent intent = new Intent(activity, NewActivityHomePage.class);
        intent.putExtra("extra_checkin_from", from);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startWithSource(Context context, boolean checkIn) {
        if (checkIn) {
            sourceType = 3;
        } else {
            sourceType = 0;
        }
        Intent intent = new Intent();
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        CheckInUtil.onEnterCheckIn();
        intent.setClass(context, NewActivityHomePage.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_new_activity_homepage);
        Intent intent = getIntent();
        int requestIndex = intent.getIntExtra("extra_checkin_from", 0);
        backButton = findViewById(R.id.new_activity_back);
        ImageView RuleView = this.findViewById(R.id.activity_top_rule);
        viewPager = findViewById(R.id.new_activity_viewpager);
        checkTab = (TextView) findViewById(R.id.textCheck);
        checkTagView = findViewById(R.id.tagCheck);
        dailyTaskTab = (TextView) findViewById(R.id.daily_task_title);
        dailyTaskView = findViewById(R.id.daily_task_view);
        activityTab = (TextView) findViewById(R.id.textActivity);
        activityTagView = findViewById(R.id.tagActivity);

        // isShow only controls whether the tab header is visible. The fragment at index 1 is still
        // created and added below, but without a URL.
        boolean isShow = isUserLoggedIn() && RemoteConfig.isActiveMissionShown();
        findViewById(R.id.daily_task_layout).setVisibility(isShow?View.VISIBLE:View.GONE);

        // The checkGuarded view is shown only when CommonsSDK.isPrimaryProduct() is true.
        findViewById(R.id.checkGuarded).setVisibility(CommonsSDK.isPrimaryProduct()?View.VISIBLE:View.GONE);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titles.clear();
        titles.add(getString(R.string.check_in));
        titles.add(getString(R.string.daily_task_activity_center_title));
        titles.add(getString(R.string.personal_activity_center));

        fragments.clear();
        if (checkInFragment == null) {
            // Example: with sourceType 1 the URL becomes host +
            // "/app/signInEveryday/dist/sign.html#/?source=1". The query sits after the "#", so
            // the page script reads it, not the server.
            String url = ShareUrls.getServerHost() + "/app/signInEveryday/dist/sign.html#/";
            url += "?source=" + sourceType;
            CheckInFragment fragment = new CheckInFragment();
            fragment.setUrl(url);
            checkInFragment = fragment;
        }
        fragments.add(checkInFragment);

        // Both branches create a DailyTaskFragment, so index 1 always has a page. Without login or
        // the config switch, that page has no URL and stays blank.
        if (dailyTaskFragment == null) {
            if (isUserLoggedIn() && RemoteConfig.isActiveMissionShown()) {
                String url = ShareUrls.getAnchorTaskUrl();
                dailyTaskFragment = new DailyTaskFragment();
                dailyTaskFragment.setUrl(url);
            } else {
                dailyTaskFragment = new DailyTaskFragment();
            }
        }
        fragments.add(dailyTaskFragment);

        if (activityHomeFragment == null) {
            ActivityHomeFra fragment = new ActivityHomeFra();
            fragment.setInitialIndex(1);
            activityHomeFragment = fragment;
        }
        fragments.add(activityHomeFragment);

        // The adapter keeps references to these same lists rather than copies, so later changes to
        // titles or fragments change what it reports.
        pagerAdapter = new HomePagerAdapter(this.getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        // With paging disabled, pages change only through selectTab, which the tab clicks call.
        viewPager.setPagingEnabled(false);
        checkTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(0, true);
            }
        });
        activityTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(2, true);
            }
        });
        dailyTaskTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(1, true);
            }
        });
        // The screen starts with the check-in tab highlighted and the pager on page 0.
        selectTab(0, true);
    }

    /**
     * Shows the indicator under the chosen tab, scales that tab to 1.3x and resets the other two
     * to 1x. When scroll is true it also moves the pager with animation. A position outside 0..2
     * leaves the tab visuals as they were, but with scroll true it is still passed to
     * setCurrentItem.
     */
    public final void selectTab(int position, boolean scroll) {
        switch (position) {
            case 0:
                checkTagView.setVisibility(View.VISIBLE);
                activityTagView.setVisibility(View.GONE);
                dailyTaskView.setVisibility(View.GONE);
                setEnlarge(checkTab);
                setNarrow(activityTab);
                setNarrow(dailyTaskTab);
                break;
            case 1:
                checkTagView.setVisibility(View.GONE);
                dailyTaskView.setVisibility(View.VISIBLE);
                activityTagView.setVisibility(View.GONE);
                setNarrow(checkTab);
                setEnlarge(dailyTaskTab);
                setNarrow(activityTab);
                break;
            case 2:
                checkTagView.setVisibility(View.GONE);
                dailyTaskView.setVisibility(View.GONE);
                activityTagView.setVisibility(View.VISIBLE);
                setNarrow(checkTab);
                setNarrow(dailyTaskTab);
                setEnlarge(activityTab);
                break;
            default:
                break;
        }
        if (scroll) {
            viewPager.setCurrentItem(position, true);
        }
    }


    /**
     * A user counts as logged in whenever UserSession returns an account object.
     */
    public final boolean isUserLoggedIn() {
        if (UserSession.AccountManagerHolder.getAccount() == null) {
            return false;
        }
        LiveMeCommonFlavor.isRestricted();
        return true;
    }

    /**
     * FragmentPagerAdapter calls getItem only for positions it has not yet created, and it keeps
     * the created fragments in the FragmentManager. So the list must already hold the fragment for
     * each index before the pager first asks for it.
     */
    public class HomePagerAdapter extends FragmentPagerAdapter {

        public List<Fragment> fragments;
        public List<String> titles;

        public HomePagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public int getCount() {
            // The page count comes from titles, so getItem throws IndexOutOfBoundsException if
            // fragments is shorter.
            return titles.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    /**
     * Scaling happens around the view's pivot, which is its center by default. Layout size does
     * not change, so the neighbouring tabs do not move.
     */
    public void setEnlarge(View obj) {
        if (obj != null) {
            obj.setScaleY(1.3f);
            obj.setScaleX(1.3f);
        }
    }

    public void setNarrow(View obj) {
        if (obj != null) {
            obj.setScaleY(1f);
            obj.setScaleX(1f);
        }
    }
}
