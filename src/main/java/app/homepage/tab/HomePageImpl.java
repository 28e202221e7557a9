/*
 * Builds the home page's navigation tabs and turns tab numbers into titles and fragments.
 * getNavigationTabs gives fixed lists to two product flavors. Otherwise it reads a comma-separated
 * order of tab numbers from the "order_of_navigation" preference and falls back to getDefaultTabs
 * when that order is empty, contains "1", or fails to parse. getTabTitle and getFragment both key
 * on the same number strings "1" to "10". Both tab builders may rename TAB_WORLD after the user's
 * saved world country.
 */
package app.homepage.tab;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import app.core.CountryUtil;
import app.api.UserSession;
import app.context.AppState;
import app.prefs2.PrefsCache;
import app.log2.CommonStrings;

import com.app.LiveMeCommonFlavor;
import com.app.homepage.AbstractHomePage;
import com.app.homepage.R;
import com.app.homepage.fragment.VideoGirlFragment;
import com.app.live.utils.CommonsSDK;
import com.app.record.game.BraroRiaListFragment;
import com.app.user.EmptyFragment;
import com.app.user.VideoFollowFra;
import com.app.user.VideoNearbyFra;
import com.app.user.VideoNewFra;
import com.app.user.VideoPartiesFragment;
import com.app.user.VideoSayHiFragment;
import com.app.user.VideoShortFra;
import com.app.user.World.VideoWorldFra;
import com.app.user.social.fragment.SocialFragment;
import com.ralviria.recordlib.service.util.LogHelper;

import java.util.ArrayList;
import java.util.List;

public class HomePageImpl extends AbstractHomePage {

    /**
     * The full order is social, feature, world, new, nearby, game, short video. The flavor checks
     * cut the tail, so a frill product ends after nearby, and a low-memory device ends after game.
     */
    public final List<HomePageTab> getDefaultTabs() {
        List<HomePageTab> list = new ArrayList<>();
        list.add(AbstractHomePage.TabType.TAB_SOCIAL);// 社交
        list.add(AbstractHomePage.TabType.TAB_FEATURE);// 热门
        // The saved country is written onto the TAB_WORLD object itself, so the new name stays
        // after this method returns; an empty value keeps the current name.
        String wSfilter = PrefsCache.getInstance(AppState.application)
                .worldSelectCountry(UserSession.instance.getUserId());
        if (!TextUtils.isEmpty(wSfilter)) {
            AbstractHomePage.TabType.TAB_WORLD.mTabName = wSfilter;
        }
        // 华为中东地区隐藏首页世界tab
        boolean flagHidewordTab = false;
        // The world tab is left out only when the product is Huawei and the ISO code is a Middle
        // East one; either condition alone keeps it.
        boolean isHuawei = LiveMeCommonFlavor.getProduct() == LiveMeCommonFlavor.Product.Huawei;
        if (isHuawei && CountryUtil.isMiddleEast(CountryUtil.getIsoCode())) {
            flagHidewordTab = true;
        }
        if (!flagHidewordTab) {
            list.add(AbstractHomePage.TabType.TAB_WORLD);
        }
        list.add(AbstractHomePage.TabType.TAB_NEW);// 最新
        list.add(AbstractHomePage.TabType.TAB_NEARBY);// 附近
        if (CommonsSDK.isFrillProduct()) {
            return list;
        }
        list.add(AbstractHomePage.TabType.TAB_GAME);
        if (CommonsSDK.isLowMemory()) {
            return list;
        }
        list.add(AbstractHomePage.TabType.TAB_SHORT_VIDEO);
        return list;
    }

    /**
     * Checks run in priority order: the match and Cheez product lists win over any saved order,
     * then an empty order gives the defaults, and only then is the order parsed.
     */
    @Override
    public List<HomePageTab> getNavigationTabs() {
        List<HomePageTab> list = new ArrayList<>();
        //查看后台配置了几个tab
        String navigationOrder = PrefsCache.getInstance(AppState.application)
                .getString("order_of_navigation", "");
        String str = "HomeTabLayoutUtil :: getTabTitleList() navigationOrder: " + navigationOrder;
        LogHelper.d("HomePageImpl", "getTabTitleList navigationOrder = " + navigationOrder);
        if (CommonsSDK.isMatchProduct()) {
            list.add(AbstractHomePage.TabType.TAB_FEATURE);// 热门
            list.add(AbstractHomePage.TabType.TAB_NEARBY);// 附近
            list.add(AbstractHomePage.TabType.TAB_FOLLOW);// 关注
            return list;
        }
        if (CommonsSDK.isCheezProduct()) {
            list.add(AbstractHomePage.TabType.TAB_FEATURE);// 热门
            list.add(AbstractHomePage.TabType.TAB_SAYHI);//SayHi
            return list;
        }
        if (TextUtils.isEmpty(navigationOrder)) {
            return getDefaultTabs();
        }
        // The contains test matches any digit 1, so both "1,3" and "2,10" clear the saved order
        // and return the defaults. The cleared value makes later calls take the empty-order path.
        if (navigationOrder.contains("1")) {
            PrefsCache prefs = PrefsCache.getInstance(AppState.application);
            prefs.editor.putString("order_of_navigation", "");
            prefs.put("order_of_navigation", (Object) "");
            return getDefaultTabs();
        }
        try {
            // Each token adds its tab in order, so "2,3,5" gives feature, new, nearby. Tokens must
            // match exactly, so an unknown token or a padded one such as " 3" is skipped silently,
            // and a repeated token adds its tab twice.
            String[] tabNumArr = navigationOrder.split(",");
            for (String tabNum : tabNumArr) {
                switch (tabNum) {
                    case "1":
                        list.add(AbstractHomePage.TabType.TAB_FOLLOW);// 关注
                        break;
                    case "2":
                        list.add(AbstractHomePage.TabType.TAB_FEATURE);// 热门
                        break;
                    case "3":
                        list.add(AbstractHomePage.TabType.TAB_NEW);// 最新

                        break;
                    case "4":
                        String filter = PrefsCache.getInstance(AppState.application)
                                .worldSelectCountry(UserSession.instance.getUserId());
                        if (!TextUtils.isEmpty(filter)) {
                            AbstractHomePage.TabType.TAB_WORLD.mTabName = filter;
                        }
                        list.add(AbstractHomePage.TabType.TAB_WORLD);
                        break;
                    case "5":
                        list.add(AbstractHomePage.TabType.TAB_NEARBY);// 附近
                        break;
                    case "6":
                        list.add(AbstractHomePage.TabType.TAB_GAME);// 游戏
                        break;
                    case "7":
                        // 短视频
                        if (!CommonsSDK.isLowMemory()) {
                            // On a low-memory device a "7" token adds nothing, so that tab simply
                            // vanishes from the order.
                            list.add(AbstractHomePage.TabType.TAB_SHORT_VIDEO);// 短视频
                        }
                        break;
                    case "8":
                        list.add(AbstractHomePage.TabType.TAB_GIRL);// 美女
                        break;
                    case "9":
                        list.add(AbstractHomePage.TabType.TAB_SOCIAL);// 社交
                        break;
                }
            }
            return list;
        } catch (Exception e) {
            // Any exception while building the list is logged, the partly filled list is
            // discarded, and the defaults are returned instead.
            String str1 = "getTabTitleList Exception = ";
            CommonStrings.logErrorWithTag(e, str1, e, "HomePageImpl");
        }
        return getDefaultTabs();
    }

    /**
     * Follows the same numbering as getFragment, where "2" gives the parties title. Unknown
     * numbers and null both return an empty string.
     */
    @Override
    public String getTabTitle(String number) {
        if (TextUtils.equals("1", number)) {
            return AppState.application.getString(R.string.home_title_follow_str);
        } else if (TextUtils.equals("2", number)) {
            return AppState.application.getString(R.string.home_title_parties);
        } else if (TextUtils.equals("3", number)) {
            return AppState.application.getString(R.string.home_title_new_str);
        } else if (TextUtils.equals("4", number)) {
            return AppState.application.getString(R.string.home_title_world_str);
        } else if (TextUtils.equals("5", number)) {
            return AppState.application.getString(R.string.home_title_nearby_str);
        } else if (TextUtils.equals("6", number)) {
            return AppState.application.getString(R.string.home_tab_title_game);
        } else if (TextUtils.equals("7", number)) {
            return AppState.application.getString(R.string.home_tab_title_short_video);
        } else if (TextUtils.equals("8", number)) {
            return AppState.application.getString(R.string.home_title_girl_str);
        } else if (TextUtils.equals("9", number)) {
            return AppState.application.getString(R.string.social_tab_title);
        } else if (TextUtils.equals("10", number)) {
            return AppState.application.getString(R.string.home_title_sayhi);
        }
        return "";
    }

    @Override
    public Fragment getFragment(int position, List<HomePageTab> tabTitleList) {
        LogHelper.d("HomePageImpl", "getFragment, position = " + position + ", tabTitleList = " + tabTitleList);
        // A null list or an out-of-range position returns EmptyFragment.getInstance(1). An unmatched
        // number returns EmptyFragment.getInstance(2).
        if (tabTitleList == null || position < 0 || position > tabTitleList.size() - 1) {
            return EmptyFragment.getInstance(1);
        }
        // The tab number must be non-null, because a switch on a null String throws
        // NullPointerException.
        String tabNumber = tabTitleList.get(position).getTabNumber();

        Fragment fragment;
        switch (tabNumber) {
            case "2":
                fragment = new VideoPartiesFragment(); // 热门
                break;
            case "3":
                fragment = new VideoNewFra();//最新
                break;
            case "4":
                fragment = new VideoWorldFra();
                break;
            case "5":
                fragment = new VideoNearbyFra();//附近
                break;
            case "1":
                fragment = VideoFollowFra.newInstance(1);
                break;
            case "7":
                // 短视频
                fragment = new VideoShortFra();
                break;
            case "6":
                fragment = new BraroRiaListFragment();
                break;
            case "8":
                // 美女
                fragment = new VideoGirlFragment();
                break;
            case "9":
                // 社交
                fragment = new SocialFragment();
                // The social fragment's position is passed through its arguments, set before the
                // fragment is returned to be attached.
                Bundle bundle = new Bundle();
                bundle.putInt("show_position", 1);
                fragment.setArguments(bundle);
                break;
            case "10":
                fragment = new VideoSayHiFragment();
                break;
            default:
                LogHelper.d("HomePageImpl", "getFragment not find, tabNumber = " + tabNumber);
                fragment = EmptyFragment.getInstance(2);
                break;
        }
        return fragment;
    }
}
