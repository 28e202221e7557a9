/*
 * Decides which tabs the social page shows, their titles and the fragment behind each. Tab order
 * comes from a comma-separated list of numeric codes cached under order_of_social; getFragment and
 * getTabTitle then map a tab's number back to a fragment or a string resource. Codes outside the
 * known set are dropped from the tab list, given an empty title and given an EmptyFragment.
 */
package app.social;

import android.text.TextUtils;

import app.log2.CommonStrings;
import app.context.AppState;
import app.prefs2.PrefsCache;
import app.homepage.tab.HomePageTab;

import com.app.homepage.R;
import com.app.live.utils.CommonsSDK;
import com.app.user.AudioListFragment;
import com.app.user.EmptyFragment;
import com.app.user.fra.BaseFra;
import com.app.user.social.AbstractSocialPage;
import com.app.user.social.fragment.MultiBeamListFra;
import com.app.user.social.fragment.PKVideoListFra;
import com.app.user.social.fragment.SubSocialFragment;
import com.ralviria.recordlib.service.util.LogHelper;

import java.util.ArrayList;
import java.util.List;

public class SocialPageImpl extends AbstractSocialPage {

    /**
     * Preference key whose value lists tab codes in display order, such as 31,34.
     */
    private static final String SOCIAL_TITLE_KEY = "order_of_social";

    /**
     * Tab codes shared by the order list, getTabTitle and getFragment; FOLLOW has a title but no
     * tab or fragment here.
     */
    private static final String SOCIAL_PK = "31";
    private static final String SOCIAL_BEAM = "32";
    private static final String SOCIAL_PARTY = "33";//社交页 party tab
    private static final String SOCIAL_AUDIO = "34";//电台
    private static final String FOLLOW = "35";//关注

    @Override
    public List<HomePageTab> getTabTitles() {
        List<HomePageTab> tabTitleList = new ArrayList<>();
        String configTitles = PrefsCache.getInstance(AppState.application).getString(SOCIAL_TITLE_KEY, "");
        String logMsg = "SocialUtil :: getTabTitleList() socialOrder: " + configTitles;
        LogHelper.d("SocialPageImpl", "getTabTitleList socialOrder = " + configTitles);

        // No stored order falls back to the PK and beam tabs.
        if (TextUtils.isEmpty(configTitles)) {
            tabTitleList.add(SocialTabType.TAB_PK);
            tabTitleList.add(SocialTabType.TAB_BEAM);
            return tabTitleList;
        }

        try {
            // Codes are matched exactly, so a space after a comma makes that entry unknown and
            // skipped; for 31,35,34 the list gets entries for 31 and 34 only. If no code is known,
            // the returned list is empty rather than the default.
            String[] tabTitleArr = configTitles.split(",");
            for (String tabTitle : tabTitleArr) {
                switch (tabTitle) {
                    case SOCIAL_PK:
                        tabTitleList.add(SocialTabType.TAB_SOCIAL);
                        break;
                    case SOCIAL_BEAM:
                        tabTitleList.add(SocialTabType.TAB_PK);
                        break;
                    case SOCIAL_PARTY:
                        tabTitleList.add(SocialTabType.TAB_BEAM);
                        break;
                    case SOCIAL_AUDIO:
                        tabTitleList.add(SocialTabType.TAB_AUDIO);
                        break;
                    default:
                        break;
                }
            }
            return tabTitleList;
        } catch (Exception e) {
            CommonStrings.logErrorWithTag(e, "getTabTitleList Exception = ", e, "SocialPageImpl");
        }

        // Reached only when parsing throws; the list is rebuilt so no partial result is returned.
        tabTitleList = new ArrayList<>();
        tabTitleList.add(SocialTabType.TAB_PK);
        tabTitleList.add(SocialTabType.TAB_BEAM);
        return tabTitleList;
    }

    @Override
    public String getTabTitle(String tabNumber) {
        String tabTitle = "";

        // Titles come from string resources; an unknown or null number returns the empty string.
        if (TextUtils.equals(FOLLOW, tabNumber)) {
            tabTitle = AppState.application.getString(R.string.home_title_follow_str);
        } else if (TextUtils.equals(SOCIAL_PK, tabNumber)) {
            tabTitle = AppState.application.getString(R.string.social_title);
        } else if (TextUtils.equals(SOCIAL_BEAM, tabNumber)) {
            // The 32 tab's wording depends on CommonsSDK.isFrillProduct().
            tabTitle = AppState.application.getString(CommonsSDK.isFrillProduct() ? R.string.social_tab_title_pk_2 : R.string.social_title_item_pk);
        } else if (TextUtils.equals(SOCIAL_PARTY, tabNumber)) {
            tabTitle = AppState.application.getString(R.string.social_title_party);
        } else if (TextUtils.equals(SOCIAL_AUDIO, tabNumber)) {
            tabTitle = AppState.application.getString(R.string.audio_tab_title);
        }

        return tabTitle;
    }

    @Override
    public BaseFra getFragment(int position, List<HomePageTab> tabTitleList) {
        LogHelper.d("SocialPageImpl", "getFragment, position = " + position + ", tabTitleList = " + tabTitleList);
        BaseFra fra = null;
        // Rejects a null list or an out-of-range position, for example position 2 with two tabs,
        // returning EmptyFragment instance 1.
        if (tabTitleList == null || position < 0 || position > tabTitleList.size() - 1) {
            return EmptyFragment.getInstance(1);
        }
        // A switch on a null tab number throws NullPointerException, so each tab must carry a
        // number.
        String tabNumber = tabTitleList.get(position).getTabNumber();
        switch (tabNumber) {
            case SOCIAL_AUDIO:
                fra = new AudioListFragment();
                break;
            case SOCIAL_PK:
                fra = new SubSocialFragment();
                break;
            case SOCIAL_BEAM:
                fra = new PKVideoListFra();
                break;
            case SOCIAL_PARTY:
                fra = new MultiBeamListFra();
                break;
        }

        // Codes with no fragment, including FOLLOW, get EmptyFragment instance 2; every other call
        // builds a new fragment.
        if (null == fra) {
            LogHelper.d("SocialPageImpl", "getFragment not find, tabNumber = " + tabNumber);
            return EmptyFragment.getInstance(2);
        }
        return fra;
    }
}
