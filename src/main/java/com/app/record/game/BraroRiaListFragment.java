/*
 * Hosts the game video tab: a collapsing app bar with a banner slot sits above a tab strip and a
 * ViewPager that has one BraroRiaSubFragment per game type. requestData runs once per instance. It
 * builds gameTypes from GameTypeManager's cached list, or starts an asynchronous fetch through a
 * callback when that list is empty, and it sends a banner request. setupViewPager then binds the
 * pager, and MyPagerAdapter reads gameTypes directly and keeps a position-to-fragment map of the
 * pages it builds. Pull-to-refresh enabling, user-visible hints and home-hidden state go only to
 * the page the pager currently shows, found through that map.
 */
package com.app.record.game;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.live.request.BannerRequest;
import app.config.AlgDataReporter;
import app.braroria.GameType;
import app.braroria.GameTypeManager;
import app.braroria.BraroRiaListFragmentBannerCallback;
import app.braroria.BraroRiaListFragmentTypeCallback;

import com.app.common.http.HttpManager;
import com.app.homepage.R;
import com.app.record.game.smarttablayout.SmartTabLayout;
import com.app.user.fra.HomeTabBaseFragment;
import com.app.widget.banner.RecyclerViewBanner;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Host fragment for the game video tab: a collapsing banner area above a tab strip and a pager
 * with one BraroRiaSubFragment per game type.
 */
public class BraroRiaListFragment extends HomeTabBaseFragment {
    /**
     * Set true before any loading starts, so a second requestData call does nothing, including
     * while an asynchronous type fetch is still pending or after it has failed.
     */
    public boolean categoriesLoaded;
    public RecyclerViewBanner banner;
    /**
     * One-shot guard so the banner request is sent at most once per fragment instance.
     */
    public boolean hasRequestedHttp;
    /**
     * One-shot guard so GameTypeManager.fetchTypes is called at most once when no cached types
     * exist.
     */
    public boolean hasRequestedCategories;

    /**
     * Compared with ViewPager.SCROLL_STATE_IDLE in the offset listener; its default of 0 equals
     * SCROLL_STATE_IDLE.
     */
    public int pageScrollState;

    public ViewPager viewPager;
    public SmartTabLayout tabLayout;
    /**
     * Stays null until setupViewPager runs, which is why every caller null-checks it before
     * looking up the current page.
     */
    public MyPagerAdapter pagerAdapter;

    public AppBarLayout appBarLayout;
    public FrameLayout bannerLayout;
    /**
     * Last app bar offset, where 0 means fully expanded and values grow more negative as the
     * banner collapses.
     */
    public int verticalOffset;

    public BraroRiaListFragment() {
        // gameTypes has no field initializer, so this constructor assignment is the only thing
        // that makes the list non-null before requestData and the adapter use it.
        gameTypes = new ArrayList<>();
    }

    public List<GameType> gameTypes;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public AppBarLayout.OnOffsetChangedListener offsetListener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            BraroRiaListFragment.this.verticalOffset = verticalOffset;
            // Refresh is allowed only when the banner is fully expanded and the pager is idle; for
            // example, an offset of -40 disables it, while an offset of 0 with an idle pager
            // enables it.
            boolean refreshEnabled = (verticalOffset == 0 && pageScrollState == ViewPager.SCROLL_STATE_IDLE);
            setRefreshEnabled(refreshEnabled);
        }
    };

    /** Runs request results on the main thread. */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Static accessor that returns this fragment's main-looper handler.
     */
    public static Handler getHandler(BraroRiaListFragment fragment) {
        return fragment.handler;
    }

    /**
     * Static accessor that returns the activity field held by the base fragment.
     */
    public static Activity getHostActivity(BraroRiaListFragment fragment) {
        return fragment.activity;
    }

    /**
     * Touches only the currently shown page; the call returns silently before the pager is set up
     * or when the current position has no fragment in the adapter's map.
     */
    public void setRefreshEnabled(boolean enable) {
        if (pagerAdapter != null) {
            BraroRiaSubFragment subFragment = pagerAdapter.getFragment(viewPager.getCurrentItem());
            if (subFragment != null) {
                subFragment.setRefreshEnabled(enable);
            }
        }
    }

    /**
     * Returns null until the game types have been loaded and setupViewPager has run.
     */
    @Override
    public PagerAdapter getPagerAdapter() {
        return pagerAdapter;
    }

    @Override
    public boolean hasSubFragment() {
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once and reused when the view is recreated, so the offset listener
        // is added only on first inflation and is never registered twice.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_game_video_list, container, false);
            appBarLayout = rootView.findViewById(R.id.app_bar_layout);
            appBarLayout.addOnOffsetChangedListener(offsetListener);
            bannerLayout = rootView.findViewById(R.id.banner_layout);
            viewPager = rootView.findViewById(R.id.game_view_pager);
            tabLayout = rootView.findViewById(R.id.game_tabs);
        }
        return rootView;
    }

    /**
     * This fragment has no list of its own; each game type's list and adapter live in its
     * sub-fragment.
     */
    @Override
    public RecyclerView.Adapter getAdapter() {
        return null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setupData() {

    }

    @Override
    public void onLoadFinished() {

    }

    @Override
    public void onTrackerReady(AlgDataReporter tracker) {

    }

    @Override
    public void refreshItems(int actionType) {

    }

    @Override
    public String getPageName() {
        return "home_game";
    }

    @Override
    public void refreshData(boolean immediate) {

    }

    @Override
    public void requestData() {
        // A cached list such as [A, B] becomes [All(id 0), A, B]: the types are appended first and
        // then the localized "all" entry is inserted at index 0, giving three tabs.
        if (!categoriesLoaded) {
            categoriesLoaded = true;
            GameTypeManager gameTypeManager = GameTypeManager.Holder.instance;
            ArrayList<GameType> types = gameTypeManager.getTypes();
            if (types != null && types.size() > 0) {
                gameTypes.addAll(types);
                gameTypes.add(0, new GameType(0, getResources().getString(R.string.live_game_game_type_all)));
                setupViewPager();
            } else {
                if (!hasRequestedCategories) {
                    hasRequestedCategories = true;
                    // When no types are cached, the pager is not set up here; it is left to the
                    // callback, which receives this fragment.
                    gameTypeManager.fetchTypes(new BraroRiaListFragmentTypeCallback(this));
                }
            }

            if (!hasRequestedHttp) {
                hasRequestedHttp = true;
                // The banner request is built with the constant 3, and its result goes to
                // BraroRiaListFragmentBannerCallback, not back through this method.
                BannerRequest bannerRequest = new BannerRequest(3,
                        new BraroRiaListFragmentBannerCallback(this));
                HttpManager.getInstance().send(bannerRequest);
            }
        }
    }

    /**
     * Needs onCreateView to have run so viewPager and tabLayout are non-null, and gameTypes should
     * be filled first because getCount reads its size. The adapter is attached before the tab
     * strip is bound, so the strip sees a pager that already has pages.
     */
    public final void setupViewPager() {
        pagerAdapter = new MyPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
    }

    /**
     * Page count and titles come straight from gameTypes. The fragments map holds only pages built
     * by getItem and not yet destroyed, and it is what getFragment searches.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {

        public SparseArray<BraroRiaSubFragment> fragments;

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
            fragments = new SparseArray<>();
        }

        /**
         * Returns null when the map is empty or has no fragment at that position, for example a
         * page that was never built or has already been destroyed.
         */
        public BraroRiaSubFragment getFragment(int position) {
            if (fragments == null || fragments.size() == 0) {
                return null;
            }
            return fragments.get(position);
        }


        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.destroyItem(container, position, object);
            // Removing the entry keeps getFragment from returning a fragment the pager has let go
            // of.
            fragments.remove(position);
        }

        @Override
        public int getCount() {
            return gameTypes.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Each page's type id and name go to its sub-fragment as arguments; position 0 is the
            // "all" entry, with type id 0.
            int gametype = gameTypes.get(position).gameTypeId;
            String gamename = gameTypes.get(position).typeName;

            BraroRiaSubFragment fragment = new BraroRiaSubFragment();
            Bundle bundle = new Bundle();
            // These keys must match the ones read in BraroRiaSubFragment.onCreate and
            // setUserVisibleHint.
            bundle.putInt("gtype", gametype);
            bundle.putString("game_name", gamename);
            fragment.setArguments(bundle);

            // Recorded here so the host can forward refresh, visibility and hidden state to this
            // page later.
            fragments.put(position, fragment);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return gameTypes.get(position).typeName;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            return super.instantiateItem(container, position);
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
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // created2 comes from the base class; until it is set, only the superclass records the
        // hint.
        if (!created2) {
            return;
        }
        if (banner != null) {
            // The banner plays only while this tab is visible to the user.
            banner.setPlaying(isVisibleToUser);
        }

        if (pagerAdapter != null && viewPager != null) {
            BraroRiaSubFragment fragment = pagerAdapter.getFragment(viewPager.getCurrentItem());
            if (fragment != null) {
                fragment.setUserVisibleHint(isVisibleToUser);
            }
        }
    }

    @Override
    public void setHomePageHidden(boolean hidden) {
        super.setHomePageHidden(hidden);

        // Forwards the hidden state to the current page only, and only after the pager has been
        // set up.
        if (pagerAdapter != null && viewPager != null) {
            BraroRiaSubFragment fragment = pagerAdapter.getFragment(viewPager.getCurrentItem());
            if (fragment != null) {
                fragment.setHomePageHidden(hidden);
            }
        }
    }

}
