/*
 * Pages a caller-supplied list of blacklist fragments under two fixed titles taken from string
 * resources when the adapter is built.
 */
package com.app.letter.view.adapter;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.app.BloodEyeApplication;
import com.app.letter.view.fragment.BlacklistFragment;
import com.joyinme.cheezlive.R;

import java.util.List;

public class BlackListPagerAdapter extends FragmentStatePagerAdapter {
    public List<BlacklistFragment> fragments;
    /**
     * Built at construction, so BloodEyeApplication.instance must already exist; getPageTitle
     * indexes this array directly, so any fragment past the second has no title and throws
     * ArrayIndexOutOfBoundsException.
     */
    public String[] titles = new String[]{BloodEyeApplication.instance.getString(R.string.blacklist_page_disliketitle), BloodEyeApplication.instance.getString(R.string.banner_title)};

    public BlackListPagerAdapter(FragmentManager fm, List<BlacklistFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int pos) {
        return fragments.get(pos);
    }

    @Override
    public CharSequence getPageTitle(int pos) {
        return titles[pos];
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        try {
            super.restoreState(state, loader);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
