/*
 * Describes a social page as an ordered list of tabs, each with a number, a display name and a
 * fragment, and checks whether a tab number is among them. The nested enum holds fixed tab
 * numbers. Its names are resolved on each call through the page held by SocialManager, so a tab's
 * name follows whichever page is current there.
 */
package com.app.user.social;

import android.text.TextUtils;

import app.homepage.tab.HomePageTab;
import app.homepage.tab.SocialManager;
import app.social.SocialPageImpl;
import app.social.SocialTabItem;

import com.app.user.fra.BaseFra;

import java.util.List;

public abstract class AbstractSocialPage implements SocialTabItem {

    /** The page's tabs in display order. */
    public abstract List<HomePageTab> getTabTitles();

    /** The display name of the tab with this number; empty for an unknown number. */
    public abstract String getTabTitle(String tabNumber);

    /** The fragment for the tab at position. */
    public abstract BaseFra getFragment(int position, List<HomePageTab> tabTitleList);

    /**
     * Null or empty input gives false. Otherwise it scans getTabTitles in order for an equal
     * number and skips null entries, so the first match ends the scan. Before calling, it casts
     * this object to SocialPageImpl, so the instance must be one.
     */
    public boolean hasTabNumber(String tabNumber) {
        if (TextUtils.isEmpty(tabNumber)) {
            return false;
        }
        List<HomePageTab> tabs = ((SocialPageImpl) this).getTabTitles();
        int size = tabs.size();
        for (int i = 0; i < size; i++) {
            HomePageTab tab = tabs.get(i);
            if (tab != null && TextUtils.equals(tab.getTabNumber(), tabNumber)) {
                return true;
            }
        }
        return false;
    }

    public enum SocialTabType implements HomePageTab {
        TAB_SOCIAL("31"),
        TAB_PK("32"),
        TAB_BEAM("33"),
        TAB_AUDIO("34"),
        TAB_FOLLOW("35");

        public String mTabNumber;

        SocialTabType(String tabNumber) {
            mTabNumber = tabNumber;
        }

        @Override
        public String getTabName() {
            // The name is looked up on every call and never stored, so it depends on the page
            // SocialManager holds at that moment.
            return ((SocialPageImpl) SocialManager.getInstance().page).getTabTitle(mTabNumber);
        }

        @Override
        public String getTabNumber() {
            return mTabNumber;
        }
    }
}
