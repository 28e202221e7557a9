/*
 * Pager adapter over a fixed list of BaseFra pages whose titles sit at the same positions. The
 * count comes from pages alone, so titles needs at least as many entries or getPageTitle throws.
 */
package com.app.person.page;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.app.user.fra.BaseFra;

import java.util.ArrayList;
import java.util.List;

public class PersonPageAdapter extends FragmentPagerAdapter {

    public List<BaseFra> pages;
    public ArrayList<String> titles;

    /**
     * Stores references to the given lists, so later changes to them show up here.
     */
    public PersonPageAdapter(FragmentManager fm,
                             ArrayList<BaseFra> pages,
                             ArrayList<String> titles) {
        super(fm);
        this.pages = pages;
        this.titles = titles;
    }


    @Override
    public int getCount() {
        return pages.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
