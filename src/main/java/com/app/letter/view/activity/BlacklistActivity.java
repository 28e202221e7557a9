/*
 * Builds a two-page blacklist screen with a tab strip above a ViewPager. Both pages are the same
 * BlacklistFragment class told apart only by the mode each is given. The back image closes the
 * screen with the base class's transition.
 */
package com.app.letter.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.app.letter.view.adapter.BlackListPagerAdapter;
import com.app.letter.view.fragment.BlacklistFragment;
import com.app.live.activity.BaseActivity;
import com.app.record.game.smarttablayout.SmartTabLayout;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;
import java.util.List;

public class BlacklistActivity extends BaseActivity {
    public ImageView backButton;
    public BlackListPagerAdapter pagerAdapter;
    public ViewPager viewPager;
    public SmartTabLayout tabLayout;
    public List<BlacklistFragment> fragments;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blacklist);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (SmartTabLayout) findViewById(R.id.tabLayout);
        backButton = (ImageView) findViewById(R.id.qr_act_back);
        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finishWithTransition();
            }
        });

        // The insertion order fixes page positions: index 0 is the mode 1 fragment and index 1 the
        // mode 3 fragment, so swapping the adds swaps the tabs.
        fragments = new ArrayList<>();
        BlacklistFragment userFragment = new BlacklistFragment();
        userFragment.setMode(1);
        BlacklistFragment groupFragment = new BlacklistFragment();
        groupFragment.setMode(3);
        fragments.add(userFragment);
        fragments.add(groupFragment);

        pagerAdapter = new BlackListPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // This runs after setAdapter because SmartTabLayout builds its tabs from the pager's
        // adapter; binding earlier would find no adapter to read.
        tabLayout.setViewPager(viewPager);
    }
}
