/*
 * Hosts a pager under a custom title bar. The pager has one page, an UnFollwFollwFragment, and
 * swiping is turned off. onCreate builds the tab and fragment lists and hands them to the inner
 * TabPagerAdapter. It then registers the activity as ConversationManager's list view, so the
 * manager's onUpdate and onReset callbacks reach the fragment; onDestroy clears that registration.
 * Callers open the screen with launchForResult, and both back navigation and finishWithResult set
 * RESULT_OK before finishing.
 */
package com.app.letter.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.analytics.KewlReport;
import app.group.request.ConversationManager;
import app.letter.listener.UnFolMsgTitleListener;

import com.app.letter.view.fragment.UnFollwFollwFragment;
import com.app.live.activity.BaseActivity;
import com.app.record.game.smarttablayout.SmartTabLayout;
import com.app.user.login.view.ui.ActCustomTitleLayout;
import com.app.user.view.NoScrollViewPager;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;
import java.util.List;

public class UnFolMsgActivity extends BaseActivity implements ConversationManager.ListViewCallback {
    public ActCustomTitleLayout titleLayout = null;
    public Dialog dialog = null;
    public List<TabInfo> tabInfos;
    public List<Fragment> fragments;
    public TabPagerAdapter tabPagerAdapter;
    public NoScrollViewPager nsViewPager;
    public UnFollwFollwFragment unFollwFollwFragment;

    /**
     * Returns without doing anything when activity is null; otherwise starts this screen so its
     * result comes back to the caller under requstCode.
     */
    public static void launchForResult(Activity activity, int requstCode) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, UnFolMsgActivity.class);
        activity.startActivityForResult(intent, requstCode);
    }

    public static void finishWithResult(UnFolMsgActivity activity) {
        activity.setResult(Activity.RESULT_OK);
        activity.finishWithTransition();
    }


    /**
     * Overrides a BaseActivity hook that asks the fragment to reset its scroll position, so it
     * depends on onCreate having already assigned unFollwFollwFragment.
     */
    @Override
    public void onStart2() {
        unFollwFollwFragment.resetScroll();
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_OK);
        finishWithTransition();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_minor_msg);
        // Creates an analytics report named kewl_pmessage_slist and flushes it on every creation
        // of the screen.
        KewlReport kewlReport = new KewlReport("kewl_pmessage_slist");
        kewlReport.flush();

        titleLayout = (ActCustomTitleLayout) findViewById(com.ralviria.recordlib.R.id.layout_title);
        // The title text reuses the same string resource as the single tab label built below.
        titleLayout.addBack().addMenu().addCenterTitle().setTitleText(getString(R.string.letter_unfollow_tabtwo));
        titleLayout.setOnComponentClicked(new UnFolMsgTitleListener(this));

        SmartTabLayout smartTabLayout = (SmartTabLayout) findViewById(R.id.unfollw_tabs_layout);
        nsViewPager = (NoScrollViewPager) findViewById(R.id.viewpager);
        nsViewPager.setScrollble(false);   //不需要切换
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The list is only created when null and then appended to, so a fresh instance ends up
        // with exactly one tab.
        if (tabInfos == null) {
            tabInfos = new ArrayList<>();
        }
        TabInfo tabInfo = new TabInfo(getString(R.string.letter_unfollow_tabtwo), 1);
        tabInfos.add(tabInfo);

        fragments = new ArrayList<>();
        unFollwFollwFragment = new UnFollwFollwFragment();
        fragments.add(unFollwFollwFragment);
        // Each list holds one entry here, keeping page count and page lookups in step.
        tabPagerAdapter = new TabPagerAdapter(fragmentManager, tabInfos, fragments, null);
        nsViewPager.setAdapter(tabPagerAdapter);
        // Registered only after the fragment exists, because onUpdate and onReset dereference
        // unFollwFollwFragment as soon as the manager calls back.
        ConversationManager.getInstance().listView = this;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without clearing this, ConversationManager would keep a reference to the destroyed
        // activity and keep calling into it.
        ConversationManager.getInstance().listView = null;
    }

    @Override
    public void onUpdate() {
        unFollwFollwFragment.onFragmentSelected();
    }

    @Override
    public void onReset() {
        unFollwFollwFragment.refreshAdapter();
    }

    /**
     * Holds the title shown for one pager tab.
     */
    public class TabInfo {
        public String label;

        public TabInfo(String label, int position) {
            this.label = label;
        }
    }

    /**
     * Serves pages from a fixed fragment list, but getCount uses tabInfos, so fragmentList must
     * have at least as many entries as tabInfos for getItem to succeed.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        public List<TabInfo> tabInfos = null;
        public List<Fragment> fragmentList = null;

        public TabPagerAdapter(FragmentManager fragmentManager, List<TabInfo> infos, List<Fragment> fragments, UnFolMsgTitleListener listener) {
            super(fragmentManager);

            this.tabInfos = infos;
            fragmentList = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return tabInfos.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabInfos.get(position).label;
        }

    }

}
