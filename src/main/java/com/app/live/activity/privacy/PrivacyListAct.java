/*
 * Shows two tabbed lists, one PrivacyListFgm for the "friends" key and one for "fans", in a
 * ViewPager with a SmartTabLayout under a title bar whose back area finishes the activity. It
 * registers on the default EventBus in onCreate and unregisters in onDestroy. While registered, a
 * UserRow event from one list updates the matching user in the other list.
 */
package com.app.live.activity.privacy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.privacy.list.UserRow;

import com.app.live.activity.BaseActivity;
import com.app.record.game.smarttablayout.SmartTabLayout;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class PrivacyListAct extends BaseActivity {
    public ViewPager viewPager;
    public SmartTabLayout tabLayout;
    public PrivacyListFgm friendsFragment, fansFragment;

    /**
     * A null caller is ignored rather than failing.
     */
    public static void start(Context caller) {
        if (null == caller) {
            return;
        }
        Intent intent = new Intent(caller, PrivacyListAct.class);
        caller.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_privacy_list);
        findViewById(R.id.left_area).setOnClickListener(view -> finish());
        (findViewById(R.id.title_left)).setVisibility(View.GONE);
        TextView titleTv = findViewById(R.id.title_text);
        titleTv.setText(R.string.action_settings);
        titleTv.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.title_right)).setVisibility(View.GONE);
        tabLayout = findViewById(R.id.privacy_tabs_layout);
        viewPager = findViewById(R.id.privacy_viewpager);
        // Titles and fragments are parallel lists. The adapter uses the title count as its page
        // count, so both lists must keep the same length and order.
        List<String> titleList = new ArrayList<>();
        titleList.clear();
        titleList.add(getString(R.string.privacy_list_friend));
        titleList.add(getString(R.string.privacy_list_fans));
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.clear();
        friendsFragment = PrivacyListFgm.newInstance("friends");
        fansFragment = PrivacyListFgm.newInstance("fans");
        fragmentList.add(friendsFragment);
        fragmentList.add(fansFragment);
        PrivacyPagerAdapter pagerAdapter = new PrivacyPagerAdapter(getSupportFragmentManager(), titleList, fragmentList);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);

        EventBus.getDefault().register(this);
    }


    /**
     * getItem hands back the same instances built in onCreate instead of creating new fragments.
     */
    public class PrivacyPagerAdapter extends FragmentPagerAdapter {
        public List<String> titles;
        public List<Fragment> fragments;
        PrivacyPagerAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
            super(fm);
            this.titles = titles;
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public Fragment getItem(int pos) {
            return fragments.get(pos);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread for each posted UserRow. A change from the friends
     * list goes to the fans fragment and one from fans goes to the friends fragment, because the
     * posting list has already updated itself. Rows with a null user or key, or any other key, are
     * dropped.
     */
    public void onEventMainThread(UserRow task) {
        if (task.user != null && task.key != null) {
            if (TextUtils.equals(task.key,"friends")) {
                if (fansFragment != null) {
                    fansFragment.updateItem(task.user);
                }
            } else if (TextUtils.equals(task.key,"fans")) {
                if (friendsFragment != null) {
                    friendsFragment.updateItem(task.user);
                }
            }
        }
    }

}
