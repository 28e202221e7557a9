/*
 * Tabbed screen listing relationships (recommended users, friends, following, followers and
 * groups) for the signed-in user or for another account. The static starters put the page_kind,
 * page_type, source and account_info extras on the intent. onCreate reads these extras with
 * defaults, picks the account, and builds the tab list according to flavor and follow count. It
 * then attaches the tabs to a TabPagerAdapter and a SmartTabLayout, reports the relationship
 * screen as shown, and selects the tab that matches pageKind. Activity results go to the group
 * fragment, and taps on the tab bar go to the registered FavorListener.
 */
package com.app.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.feed.FavorPageChangeListener;
import app.api.UserSession;

import com.app.live.activity.BaseActivity;
import com.app.live.utils.CommonsSDK;
import com.app.notification.NotiShowConfig;
import com.app.record.game.smarttablayout.SmartTabLayout;
import com.app.user.account.AccountInfo;
import com.app.user.fra.FollowFra;
import com.app.user.fra.GroupFra;
import com.app.user.fra.RecommendFra;
import com.app.util.UserUtils;
import com.app.view.AutoRtlImageView;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;
import java.util.List;

public class FavorActivity extends BaseActivity {

    public SmartTabLayout tabLayout;
    public ViewPager viewPager;
    public AutoRtlImageView closeButton;

    public RecommendFra recommendFragment;
    public FollowFra friendFragment;
    public FollowFra followingFragment;
    public FollowFra followersFragment;
    public GroupFra groupFragment;
    /**
     * These defaults are replaced in onCreate by the intent extras, or by the same defaults when
     * the extras are missing.
     */
    public UserUtils.PageKind pageKind = UserUtils.PageKind.RECOMMEND;
    public UserUtils.PageType pageType = UserUtils.PageType.ME;
    /**
     * Taken from the "source" extra, or 2 when the extra is missing.
     */
    public int source;
    /**
     * The account whose lists are shown; onCreate falls back to the session account for ME pages
     * or a missing extra.
     */
    public AccountInfo accountInfo = null;
    /**
     * Filled once in onCreate; list order is pager order, and at most five tabs can be added.
     */
    public List<TabInfo> tabs;
    public TabPagerAdapter pagerAdapter;
    public FavorListener listener;

    /**
     * Pairs a tab title with the fragment shown on that page.
     */
    public class TabInfo {

        public String title;
        public Fragment fragment;

        public TabInfo(String title, Fragment fraagment, int reason) {
            this.title = title;
            this.fragment = fraagment;
        }
    }

    /** Told when the user taps the tab bar of the favour screen. */
    public interface FavorListener {
        void onTabClick();
    }


    /**
     * Always opens the signed-in user's own lists, as ME with no account extra.
     */
    public static void start(Context context, UserUtils.PageKind pageKind, int source) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, FavorActivity.class);
        intent.putExtra("page_kind", pageKind);
        intent.putExtra("page_type", UserUtils.PageType.ME);
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    /**
     * The signed-in user's own uid, or a null account, opens ME. Any other account is sent as
     * "account_info" with OTHER.
     */
    public static void start(Context context, UserUtils.PageKind pageKind, AccountInfo accountInfo, int source) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, FavorActivity.class);
        intent.putExtra("page_kind", pageKind);
        intent.putExtra("source", source);
        if (accountInfo != null && TextUtils.equals(accountInfo.uid, UserSession.instance.getUid())) {
            intent.putExtra("page_type", UserUtils.PageType.ME);
        } else if (accountInfo != null) {
            intent.putExtra("account_info", accountInfo);
            intent.putExtra("page_type", UserUtils.PageType.OTHER);
        } else {
            intent.putExtra("page_type", UserUtils.PageType.ME);
        }
        context.startActivity(intent);
    }

    /**
     * Unlike start, no page_type extra is set, so onCreate falls back to ME and the session
     * account. The same holds for the two methods below.
     */
    public static void openFollowers(Activity context, int source) {
        Intent intent = new Intent(context, FavorActivity.class);
        intent.putExtra("page_kind", UserUtils.PageKind.FOLLOWERS);
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    public static void openFollowing(Activity context, int source) {
        Intent intent = new Intent(context, FavorActivity.class);
        intent.putExtra("page_kind", UserUtils.PageKind.FOLLOWING);
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    public static void openFriends(Activity context, int source) {
        Intent intent = new Intent(context, FavorActivity.class);
        intent.putExtra("page_kind", UserUtils.PageKind.FRIEND);
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After recreation groupFragment points at the restored instance found in onCreate, so
        // results reach the fragment on screen.
        if (null != groupFragment) {
            groupFragment.forwardActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.activity_favor);

        // A missing extra leaves null, which falls back to RECOMMEND.
        pageKind = (UserUtils.PageKind) (getIntent().getSerializableExtra("page_kind"));
        if (pageKind == null) {
            pageKind = UserUtils.PageKind.RECOMMEND;
        }

        pageType = (UserUtils.PageType) getIntent().getSerializableExtra("page_type");
        if (pageType == null) {
            pageType = UserUtils.PageType.ME;
        }

        source = getIntent().getIntExtra("source", 2);

        accountInfo = getIntent().getParcelableExtra("account_info");
        // A ME page, or a missing account extra, forces the session account and ME, so OTHER
        // survives only with an account extra.
        if (accountInfo == null || pageType == UserUtils.PageType.ME) {
            accountInfo = UserSession.instance.getAccountInfo();
            pageType = UserUtils.PageType.ME;
        }

        tabs = new ArrayList<>();

        // Based on the session account even when another account is shown. For example, following
        // 499 adds the recommend tab, 500 does not, and the lite flavor never adds it.
        boolean isEnable = UserSession.instance.getAccountInfo().following < 500 && !CommonsSDK.isLiteFlavor();
        if (isEnable) {
            recommendFragment = new RecommendFra();
            Bundle bundle = new Bundle();
            bundle.putString("uid", UserSession.instance.getUid());
            recommendFragment.setArguments(bundle);
            tabs.add(new TabInfo(getString(R.string.tab_recommend_title), recommendFragment, 0));
        }

        // The friend tab exists only in the friend or lite flavors.
        boolean isEnableRoomSubTab = CommonsSDK.isFriendFlavor() || CommonsSDK.isLiteFlavor();
        if (isEnableRoomSubTab)  {
            friendFragment = new FollowFra();
            Bundle bundle = new Bundle();
            bundle.putSerializable("followType", UserUtils.FollowType.FRIEND);
            bundle.putSerializable("page_kind", UserUtils.PageKind.FRIEND);
            bundle.putSerializable("pageType", pageType);
            bundle.putParcelable("accountInfo", accountInfo);
            friendFragment.setArguments(bundle);
            tabs.add(new TabInfo(getString(R.string.me_friend), friendFragment, 4));
        }

        // The following and followers tabs are always added, each built from the same pageType and
        // account.
        followingFragment = new FollowFra();
        Bundle bundle = new Bundle();
        bundle.putSerializable("followType", UserUtils.FollowType.FOLLOWING);
        bundle.putSerializable("page_kind", UserUtils.PageKind.FOLLOWING);
        bundle.putSerializable("pageType", pageType);
        bundle.putParcelable("accountInfo", accountInfo);
        followingFragment.setArguments(bundle);
        tabs.add(new TabInfo(getString(R.string.my_following), followingFragment, 1));

        followersFragment = new FollowFra();
        Bundle bundle1 = new Bundle();
        bundle1.putSerializable("followType", UserUtils.FollowType.FOLLOWERS);
        bundle1.putSerializable("page_kind", UserUtils.PageKind.FOLLOWERS);
        bundle1.putSerializable("pageType", pageType);
        bundle1.putParcelable("accountInfo", accountInfo);
        followersFragment.setArguments(bundle1);
        tabs.add(new TabInfo(getString(R.string.my_followers), followersFragment, 2));

        if (!CommonsSDK.isLiteFlavor()) {
            String userId = accountInfo.uid;
            // The enums are sent to the group fragment as their ordinal ints.
            int pageFrom = pageType.ordinal();
            int familyTabKind = pageKind.ordinal();
            int sourceParams = source;

            groupFragment = new GroupFra();
            Bundle groupBundle = new Bundle();
            groupBundle.putString("msg_user_id", userId);
            groupBundle.putInt("page_from", pageFrom);
            groupBundle.putInt("msg_fam_type", familyTabKind);
            groupBundle.putInt("source", sourceParams);
            groupFragment.setArguments(groupBundle);
            tabs.add(new TabInfo(getString(R.string.tab_group_title), groupFragment, 3));
            // When the activity is recreated, the fragment manager already holds the previous
            // GroupFra, and FragmentPagerAdapter reuses it instead of calling getItem. Pointing
            // groupFragment at it keeps onActivityResult forwarding to the live instance; if
            // several are found, the last one wins.
            for (Fragment restored : getSupportFragmentManager().getFragments()) {
                if (restored instanceof GroupFra) {
                    groupFragment = (GroupFra) restored;
                }
            }
        }


        closeButton = (AutoRtlImageView) findViewById(R.id.act_close);
        tabLayout = (SmartTabLayout) findViewById(R.id.favor_tabs_layout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTabClick();
                }
            }
        });

        // With at most five tabs, a limit of four keeps every page created from any position.
        viewPager.setOffscreenPageLimit(4);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        // The list is assigned before setAdapter, so the first getCount already sees every tab.
        pagerAdapter.tabs = tabs;
        viewPager.setAdapter(pagerAdapter);

        tabLayout.setViewPager(viewPager);

        viewPager.addOnPageChangeListener(new FavorPageChangeListener(this));

        // This runs before setCurrentItem below moves the pager. Three tabs report 2 and any other
        // count reports 1; the lite flavor, for example, has friend, following and followers, so
        // it reports 2.
        if (viewPager.getCurrentItem() == 0) {
            if (tabs.size() == 3) {
                NotiShowConfig.reportRelationshipShow(source, 2,accountInfo.uid);
            } else {
                NotiShowConfig.reportRelationshipShow(source, 1,accountInfo.uid);
            }
        }

        if (viewPager != null && pageKind != null) {
            int tabIndex = 0;
            // The first tab whose fragment matches pageKind is selected, and KINGDOM and FAMILY
            // both map to the group tab. When no tab matches, for example RECOMMEND while the
            // recommend tab is hidden, the index stays 0.
            for (int i = 0; i < tabs.size(); i++) {
                if ((pageKind == UserUtils.PageKind.KINGDOM || pageKind == UserUtils.PageKind.FAMILY)
                        && tabs.get(i).fragment instanceof GroupFra) {
                    tabIndex = i;
                    break;
                } else if (pageKind == UserUtils.PageKind.FRIEND && tabs.get(i).fragment == friendFragment) {
                    tabIndex = i;
                    break;
                } else if (pageKind == UserUtils.PageKind.FOLLOWERS && tabs.get(i).fragment == followersFragment) {
                    tabIndex = i;
                    break;
                } else if (pageKind == UserUtils.PageKind.FOLLOWING && tabs.get(i).fragment == followingFragment) {
                    tabIndex = i;
                    break;
                }  else if (pageKind == UserUtils.PageKind.RECOMMEND && tabs.get(i).fragment instanceof RecommendFra) {
                    tabIndex = i;
                    break;
                }
            }
            viewPager.setCurrentItem(tabIndex);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    public void setListener(FavorListener mListener) {
        this.listener = mListener;
    }

    /**
     * Pager positions map straight to indexes in tabs. getItem hands back the fragment stored
     * there instead of creating one.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {

        public List<TabInfo> tabs = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return tabs.get(position).fragment;
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).title;
        }
    }
}
