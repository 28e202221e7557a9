/*
 * Feeds a ViewPager from a public fragment list that callers assign after construction.
 */
package com.app.user.login.view.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class LoginEntryPagerAdapter extends FragmentPagerAdapter {

    public List<Fragment> fragments;

    protected LoginEntryPagerAdapter(FragmentManager fm) { super(fm); }

    @Override
    public Fragment getItem(int position) {
        // A null or empty list, or an out-of-range position, yields null instead of throwing;
        // getCount reports 0 in the same list cases.
        if (null==fragments || fragments.isEmpty() || 0>position || position>=fragments.size()) {
            return null;
        }

        return fragments.get(position);
    }

    @Override
    public int getCount() {
        if (null!=fragments && !fragments.isEmpty()){
            return fragments.size();
        }
        return 0;
    }
}
