/*
 * Serves a fixed list of page fragments to a view pager and titles the pages from a two-entry
 * array of app strings. Pages are returned by index from the list given to the constructor. Any
 * exception thrown while restoring saved state is printed and ignored.
 */
package com.app.user.lib_zxing.adapter;

import android.content.Context;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.app.BloodEyeApplication;
import com.joyinme.cheezlive.R;

import java.util.List;

public class QRCodePagerAdapter extends FragmentStatePagerAdapter {
    public List<Fragment> fragments;
    /**
     * Titles are looked up by page position, so only positions 0 and 1 have a title.
     */
    public String[] titles = {BloodEyeApplication.instance.getString(R.string.qr_title_me), BloodEyeApplication.instance.getString(R.string.qr_title_scan)};

    public QRCodePagerAdapter(FragmentManager fm, Context context, List<Fragment> fgs) {
        super(fm);
        this.fragments = fgs;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        try {
            // A failure here is printed and swallowed, so the adapter simply continues without the
            // restored fragment state.
            super.restoreState(state, loader);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
