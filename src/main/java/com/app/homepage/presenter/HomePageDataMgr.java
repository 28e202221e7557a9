/*
 * Keeps, per category key, two families of HomeDataItem lists, one for the home page and one for
 * live room lists, each held in a KeyIndexMap with a map from ids to list positions. Adders create
 * a category's entry on first use, wrap payloads such as banners, feeds, users and separators in
 * items with numeric type codes, and append or insert them. Video additions go through
 * indexOfVideo and appendVideo, which fill or add an item at the end, restore a trailing pinned
 * marker and record the position. Short video feeds are mirrored into the live room map under
 * toShortVideoKey keys. Removal methods strip items by type code or pinned flag, and clearKeys
 * wipes position maps.
 */
package com.app.homepage.presenter;

import android.text.TextUtils;

import app.api.UserSession;
import com.app.dynamic.presenter.bo.FeedBO;
import com.app.dynamic.presenter.bo.UserBO;
import app.country.data.FeedItem;
import app.homepage.data.HomeDataItem;
import app.homepage.data.KeyIndexMap;
import com.app.live.activity.VideoDataInfo;
import app.live.pk.host.data.PkTeamData;
import app.log2.CommonStrings;
import app.pk.model.TypeHolder;
import app.preload.PreloadDataHelper;
import app.user.topic.model.TopicInfo;
import app.video.group.VideoGroup;
import com.torrovex.tasksystem.banner.BannerData;
import com.torrovex.tasksystem.banner.BannerItemData;
import com.torrovex.tasksystem.operation.GameOperationBo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the home page and live room item lists per category. The single instance is reached
 * through Holder.
 */
public class HomePageDataMgr {
   /**
    * Used only as the starting capacity of cacheKeys; an ArrayList grows past it, so it caps
    * nothing.
    */
   private static final int CACHE_SIZE = 20;

    public boolean needsRefresh;

    public boolean isLoading;

    public boolean isLoaded;

    /**
     * Public, so direct readers may still see null; getHelper is the path that guarantees an
     * instance.
     */
    public PreloadDataHelper helper;

    /**
     * The constructor is private. The one instance lives in Holder and is created when
     * that class is first used.
     */
    private HomePageDataMgr() {
    }

    /**
     * Maps a category key to its home page items and their id-to-position index. Many methods,
     * including lookups such as getItemList, getCacheState, indexOfFeed and removeLastShortVideo,
     * insert an empty entry for an unknown key, so reading can grow this map.
     */
    public final HashMap<String, KeyIndexMap> homePageCaches = new HashMap<>();
    /**
     * Same shape as homePageCaches for live room lists. A category's short videos live here under
     * toShortVideoKey(cateId), apart from the entry under the plain cateId.
     */
    public final HashMap<String, KeyIndexMap> liveRoomCaches = new HashMap<>();

    public List<String> cacheKeys = new ArrayList<>(CACHE_SIZE);

    public String cursor = "0";
    /** The extra part of the last follow feed page. */
    public Object feedExtraInfo;

    public int pageIndex = 1;

    /**
     * Builds the live room key that addLiveShortVideo, removeCategory, removeDeletableItems and
     * removeLiveKey use for a category's short videos; fromShortVideoKey removes the same prefix
     * text.
     */
    public static String toShortVideoKey(String type) {
        return CommonStrings.concatStrings("type_short_video_data_", type);
    }

    public static String fromShortVideoKey(String type) {
        // Null or empty input comes back unchanged; replace removes the prefix wherever it occurs,
        // not only at the start.
        return TextUtils.isEmpty(type) ? type : type.replace("type_short_video_data_", "");
    }

    public interface DataChangeListener {
        void onDataChanged();
    }

    /**
     * Selects which cache map a method works on. Most methods compare against both values, so a
     * null DataType leaves them without a map and they return their empty result; addPairItem and
     * addVideoPair instead treat anything but HOME_PAGE as LIVE_ROOM.
     */
    public enum DataType {
        HOME_PAGE, LIVE_ROOM,
    }

    /**
     * Returns null when no list exists for typeId. currentIndex must be a valid position and that
     * item's videos must be non-empty. A currentAdapterPosition outside the list (the launchers' -1 card
     * index included) falls back to the first video. Example: with two videos, position 5 returns videos.get(0).
     */
    public VideoDataInfo getVideoData(DataType type, String typeId, int currentIndex, int currentAdapterPosition) {
        KeyIndexMap map = null;
        if (type == DataType.HOME_PAGE) {
            map = homePageCaches.get(typeId);
        } else if (type == DataType.LIVE_ROOM) {
            map = liveRoomCaches.get(typeId);
        }
        if (map == null) {
            return null;
        }
        // The cast assumes KeyIndexMap.list is an ArrayList of HomeDataItem; every method here
        // relies on the same cast.
        ArrayList<HomeDataItem> dataItems = (ArrayList<HomeDataItem>) map.list;
        if(dataItems == null) {
            return null;
        }

        // Example: with three videos, position 2 returns the third and position -1 returns the
        // first.
        if (currentAdapterPosition >= 0 && currentAdapterPosition < dataItems.get(currentIndex).videos.size()) {
            return dataItems.get(currentIndex).videos.get(currentAdapterPosition);
        } else {
            return dataItems.get(currentIndex).videos.get(0);
        }
    }

    /**
     * Creates the helper on the first call and hands back the same object afterwards; a helper
     * assigned directly to the field is returned as is.
     */
    public PreloadDataHelper getHelper() {
        if (helper == null) {
            helper = new PreloadDataHelper();
        }
        return helper;
    }

    /**
     * Drops the category's home and live entries and its short video list together, then clears
     * the position map of any entry still stored under either key.
     */
    public void removeCategory(String cateId) {
        homePageCaches.remove(cateId);
        liveRoomCaches.remove(cateId);
        liveRoomCaches.remove(toShortVideoKey(cateId));
        clearKeys(toShortVideoKey(cateId));
        clearKeys(cateId);
    }

    /**
     * Flattens the videos of every item in list order. Example: items holding [a], [] and [b, c]
     * give [a, b, c]. An unknown key or an empty list gives null rather than an empty list, while
     * a list of only video-less items gives an empty list.
     */
    public List<VideoDataInfo> getAllVideos(DataType dataType, String key) {
        KeyIndexMap map = null;
        if (dataType == DataType.HOME_PAGE) {
            map = homePageCaches.get(key);
        } else if (dataType == DataType.LIVE_ROOM) {
            map = liveRoomCaches.get(key);
        }
        if (map == null) {
            return null;
        }
        ArrayList<HomeDataItem> dataItems = (ArrayList<HomeDataItem>) map.list;
        if (dataItems.isEmpty()) {
            return null;
        }
        List<VideoDataInfo> videos = new ArrayList<>();
        for (int index = 0; index < dataItems.size(); index++) {
            for (int child = 0; child < dataItems.get(index).videos.size(); child++) {
                videos.add(dataItems.get(index).videos.get(child));
            }
        }
        return videos;
    }

    /**
     * Keeps only banner items (type 1020) in both lists. The indexes are cleared afterwards
     * because the removals shift the remaining items, so stored positions would no longer match.
     */
    public void clearExceptBanner(String cateId) {
        removeNonBannerItems(DataType.HOME_PAGE, cateId);
        removeNonBannerItems(DataType.LIVE_ROOM, cateId);
        clearKeys(cateId);
    }

    /**
     * Removes every non-null item whose type is not 1020 from one list; null items stay. Example:
     * [1020, 1, marker] becomes [1020].
     */
    public final void removeNonBannerItems(DataType dataType, String key) {
        KeyIndexMap map = null;
        if (dataType == DataType.HOME_PAGE) {
            map = homePageCaches.get(key);
            if (map == null) {
                return;
            }
        } else if (dataType == DataType.LIVE_ROOM) {
            map = liveRoomCaches.get(key);
            if (map == null) {
                return;
            }
        }

        if (map == null) {
            return;
        }
        ArrayList<HomeDataItem> dataItems = (ArrayList<HomeDataItem>) map.list;
        if (dataItems == null || dataItems.isEmpty()) {
            return;
        }

        HomeDataItem item;
        // Walking from the end keeps the positions of unvisited items stable; a forward loop would
        // skip the item that slides into a removed slot.
        for (int index = dataItems.size() - 1; index >= 0; index--) {
            item = dataItems.get(index);
            if (item != null && item.type != 1020) {
                dataItems.remove(index);
            }
        }
    }

    /**
     * Returns the position of the short video card (type 1026) in the home page list, or -1.
     */
    public int getShortVideoCardIndex(String cateId) {
        // Goes through getItemList, so asking about an unknown cateId adds an empty home entry.
        // Holder.INSTANCE is the only instance created in this class, so this is the same object.
        ArrayList<HomeDataItem> dataItems = Holder.INSTANCE.getItemList(DataType.HOME_PAGE, cateId);
        if (dataItems != null && dataItems.size() > 0) {
            for (int index = 0; index < dataItems.size(); index++) {
                HomeDataItem dataItem = dataItems.get(index);
                if (dataItem != null && dataItem.type == 1026) {
                    return index;
                }
            }
        }
        return -1;
    }

    public String buildTabKey(String id) {
        return CommonStrings.concatStrings("28_", id);
    }

    /**
     * Always works on the category keyed by the string form of 22, creating that entry if missing.
     * Only the first type 1026 card is removed and its feed id dropped from the index; the live
     * room short video list is left untouched.
     */
    public void deleteFirstShortVideo() {
        String.format("deleteFirstShortVideo: ");
        String cateid = String.valueOf(22);
        KeyIndexMap map = homePageCaches.get(cateid);
        if (map == null) {
            map = new KeyIndexMap(cateid);
            homePageCaches.put(cateid, map);
        }

        ArrayList<HomeDataItem> arrayList = (ArrayList<HomeDataItem>) map.list;

        if (!arrayList.isEmpty()) {
            int index = getHomeIndexOfType(cateid, 1026);
            // getHomeIndexOfType gives -1 when no card exists, which this bounds check turns into
            // no change.
            if (index >= 0 && index < arrayList.size()) {
                HomeDataItem homeDataItem = arrayList.remove(index);
                if (homeDataItem != null && homeDataItem.payload != null && homeDataItem.payload instanceof FeedBO) {
                    FeedBO feedBO = (FeedBO) homeDataItem.payload;
                    map.indexes.remove(feedBO.getFeedId());
                }
            }
        }
    }

    /**
     * Replaces the category's first short video card with one for feedBO and puts it at the top,
     * below a banner at position 0 if there is one. Example: [1020, 1026(old), 4] becomes [1020,
     * 4] and then [1020, 1026(new), 4]; [4, 4] becomes [1026, 4, 4].
     */
    public void addFirstShortVideo(String cateid, FeedBO feedBO) {
        String.format("addFirstShortVideo: ");
        KeyIndexMap map = homePageCaches.get(cateid);
        if (map == null) {
            map = new KeyIndexMap(cateid);
            homePageCaches.put(cateid, map);
        }

        ArrayList<HomeDataItem> arrayList = (ArrayList<HomeDataItem>) map.list;

        HomeDataItem dataitem = new HomeDataItem();
        dataitem.type = 1026;

        dataitem.payload = feedBO;

        if (!arrayList.isEmpty()) {
            int index = getHomeIndexOfType(cateid, 1026);
            if (index >= 0 && index < arrayList.size()) {
                // Removing the old card before inserting keeps repeated calls from stacking cards
                // at the top; its feed id also leaves the index.
                HomeDataItem homeDataItem = arrayList.remove(index);
                if (homeDataItem != null && homeDataItem.payload != null && homeDataItem.payload instanceof FeedBO) {
                    FeedBO oldFeedBO = (FeedBO) homeDataItem.payload;
                    map.indexes.remove(oldFeedBO.getFeedId());
                }
            }
        }

        if (arrayList.isEmpty()) {
            arrayList.add(0, dataitem);
        } else {
            // keep the banner on top
            if (arrayList.get(0).type == 1020) {
                arrayList.add(1, dataitem);
            } else {
                arrayList.add(0, dataitem);
            }
        }

        // Mirrors the feed into the live room short video list as an upload: msgType -1 with
        // isupload true makes it a type 1026 item at position 0 there as well.
        addLiveShortVideo(cateid, feedBO, true, -1);
    }

    /**
     * Replaces a trailing short video card with the given one and appends it to the end.
     */
    public void replaceShortVideo(String cateid, FeedBO feedBO) {
        KeyIndexMap map = homePageCaches.get(cateid);
        if (map == null) {
            map = new KeyIndexMap(cateid);
            homePageCaches.put(cateid, map);
        }

        ArrayList<HomeDataItem> arrayList = (ArrayList<HomeDataItem>) map.list;


        HomeDataItem dataitem = new HomeDataItem();
        dataitem.type = 1026;

        dataitem.payload = feedBO;

        if (!arrayList.isEmpty()) {
            // Only the final item is checked; a type 1026 card elsewhere stays, so the list can
            // end up with two. Example: [1026, 4, 1026] becomes [1026, 4, 1026(new)].
            if (arrayList.get(arrayList.size() - 1).type == 1026) {
                HomeDataItem homeDataItem = arrayList.remove(arrayList.size() - 1);

                if (homeDataItem != null && homeDataItem.payload != null && homeDataItem.payload instanceof FeedBO) {
                    FeedBO oldFeedBO = (FeedBO) homeDataItem.payload;
                    map.indexes.remove(oldFeedBO.getFeedId());
                }
            }
        }
        arrayList.add(dataitem);

        // The live room copy gets msgType 1026 but isupload false, so it is appended to the end of
        // the short video list instead of going to the top.
        addLiveShortVideo(cateid, feedBO, false, 1026);
    }


    /**
     * Clears the category's short video list and both indexes, then strips home items that are
     * pinned or of the types tested below, among them the feed card types 1003, 1004, 3 and 4 and
     * the separator 1009. Other types such as 1, 1020 or 1026 survive, and null items are left in
     * place.
     */
    public void removeDeletableItems(String cateid) {
        liveRoomCaches.remove(toShortVideoKey(cateid));
        clearKeys(toShortVideoKey(cateid));
        clearKeys(cateid);

        KeyIndexMap map = homePageCaches.get(cateid);
        if (map == null) {
            return;
        }

        ArrayList<HomeDataItem> arrayList = (ArrayList<HomeDataItem>) map.list;
        if(arrayList.isEmpty()) {
         return;
        }
        for (int index = arrayList.size() - 1; index >= 0; index--) {
            HomeDataItem dataItem = arrayList.get(index);
            if (dataItem == null) {
                continue;
            }

            // An item is kept only when its type matches none of these and it is not pinned; any
            // match falls through to the removal.
            if (dataItem.type != 1009
                    && dataItem.type != 1003
                    && dataItem.type != 1004
                    && dataItem.type != 3
                    && dataItem.type != 4
                    && dataItem.type != 1010
                    && dataItem.type != 1011
                    && dataItem.type != 1012
                    && dataItem.type != 1016
                    && !dataItem.pinned) {
                continue;
            }
            arrayList.remove(index);
        }

    }


    /**
     * Moves the category's pinned marker to the end with the feed card before it: the last pinned
     * item is removed, the card is added only for a FeedBO payload not already present, and a new
     * marker is appended in every case. Any other payload class only moves the marker.
     */
    public void replaceFeedItem(String type, HomeDataItem dataItem) {
        if (dataItem == null) {
            return;
        }

        KeyIndexMap map = homePageCaches.get(type);
        if (map == null) {
            map = new KeyIndexMap(type);
            homePageCaches.put(type, map);
        }

        removeLastFlagged(type);

        if (dataItem.payload != null && dataItem.payload instanceof FeedBO) {
            FeedBO feedBO = (FeedBO) dataItem.payload;
            addFeedIfAbsent(type, feedBO);
        }

        appendHiddenItem(type);

    }


    /**
     * Appends a type 1034 header carrying feedItem.country after taking off the trailing marker,
     * then registers each non-null video through indexOfVideo with LIVE_ROOM. Videos missing from
     * the live index are appended to both lists by appendVideo, which also restores a trailing
     * marker after them.
     */
    public void addFeedItemGroup(String type, FeedItem feedItem) {
        if (feedItem == null) {
            return;
        }
        KeyIndexMap map = homePageCaches.get(type);
        if (map == null) {
            map = new KeyIndexMap(type);
            homePageCaches.put(type, map);
        }

        ArrayList<HomeDataItem> arrayList = (ArrayList<HomeDataItem>) map.list;
        removeLastFlagged(type);
        HomeDataItem dataitem;
        ArrayList<VideoDataInfo> videos;

        dataitem = new HomeDataItem();
        dataitem.type = 1034;
        dataitem.payload = feedItem.country;
        arrayList.add(dataitem);

        videos = feedItem.videos;
        if (videos != null && !videos.isEmpty()) {
            int count = videos.size();
            for (int index = 0; index < count; index++) {
                VideoDataInfo videoData = videos.get(index);
                if (videoData != null) {
                    indexOfVideo(DataType.LIVE_ROOM, type, videoData);
                }
            }
        }
    }

    /**
     * Only the item's first video is registered, through indexOfVideo, which may append it to both
     * lists; the passed item itself is never stored. The entry is created first, so the home list
     * exists even when videos is empty.
     */
    public void addHomeVideo(String type, HomeDataItem dataItem) {
        if (dataItem == null) {
            return;
        }

        KeyIndexMap map = homePageCaches.get(type);
        if (map == null) {
            map = new KeyIndexMap(type);
            homePageCaches.put(type, map);
        }

        ArrayList<VideoDataInfo> videos = dataItem.videos;
        if (!videos.isEmpty()) {
            VideoDataInfo videoData = videos.get(0);
            indexOfVideo(DataType.HOME_PAGE, type, videoData);
        }
    }

    /**
     * Same as addHomeVideo for the live room index, plus a null check on videos; no entry is
     * created up front because appendVideo creates one when needed.
     */
    public void addLiveRoomVideo(String type, HomeDataItem dataItem) {
        if (dataItem == null) {
            return;
        }

        ArrayList<VideoDataInfo> videos = dataItem.videos;
        if (videos != null && !videos.isEmpty()) {
            VideoDataInfo videoData = videos.get(0);
            indexOfVideo(DataType.LIVE_ROOM, type, videoData);
        }
    }

    /**
     * Sets only rank: 1 when flagY is set on the video, otherwise 0. The item's type is left as it
     * was.
     */
    public final void setItemType(VideoDataInfo videoData, HomeDataItem item) {
        if (videoData == null || item == null) {
            return;
        }

        if (videoData.flagY) {
            item.rank = 1;
        } else {
            item.rank = 0;
        }
    }

    /**
     * Returns the cached position of the video, or appends it to both lists; own videos in
     * status zero are skipped.
     */
    public int indexOfVideo(DataType dataType, String cate, VideoDataInfo videoData) {
        // Only videos with status zero that belong to the signed-in user are filtered out, giving
        // -1. Example: a status zero video from another user passes, and so does a video of the
        // current user with any other status.
        if (videoData != null && (!videoData.isStatusZero() || !TextUtils.equals(videoData.getUserId(), UserSession.instance.getUserId()))) {
            KeyIndexMap catMap = null;
            if (dataType == DataType.HOME_PAGE) {
                catMap = homePageCaches.get(cate);
            } else if (dataType == DataType.LIVE_ROOM) {
                catMap = liveRoomCaches.get(cate);
            }
            // Only the map named by dataType is searched. On a miss the video is appended to both
            // lists through appendVideo, which does not look for the id, so a video already in the
            // other list gets a second item there; the position in the requested list is returned.
            if (catMap != null) {
                int cacheIndex = catMap.indexOf(videoData.getVid());
                if (cacheIndex >= 0) {
                    return cacheIndex;
                }
            }

            int pos = appendVideo(DataType.HOME_PAGE, cate, videoData);
            int i = appendVideo(DataType.LIVE_ROOM, cate, videoData);
            if (dataType == DataType.HOME_PAGE) {
                return pos;
            } else if (dataType == DataType.LIVE_ROOM) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Live-room-only form of indexOfVideo with the same ownership filter; a miss appends to the
     * live list alone and leaves the home list untouched.
     */
    public int indexOfLiveVideo(String cate, VideoDataInfo videoData) {
        if (videoData != null && (!videoData.isStatusZero() || !TextUtils.equals(videoData.getUserId(), UserSession.instance.getUserId()))) {
            KeyIndexMap catMap = liveRoomCaches.get(cate);
            if (catMap != null) {
                int cacheIndex = catMap.indexOf(videoData.getVid());
                if (cacheIndex >= 0) {
                    return cacheIndex;
                }
            }
            return appendVideo(DataType.LIVE_ROOM, cate, videoData);
        }
        return -1;
    }

    /**
     * Looks the video's id up in the chosen index; -1 when the category has no entry. videoData
     * must be non-null.
     */
    public int getVideoIndex(DataType dataType, String cateid, VideoDataInfo videoData) {
        KeyIndexMap map = null;
        if (dataType == DataType.HOME_PAGE) {
            map = homePageCaches.get(cateid);
        } else if (dataType == DataType.LIVE_ROOM) {
            map = liveRoomCaches.get(cateid);
        }
        if (map == null) {
            return -1;
        }
        return map.indexOf(videoData.getVid());
    }

    /**
     * Same lookup as getVideoIndex with the id passed directly.
     */
    public int indexOfKey(DataType dataType, String cateid, String vid) {
        KeyIndexMap map = null;
        if (dataType == DataType.HOME_PAGE) {
            map = homePageCaches.get(cateid);
        } else if (dataType == DataType.LIVE_ROOM) {
            map = liveRoomCaches.get(cateid);
        }
        if (map == null) {
            return -1;
        }
        return map.indexOf(vid);
    }

    /**
     * Returns the first video of the item at index, or null when the key is unknown, index is at
     * or past the end, or the item has no videos. A negative index is not checked and makes get
     * throw.
     */
    public VideoDataInfo getFirstVideo(DataType dataType, String key, int index) {
        KeyIndexMap map = null;
        if (dataType == DataType.HOME_PAGE) {
            map = homePageCaches.get(key);
        } else if (dataType == DataType.LIVE_ROOM) {
            map = liveRoomCaches.get(key);
        }
        if (map == null) {
            return null;
        }
        ArrayList<HomeDataItem> dataItems = (ArrayList<HomeDataItem>) map.list;
        if (dataItems != null && index < dataItems.size() && !dataItems.get(index).videos.isEmpty()) {
            return dataItems.get(index).videos.get(0);
        }
        return null;
    }

    public int getHomeIndexOfType(String key, int itemType) {
        return indexOfType(DataType.HOME_PAGE, key, itemType);
    }

    /**
     * Scans from the front and returns the first match, skipping null items; -1 for an unknown
     * key, an empty list or no match.
     */
    public final int indexOfType(DataType dataType, String key, int itemType) {
        KeyIndexMap map = null;
        if (dataType == DataType.HOME_PAGE) {
            map = homePageCaches.get(key);
        } else if (dataType == DataType.LIVE_ROOM) {
            map = liveRoomCaches.get(key);
        }
        if (map == null) {
            return -1;
        }

        ArrayList<HomeDataItem> dataItems = (ArrayList<HomeDataItem>) map.list;
        if (dataItems == null || dataItems.isEmpty()) {
            return -1;
        }

        int dataSize = dataItems.size();
        for (int index = 0; index < dataSize; index++) {
            HomeDataItem dataItem = dataItems.get(index);
            if (dataItem == null) {
                continue;
            }

            if (dataItem.type == itemType) {
                return index;
            }
        }

        return -1;
    }

    /**
     * Adds the video into the trailing placeholder item or a new item and records its index.
     */
    public int appendVideo(DataType dataType, String key, VideoDataInfo videoData) {
        KeyIndexMap map = null;
        if (dataType == DataType.HOME_PAGE) {
            map = homePageCaches.get(key);
            if (map == null) {
                map = new KeyIndexMap(key);
                homePageCaches.put(key, map);
            }
        } else if (dataType == DataType.LIVE_ROOM) {
            map = liveRoomCaches.get(key);
            if (map == null) {
                map = new KeyIndexMap(key);
                liveRoomCaches.put(key, map);
            }
        }
        if (map == null) {
            return -1;
        }

        ArrayList<HomeDataItem> dataItems = (ArrayList<HomeDataItem>) map.list;
        if (dataItems == null) {
            return -1;
        }

        HomeDataItem dataItem;
        int parentIndex = 0;

        // An empty list gets a fresh type 1 item at position 0, so parentIndex stays 0.
        if (dataItems.size() == 0) {
            dataItem = new HomeDataItem();
            dataItem.type = 1;
            setItemType(videoData, dataItem);
            dataItem.pinned = false;
            dataItem.videos.add(videoData);

            dataItems.add(0, dataItem);
        } else {
            parentIndex = dataItems.size() - 1;
            dataItem = dataItems.get(parentIndex);

            // A pinned last item is the placeholder left by appendTrailingMarker or
            // appendHiddenItem; it becomes a type 1 item holding the video instead of another item
            // being added. Otherwise a new type 1 item is appended.
            if (dataItem.pinned) {
                dataItem.type = 1;
                setItemType(videoData, dataItem);
                dataItem.pinned = false;
                dataItem.videos.add(videoData);
            } else {
                HomeDataItem newItem = new HomeDataItem();
                newItem.pinned = false;
                newItem.type = 1;
                setItemType(videoData, newItem);
                newItem.videos.add(videoData);

                dataItems.add(newItem);
                parentIndex = dataItems.size() - 1;
                dataItem = newItem;
            }
        }

        // Restores a pinned item after the video so the next call fills it instead of appending.
        // Example: [1020, A, marker] plus video b gives [1020, A, b, marker] with b indexed at 2.
        appendTrailingMarker(dataItems);

        // The stored position adds the video's offset inside its item; for an item holding only
        // this video the offset is 0, so the result is the item's position.
        int childIndex = dataItem.videos.size() - 1;
        int result = -1;
        if (parentIndex >= 0) {
            result = parentIndex + childIndex;
            map.put(videoData.getVid(), result);
        }

        return result;
    }

    /**
     * Inserts a type 1046 item at pos, where pos equal to the size appends. Returns false and
     * inserts nothing when gameOperationBo is null or pos is past the end; a negative pos makes
     * ArrayList.add throw.
     */
    public boolean insertGameOperation(String cat, GameOperationBo gameOperationBo, int pos) {
        if (gameOperationBo == null) {
            return false;
        }
        KeyIndexMap map = homePageCaches.get(cat);
        if (map == null) {
            map = new KeyIndexMap(cat);
            homePageCaches.put(cat, map);
        }

        ArrayList<HomeDataItem> arrayList = (ArrayList<HomeDataItem>) map.list;
        if (pos <= arrayList.size()) {
            HomeDataItem dataitem = new HomeDataItem();
            dataitem.type = 1046;
            dataitem.payload = gameOperationBo;
            arrayList.add(pos, dataitem);
            return true;
        }
        return false;
    }

    /**
     * Adds a type 1 item holding both videos and teamData unless both ids are already indexed; one
     * indexed id is not enough to skip. left and right must be non-null.
     */
    public void addPairItem(DataType dataType, String type, VideoDataInfo left, VideoDataInfo right, PkTeamData teamData) {
        HashMap<String, KeyIndexMap> caches;
        if (dataType == DataType.HOME_PAGE) {
            caches = homePageCaches;
        } else {
            caches = liveRoomCaches;
        }

        KeyIndexMap map = caches.get(type);
        if (map == null) {
            map = new KeyIndexMap(type);
            if (dataType == DataType.HOME_PAGE) {
                homePageCaches.put(type, map);
            } else {
                liveRoomCaches.put(type, map);
            }
        }

        boolean leftIsEx = true;
        boolean rightIsEx = true;

        int leftIndex = map.indexOf(left.getVid());
        if (leftIndex < 0) {
            leftIsEx = false;
        }

        int rightIndex = map.indexOf(right.getVid());
        if (rightIndex < 0) {
            rightIsEx = false;
        }

        if (leftIsEx && rightIsEx) {
            return;
        }

        ArrayList<HomeDataItem> arrayList = (ArrayList<HomeDataItem>) map.list;

        HomeDataItem dataitem;
        dataitem = new HomeDataItem();
        dataitem.type = 1;
        dataitem.payload = teamData;
        dataitem.videos.add(left);
        dataitem.videos.add(right);

        // The pair is appended at the very end, after any trailing marker, and its ids are not
        // written to the index; reindexPairs maps two-video live room items later.
        arrayList.add(dataitem);
    }

    /**
     * Accepts only items of type 1047 or 1051 with a payload and appends the same object, not a
     * copy.
     */
    public void addType1047Item(String type, HomeDataItem dataItem) {
        if (dataItem == null || dataItem.payload == null) {
            return;
        }

        if (dataItem.type != 1047 && dataItem.type != 1051) {
            return;
        }

        KeyIndexMap map = homePageCaches.get(type);
        if (map == null) {
            map = new KeyIndexMap(type);
            homePageCaches.put(type, map);
        }

        ((ArrayList<HomeDataItem>) map.list).add(dataItem);
    }

    /**
     * Appends a new type 1066 item that shares the given item's videos list and payload by
     * reference, so later changes to that list show through both items. The pinned flag and rank
     * are not carried over.
     */
    public void addCopiedItem(String cat, HomeDataItem pinnedMarker) {
        if (pinnedMarker == null) {
            return;
        }

        KeyIndexMap map = homePageCaches.get(cat);
        if (map == null) {
            map = new KeyIndexMap(cat);
            homePageCaches.put(cat, map);
        }

        ArrayList<HomeDataItem> dataItems = (ArrayList<HomeDataItem>) map.list;

        HomeDataItem copy = new HomeDataItem();
        copy.type = 1066;
        copy.videos = pinnedMarker.videos;
        copy.payload = pinnedMarker.payload;
        dataItems.add(copy);
    }

/**
 * Accepts only type 1049 items with a payload and appends the same object.
 */
public void addType1049Item(String type, HomeDataItem dataItem) {
    if (dataItem == null) {
        return;
    }

    if (dataItem.payload == null || dataItem.type != 1049) {
        return;
    }

    KeyIndexMap map = homePageCaches.get(type);
    if (map == null) {
        map = new KeyIndexMap(type);
        homePageCaches.put(type, map);
    }

    ArrayList<HomeDataItem> arrayList = (ArrayList<HomeDataItem>) map.list;

    arrayList.add(dataItem);
}

/**
 * After appending the topic item, walks its TopicInfo items and adds each first video to the live
 * room list under the fixed key "59" through appendVideo. The payload must be a TopicInfo or the
 * cast throws; null items and items without videos are skipped.
 */
public void addType1048Item(String type, HomeDataItem dataItem) {
    if (dataItem == null) {
        return;
    }

    if (dataItem.payload == null || dataItem.type != 1048) {
        return;
    }

    KeyIndexMap map = homePageCaches.get(type);
    if (map == null) {
        map = new KeyIndexMap(type);
        homePageCaches.put(type, map);
    }

    ArrayList<HomeDataItem> arrayList = (ArrayList<HomeDataItem>) map.list;

    arrayList.add(dataItem);

    TopicInfo topicInfo = (TopicInfo) dataItem.payload;
    ArrayList<HomeDataItem> items = topicInfo.items;

    int size = items.size();
    HomeDataItem temp = null;
    ArrayList<VideoDataInfo> videos = null;
    VideoDataInfo videoDataInfo = null;

    for (int i = 0; i < size; i++) {
        temp = items.get(i);
        if (temp == null) {
            continue;
        }

        videos = temp.videos;
        if (videos == null || videos.size() <= 0) {
            continue;
        }

        videoDataInfo = temp.videos.get(0);
        if (videoDataInfo == null) {
            continue;
        }

        // appendVideo does not look the id up first, so adding the same topic twice appends its
        // videos twice.
        appendVideo(DataType.LIVE_ROOM, "59", videoDataInfo);
    }
}

    /**
     * Appends a type 1031 user card; unlike appendUserItem there is no null check, so a null
     * userBO yields an item with no payload.
     */
    public void addUserItem(String cat, UserBO userBO) {
        KeyIndexMap map = homePageCaches.get(cat);
        if (map == null) {
            map = new KeyIndexMap(cat);
            homePageCaches.put(cat, map);
        }

        ArrayList<HomeDataItem> arrayList = (ArrayList<HomeDataItem>) map.list;
        HomeDataItem dataitem = new HomeDataItem();
        dataitem.type = 1031;
        dataitem.payload = userBO;
        arrayList.add(dataitem);
    }

    /**
     * Appends the given item itself when it is a type 1031 user card with a payload; anything else
     * is ignored.
     */
    public void appendUserItem(String cat, HomeDataItem pinnedMarker) {
        if (pinnedMarker == null || pinnedMarker.payload == null) {
            return;
        }

        if (pinnedMarker.type != 1031) {
            return;
        }

        KeyIndexMap map = homePageCaches.get(cat);
        if (map == null) {
            map = new KeyIndexMap(cat);
            homePageCaches.put(cat, map);
        }

        ArrayList<HomeDataItem> dataItems = (ArrayList<HomeDataItem>) map.list;

        dataItems.add(pinnedMarker);
    }

    /**
     * Adds a type 1009 separator unless the list already ends in 1009, 1003, 1004 or 3. With
     * cardSpace 2 and a last item of type 1010 or 1011 it goes to position 1 instead. Example:
     * [1020, 1010] with cardSpace 2 becomes [1020, 1009, 1010]; [A] with A of type 1 becomes [A,
     * 1009]; an empty list gets one separator.
     */
    public void addSeparator(String cat, int cardSpace) {
        KeyIndexMap map = homePageCaches.get(cat);
        if (map == null) {
            map = new KeyIndexMap(cat);
            homePageCaches.put(cat, map);
        }

        ArrayList<HomeDataItem> arrayList = (ArrayList<HomeDataItem>) map.list;
        HomeDataItem dataItem = null;
        HomeDataItem newItem;

        if (arrayList.size() > 0) {
            dataItem = arrayList.get(arrayList.size() - 1);

            if (cardSpace == 2) {
                if (dataItem.type == 1010
                        || dataItem.type == 1011) {
                    newItem = new HomeDataItem();
                    newItem.type = 1009;

                    arrayList.add(1, newItem);
                    return;
                }
            }

            if (dataItem.type == 1009) {
                return;
            } else if (dataItem.type == 1003) {
                return;
            } else if (dataItem.type == 1004) {
                return;
            } else if (dataItem.type == 3) {
                return;
            }
        }

        newItem = new HomeDataItem();
        newItem.type = 1009;

        arrayList.add(newItem);
    }

    /**
     * Class initialization creates INSTANCE on the first access to Holder, and the JVM runs it
     * once even with several threads. Methods here reach the same object through Holder.INSTANCE.
     */
    public static final class Holder {
        public static final HomePageDataMgr INSTANCE = new HomePageDataMgr();
    }

    /**
     * Returns the list stored in the map, creating an empty entry for an unknown key, so changes
     * the caller makes go straight into the cache. A null dataType gives null.
     */
    public ArrayList<HomeDataItem> getItemList(DataType dataType, String key) {
        KeyIndexMap map = null;
        if (dataType == DataType.HOME_PAGE) {
            map = homePageCaches.get(key);
            if (map == null) {
                map = new KeyIndexMap(key);
                homePageCaches.put(key, map);
            }
        } else if (dataType == DataType.LIVE_ROOM) {
            map = liveRoomCaches.get(key);
            if (map == null) {
                map = new KeyIndexMap(key);
                liveRoomCaches.put(key, map);
            }
        }

        return map != null ? (ArrayList<HomeDataItem>) map.list : null;
    }

    /**
     * Rebuilds the category's simple video items from videoList unless getLastGroupIndex reports a
     * value above 0. Example: a live list of four items whose first holds a video gives 3, so
     * nothing changes; a single-item list gives 0 and the rebuild runs.
     */
    public void replaceVideos(String type, ArrayList<VideoDataInfo> videoList) {
        if (videoList == null || videoList.isEmpty()) {
            return;
        }

        if (getLastGroupIndex(type) > 0) {
            return;
        }

        // Removing type 1 items from both lists also clears both indexes, so indexOfVideo misses
        // each lookup and appends every video to both lists in videoList order.
        removeSimpleItems(type);

        int size = videoList.size();
        VideoDataInfo videoData;
        for (int index = 0; index < size; index++) {
            videoData = videoList.get(index);
            indexOfVideo(DataType.HOME_PAGE, type, videoData);
        }
    }

    /**
     * Removes every pinned item from the home list only; the live room list and the index are left
     * as they are.
     */
    public void removeHiddenItems(String cateId) {

        KeyIndexMap map = null;
        if (DataType.HOME_PAGE == DataType.HOME_PAGE) {
            map = homePageCaches.get(cateId);
            if (map == null) {
                return;
            }
        } else if (DataType.HOME_PAGE == DataType.LIVE_ROOM) {
            map = liveRoomCaches.get(cateId);
            if (map == null) {
                return;
            }
        }

        if (map == null) {
            return;
        }
        ArrayList<HomeDataItem> dataItems = (ArrayList<HomeDataItem>) map.list;
        if (dataItems == null) {
            return;
        }

        if (dataItems.isEmpty() == false) {
            int index = dataItems.size();
            // Counting down from the size removes entries without shifting positions still to be
            // visited.
            while (--index >= 0) {
                HomeDataItem dataItem = dataItems.get(index);
                if (dataItem != null && dataItem.pinned) {
                    dataItems.remove(index);
                }
            }
        }
    }


    /**
     * Removes only the banner nearest the end of the home list and stops; removeBanners removes
     * all of them from a list.
     */
    public void removeBannerItem(String id) {

        KeyIndexMap map = homePageCaches.get(id);
        if (map == null) {
            return;
        }
        ArrayList<HomeDataItem> arrayList = (ArrayList<HomeDataItem>) map.list;
        int size = arrayList.size();
        HomeDataItem dataItem = null;
        for (int i = size - 1; i >= 0; i--) {
            dataItem = arrayList.get(i);
            if (dataItem == null) {
                continue;
            }
            if (dataItem.type == 1020) {
                arrayList.remove(dataItem);
                break;
            }
        }
    }

    /**
     * Removes only the pinned item nearest the end. Callers use it to take the trailing marker off
     * before appending, and a marker comes back through appendHiddenItem, appendTrailingMarker or
     * appendVideo.
     */
    public void removeLastFlagged(String id) {
        KeyIndexMap map = homePageCaches.get(id);
        if (map == null) {
            return;
        }
        ArrayList<HomeDataItem> arrayList = (ArrayList<HomeDataItem>) map.list;
        int size = arrayList.size();
        HomeDataItem dataItem = null;
        for (int i = size - 1; i >= 0; i--) {
            dataItem = arrayList.get(i);
            if (dataItem == null) {
                continue;
            }
            if (dataItem.pinned) {
                arrayList.remove(dataItem);
                break;
            }
        }
    }


    /**
     * Linear search of cacheKeys by equals; null or empty ids give false.
     */
    public boolean isCachedKey(String cateId) {
        if (TextUtils.isEmpty(cateId)) {
            return false;
        }

        for (String key : cacheKeys) {
            if (cateId.equals(key)) {
                return true;
            }
        }

        return false;
    }


    /**
     * Inserts a type 1069 card wrapping a non-empty VideoGroup at pos; pos equal to the size
     * appends, a larger pos is ignored, and a negative one makes ArrayList.add throw.
     */
    public void insertCardAt(String cat, VideoGroup group, int pos) {
        if (group == null || group.videoList == null || group.videoList.isEmpty()) {
            return;
        }

        KeyIndexMap map = homePageCaches.get(cat);
        if (map == null) {
            map = new KeyIndexMap(cat);
            homePageCaches.put(cat, map);
        }
        ArrayList<HomeDataItem> arrayList = (ArrayList<HomeDataItem>) map.list;
        if (pos <= arrayList.size()) {
            HomeDataItem dataitem = new HomeDataItem();
            dataitem.type = 1069;
            dataitem.payload = group;
            arrayList.add(pos, dataitem);
        }
    }


    /**
     * Puts a type 1021 spacer at index unless one already sits there. Example: [A, B] with index 1
     * becomes [A, 1021, B]; index 5 becomes [A, B, 1021]. A negative index makes get throw.
     */
    public void insertSpacer(String cateid, int index) {
        KeyIndexMap map = homePageCaches.get(cateid);
        if (map == null) {
            map = new KeyIndexMap(cateid);
            homePageCaches.put(cateid, map);
        }

        ArrayList<HomeDataItem> dataItems = (ArrayList<HomeDataItem>) map.list;
        HomeDataItem dataItem = null;

        if (index < dataItems.size()) {
            dataItem = dataItems.get(index);

            if (dataItem.type == 1021) {
                return;
            }

            dataItem = new HomeDataItem();
            dataItem.type = 1021;
            dataItems.add(index, dataItem);
            return;
        }

        //位置比较大，说明需要再后面添加
        dataItem = new HomeDataItem();
        dataItem.type = 1021;
        dataItems.add(dataItem);
    }


    /**
     * Inserts a type 1062 item carrying the whole BannerData at pos, only when it has at least one
     * banner entry; pos past the end is ignored.
     */
    public void insertBannerAt(String pair, BannerData data, int pos) {
        if (data == null) {
            return;
        }

        ArrayList<BannerItemData> items = data.data;
        if (items == null || items.isEmpty()) {
            return;
        }

        KeyIndexMap map = homePageCaches.get(pair);
        if (map == null) {
            map = new KeyIndexMap(pair);
            homePageCaches.put(pair, map);
        }
        ArrayList<HomeDataItem> arrayList = (ArrayList<HomeDataItem>) map.list;
        if (pos <= arrayList.size()) {
            HomeDataItem dataitem = new HomeDataItem();
            dataitem.type = 1062;
            dataitem.payload = data;
            arrayList.add(pos, dataitem);
        }
    }

    /**
     * Inserts a type 1061 item for a single banner entry at pos; pos past the end is ignored.
     */
    public void insertBannerItem(String pair, BannerItemData bannerItemData, int pos) {
        if (bannerItemData == null) {
            return;
        }

        KeyIndexMap map = homePageCaches.get(pair);
        if (map == null) {
            map = new KeyIndexMap(pair);
            homePageCaches.put(pair, map);
        }
        ArrayList<HomeDataItem> arrayList = (ArrayList<HomeDataItem>) map.list;
        if (pos <= arrayList.size()) {
            HomeDataItem dataitem = new HomeDataItem();
            dataitem.type = 1061;
            dataitem.payload = bannerItemData;
            arrayList.add(pos, dataitem);
        }
    }


    /**
     * Inserts a type 1077 item right after the first item (and after the banner, if any).
     */
    public void insertPlaceholder(String cateid) {
        // The only place in the class that locks homePageCaches.
        synchronized (homePageCaches) {
            KeyIndexMap map = homePageCaches.get(cateid);
            if (map == null) {
                map = new KeyIndexMap(cateid);
                homePageCaches.put(cateid, map);
            }

            ArrayList<HomeDataItem> dataItems = (ArrayList<HomeDataItem>) map.list;
            if (dataItems == null) {
                dataItems = new ArrayList<>();
            }
            int pos = 0;
            // A banner anywhere in the list, not only at position 0, moves the insert point down
            // by one. Example: [1020, A, B] becomes [1020, A, 1077, B]; without a banner [A, B]
            // becomes [A, 1077, B].
            if (Holder.INSTANCE.getHomeIndexOfType(cateid, 1020) >= 0) {
                pos = 1;
            }

            int insertPos = pos + 1;
            // Lists too short for the insert point stay unchanged, such as an empty list or one
            // holding only the banner.
            if (insertPos > dataItems.size()) {
                return;
            }

            HomeDataItem dataItem = new HomeDataItem();
            dataItem.type = 1077;
            dataItems.add(insertPos, dataItem);
        }
    }

    /**
     * In both lists removes items that are not pinned and whose first video is non-null with a
     * status other than zero, and drops those first videos' ids from the index. Pinned items,
     * items without videos and status zero videos remain, and index entries of the remaining items
     * keep their old positions.
     */
    public void removeUnplayable(String cateId) {
        List<KeyIndexMap> keyIndexMapList = new ArrayList<>();
        keyIndexMapList.add(homePageCaches.get(cateId));
        keyIndexMapList.add(liveRoomCaches.get(cateId));
        for (KeyIndexMap map : keyIndexMapList) {
            if (map == null) {
                continue;
            }
            ArrayList<HomeDataItem> dataItems = (ArrayList<HomeDataItem>) map.list;
            if (dataItems == null) {
                continue;
            }

            // Items are collected first and removed with removeAll after the loop, because
            // removing from an ArrayList inside its for-each loop throws
            // ConcurrentModificationException.
            ArrayList<HomeDataItem> invalidItems = new ArrayList<>();

            for (HomeDataItem dataItem : dataItems) {
                if (!dataItem.pinned && dataItem.videos.size() > 0 && dataItem.videos.get(0) != null) {
                    VideoDataInfo videoDataInfo = dataItem.videos.get(0);
                    if (!videoDataInfo.isStatusZero()) {
                        invalidItems.add(dataItem);
                        String vid = videoDataInfo.getVid();
                        map.indexes.remove(vid);
                    }
                }
            }
            dataItems.removeAll(invalidItems);
        }
    }

    /**
     * Maps both videos of every two-video item in the live room list to that item's position.
     */
    public void reindexPairs(String cateId) {
        KeyIndexMap map = liveRoomCaches.get(cateId);
        if (map == null) {
            return;
        }
        ArrayList<HomeDataItem> dataItems = (ArrayList<HomeDataItem>) map.list;
        for (int index = 0; index < dataItems.size(); index++) {
            HomeDataItem dataItem = dataItems.get(index);
            ArrayList<VideoDataInfo> videos = dataItem.videos;
            if (videos != null && videos.size() == 2) {
                // Both ids of a pair point at the item's position. Example: a pair at position 4
                // maps both ids to 4; items with one or three videos are not touched.
                map.put(dataItem.videos.get(0).getVid(), index);
                map.put(dataItem.videos.get(1).getVid(), index);
            }
        }
    }

    /**
     * Writes a position straight into the home index without checking the list, creating the entry
     * if needed.
     */
    public void putCacheIndex(String cateid, String vid, int index) {
        KeyIndexMap map = homePageCaches.get(cateid);
        if (map == null) {
            map = new KeyIndexMap(cateid);
            homePageCaches.put(cateid, map);
        }

        map.indexes.put(vid, index);
    }

    /**
     * Appends an item of itemType carrying payload to the home list. A given videoData joins the
     * item and is also appended to the live room list under the fixed key "117" through
     * appendVideo, which adds an item there without a duplicate check.
     */
    public void addTypedItem(String cateid, Object payload, int itemType, VideoDataInfo videoData) {
        if (payload == null) {
            return;
        }

        KeyIndexMap map = homePageCaches.get(cateid);
        if (map == null) {
            map = new KeyIndexMap(cateid);
            homePageCaches.put(cateid, map);
        }

        ArrayList<HomeDataItem> arrayList = (ArrayList<HomeDataItem>) map.list;

        HomeDataItem dataitem = new HomeDataItem();
        dataitem.type = itemType;
        dataitem.payload = payload;
        if (videoData != null) {
            dataitem.videos.add(videoData);
            appendVideo(DataType.LIVE_ROOM, "117", videoData);
        }

        arrayList.add(dataitem);
    }

    /**
     * Drops the whole live room entry, clears the home index, then strips home items of type 1034,
     * type 1 or pinned; null items stay. Example: [1020, 1034, 1, 1, marker] becomes [1020].
     */
    public void removeErrorItems(String cateid) {
        liveRoomCaches.remove(cateid);
        clearKeys(cateid);

        KeyIndexMap map = homePageCaches.get(cateid);
        if (map == null) {
            return;
        }

        ArrayList<HomeDataItem> arrayList = (ArrayList<HomeDataItem>) map.list;
        if (arrayList.isEmpty()) {
            return;
        }

        for (int i = arrayList.size() - 1; i >= 0; i--) {
            HomeDataItem dataItem = arrayList.get(i);
            if (dataItem == null) {
                continue;
            }

            if (dataItem.type == 1034 || dataItem.type == 1 || dataItem.pinned) {
                arrayList.remove(i);
            }
        }
    }

    /**
     * Removes every type 1020 banner from both lists of the category.
     */
    public void removeAllBanners(String id) {
        removeBanners(DataType.HOME_PAGE, id);
        removeBanners(DataType.LIVE_ROOM, id);
    }

    /**
     * The backwards walk keeps unvisited positions stable while removing; null items are skipped.
     */
    public final void removeBanners(DataType dataType, String id) {
        KeyIndexMap map = null;
        ArrayList<HomeDataItem> dataItems = null;

        if (dataType == DataType.HOME_PAGE) {
            map = homePageCaches.get(id);
            if (map == null) {
                return;
            }
        } else if (dataType == DataType.LIVE_ROOM) {
            map = liveRoomCaches.get(id);
            if (map == null) {
                return;
            }
        }

        if (map == null) {
            return;
        }
        dataItems = (ArrayList<HomeDataItem>) map.list;
        if (dataItems == null || dataItems.isEmpty()) {
            return;
        }

        HomeDataItem item;
        for (int index = dataItems.size() - 1; index >= 0; index--) {
            item = dataItems.get(index);
            if (item == null) {
                continue;
            }

            if (item.type == 1020) {
                dataItems.remove(index);
            }
        }
    }

    /**
     * Drops the category's short video list from the live room map and clears any index left under
     * that key.
     */
    public final void removeLiveKey(String id) {
        liveRoomCaches.remove(toShortVideoKey(id));
        clearKeys(toShortVideoKey(id));
    }

    /**
     * Starts a batch of additions to a category: the trailing pinned marker of its home page list
     * is dropped, so the batch's items follow the last real item.
     */
    public void beginUpdate(String cat) {
        removeLastFlagged(cat);
    }

    /**
     * Ends a batch started by beginUpdate: the home page list gets its trailing pinned marker back
     * unless it already ends in one.
     */
    public void endUpdate(String cat) {
        KeyIndexMap map = homePageCaches.get(cat);
        if (map != null) {
            // An empty list stays empty, because appendTrailingMarker only adds after an existing
            // item.
            appendTrailingMarker((ArrayList<HomeDataItem>) map.list);
        }
    }

    /**
     * Stores state in the entry's counter, creating the entry if needed; getCacheState reads it
     * back.
     */
    public void setCacheState(String cat, int state) {
        KeyIndexMap info = homePageCaches.get(cat);
        if (info == null) {
            info = new KeyIndexMap(cat);
            homePageCaches.put(cat, info);
        }

        info.counter = state;
    }

    /**
     * An unknown id gets a new entry, so the result is whatever counter a fresh KeyIndexMap starts
     * with.
     */
    public int getCacheState(String id) {
        KeyIndexMap info = homePageCaches.get(id);
        if (info == null) {
            info = new KeyIndexMap(id);
            homePageCaches.put(id, info);
        }
        return info.counter;
    }

    /**
     * Only the id-to-position maps are cleared; item lists stay, and the entries remain in both
     * maps.
     */
    public final void clearKeys(String flag) {
        KeyIndexMap map = homePageCaches.get(flag);
        if (map != null) {
            map.indexes.clear();
        }

        map = liveRoomCaches.get(flag);
        if (map != null) {
            map.indexes.clear();
        }
    }

    /**
     * Removes every pinned item from both lists, then puts one marker back at the end of each
     * non-empty list. Example: [A, marker, B, marker] becomes [A, B, marker].
     */
    public void removeFlaggedItems(String cateId) {
        KeyIndexMap map = homePageCaches.get(cateId);
        KeyIndexMap item = liveRoomCaches.get(cateId);
        if (map != null) {
            ArrayList<HomeDataItem> homeDataItems = (ArrayList<HomeDataItem>) map.list;
            for (int index = 0; index < homeDataItems.size(); index++) {
                HomeDataItem homeDataItem = homeDataItems.get(index);
                if (homeDataItem.pinned) {
                    homeDataItems.remove(homeDataItems.get(index));
                    // Stepping back after a removal makes the loop look again at the slot the next
                    // item slid into.
                    index--;
                }
            }
            appendTrailingMarker(homeDataItems);
        }
        if (item != null) {
            ArrayList<HomeDataItem> liveRoomItems = (ArrayList<HomeDataItem>) item.list;

            for (int index = 0; index < liveRoomItems.size(); index++) {
                HomeDataItem homeDataItem = liveRoomItems.get(index);
                if (homeDataItem.pinned) {
                    liveRoomItems.remove(liveRoomItems.get(index));
                    index--;
                }
            }
            appendTrailingMarker(liveRoomItems);
        }
    }


    /**
     * Removes every type 1 item from both lists, then clears both indexes because positions have
     * shifted.
     */
    public void removeSimpleItems(String cateId) {
        removeType1Items(HomePageDataMgr.DataType.HOME_PAGE, cateId);
        removeType1Items(HomePageDataMgr.DataType.LIVE_ROOM, cateId);
        clearKeys(cateId);
    }

    /**
     * Null items are skipped; the walk runs from the end so removals do not disturb unvisited
     * positions.
     */
    public final void removeType1Items(HomePageDataMgr.DataType dataType, String cateid) {
        KeyIndexMap map = null;
        ArrayList<HomeDataItem> dataItems = null;

        if (dataType == HomePageDataMgr.DataType.HOME_PAGE) {
            map = homePageCaches.get(cateid);
            if (map == null) {
                return;
            }
        } else if (dataType == HomePageDataMgr.DataType.LIVE_ROOM) {
            map = liveRoomCaches.get(cateid);
            if (map == null) {
                return;
            }
        }

        if (map == null) {
            return;
        }
        dataItems = (ArrayList<HomeDataItem>) map.list;
        if (dataItems == null || dataItems.isEmpty()) {
            return;
        }

        HomeDataItem item;
        for (int index = dataItems.size() - 1; index >= 0; index--) {
            item = dataItems.get(index);
            if (item == null) {
                continue;
            }

            if (item.type == 1) {
                dataItems.remove(index);
            }
        }
    }

    /**
     * Removes every type 1057 item from the home list only; the index is left alone.
     */
    public void removeType1057Items(String cateId) {
        KeyIndexMap map;
        ArrayList<HomeDataItem> dataItems;

        map = null;
        if (HomePageDataMgr.DataType.HOME_PAGE == HomePageDataMgr.DataType.HOME_PAGE) {
            map = homePageCaches.get(cateId);
            if (map == null) {
                return;
            }
        } else if (HomePageDataMgr.DataType.HOME_PAGE == HomePageDataMgr.DataType.LIVE_ROOM) {
            map = liveRoomCaches.get(cateId);
            if (map == null) {
                return;
            }
        }

        if (map == null) {
            return;
        }
        dataItems = (ArrayList<HomeDataItem>) map.list;
        if (dataItems == null || dataItems.isEmpty()) {
            return;
        }

        HomeDataItem dataItem;
        for (int index = dataItems.size() - 1; index >= 0; index--) {
            dataItem = dataItems.get(index);
            if (dataItem == null) {
                continue;
            }

            if (dataItem.type != 1057) {
                continue;
            }

            dataItems.remove(index);
        }
    }

    /**
     * Same checks as addPairItem, but the new item has type 5: both ids must be indexed to skip
     * the add, and the item goes after any trailing marker without being indexed.
     */
    public void addVideoPair(DataType dataType, String type, VideoDataInfo left, VideoDataInfo right, PkTeamData teamData) {
        KeyIndexMap map;
        if (dataType == DataType.HOME_PAGE) {
            map = homePageCaches.get(type);
            if (map == null) {
                map = new KeyIndexMap(type);
                homePageCaches.put(type, map);
            }
        } else {
            map = liveRoomCaches.get(type);
            if (map == null) {
                map = new KeyIndexMap(type);
                liveRoomCaches.put(type, map);
            }
        }

        boolean leftIsEx = true;
        boolean rightIsEx = true;

        int leftIndex = map.indexOf(left.getVid());
        if (leftIndex < 0) {
            leftIsEx = false;
        }

        int rightIndex = map.indexOf(right.getVid());
        if (rightIndex < 0) {
            rightIsEx = false;
        }

        if (leftIsEx && rightIsEx) {
            return;
        }

        ArrayList<HomeDataItem> arrayList = (ArrayList<HomeDataItem>) map.list;

        HomeDataItem dataitem;

        dataitem = new HomeDataItem();
        dataitem.type = 5;
        dataitem.payload = teamData;
        dataitem.videos.add(left);
        dataitem.videos.add(right);

        arrayList.add(dataitem);
    }

    /**
     * Adds at most one type 1067 item per category: an existing one anywhere in the list ends the
     * call. An empty list gets it appended directly.
     */
    public void addType1067Item(String cat, Object data) {
        KeyIndexMap map;
        map = homePageCaches.get(cat);
        if (map == null) {
            map = new KeyIndexMap(cat);
            homePageCaches.put(cat, map);
        }
        ArrayList<HomeDataItem> dataItems = (ArrayList<HomeDataItem>) map.list;

        int currentindex = HomePageDataMgr.Holder.INSTANCE.getHomeIndexOfType(cat, 1067);
        if (currentindex != -1) {
            return;
        }

        if (dataItems.size() > 0) {
            // The scan stops at the first null item, adding nothing, or at the first item that is
            // pinned or of type 1066, 1074, 1064 or 1076; if neither occurs, nothing is added. The
            // marker removal uses the fixed key "106", not cat, so cat keeps its marker unless cat
            // is "106".
            for (HomeDataItem item : dataItems) {
                if (item == null) {
                    return;
                } else if (item.pinned
                        || item.type == 1066
                        || item.type == 1074
                        || item.type == 1064
                        || item.type == 1076) {
                    removeLastFlagged("106");
                    HomeDataItem homeDataItem = new HomeDataItem();
                    homeDataItem.type = 1067;
                    homeDataItem.payload = data;
                    dataItems.add(homeDataItem);
                    return;
                }
            }

        } else {
            HomeDataItem homeDataItem = new HomeDataItem();
            homeDataItem.type = 1067;
            homeDataItem.payload = data;
            dataItems.add(homeDataItem);
        }
    }

    /**
     * Appends a type 1059 card wrapping typeHolder; null is ignored.
     */
    public void addCardItem(String cat, TypeHolder typeHolder) {
        if (typeHolder == null) {
            return;
        }
        KeyIndexMap map = homePageCaches.get(cat);
        if (map == null) {
            map = new KeyIndexMap(cat);
            homePageCaches.put(cat, map);
        }

        ArrayList<HomeDataItem> arrayList = (ArrayList<HomeDataItem>) map.list;
        HomeDataItem dataitem = new HomeDataItem();
        dataitem.type = 1059;
        dataitem.payload = typeHolder;
        arrayList.add(dataitem);
    }

    /**
     * Appends a type 1058 card wrapping cardHolder; null is ignored.
     */
    public void addType1058Item(String cat, TypeHolder cardHolder) {

        if (cardHolder == null) {
            return;
        }

        KeyIndexMap map = homePageCaches.get(cat);
        if (map == null) {
            map = new KeyIndexMap(cat);
            homePageCaches.put(cat, map);
        }

        ArrayList<HomeDataItem> arrayList = (ArrayList<HomeDataItem>) map.list;

        HomeDataItem dataitem = new HomeDataItem();
        dataitem.type = 1058;
        dataitem.payload = cardHolder;

        arrayList.add(dataitem);
    }


    /**
     * Keeps one banner at the top: when position 0 already holds a type 1020 item its payload is
     * swapped in place, otherwise a new one is inserted at 0, pushing every other item down by
     * one. A banner elsewhere in the list is not looked for.
     */
    public void setBanner(String type, BannerData data) {
        if (data == null) {
            return;
        }

        ArrayList<BannerItemData> items = data.data;
        if (items == null || items.isEmpty()) {
            return;
        }

        KeyIndexMap map = homePageCaches.get(type);
        if (map == null) {
            map = new KeyIndexMap(type);
            homePageCaches.put(type, map);
        }

        ArrayList<HomeDataItem> dataItems = (ArrayList<HomeDataItem>) map.list;
        if (dataItems.size() > 0) {
            HomeDataItem old = dataItems.get(0);
            if (old.type == 1020) {
                old.payload = data;
                return;
            }
        }

        HomeDataItem dataItem = new HomeDataItem();
        dataItem.type = 1020;
        dataItem.payload = data;
        dataItems.add(0, dataItem);
    }

    /**
     * Appends a type 1067 item without the existing-item check that addType1067Item makes, so
     * repeated calls add several.
     */
    public void addGroupItem(String cat, Object data) {
        if (data == null) {
            return;
        }
        KeyIndexMap map = homePageCaches.get(cat);
        if (map == null) {
            map = new KeyIndexMap(cat);
            homePageCaches.put(cat, map);
        }

        ArrayList<HomeDataItem> arrayList = (ArrayList<HomeDataItem>) map.list;

        HomeDataItem dataitem;

        dataitem = new HomeDataItem();
        dataitem.type = 1067;
        dataitem.payload = data;

        arrayList.add(dataitem);
    }

    /**
     * Removes the last item only when it is a type 1026 card for feedId, and drops feedId from the
     * index. The last payload is cast to FeedBO, so another payload class throws; feedId must be
     * non-null when that payload is non-null.
     */
    public void removeLastShortVideo(String cateId, String feedId) {
        KeyIndexMap map = homePageCaches.get(cateId);
        if (map == null) {
            map = new KeyIndexMap(cateId);
            homePageCaches.put(cateId, map);
        }

        ArrayList<HomeDataItem> arrayList = (ArrayList<HomeDataItem>) map.list;
        if (!arrayList.isEmpty()) {
            HomeDataItem dataItem = arrayList.get(arrayList.size() - 1);
            if (dataItem != null) {
                FeedBO feedBO = (FeedBO) dataItem.payload;
                if (feedBO != null && feedId.equals(feedBO.getFeedId()) && dataItem.type == 1026) {
                    arrayList.remove(arrayList.size() - 1);
                    map.indexes.remove(feedId);
                }
            }
        }
    }

    /**
     * Appends a card for the feed unless a card with the same feed id is already present.
     */
    public void addFeedIfAbsent(String type, FeedBO feedBO) {
        if (feedBO == null) {
            return;
        }

        KeyIndexMap map = homePageCaches.get(type);
        if (map == null) {
            map = new KeyIndexMap(type);
            homePageCaches.put(type, map);
        }

        ArrayList<HomeDataItem> arrayList = (ArrayList<HomeDataItem>) map.list;
        int index = arrayList.size() - 1;
        // Searches from the end for a FeedBO payload with the same feed id; finding one ends the
        // call without changes.
        while (index >= 0) {
            Object payload = arrayList.get(index).payload;
            if (payload != null && payload instanceof FeedBO && TextUtils.equals(feedBO.getFeedId(), ((FeedBO) payload).getFeedId())) {
                break;
            }
            index--;
        }
        if (index >= 0) {
            return;
        }

        HomeDataItem dataitem = new HomeDataItem();
        FeedBO.FeedType feedType = feedBO.getType();
        // Feed types map to card types: INS_IMAGE 1003, INS_VIDEO 1004, REPLAY 3, SHORT_VIDEO 4.
        // INS_VIDEO feeds, and SHORT_VIDEO feeds whose provinceName is not "image", are also
        // appended to the live room short video list. Any other feed type adds nothing.
        if (feedType == FeedBO.FeedType.INS_IMAGE) {
            dataitem.type = 1003;
        } else if (feedType == FeedBO.FeedType.INS_VIDEO) {
            dataitem.type = 1004;
            addLiveShortVideo(type, feedBO, false, -1);
        } else if (feedType == FeedBO.FeedType.REPLAY) {
            dataitem.type = 3;
        } else {
            if (feedType != FeedBO.FeedType.SHORT_VIDEO) {
                return;
            }
            dataitem.type = 4;
            if (!TextUtils.equals(feedBO.provinceName, "image")) {
                addLiveShortVideo(type, feedBO, false, -1);
            }
        }
        dataitem.payload = feedBO;
        // The card goes to the end, after any trailing marker; replaceFeedItem takes the marker
        // off first and appends a new one after.
        arrayList.add(dataitem);
    }

    /**
     * Returns the first home position whose payload is a FeedBO with this feed id. It goes through
     * getItemList, so an unknown cateId gets an empty entry; an empty or null feedId gives -1.
     */
    public int indexOfFeed(String cateId, String feedId) {
        if (TextUtils.isEmpty(feedId)) {
            return -1;
        }

        ArrayList<HomeDataItem> dataItems = getItemList(DataType.HOME_PAGE, cateId);
        if (dataItems != null) {
            for (int index = 0; index < dataItems.size(); index++) {
                HomeDataItem dataItem = dataItems.get(index);
                if (dataItem != null) {
                    Object payload = dataItem.payload;
                    if (payload != null && payload instanceof FeedBO && TextUtils.equals(feedId, ((FeedBO) payload).getFeedId())) {
                        return index;
                    }
                }
            }
        }
        return -1;
    }


    /**
     * Appends an empty pinned marker without checking the last item, so back-to-back calls leave
     * several; appendTrailingMarker skips when a marker is already last.
     */
    public void appendHiddenItem(String type) {
        KeyIndexMap map = homePageCaches.get(type);
        if (map == null) {
            map = new KeyIndexMap(type);
            homePageCaches.put(type, map);
        }

        ArrayList<HomeDataItem> dataItems = (ArrayList<HomeDataItem>) map.list;
        if (dataItems == null) {
            dataItems = new ArrayList<>();
        }

        HomeDataItem item = new HomeDataItem();
        item.pinned = true;
        dataItems.add(item);
    }

    /**
     * Adds a pinned marker after the last item unless that item is already pinned. An empty list
     * gets nothing.
     */
    public final void appendTrailingMarker(ArrayList<HomeDataItem> dataItems) {
        if (dataItems.size() > 0) {
            HomeDataItem pinnedItem = dataItems.get(dataItems.size() - 1);
            if (pinnedItem.pinned) {
                return;
            }

            pinnedItem = new HomeDataItem();
            pinnedItem.pinned = true;
            dataItems.add(pinnedItem);
        }
    }

    /**
     * Adds the feed as a short video into the live room list kept under the short video key.
     * Uploaded videos go to the top, replacing an existing upload card.
     */
    public void addLiveShortVideo(String cateId, FeedBO feedBO, boolean isupload, int msgType) {
        String type;
        type = toShortVideoKey(cateId);

        KeyIndexMap map = liveRoomCaches.get(type);
        if (map == null) {
            map = new KeyIndexMap(type);
            liveRoomCaches.put(type, map);
        }

        ArrayList<HomeDataItem> arrayList = (ArrayList<HomeDataItem>) map.list;
        HomeDataItem last = null;
        if (arrayList != null && arrayList.size() > 0) {
            last = arrayList.get(arrayList.size() - 1);
            // The trailing marker is taken off first so a non-upload item lands after the last
            // real item; appendTrailingMarker puts it back at the end.
            if (null != last && last.pinned) {
                arrayList.remove(last);
            }
        }

        HomeDataItem dataitem = new HomeDataItem();

        VideoDataInfo info = FeedBO.fillVideoDataInfo(null, feedBO);
        info.proxy.access_status(1, 2);
        info.reload();
        info.setExtraTitle(feedBO.getExtraA());
        info.setFeedVideo(true);


        // msgType -1 means the card type is derived: 1026 for an upload, else 1004 for INS_VIDEO
        // and 4 for anything else; any other msgType is used as the card type directly.
        if (msgType == -1) {
            if (isupload) {
                dataitem.type = 1026;
            } else {
                if (feedBO.getType() == FeedBO.FeedType.INS_VIDEO) {
                    dataitem.type = 1004;

                } else {
                    dataitem.type = 4;
                }
            }
        } else {
            dataitem.type = msgType;
        }

        dataitem.videos.add(info);

        if (isupload) {
            boolean exist = false;

            if (!arrayList.isEmpty()) {
                // An earlier upload card found anywhere in this list is removed and its feed id
                // dropped from the index before the new card goes to position 0.
                int index = indexOfType(DataType.LIVE_ROOM, type, 1026);
                String log = "HomePageDataMgr :: addLiveRoomShortVideoData() params: type = [" + type
                        + "], cardPosition = [" + index + "], upload = [" + isupload + "], dataType = [" + msgType + "]";

                if (index >= 0 && index < arrayList.size()) {
                    HomeDataItem remove = arrayList.remove(index);
                    exist = true;
                    if (remove != null && remove.payload != null && remove.payload instanceof FeedBO) {
                        FeedBO old = (FeedBO) remove.payload;
                        map.indexes.remove(old.getFeedId());
                    }
                }
            }

            arrayList.add(0, dataitem);

            // everything shifted down by one
            if (!exist) {
                String vid;
                Integer sidx;
                for (Map.Entry<String, Integer> entryp : map.indexes.entrySet()) {
                    vid = entryp.getKey();
                    sidx = entryp.getValue();

                    map.indexes.put(vid, sidx.intValue() + 1);
                }
            }

            map.put(info.getVid(), 0);
        } else {
            // Non-uploads are appended and indexed at the last position before the marker is
            // restored.
            arrayList.add(dataitem);
            map.put(info.getVid(), arrayList.size() - 1);
        }

        appendTrailingMarker(arrayList);
    }

    public void appendUserItem(String cat, UserBO userBO, HomeDataItem unused) {
    }

    /**
     * When the category has a type 1067 item beyond position 0 and the list ends in a type 1067
     * item, that last item is swapped for a pinned marker. Example: [A, 1067] becomes [A, marker];
     * [1067] alone stays, because its first 1067 sits at 0.
     */
    public void removeTrailingMarker(String cateId) {
        KeyIndexMap map = homePageCaches.get(cateId);
        if (map == null) {
            map = new KeyIndexMap(cateId);
            homePageCaches.put(cateId, map);
        }

        ArrayList<HomeDataItem> dataItems = (ArrayList<HomeDataItem>) map.list;

        int index = HomePageDataMgr.Holder.INSTANCE.getHomeIndexOfType(cateId, 1067);
        if (index > 0 && dataItems.size() > 0) {
            HomeDataItem dataItem = dataItems.get(dataItems.size() - 1);

            if (dataItem != null) {
                if (dataItem.type == 1067) {
                    dataItems.remove(dataItem);
                    appendHiddenItem(cateId);
                }
            }
        }
    }

    /**
     * Returns the last position of the live room list, or 0 when there is no entry, no items or
     * the first item has no videos. Example: four items whose first holds a video give 3; a single
     * item gives 0 as well. replaceVideos treats any value above 0 as a reason to leave the list
     * alone.
     */
    public int getLastGroupIndex(String cateId) {
        KeyIndexMap map = liveRoomCaches.get(cateId);
        if (map == null) {
            return 0;
        }
        ArrayList<HomeDataItem> dataItems = (ArrayList<HomeDataItem>) map.list;
        if (dataItems == null || dataItems.isEmpty()) {
            return 0;
        }
        HomeDataItem dataItem = dataItems.get(0);
        if (dataItem.videos.isEmpty()) {
            return 0;
        }
        return dataItems.size() - 1;
    }

}
