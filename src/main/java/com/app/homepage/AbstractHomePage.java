/*
 * Defines the home page's tab identities and an abstract base for home pages that supply the
 * ordered tab list, tab titles and per-position fragments. Each enum constant carries a fixed
 * tab-number string. Its title is looked up through the shared home page held by SocialManager.
 * indexOfTab maps a tab type to its position by comparing these number strings.
 */
package com.app.homepage;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import app.homepage.tab.HomePageImpl;
import app.homepage.tab.HomePageMarker;
import app.homepage.tab.SocialManager;
import app.homepage.tab.HomePageTab;

import java.util.List;

public abstract class AbstractHomePage implements HomePageMarker {
    public enum TabType implements HomePageTab{
        TAB_FOLLOW("1"),
        TAB_FEATURE("2"),
        TAB_NEW("3"),
        TAB_WORLD("4"),
        TAB_NEARBY("5"),
        TAB_GAME("6"),
        TAB_SHORT_VIDEO("7"),
        TAB_GIRL("8"),
        TAB_SOCIAL("9"),
        TAB_SAYHI("10");//打招呼tab

        public String mTabNumber;
        public String mTabName;

        TabType(String tab) {
            mTabNumber = tab;
        }
        @Override
        public String getTabNumber() {
            return mTabNumber;
        }

        @Override
        public String getTabName() {
            // Requires the shared home page to be a HomePageImpl, since the cast throws otherwise;
            // the title is resolved by tab number on each call.
            HomePageMarker homePage = SocialManager.getInstance().homePage;
            return ((HomePageImpl) homePage).getTabTitle(mTabNumber);
        }
    }


    /** The home tabs in the order they are shown. */
    public abstract List<HomePageTab> getNavigationTabs();

    /** The title of the tab with this number. */
    public abstract String getTabTitle(String number);

    /** The fragment of the tab at position. */
    public abstract Fragment getFragment(int position, List<HomePageTab> tabs);

    public int indexOfTab(List<HomePageTab> tabs, TabType type) {
        if (tabs == null) {
            // A null list falls back to this page's own tabs, which also requires this object to
            // be a HomePageImpl.
            tabs = ((HomePageImpl) this).getNavigationTabs();
        }
        if (type == null) {
            type = TabType.TAB_FEATURE;
        }
        final String tabNum = type.getTabNumber();
        // With no match the result stays 0, so a missing tab maps to the first position:
        // TAB_NEARBY ("5") in tabs numbered 1, 2, 3 gives 0, and a null type searches for "2".
        int tabIndex = 0;
        for (int i = 0; i < tabs.size(); i++) {
            if (TextUtils.equals(tabNum, tabs.get(i).getTabNumber())) {
                tabIndex = i;
                break;
            }
        }
        return tabIndex;
    }

}
