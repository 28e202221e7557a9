/*
 * Keeps the home page's per-tab item lists and feeds live and video entries to HomePageDataMgr.
 * Every add method on a tab follows the same path: a null argument adds nothing, the tab's
 * KeyIndexMap is fetched or created, and the argument is wrapped in a HomeDataItem with a fixed
 * type code and appended to that tab's list. The group methods also pass each child's first video
 * to the manager's appendVideo under LIVE_ROOM with a fixed key. addHomePageVideo only forwards a
 * video to the manager and leaves the lists alone. State is shared with the manager through its
 * homePageCaches map, and one instance is served by getInstance.
 */
package app.homepage.tab;

import app.homepage.data.HomeDataItem;
import app.homepage.data.KeyIndexMap;
import app.search.model.CountryList;
import app.search.model.SearchPageState;
import app.search.model.SearchResultGroup;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.VideoDataInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 所以页面及其子页面的数据在此处缓存
 */
public class HomePageDataCache {

    /**
     * Set lazily by getInstance and stays null until the first call.
     */
    public static HomePageDataCache instance;
    /**
     * Holds the same map object as HomePageDataMgr's homePageCaches, so entries added here are
     * seen through the manager too, keyed by tab.
     */
    public final HashMap<String, KeyIndexMap> pageMap;

    public HomePageDataCache() {
        pageMap = HomePageDataMgr.Holder.INSTANCE.homePageCaches;
        HashMap<String, KeyIndexMap> CacheDatas = HomePageDataMgr.Holder.INSTANCE.liveRoomCaches;
    }

    /**
     * Double-checked: the outer null test skips locking once the cache exists, and the inner test
     * under the class lock keeps two racing first callers from building two caches.
     */
    public static HomePageDataCache getInstance() {
        if (instance == null) {
            synchronized (HomePageDataCache.class) {
                if (instance == null) {
                    instance = new HomePageDataCache();
                }
            }
        }
        return instance;
    }

    /**
     * 直播卡片类型A
     *
     * @param tab homePageTabType
     * @param h   SearchResultGroup
     */
    public void addLiveRoomA(String tab, SearchResultGroup h) {
        // The group itself becomes one item of type 1045 at the end of the tab's list, and then
        // the first video of each child item is registered with the manager under LIVE_ROOM and
        // key "57".
        if (h == null) {
            return;
        }

        // The first call for a tab creates and stores a KeyIndexMap, and later calls for that tab
        // append to the same list, so two calls in a row give two entries in call order.
        KeyIndexMap keyIndexMap = pageMap.get(tab);
        if (keyIndexMap == null) {
            keyIndexMap = new KeyIndexMap(tab);
            pageMap.put(tab, keyIndexMap);
        }

        // The cast needs the map's list to be an ArrayList; any other list type throws
        // ClassCastException here.
        ArrayList list = (ArrayList) keyIndexMap.list;
        HomeDataItem homeDataItem = new HomeDataItem();
        homeDataItem.type = 1045;
        homeDataItem.payload = h;
        // The group item is appended before the child check below, so a group whose items list is
        // null or empty is still cached.
        list.add(homeDataItem);
        // 存入直播的子数据
        ArrayList<HomeDataItem> items = h.items;
        if (items == null || items.isEmpty()) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            HomeDataItem dataItem = items.get(i);
            // Null children and children without videos are skipped, and only index 0 of each
            // video list is passed on, so a child holding three videos registers one.
            if (dataItem == null) continue;
            ArrayList<VideoDataInfo> videos = dataItem.videos;
            if (videos != null && videos.size() > 0) {
                HomePageDataMgr.Holder.INSTANCE.appendVideo(HomePageDataMgr.DataType.LIVE_ROOM, "57", dataItem.videos.get(0));
            }
        }
    }

    /**
     * Same steps as addLiveRoomA, with item type 1041 and manager key "47".
     */
    public void addLiveRoomB(String tab, SearchResultGroup h) {
        if (h == null) {
            return;
        }

        KeyIndexMap keyIndexMap = pageMap.get(tab);
        if (keyIndexMap == null) {
            keyIndexMap = new KeyIndexMap(tab);
            pageMap.put(tab, keyIndexMap);
        }
        ArrayList list = (ArrayList) keyIndexMap.list;
        HomeDataItem homeDataItem = new HomeDataItem();
        homeDataItem.type = 1041;
        homeDataItem.payload = h;
        list.add(homeDataItem);
        // 存入直播的子数据
        ArrayList<HomeDataItem> items = h.items;
        if (items == null || items.isEmpty()) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            HomeDataItem dataItem = items.get(i);
            if (dataItem == null) continue;
            ArrayList<VideoDataInfo> videos = dataItem.videos;
            if (videos != null && videos.size() > 0) {
                HomePageDataMgr.Holder.INSTANCE.appendVideo(HomePageDataMgr.DataType.LIVE_ROOM, "47", dataItem.videos.get(0));
            }
        }
    }

    /**
     * Same steps as addLiveRoomA, with item type 1040 and manager key "46".
     */
    public void addLiveRoomC(String tab, SearchResultGroup h) {
        if (h == null) {
            return;
        }

        KeyIndexMap keyIndexMap = pageMap.get(tab);
        if (keyIndexMap == null) {
            keyIndexMap = new KeyIndexMap(tab);
            pageMap.put(tab, keyIndexMap);
        }
        ArrayList list = (ArrayList) keyIndexMap.list;
        HomeDataItem homeDataItem = new HomeDataItem();
        homeDataItem.type = 1040;
        homeDataItem.payload = h;
        list.add(homeDataItem);
        // 存入直播的子数据
        ArrayList<HomeDataItem> items = h.items;
        if (items == null || items.isEmpty()) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            HomeDataItem dataItem = items.get(i);
            if (dataItem == null) continue;
            ArrayList<VideoDataInfo> videos = dataItem.videos;
            if (videos != null && videos.size() > 0) {
                HomePageDataMgr.Holder.INSTANCE.appendVideo(HomePageDataMgr.DataType.LIVE_ROOM, "46", dataItem.videos.get(0));
            }
        }
    }

    /**
     * Same steps as addLiveRoomA, with item type 1042 and manager key "48".
     */
    public void addLiveRoomD(String tab, SearchResultGroup h) {
        if (h == null) {
            return;
        }

        KeyIndexMap keyIndexMap = pageMap.get(tab);
        if (keyIndexMap == null) {
            keyIndexMap = new KeyIndexMap(tab);
            pageMap.put(tab, keyIndexMap);
        }
        ArrayList list = (ArrayList) keyIndexMap.list;
        HomeDataItem homeDataItem = new HomeDataItem();
        homeDataItem.type = 1042;
        homeDataItem.payload = h;
        list.add(homeDataItem);
        // 存入直播的子数据
        ArrayList<HomeDataItem> items = h.items;
        if (items == null || items.isEmpty()) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            HomeDataItem dataItem = items.get(i);
            if (dataItem == null) continue;
            ArrayList<VideoDataInfo> videos = dataItem.videos;
            if (videos != null && videos.size() > 0) {
                HomePageDataMgr.Holder.INSTANCE.appendVideo(HomePageDataMgr.DataType.LIVE_ROOM, "48", dataItem.videos.get(0));
            }
        }
    }

    /**
     * 关注类型
     *
     * @param tab homePageTabType
     */
    public void addFollowItem(String tab, CountryList countryList) {
        // Appends the country list as one item of type 1038; unlike the group methods, there are
        // no children to register with the manager.
        if (countryList == null) {
            return;
        }

        KeyIndexMap keyIndexMap = pageMap.get(tab);
        if (keyIndexMap == null) {
            keyIndexMap = new KeyIndexMap(tab);
            pageMap.put(tab, keyIndexMap);
        }

        ArrayList list = (ArrayList) keyIndexMap.list;
        HomeDataItem homeDataItem = new HomeDataItem();
        homeDataItem.type = 1038;
        homeDataItem.payload = countryList;
        list.add(homeDataItem);
    }

    /**
     * Video类型
     *
     * @param tab homePageTabType
     * @param h   SearchResultGroup
     */
    public void addVideoItem(String tab, SearchResultGroup h) {
        // Follows the live-room pattern with item type 1039; its child videos also go to the
        // manager under LIVE_ROOM, with key "45".
        if (h == null) {
            return;
        }

        KeyIndexMap keyIndexMap = pageMap.get(tab);
        if (keyIndexMap == null) {
            keyIndexMap = new KeyIndexMap(tab);
            pageMap.put(tab, keyIndexMap);
        }
        ArrayList list = (ArrayList) keyIndexMap.list;
        HomeDataItem homeDataItem = new HomeDataItem();
        homeDataItem.type = 1039;
        homeDataItem.payload = h;
        list.add(homeDataItem);
        // 存入video的子数据
        ArrayList<HomeDataItem> items = h.items;
        if (items == null || items.isEmpty()) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            HomeDataItem dataItem = items.get(i);
            if (dataItem == null) continue;
            ArrayList<VideoDataInfo> videos = dataItem.videos;
            if (videos != null && videos.size() > 0) {
                HomePageDataMgr.Holder.INSTANCE.appendVideo(HomePageDataMgr.DataType.LIVE_ROOM, "45", dataItem.videos.get(0));
            }
        }
    }

    /**
     * 是否待处理
     *
     * @param tab  homePageTabType
     * @param item HomeDataItem
     */
    public void addPendingItem(String tab, HomeDataItem item) {
        // Unlike the other add methods, this stores the caller's item itself instead of wrapping
        // it. The item is dropped when it is null, when its payload is null, or when its type is
        // anything but 1050.
        if (item == null || item.payload == null) {
            return;
        }

        if (item.type != 1050) {
            return;
        }
        KeyIndexMap keyIndexMap = pageMap.get(tab);
        if (keyIndexMap == null) {
            keyIndexMap = new KeyIndexMap(tab);
            pageMap.put(tab, keyIndexMap);
        }
        ArrayList list = (ArrayList) keyIndexMap.list;
        list.add(item);
    }

    /**
     * 推荐公告
     *
     * @param tab      homePageTabType
     * @param noticeVo 数据源
     */
    public void addNoticeItem(String tab, SearchPageState noticeVo) {
        // Stores the notice state as one item of type 1043.
        if (noticeVo == null) {
            return;
        }

        KeyIndexMap keyIndexMap = pageMap.get(tab);
        if (keyIndexMap == null) {
            keyIndexMap = new KeyIndexMap(tab);
            pageMap.put(tab, keyIndexMap);
        }
        ArrayList list = (ArrayList) keyIndexMap.list;
        HomeDataItem homeDataItem = new HomeDataItem();
        homeDataItem.type = 1043;
        homeDataItem.payload = noticeVo;
        list.add(homeDataItem);
    }

    /**
     * 将新的数据集合添加到缓存的数据中去
     */
    public void addHomePageVideo(String tab, HomeDataItem item) {
        // Leaves pageMap untouched: only the first video of the item goes to indexOfVideo under
        // HOME_PAGE with the tab as key. A null item or an empty or null video list does nothing.
        if (item == null) {
            return;
        }
        ArrayList<VideoDataInfo> videos = item.videos;
        if (videos != null && !videos.isEmpty()) {
            VideoDataInfo info = videos.get(0);
            HomePageDataMgr.Holder.INSTANCE.indexOfVideo(HomePageDataMgr.DataType.HOME_PAGE, tab, info);
        }
    }

    /**
     * Wraps any non-null object as a type 1060 item, so readers of a tab's list must check the
     * type before casting the payload.
     */
    public void addRawItem(String tab, Object value) {
        if (value == null) {
            return;
        }

        KeyIndexMap keyIndexMap = pageMap.get(tab);
        if (keyIndexMap == null) {
            keyIndexMap = new KeyIndexMap(tab);
            pageMap.put(tab, keyIndexMap);
        }

        ArrayList list = (ArrayList) keyIndexMap.list;
        HomeDataItem homeDataItem = new HomeDataItem();
        homeDataItem.type = 1060;
        homeDataItem.payload = value;
        list.add(homeDataItem);
    }
}
