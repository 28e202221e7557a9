/*
 * Pager adapter over a tab list. It asks the current SocialManager page for each tab's fragment
 * and keeps its own position-indexed list of the fragments the pager holds. instantiateItem
 * records each fragment at its position, padding the list with nulls, and destroyItem clears that
 * slot, so the list tracks which pages are live.
 */
package com.app.user.social.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.homepage.tab.HomePageTab;
import app.homepage.tab.SocialManager;
import app.social.SocialPageImpl;

import java.util.List;

public class SocialFragmentAdapter extends FragmentStatePagerAdapter {
    public List<Fragment> fragments;
    public List<HomePageTab> tabs;

    public SocialFragmentAdapter(FragmentManager fragmentManager, List<Fragment> fragmentList, List<HomePageTab> tabs) {
        super(fragmentManager);
        fragments = fragmentList;
        this.tabs = tabs;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // The slot is set to null rather than removed, so fragments at later positions keep their
        // indexes.
        fragments.set(position, null);
    }

    @Override
    public int getCount() {
        // A null tab list means an empty pager.
        return tabs == null ? 0 : tabs.size();
    }

    @Override
    public Fragment getItem(int position) {
        // The base class calls this when it has no fragment for the position. The page builds it
        // from the position and the whole tab list.
        return ((SocialPageImpl) SocialManager.getInstance().page).getFragment(position, tabs);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With no tabs the title is empty; otherwise the title comes from getTabName, which is
        // resolved when called.
        return tabs == null ? "" : tabs.get(position).getTabName();
    }

    @NonNull
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Pads with nulls so that set at this position is in range. For example, size 1 and
        // position 3 adds three nulls, giving size 4.
        while (fragments.size() <= position) {
            fragments.add(null);
        }
        fragments.set(position, fragment);
        return fragment;
    }
}
