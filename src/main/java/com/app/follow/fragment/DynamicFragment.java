/*
 * Hosts two feed tabs, hot and follow, in a ViewPager under a tab strip, with a notice icon that
 * opens the notice screen and a publish button. The child fragments come from the process-wide
 * FragmentCache singleton, so the same child instances are handed to the pager each time this view
 * is rebuilt. Tab, page-change and notice-status events go to listener objects that hold this
 * fragment. Each onResume sends a NoticeStatusRequest, with a callback that also receives this
 * fragment.
 */
package com.app.follow.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.config.AlgDataReporter;
import app.config.ChatWindowHost;
import app.follow.fragment.callbacks.DynamicPageChangeListener;
import app.follow.fragment.callbacks.DynamicPlayerVisibilityCallback;
import app.follow.fragment.callbacks.DynamicTabSelectListener;
import app.follow.api.NoticeStatusRequest;
import app.context.AppState;

import com.app.common.http.HttpManager;
import com.app.follow.message.DynamicConstant;
import com.app.follow.notification.DynamicNoticeActivity;
import com.app.homepage.R;
import com.app.user.fra.PostALGBaseFrag;
import com.app.view.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DynamicFragment extends PostALGBaseFrag {
    public ViewPager viewPager;
    public DynamicFragment.DynamicPagerAdapter pagerAdapter;
    public List<Fragment> fragments = new ArrayList();
    public TabLayout tabLayout;
    public ImageView noticeIcon;
    public TextView redPointView;
    public int currentTab;
    public View publishButton;

    public DynamicFragment() {
    }

    /**
     * Gives the click listeners below the base class's activity field; both accessors return the
     * same activity.
     */
    public static Activity getActivityForNotice(DynamicFragment fragment) {
        return fragment.activity;
    }

    public static Activity getActivityForPublish(DynamicFragment fragment) {
        return fragment.activity;
    }

    /**
     * Both base-class hooks are left empty here.
     */
    @Override
    public void onTrackerReady(AlgDataReporter alg) {
    }

    @Override
    public void setupData() {
    }

    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.follow_dynamic_fragment, container, false);
        this.tabLayout = (TabLayout)this.rootView.findViewById(R.id.tab_layout);
        this.tabLayout.setCallBack(new DynamicTabSelectListener(this));
        this.noticeIcon = (ImageView)this.rootView.findViewById(R.id.follow_dynamic_notice);
        this.noticeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DynamicNoticeActivity.start(DynamicFragment.getActivityForNotice(DynamicFragment.this));
            }
        });
        this.redPointView = (TextView)this.rootView.findViewById(R.id.follow_dynamic_red_point);
        // Tab titles are added in the same order as fragments: index 0 is hot and index 1 is
        // follow.
        List tablist = new ArrayList();
        // The list field outlives the view, so it is cleared first; without this, each rebuilt
        // view would add two more pages.
        this.fragments.clear();
        this.fragments.add(DynamicFragment.FragmentCache.getInstance().getFragment(DynamicConstant.HOT_DYNAMIC_URL.getVal()));
        this.fragments.add(DynamicFragment.FragmentCache.getInstance().getFragment(DynamicConstant.FOLLOW_LIST_URL.getVal()));
        tablist.add(AppState.application.getString(R.string.uplive_detail_traffic_sourc_tag_new));
        tablist.add(AppState.application.getString(R.string.dynamic_follow));
        this.tabLayout.setData(tablist);
        this.publishButton = this.rootView.findViewById(R.id.txt_publish);
        this.publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlgDataReporter.postLmFunction(11206);
                Activity activity = DynamicFragment.getActivityForPublish(DynamicFragment.this);
                ((ChatWindowHost) AppState.config).openPublish(activity);
            }
        });
        this.viewPager = (ViewPager)this.rootView.findViewById(R.id.viewpager_dynamic);
        this.viewPager.addOnPageChangeListener(new DynamicPageChangeListener(this));
        // Behavior 0 is BEHAVIOR_SET_USER_VISIBLE_HINT, so the pager calls setUserVisibleHint on
        // the children, which drives their visible-time reporting.
        this.pagerAdapter = new DynamicFragment.DynamicPagerAdapter(this.getChildFragmentManager(), 0, this.fragments);
        this.viewPager.setAdapter(this.pagerAdapter);
        return this.rootView;
    }

    /**
     * Switches to the first (hot) tab; it does not scroll any list.
     */
    public void scrollToTop() {
        if (this.viewPager.getCurrentItem() != 0) {
            this.viewPager.setCurrentItem(0);
        }

    }

    public void onResume() {
        super.onResume();
        NoticeStatusRequest statusRequest = new NoticeStatusRequest(new DynamicPlayerVisibilityCallback(this));
        HttpManager.getInstance().send(statusRequest);
    }

    /**
     * Keeps a reference to the list it is given and returns its cached instances instead of
     * creating new fragments.
     */
    public static class DynamicPagerAdapter extends FragmentStatePagerAdapter {
        public List<Fragment> fragments;

        public DynamicPagerAdapter(@NonNull FragmentManager fm, int behavior, List<Fragment> fragments) {
            super(fm, behavior);
            this.fragments = fragments;
        }

        public int getCount() {
            return this.fragments.size();
        }

        @NonNull
        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }
    }

    /**
     * Creates each tab's child fragment once, lazily and with a double-checked lock, and keeps it
     * in a map keyed by feed URL.
     */
    public static class FragmentCache {
        public DynamicChildFragment hotFragment;
        public DynamicChildFragment followFragment;
        public HashMap<String, Fragment> fragments = new HashMap();
        public static FragmentCache instance;

        public static FragmentCache getInstance() {
            if (instance == null) {
                synchronized(FragmentCache.class) {
                    if (instance == null) {
                        instance = new FragmentCache();
                    }
                }
            }

            return instance;
        }

        /**
         * A follow or hot URL gets a child with source 2 or 1, created on first request; any other
         * URL returns whatever the map holds, which is null if nothing was stored for it.
         */
        public Fragment getFragment(String feedUrl) {
            if (DynamicConstant.FOLLOW_LIST_URL.getVal().equals(feedUrl)) {
                if (this.followFragment == null) {
                    this.followFragment = new DynamicChildFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("FEED_URL", feedUrl);
                    bundle.putInt("FROM_MYDYNAMIC_ACT", 2);
                    this.followFragment.setArguments(bundle);
                    this.fragments.put(feedUrl, this.followFragment);
                }
            } else if (DynamicConstant.HOT_DYNAMIC_URL.getVal().equals(feedUrl) && this.hotFragment == null) {
                this.hotFragment = new DynamicChildFragment();
                Bundle bundle = new Bundle();
                bundle.putString("FEED_URL", feedUrl);
                bundle.putInt("FROM_MYDYNAMIC_ACT", 1);
                this.hotFragment.setArguments(bundle);
                this.fragments.put(feedUrl, this.hotFragment);
            }

            return this.fragments.get(feedUrl);
        }
    }
}
