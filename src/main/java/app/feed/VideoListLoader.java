/*
 * Fetches pages for many home-page lists through HttpManager, parses the replies into the per-type
 * lists held by the HomePageDataMgr singleton, and hands a LoadResult back to the caller. A
 * typical path starts at a query method and goes to a request callback that posts to the caller's
 * Handler. From there a parse method clears the type's cached list on a head page, adds the new
 * items, advances the type's page counter through getCacheState and setCacheState, and notifies
 * that type's listeners. Three queries first try a preloaded reply from the manager's helper and
 * send a request only when no entry is ready or pending. Listener lists live in the static
 * sTypeListeners map, which this class reads and writes under the HomePageDataMgr singleton's
 * monitor, and sPendingObjects lets a loader be looked up again by an integer key.
 */
package app.feed;

import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import app.base.request.PageConfigRequest;
import app.share.LiveUtils;
import app.dynamic.feed.presenter.FollowRequests;
import app.dynamic.request.FeedListResult;
import app.feed.config.AppSwitches;
import app.follow.model.FollowBatchResult;
import app.sayhi.request.WaterfallRequest;
import app.pk.model.GameBeanList;
import app.pk.model.TypeHolder;
import app.social.request.SocialIndexRequest;
import app.live.request.GirlsRequest;
import app.live.request.RecentVideoRequest;
import app.feed.request.VideoRangeRequest;
import app.feed.request.VideoTabRequest;
import app.user.topic.model.TopicInfo;
import topic.request.TopicInfoRequest;
import app.world.country.data.CountryRepository;
import app.world.country.data.PageCursor;
import app.world.country.data.VideoListRequest;
import app.world.country.data.WorldIndexRequest;
import app.braroria.GameType;
import app.braroria.BraroRiaListRequest;
import app.homepage.tab.HomePageCallback;
import app.video.group.VideoGroup;
import app.homepage.data.HomeDataItem;
import app.preload.PreloadEntry;
import app.sayhi.bean.SayHiBean;
import app.live.pk.host.data.PkTeamData;
import app.live.pk.request.PkListRequest;
import app.net.callback.JsonResponseCallback;
import app.net.callback.ResultCallback;
import app.network.dns.DnsPrefetcher;
import app.pk.request.extra.PkListV2Request;
import app.log2.CommonStrings;
import app.live.uplive.MoreLiveRequest;

import com.app.common.http.HttpManager;
import com.app.dynamic.presenter.bo.FeedBO;
import com.app.dynamic.presenter.bo.UserBO;
import com.app.game.match.dao.GameBean;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.CommonsSDK;
import com.app.notification.NotiShowConfig;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.tasksystem.banner.BannerData;
import com.torrovex.tasksystem.banner.BannerItemData;
import com.torrovex.tasksystem.operation.GameOperationBo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instance state (mCounter, mIsConsumed, mPendingFeed) belongs to one loader, while the two maps
 * are static and shared by every loader, so listeners registered through one instance are notified
 * by parses run on another.
 */
public class VideoListLoader extends Listener {
    /**
     * Filled by getInt and emptied by takePending: a loader stays strongly reachable from here
     * between those two calls, and takePending returns null for a key that was never issued or was
     * already taken.
     */
    public static Map<Integer, Object> sPendingObjects = new HashMap<>();
    /**
     * Maps a list type to weak references to its listeners; a listener that is garbage collected
     * stops receiving calls without being removed, and such cleared references are purged only
     * when removeListener walks the list.
     */
    public static Map<String, ArrayList<WeakReference<HomePageDataMgr.DataChangeListener>>> sTypeListeners = new HashMap<>();

    /**
     * Added to hashCode() in getInt and incremented after each use, so consecutive keys from one
     * loader differ by one, starting from hashCode() + 1.
     */
    public int mCounter = 1;
    /**
     * Set once parseFeedListResult meets mPendingFeed's id in a reply; nothing in this class sets
     * it back to false, and while it is true the pending feed is not re-added as the first short
     * video.
     */
    public boolean mIsConsumed = false;
    /**
     * Feed that parseFeedListResult, when withPending is true, first removes from its old spot,
     * then clears if the reply contains the same id, or otherwise inserts as the first short video
     * once the last page arrives.
     */
    public FeedBO mPendingFeed;

    /**
     * Static forwarders like this one are what the anonymous callbacks below call; each passes its
     * arguments on to the instance method, except callPostFollowResult, whose target takes no
     * requestType or fromCache, and callParseUserListResult, whose target takes no mode.
     */
    public static void callPostVideoPageResult(VideoListLoader loader, Handler handler, boolean fromHead, int code,
            Object data, int requestType, boolean fromCache, HomePageCallback callback) {
        loader.postVideoPageResult(handler, fromHead, code, data, requestType, fromCache, callback);
    }

    public static LoadResult callParsePkListResult(VideoListLoader loader, String type, boolean fromHead, Object data,
            int code) {
        return loader.parsePkListResult(type, fromHead, data, code);
    }

    public static LoadResult callParseTopicResult(VideoListLoader loader, String type, boolean fromHead, Object data,
            int code) {
        return loader.parseTopicResult(type, fromHead, data, code);
    }

    /**
     * Asks the FollowRequests singleton for the follow feed page with an empty second argument;
     * FollowFeedCallback receives the reply together with this loader, the handler, the page and
     * fromHead.
     */
    public void queryFeedInfo(Handler handler, int page, boolean fromHead) {
        FollowRequests.Holder.INSTANCE.loadFollowFeed(page, "", new FollowFeedCallback(this, handler, page, fromHead));
    }

    /**
     * On a reply with code 1, reads the topic header and its videos from data, adds the videos to
     * list type, advances that list's page counter and returns a result whose data is the built
     * TopicInfo rather than the raw JSON.
     */
    public final LoadResult parseTopicResult(String type, boolean fromHead, Object data, int code) {
        // Any code other than 1 returns at once without touching cached lists; result.code keeps
        // its default 0 and data is null, so callers can tell a failed load by the null data.
        if (code != 1) {
            LoadResult result = new LoadResult();
            result.fromHead = fromHead;
            result.data = null;
            return result;
        }
        LoadResult result = new LoadResult();
        result.data = data;
        result.code = code;
        result.fromHead = fromHead;
        // A head page drops the list's earlier items from the home-page cache and through
        // clearPageEntry before anything is added, so a refresh replaces the list instead of
        // appending to it.
        if (fromHead) {
            HomePageDataMgr mgr = HomePageDataMgr.Holder.INSTANCE;
            mgr.homePageCaches.remove(type);
            CommonStrings.clearPageEntry(mgr.liveRoomCaches, type, mgr, type, type);
        }
        if (data != null) {
            try {
                // optJSONObject returns null for a missing or non-object value, and neither
                // dataObj nor topicObj is checked, so such a reply ends in the catch below with
                // code 2.
                JSONObject dataObj = ((JSONObject) data).optJSONObject("data");
                JSONObject topicObj = dataObj.optJSONObject("topicInfo");
                String rid = dataObj.optString("rid");
                JSONArray videos = dataObj.optJSONArray("videos");
                TopicInfo topicInfo = new TopicInfo();
                topicInfo.topicId = topicObj.optString("topicid");
                topicInfo.topicName = topicObj.optString("topicname");
                topicInfo.image = topicObj.optString("img");
                topicInfo.count = topicObj.optInt("num");
                topicInfo.desc = topicObj.optString("desc");
                topicInfo.isFollow = topicObj.optInt("isfollow", 0);
                topicInfo.shareUrl = topicObj.optString("shareurl");
                // From here on result.data is the TopicInfo; if a later step throws, data stays
                // the TopicInfo while code becomes 2.
                result.data = topicInfo;
                JSONArray users = dataObj.optJSONArray("uinfo");
                // The users check sits in the loop condition, so a missing uinfo array adds no
                // covers; each non-null entry adds its smallcover string in reply order, even when
                // that string is empty.
                for (int i = 0; users != null && i < users.length(); i++) {
                    JSONObject user = users.optJSONObject(i);
                    if (user != null) {
                        topicInfo.coverUrls.add(user.optString("smallcover"));
                    }
                }
                if (videos != null && videos.length() > 0) {
                    for (int i = 0; i < videos.length(); i++) {
                        // getJSONObject throws JSONException for an entry that is not an object,
                        // which ends the whole parse in the catch with code 2 after the earlier
                        // videos were already indexed.
                        VideoDataInfo info = VideoDataInfo.fromJson(videos.getJSONObject(i));
                        // Every video of the page is tagged with the reply's rid through
                        // setExtraTitle.
                        info.setExtraTitle(rid);
                        HomePageDataMgr.Holder.INSTANCE.indexOfVideo(HomePageDataMgr.DataType.HOME_PAGE, type, info);
                    }
                    result.hasData = true;
                }
                // Only an explicit next_page of 1 means more pages; optInt gives 0 for a missing
                // key, so a reply without it ends paging.
                result.hasNextPage = dataObj.optInt("next_page") == 1;
                int page = HomePageDataMgr.Holder.INSTANCE.getCacheState(type);
                // The counter moves on only when videos were added: with a stored page of 3, a
                // reply carrying videos stores 4, while an empty one leaves 3.
                int nextPage = result.hasData ? page + 1 : page;
                HomePageDataMgr.Holder.INSTANCE.setCacheState(type, nextPage);
            } catch (Exception e) {
                e.printStackTrace();
                result.code = 2;
            }
        } else {
            result.code = 2;
        }
        // Listeners hear about this list only when items were added; failed or empty replies
        // notify nobody.
        if (result.hasData) {
            notifyListeners(type);
        }
        return result;
    }

    public static LoadResult callParseWaterfallResult(VideoListLoader loader, String type, boolean fromHead,
            Object data, int code) {
        return loader.parseWaterfallResult(type, fromHead, data, code);
    }

    public static void callPostFollowResult(VideoListLoader loader, Handler handler, boolean fromHead, int code,
            Object data, int requestType, boolean fromCache, HomePageCallback callback) {
        loader.postFollowResult(handler, fromHead, code, data, callback);
    }

    /**
     * Runs listener callbacks synchronously on the calling thread while holding the
     * HomePageDataMgr singleton's monitor; a cleared reference is skipped but left in the list.
     */
    public static void notifyListeners(String type) {
        synchronized (HomePageDataMgr.Holder.INSTANCE) {
            ArrayList<WeakReference<HomePageDataMgr.DataChangeListener>> listeners = getListeners(type);
            if (listeners != null) {
                for (int i = 0; i < listeners.size(); i++) {
                    WeakReference<HomePageDataMgr.DataChangeListener> reference = listeners.get(i);
                    if (reference != null && reference.get() != null) {
                        reference.get().onDataChanged();
                    }
                }
            }
        }
    }

    public static LoadResult callParseUserListResult(VideoListLoader loader, int code, Object data, String type,
            boolean fromHead, int mode) {
        return loader.parseUserListResult(code, data, type, fromHead);
    }

    public static void callPostNewVideoResult(VideoListLoader loader, Handler handler, boolean fromHead, int code,
            Object data, int requestType, boolean fromCache, HomePageCallback callback) {
        loader.postNewVideoResult(handler, fromHead, code, data, requestType, fromCache, callback);
    }

    /**
     * Returns the stored list itself, not a copy, so callers must keep the monitor while iterating
     * or changing it, as the methods in this class do; Java monitors are reentrant, so the nested
     * synchronized blocks in those methods do not block.
     */
    public static ArrayList<WeakReference<HomePageDataMgr.DataChangeListener>> getListeners(String type) {
        synchronized (HomePageDataMgr.Holder.INSTANCE) {
            return sTypeListeners.get(type);
        }
    }

    public static LoadResult callParseGameHubResult(VideoListLoader loader, Object data, int code) {
        return loader.parseGameHubResult(data, code);
    }

    public static LoadResult callParseOperationVideoResult(VideoListLoader loader, String type, boolean fromHead,
            Object data, int code) {
        return loader.parseOperationVideoResult(type, fromHead, data, code);
    }

    public static LoadResult callParseNearbyResult(VideoListLoader loader, String type, Object data, int code,
            boolean fromHead) {
        return loader.parseNearbyResult(type, data, code, fromHead);
    }

    /**
     * Uses the preloaded reply stored under key "10" when there is one: a ready entry is posted at
     * once, a pending one gets a listener and the method returns, and only otherwise is a
     * WaterfallRequest sent.
     */
    public void queryFollowVideoInfo(Handler handler, boolean fromHead, int page, int size, int requestType,
            HomePageCallback callback) {
        PreloadEntry entry = HomePageDataMgr.Holder.INSTANCE.getHelper().takeReady("10");
        if (entry != null) {
            if (entry.isReady()) {
                postFollowResult(handler, fromHead, entry.resultCode, entry.data, callback);
                return;
            }
            if (entry.isPending()) {
                // Assigning the field replaces any listener set earlier on the same entry;
                // onFollowPreloadReady ignores a null entry, so nothing is posted in that case.
                entry.listener = preloaded -> onFollowPreloadReady(handler, fromHead, requestType, callback, preloaded);
                return;
            }
        }
        // Reached when no entry was taken or the entry is neither ready nor pending; the reply
        // goes through callPostFollowResult, which posts a LiveQueryTask on the handler.
        WaterfallRequest request = new WaterfallRequest(page, size, new ResultCallback() {
            @Override
            public void onResult(int resultCode, Object resultData) {
                VideoListLoader.callPostFollowResult(VideoListLoader.this, handler, fromHead, resultCode, resultData,
                        requestType, true, callback);
            }
        });
        HttpManager.getInstance().send(request);
    }

    public static LoadResult callParseCountryVideoResult(VideoListLoader loader, String type, String key, Object data,
            int code) {
        return loader.parseCountryVideoResult(type, key, data, code);
    }

    /**
     * Builds a key from hashCode() + mCounter (Integer.hashCode returns the value itself) and
     * registers this loader under it; with hashCode() 100 and mCounter 1 the key is 101 and
     * mCounter becomes 2, and takePending(101) later hands the loader back and removes it.
     */
    public Integer getInt() {
        Integer key = Integer.valueOf(hashCode() + mCounter++).hashCode();
        sPendingObjects.put(key, this);
        return key;
    }

    /**
     * Main parser for live-video lists: reads paging and time from data.data, collects banner and
     * card extras on head pages, clears the list in a way chosen by its type, indexes the videos,
     * places the extras among them, and advances the page counter.
     */
    public LoadResult parseMainPageResult(String type, boolean fromHead, Object data, int code) {
        LogHelper.d("VideoListDownload",
                "parseResult type = " + type + ", bFromHead = " + fromHead + ", result = " + code + ", thread = "
                + Thread.currentThread().getName());
        JSONArray videos = null;
        if (code != 1) {
            LoadResult result = new LoadResult();
            result.fromHead = fromHead;
            result.data = null;
            return result;
        }
        LoadResult result = new LoadResult();
        result.data = data;
        result.code = code;
        result.fromHead = fromHead;
        // The value read here is discarded; the counter is read again after the videos are
        // indexed.
        HomePageDataMgr.Holder.INSTANCE.getCacheState(type);
        if (data != null) {
            try {
                // get throws JSONException when data is missing and the cast throws
                // ClassCastException when it is not an object; both are caught at the end with
                // code 2, while other runtime exceptions are not caught by this method.
                JSONObject dataObj = (JSONObject) ((JSONObject) data).get("data");
                long time = dataObj.optLong("time");
                String rid = dataObj.optString("rid");
                LiveUtils.startTimer(time);
                // optString yields an empty string for a missing key, which means no next page;
                // any non-empty value other than "0" means more, so "2" counts as true.
                String nextPage = dataObj.optString("next_page");
                if (!TextUtils.isEmpty(nextPage)) {
                    result.hasNextPage = !TextUtils.equals("0", dataObj.optString("next_page"));
                } else {
                    result.hasNextPage = false;
                }
                // A missing or non-array video_info leaves videos null without failing, so head
                // clearing and page bookkeeping below still run with no videos added.
                try {
                    videos = (JSONArray) dataObj.get("video_info");
                } catch (Exception e) {
                    // a response without a video list is handled below
                }
                ArrayList<HomeDataItem> extraItems = new ArrayList<>();
                // Extras are gathered only for head pages of lists for which
                // NotiShowConfig.isType(type, 1) holds; each of the three blocks has its own
                // catch, so a malformed banner block does not stop the card or the videos.
                if (NotiShowConfig.isType(type, 1) && fromHead) {
                    try {
                        JSONArray banners = (JSONArray) dataObj.opt("banner_info");
                        if (banners != null) {
                            int length = banners.length();
                            if (length > 0) {
                                for (int i = 0; i < length; i++) {
                                    BannerItemData banner = BannerItemData.fromJson(banners.optJSONObject(i));
                                    if (banner != null) {
                                        HomeDataItem item = new HomeDataItem();
                                        // The banner's order string is kept as key and later
                                        // parsed as an insert position, so a non-numeric order
                                        // throws at insertion time, not here.
                                        item.type = 1061;
                                        item.key = banner.order;
                                        item.payload = banner;
                                        extraItems.add(item);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        JSONObject gameObj = (JSONObject) dataObj.opt("games_video_info");
                        if (gameObj != null) {
                            // location becomes the card's insert position; a missing key gives 0.
                            int location = gameObj.optInt("location");
                            String bgPic1 = gameObj.optString("bgpic1");
                            String bgPic2 = gameObj.optString("bgpic2");
                            String keywords = gameObj.optString("game_keywords");
                            gameObj.optString("portrait_color");
                            gameObj.optString("game_keywords_bgcolor");
                            JSONArray gameVideos = gameObj.optJSONArray("video_info");
                            VideoGroup group = new VideoGroup();
                            group.location = location;
                            group.bgUrl = bgPic1;
                            group.coverUrl = bgPic2;
                            group.title = keywords;
                            List<VideoDataInfo> groupVideos = new ArrayList<>();
                            if (gameVideos != null && gameVideos.length() > 0) {
                                for (int i = 0; i < gameVideos.length(); i++) {
                                    VideoDataInfo info = VideoDataInfo.fromJson(gameVideos.optJSONObject(i));
                                    if (info != null) {
                                        info.setExtraTitle(rid);
                                        groupVideos.add(info);
                                    }
                                }
                            }
                            group.videoList = groupVideos;
                            // The card is kept only when at least one video parsed, and its videos
                            // are also indexed into list "74" after that list's simple items are
                            // removed, so list 74 is refilled from this card on each head load
                            // that carries one.
                            if (!groupVideos.isEmpty()) {
                                HomeDataItem item = new HomeDataItem();
                                item.type = 1069;
                                item.key = String.valueOf(location);
                                item.payload = group;
                                extraItems.add(item);
                                HomePageDataMgr.Holder.INSTANCE.removeSimpleItems("74");
                                for (int i = 0; i < groupVideos.size(); i++) {
                                    HomePageDataMgr.Holder.INSTANCE.indexOfVideo(HomePageDataMgr.DataType.HOME_PAGE, "74", groupVideos.get(i));
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // All banners of the second block go into one 1062 item whose key and
                        // order are the block's location string, instead of one item per banner.
                        JSONObject secondObj = (JSONObject) dataObj.opt("second_banner_info");
                        if (secondObj != null) {
                            String location = secondObj.optString("location");
                            JSONArray banners = secondObj.optJSONArray("banner");
                            if (banners != null) {
                                int length = banners.length();
                                if (length > 0) {
                                    ArrayList<BannerItemData> bannerList = new ArrayList<>();
                                    for (int i = 0; i < length; i++) {
                                        BannerItemData banner = BannerItemData.fromJson(banners.optJSONObject(i));
                                        if (banner != null) {
                                            bannerList.add(banner);
                                        }
                                    }
                                    if (bannerList.size() > 0) {
                                        BannerData bannerData = new BannerData();
                                        bannerData.order = location;
                                        bannerData.data = bannerList;
                                        HomeDataItem item = new HomeDataItem();
                                        item.type = 1062;
                                        item.key = location;
                                        item.payload = bannerData;
                                        extraItems.add(item);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // How a head page clears its old items depends on the list: lists matching isType
                // 13, 11 or 16 lose their simple items, the next group goes through
                // clearExceptBanner, lists matching isType 42 lose four kinds of entries, and any
                // other list loses its whole category.
                if (fromHead) {
                    HomePageDataMgr mgr = HomePageDataMgr.Holder.INSTANCE;
                    if (NotiShowConfig.isType(type, 13) || NotiShowConfig.isType(type, 11)
                            || NotiShowConfig.isType(type, 16)) {
                        mgr.removeSimpleItems(type);
                    } else if (NotiShowConfig.isType(type, 1) || NotiShowConfig.isType(type, 9)
                            || NotiShowConfig.isType(type, 25) || NotiShowConfig.isType(type, 26)
                            || NotiShowConfig.isType(type, 108) || NotiShowConfig.isType(type, 27)
                            || TextUtils.equals(type, GameType.braroRiaForHomeKey(0))
                            || TextUtils.equals(type, GameType.braroRiaKey(0))) {
                        mgr.clearExceptBanner(type);
                    } else if (NotiShowConfig.isType(type, 42)) {
                        mgr.removeSimpleItems(type);
                        mgr.removeHiddenItems(type);
                        mgr.removeLiveKey(type);
                        mgr.removeFlaggedItems(type);
                    } else {
                        mgr.removeCategory(type);
                    }
                }
                // Duplicates are removed only for lists matching isType 10, and before any video
                // is indexed, so the list never receives the dropped entries.
                if (NotiShowConfig.isType(type, 10) && videos != null) {
                    videos = dedupeVideos(videos);
                }
                if (videos != null && videos.length() > 0) {
                    // prepareWaterfall runs before the first video of a head page of a list
                    // matching isType 42 is indexed.
                    if (NotiShowConfig.isType(type, 42) && fromHead) {
                        prepareWaterfall(type);
                    }
                    for (int i = 0; i < videos.length(); i++) {
                        VideoDataInfo info = VideoDataInfo.fromJson(videos.getJSONObject(i));
                        if (info != null) {
                            info.setExtraTitle(rid);
                            // Lists matching isType 66 or 70 stamp source type 101 or 102 on each
                            // video; other lists keep whatever source type fromJson set.
                            if (NotiShowConfig.isType(type, 66)) {
                                info.setSourceType(101);
                            } else if (NotiShowConfig.isType(type, 70)) {
                                info.setSourceType(102);
                            }
                            if (nextPage == null) {
                                result.hasNextPage = true;
                            }
                            // A flagged video on a later page first makes the manager remove the
                            // list's last flagged entry, then is indexed, and the host of its
                            // source URI is handed to DnsPrefetcher; head pages skip the removal.
                            if (info.isFlagX()) {
                                if (!fromHead) {
                                    HomePageDataMgr.Holder.INSTANCE.removeLastFlagged(type);
                                }
                                HomePageDataMgr.Holder.INSTANCE.indexOfVideo(HomePageDataMgr.DataType.HOME_PAGE, type, info);
                                if (!TextUtils.isEmpty(info.getVideoSource())) {
                                    DnsPrefetcher.getInstance().prefetch(Uri.parse(info.getVideoSource()), false);
                                }
                            } else {
                                HomePageDataMgr.Holder.INSTANCE.indexOfVideo(HomePageDataMgr.DataType.HOME_PAGE, type, info);
                            }
                        }
                    }
                    // hasData turns true whenever the array is non-empty, even if every entry
                    // failed to parse and nothing was indexed.
                    result.hasData = true;
                    try {
                        // Extras are placed only when this page had videos and
                        // CommonsSDK.isBannerHidden() is false, inside a beginUpdate/endUpdate
                        // pair on the list; a throw here is caught locally and does not fail the
                        // parse.
                        if (!extraItems.isEmpty() && !CommonsSDK.isBannerHidden()) {
                            HomePageDataMgr.Holder.INSTANCE.beginUpdate(type);
                            int size = extraItems.size();
                            // positions shift by one when a 1020 item is already in the list
                            int offset;
                            // Worked example: with a 1020 item already in the list, offset is 1
                            // and a banner whose order is "3" goes to position 4; without one it
                            // goes to 3.
                            if (HomePageDataMgr.Holder.INSTANCE.getHomeIndexOfType(type, 1020) < 0) {
                                offset = 0;
                            } else {
                                offset = 1;
                            }
                            for (int i = 0; i < size; i++) {
                                HomeDataItem item = extraItems.get(i);
                                if (item != null) {
                                    int itemType = item.type;
                                    if (itemType == 1061) {
                                        Object payload = item.payload;
                                        if (payload != null && payload instanceof BannerItemData) {
                                            BannerItemData banner = (BannerItemData) payload;
                                            // A non-numeric order throws NumberFormatException
                                            // here, which the local catch takes, so the remaining
                                            // extras are not placed.
                                            HomePageDataMgr.Holder.INSTANCE.insertBannerItem(type, banner,
                                                    Integer.parseInt(banner.order) + offset);
                                        }
                                    } else if (itemType == 1062) {
                                        Object payload = item.payload;
                                        if (payload != null && payload instanceof BannerData) {
                                            BannerData bannerData = (BannerData) payload;
                                            // Example: order "3" gives 3 with offset 0, bumped to
                                            // 4; with offset 1 it gives 4, bumped to 5.
                                            int position = Integer.parseInt(bannerData.order) + offset;
                                            // even slot without offset, odd slot with it
                                            if (offset == 0) {
                                                if (position % 2 != 0) {
                                                    position++;
                                                }
                                            } else if (position % 2 == 0) {
                                                position++;
                                            }
                                            HomePageDataMgr.Holder.INSTANCE.insertBannerAt(type, bannerData, position);
                                        }
                                    } else if (itemType == 1069) {
                                        Object payload = item.payload;
                                        if (payload instanceof VideoGroup) {
                                            VideoGroup group = (VideoGroup) payload;
                                            // The card goes to its location plus the same offset,
                                            // so location 2 lands at 3 when a 1020 item is
                                            // present.
                                            HomePageDataMgr.Holder.INSTANCE.insertCardAt(type, group, group.location + offset);
                                        }
                                    }
                                }
                            }
                            HomePageDataMgr.Holder.INSTANCE.endUpdate(type);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The home rank entry goes after the first card (and the banner) of a head page.
                    if (fromHead && NotiShowConfig.isType(type, 1)) {
                        HomePageDataMgr.Holder.INSTANCE.insertPlaceholder(type);
                    }
                    // A hidden item is appended to head pages of lists matching isType 1 only when
                    // CommonsSDK.isFollowEntryEnabled() is true, and after the placeholder.
                    if (CommonsSDK.isFollowEntryEnabled() && fromHead && NotiShowConfig.isType(type, 1)) {
                        HomePageDataMgr.Holder.INSTANCE.appendHiddenItem(type);
                    }
                }
                // Read after indexing, so the stored page advances by one only when this reply
                // brought videos.
                int page = HomePageDataMgr.Holder.INSTANCE.getCacheState(type);
                int nextPageIndex = result.hasData ? page + 1 : page;
                HomePageDataMgr.Holder.INSTANCE.setCacheState(type, nextPageIndex);
            } catch (JSONException e) {
                e.printStackTrace();
                result.code = 2;
            } catch (ClassCastException e) {
                e.printStackTrace();
                result.code = 2;
            }
        } else {
            result.code = 2;
        }
        if (result.hasData) {
            notifyListeners(type);
        }
        return result;
    }

    /**
     * Registers listener for type under the manager's monitor; a listener already present by
     * identity is not added twice, and the first registration for a type creates its list.
     */
    public void addListener(String type, HomePageDataMgr.DataChangeListener listener) {
        synchronized (HomePageDataMgr.Holder.INSTANCE) {
            ArrayList<WeakReference<HomePageDataMgr.DataChangeListener>> listeners = getListeners(type);
            if (listeners != null) {
                for (int i = 0; i < listeners.size(); i++) {
                    WeakReference<HomePageDataMgr.DataChangeListener> reference = listeners.get(i);
                    if (reference != null && reference.get() == listener) {
                        return;
                    }
                }
                listeners.add(new WeakReference<>(listener));
            } else {
                ArrayList<WeakReference<HomePageDataMgr.DataChangeListener>> newListeners = new ArrayList<>();
                newListeners.add(new WeakReference<>(listener));
                sTypeListeners.put(type, newListeners);
            }
        }
    }

    /**
     * Turns a reply's waterfall entries into SayHiBean items of kind 1080 in list type; the page
     * counter is read to number positions but is not changed by this method.
     */
    public final LoadResult parseWaterfallResult(String type, boolean fromHead, Object data, int code) {
        // This early failure result leaves fromHead false even for head requests.
        if (code != 1) {
            LoadResult result = new LoadResult();
            result.data = null;
            return result;
        }
        LoadResult result = new LoadResult();
        result.data = data;
        result.code = code;
        result.fromHead = fromHead;
        if (fromHead) {
            HomePageDataMgr mgr = HomePageDataMgr.Holder.INSTANCE;
            mgr.homePageCaches.remove(type);
            CommonStrings.clearPageEntry(mgr.liveRoomCaches, type, mgr, type, type);
        }
        if (data != null) {
            try {
                JSONObject dataObj = ((JSONObject) data).optJSONObject("data");
                if (dataObj != null) {
                    // last_page defaults to 1 when absent, so only an explicit 0 means more pages.
                    result.hasNextPage = dataObj.optInt("last_page", 1) == 0;
                    int page = HomePageDataMgr.Holder.INSTANCE.getCacheState(type);
                    // 30 items per page before the current one
                    int offset = page > 1 ? (page - 1) * 30 : 0;
                    JSONArray waterfall = dataObj.optJSONArray("waterfall");
                    if (waterfall != null && waterfall.length() > 0) {
                        for (int i = 0; i < waterfall.length(); i++) {
                            JSONObject itemObj = waterfall.getJSONObject(i);
                            SayHiBean bean = new SayHiBean();
                            String bgColor = itemObj.optString("bg_color");
                            try {
                                // parseColor throws for an unknown or empty string, so mBgColor is
                                // set only to a value Android can parse.
                                Color.parseColor(bgColor);
                                bean.mBgColor = bgColor;
                            } catch (Exception e) {
                                // an unparsable color keeps the default
                            }
                            bean.kid = itemObj.optInt("kid");
                            bean.countryCode = itemObj.optString("countryCode");
                            bean.desc = itemObj.optString("desc");
                            bean.face = itemObj.optString("big_face");
                            bean.interestType = itemObj.optInt("interest_type");
                            bean.isOnline = itemObj.optInt("is_online");
                            bean.matchProportion = itemObj.optInt("match_proportion");
                            bean.nickname = itemObj.optString("nickname");
                            bean.uid = itemObj.optString("uid");
                            bean.vid = itemObj.optString("vid");
                            VideoDataInfo info;
                            // Video info is attached only when vid is non-empty and live_extension
                            // parses to an info with its own vid; getJSONObject throws when
                            // live_extension is missing while vid is set, which ends the loop in
                            // the outer catch with code 2.
                            if (!TextUtils.isEmpty(bean.vid)
                                    && (info = VideoDataInfo.fromJson(itemObj.getJSONObject("live_extension"))) != null
                                    && !TextUtils.isEmpty(info.getVid())) {
                                // Positions are 1-based and continue across pages: the third item
                                // of stored page 2 gets 3 + 30 = 33.
                                info.setPosition(i + 1 + offset);
                                info.setSourceType(117);
                                bean.videoDataInfo = info;
                            } else {
                                info = null;
                            }
                            // info is null when no usable live video exists, so the item is still
                            // added with no video attached.
                            HomePageDataMgr.Holder.INSTANCE.addTypedItem(type, bean, 1080, info);
                            JSONArray interests = itemObj.optJSONArray("rec_interest");
                            if (interests != null && interests.length() > 0) {
                                ArrayList<String> interestList = new ArrayList<>();
                                for (int j = 0; j < interests.length(); j++) {
                                    interestList.add(interests.getString(j));
                                }
                                bean.tags = interestList;
                            }
                        }
                        result.hasData = true;
                    } else {
                        result.hasData = false;
                    }
                } else {
                    // A reply with no data object counts as loaded with no next page, so listeners
                    // are notified although nothing was added.
                    result.hasData = true;
                    result.hasNextPage = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                result.code = 2;
            }
        } else {
            result.code = 2;
        }
        if (result.hasData) {
            notifyListeners(type);
        }
        return result;
    }

    /**
     * Walks backwards so removing an entry does not shift the ones still to visit; cleared
     * references met before the match are removed too, the loop stops at the first match, and an
     * emptied list is dropped from the map.
     */
    public void removeListener(String type, HomePageDataMgr.DataChangeListener listener) {
        synchronized (HomePageDataMgr.Holder.INSTANCE) {
            ArrayList<WeakReference<HomePageDataMgr.DataChangeListener>> listeners = getListeners(type);
            if (listeners != null) {
                for (int i = listeners.size() - 1; i >= 0; i--) {
                    WeakReference<HomePageDataMgr.DataChangeListener> reference = listeners.get(i);
                    if (reference != null && reference.get() != null) {
                        if (reference.get() == listener) {
                            listeners.remove(i);
                            break;
                        }
                    } else {
                        listeners.remove(i);
                    }
                }
                if (listeners.isEmpty()) {
                    sTypeListeners.remove(type);
                }
            }
        }
    }

    /**
     * Same preload-first pattern as queryFollowVideoInfo with key "6"; when a request is needed, a
     * cancel posts code 5 with null data, which the parser treats as a failure without touching
     * the list.
     */
    public void queryNewVideoInfo(Handler handler, boolean fromHead, int page, int size, String lastId,
            int requestType, HomePageCallback callback) {
        PreloadEntry entry = HomePageDataMgr.Holder.INSTANCE.getHelper().takeReady("6");
        if (entry != null) {
            if (entry.isReady()) {
                postNewVideoResult(handler, fromHead, entry.resultCode, entry.data, requestType, true, callback);
                return;
            }
            if (entry.isPending()) {
                // A null preloaded entry posts nothing, so the caller gets no message for this
                // load.
                entry.listener = preloaded -> {
                    if (preloaded != null) {
                        postNewVideoResult(handler, fromHead, preloaded.resultCode, preloaded.data, requestType, true,
                                callback);
                    }
                };
                return;
            }
        }
        HomePageLiveRequest request = new HomePageLiveRequest(fromHead, page, size, lastId, new JsonResponseCallback() {
            @Override
            public void onCancel(JSONObject json) {
                LogHelper.d("VideoListDownload", "queryNewVideoInfo onCancel");
                VideoListLoader.callPostNewVideoResult(VideoListLoader.this, handler, fromHead, 5, null, requestType,
                        false, callback);
            }

            @Override
            public void onResult(int resultCode, Object resultData) {
                VideoListLoader.callPostNewVideoResult(VideoListLoader.this, handler, fromHead, resultCode, resultData,
                        requestType, false, callback);
            }
        });
        HttpManager.getInstance().send(request);
    }

    /**
     * Posts to the handler's thread, calls onRefresh first on head loads, parses into list "9"
     * whatever request produced the data, then delivers message 101 to the callback's
     * onDataChanged when a callback exists, or to the handler otherwise.
     */
    public final void postNewVideoResult(Handler handler, boolean fromHead, int code, Object data, int requestType,
            boolean fromCache, HomePageCallback callback) {
        if (handler != null) {
            handler.post(() -> {
                if (fromHead && callback != null) {
                    callback.onRefresh();
                }
                LoadResult result = parseMainPageResult("9", fromHead, data, code);
                Message msg = handler.obtainMessage();
                msg.what = 101;
                msg.obj = result;
                // Setting these fields after msg.obj is assigned still reaches the receiver,
                // because msg.obj holds the same LoadResult object.
                result.requestType = requestType;
                result.fromCache = fromCache;
                if (callback != null) {
                    callback.onDataChanged(msg);
                } else {
                    handler.sendMessage(msg);
                }
            });
        }
    }

    /**
     * Preloads are looked up under key "9", but replies are parsed into list "79" by
     * postVideoPageResult.
     */
    public void queryVideoPage(Handler handler, boolean fromHead, int page, int size, int requestType,
            HomePageCallback callback) {
        PreloadEntry entry = HomePageDataMgr.Holder.INSTANCE.getHelper().takeReady("9");
        if (entry != null) {
            if (entry.isReady()) {
                postVideoPageResult(handler, fromHead, entry.resultCode, entry.data, requestType, true, callback);
                return;
            }
            if (entry.isPending()) {
                entry.listener = preloaded -> {
                    if (preloaded != null) {
                        postVideoPageResult(handler, fromHead, preloaded.resultCode, preloaded.data, requestType, true,
                                callback);
                    }
                };
                return;
            }
        }
        RecentVideoRequest request = new RecentVideoRequest(page, size, new JsonResponseCallback() {
            @Override
            public void onCancel(JSONObject json) {
                VideoListLoader.callPostVideoPageResult(VideoListLoader.this, handler, fromHead, 5, null, requestType,
                        false, callback);
            }

            @Override
            public void onResult(int resultCode, Object resultData) {
                VideoListLoader.callPostVideoPageResult(VideoListLoader.this, handler, fromHead, resultCode, resultData,
                        requestType, false, callback);
            }
        });
        HttpManager.getInstance().send(request);
    }

    /**
     * mode selects the list behaviour: head pages clear deletable items except in mode 1, mode 1
     * adds a 1049 item to list "10", modes 1, 3, 4 and 6 batch inserts in beginUpdate/endUpdate,
     * modes 3 to 6 advance the page counter, and only modes 4 to 6 report hasNextPage.
     */
    public LoadResult parseFeedListResult(int code, Object data, String type, boolean fromHead, int mode,
            boolean withPending) {
        if (code != 1) {
            LoadResult result = new LoadResult();
            result.fromHead = fromHead;
            result.data = null;
            return result;
        }
        LoadResult result = new LoadResult();
        result.fromHead = fromHead;
        result.data = data;
        result.code = code;
        if (data != null) {
            try {
                if (fromHead && mode != 1) {
                    HomePageDataMgr.Holder.INSTANCE.removeDeletableItems(type);
                }
                // A data object that is not a FeedListResult throws ClassCastException, caught
                // below, which leaves the list cleared on head pages but adds nothing.
                FeedListResult feedResult = (FeedListResult) data;
                // Only head pages in mode 2 report state: feedResult.code 1 calls onFeedSuccess
                // and 3001 calls onFeedLimited, both with state 1; other codes call neither.
                if (mode == 2 && fromHead) {
                    if (feedResult.code == 1) {
                        onFeedSuccess(type, 1);
                    } else if (feedResult.code == 3001) {
                        onFeedLimited(type, 1);
                    }
                }
                List<FeedBO> feeds = feedResult.feeds;
                // The pending feed is taken out of its earlier spot before the reply is added;
                // later steps in this method may insert it again.
                if (mPendingFeed != null && withPending) {
                    HomePageDataMgr.Holder.INSTANCE.removeLastShortVideo(type, mPendingFeed.getFeedId());
                }
                if (feeds != null && !feeds.isEmpty()) {
                    if (fromHead && mode == 1) {
                        HomeDataItem item = new HomeDataItem();
                        item.type = 1049;
                        FollowBatchResult link = new FollowBatchResult();
                        link.id = "7";
                        item.payload = link;
                        HomePageDataMgr.Holder.INSTANCE.addType1049Item("10", item);
                    }
                    // Head pages get a spacer from insertSpacer except in modes 1, 4, 5 and 6; the
                    // mode is passed on to the manager.
                    if (fromHead && mode != 4 && mode != 5 && mode != 1 && mode != 6) {
                        HomePageDataMgr.Holder.INSTANCE.insertSpacer(type, mode);
                    }
                    if (mode == 1 || mode == 4 || mode == 3 || mode == 6) {
                        HomePageDataMgr.Holder.INSTANCE.beginUpdate(type);
                    }
                    for (int i = 0; i < feeds.size(); i++) {
                        FeedBO feed = feeds.get(i);
                        if (feed != null) {
                            // A matching id marks the pending feed consumed and clears it; the
                            // matching feed from the reply is still added by addFeedIfAbsent.
                            if (mPendingFeed != null && mPendingFeed.getFeedId() != null
                                    && mPendingFeed.getFeedId().equals(feed.getFeedId()) && withPending) {
                                mIsConsumed = true;
                                mPendingFeed = null;
                            }
                            HomePageDataMgr.Holder.INSTANCE.addFeedIfAbsent(type, feed);
                        }
                    }
                    // Worked example: pending id "a", withPending true, reply ["b", "c"] with
                    // hasNext false: "a" was not seen, so it is added as the first short video;
                    // with hasNext true it waits for a later page.
                    if (mPendingFeed != null && !mIsConsumed && withPending && !feedResult.hasNext) {
                        HomePageDataMgr.Holder.INSTANCE.addFirstShortVideo(type, mPendingFeed);
                    }
                    if (mode == 1 || mode == 4 || mode == 3 || mode == 6) {
                        HomePageDataMgr.Holder.INSTANCE.endUpdate(type);
                    }
                    result.hasData = true;
                    // Modes 1 to 3 leave hasNextPage false whatever the reply says.
                    if (mode == 4 || mode == 5 || mode == 6) {
                        result.hasNextPage = feedResult.hasNext;
                    }
                    int page = HomePageDataMgr.Holder.INSTANCE.getCacheState(type);
                    if (mode == 4 || mode == 3 || mode == 5 || mode == 6) {
                        int nextPage = page + 1;
                        HomePageDataMgr.Holder.INSTANCE.setCacheState(type, nextPage);
                    }
                } else if (mPendingFeed != null && !mIsConsumed && withPending && !feedResult.hasNext) {
                    HomePageDataMgr.Holder.INSTANCE.beginUpdate(type);
                    HomePageDataMgr.Holder.INSTANCE.addFirstShortVideo(type, mPendingFeed);
                    HomePageDataMgr.Holder.INSTANCE.endUpdate(type);
                }
                // A head page with no feeds in modes other than 1, 4, 5 and 6 calls onTypeCleared.
                if (fromHead && (feeds == null || feeds.isEmpty()) && mode != 1 && mode != 4 && mode != 5
                        && mode != 6) {
                    onTypeCleared(type);
                }
            } catch (Exception e) {
                e.printStackTrace();
                result.data = null;
            }
        } else {
            result.code = 2;
        }
        // Unlike the JSON parsers, listeners are notified on every call that gets past the code
        // check, including null data and caught failures.
        notifyListeners(type);
        return result;
    }

    /**
     * Looks the key up, removes it when present and casts the stored object; getInt stores the
     * loader itself, so the cast holds for keys it issued.
     */
    public static VideoListLoader takePending(int key) {
        Object loader = sPendingObjects.get(key);
        if (loader != null) {
            sPendingObjects.remove(Integer.valueOf(key));
        }
        return (VideoListLoader) loader;
    }

    /**
     * Sends a CheezLiveRequest with position and mode; MainPageCallback receives the reply
     * together with this loader, the handler, fromHead, callback and requestType.
     */
    public void queryMainPageInfo(Handler handler, boolean fromHead, int page, int size, int requestType,
            int position, int mode, HomePageCallback callback) {
        LogHelper.d("VideoListDownload", "queryMainPageInfo bFromHead = " + fromHead + ", pageIndex = " + page);
        CheezLiveRequest request = new CheezLiveRequest(fromHead, page, size, position, mode,
                new MainPageCallback(this, handler, fromHead, callback, requestType));
        HttpManager.getInstance().send(request);
    }

    /**
     * Unlike queryMainPageInfo, position and mode are both fixed at 1 in the request, and
     * pagePosition goes to ConditionalResultCallback together with the ActivityAliveCallback.
     */
    public void queryMainPageList(Handler handler, int requestType, boolean fromHead, int page, int size,
            int pagePosition, ActivityAliveCallback listener) {
        CheezLiveRequest request = new CheezLiveRequest(fromHead, page, size, 1, 1,
                new ConditionalResultCallback(this, handler, listener, requestType, fromHead, pagePosition));
        HttpManager.getInstance().send(request);
    }

    // keeps one entry per video; a duplicate without a label replaces the earlier one
    public static JSONArray dedupeVideos(JSONArray videos) {
        // Duplicates are found through VideoDataInfo's equals and hashCode as map keys. Example:
        // for [A1, B, A2] with A2 unlabelled, after two steps deduped is [A1, B] with A at 0 and B
        // at 1; A2 removes index 0, B shifts to 0 and A2 is appended, giving [B, A2]. A labelled
        // duplicate is dropped instead, keeping the earlier entry.
        JSONArray deduped = new JSONArray();
        Map<VideoDataInfo, Integer> indexes = new HashMap<>();
        for (int i = 0; i < videos.length(); i++) {
            VideoDataInfo info = VideoDataInfo.fromJson(videos.optJSONObject(i));
            if (indexes.containsKey(info)) {
                if (TextUtils.isEmpty(info.getTagLabel())) {
                    int index = indexes.get(info);
                    indexes.remove(info);
                    // JSONArray.remove(int) shifts later entries down by one, which is why every
                    // stored index above the removed one is decremented to stay in step.
                    deduped.remove(index);
                    for (Map.Entry<VideoDataInfo, Integer> entry : indexes.entrySet()) {
                        if (entry.getValue() > index) {
                            entry.setValue(entry.getValue() - 1);
                        }
                    }
                    indexes.put(info, deduped.length());
                    deduped.put(videos.optJSONObject(i));
                }
            } else {
                deduped.put(videos.optJSONObject(i));
                indexes.put(info, deduped.length() - 1);
            }
        }
        return deduped;
    }

    /**
     * Loads a page of more lives (the replay end page's list): the reply is parsed as a head page
     * under type "67" and posted to handler with what 234.
     */
    public void loadRankList(Handler handler, int page, int size) {
        HttpManager.getInstance().send(new MoreLiveRequest(page, size, new ResultPostCallback(this, handler)));
    }

    /**
     * VideoRangeRequest carries only page and size; fromHead and requestType travel with
     * VideoRangeCallback.
     */
    public void queryVideoRange(Handler handler, boolean fromHead, int page, int size, int requestType) {
        VideoRangeRequest request = new VideoRangeRequest(page, size,
                new VideoRangeCallback(this, handler, fromHead, requestType));
        HttpManager.getInstance().send(request);
    }

    /**
     * Same as postNewVideoResult except that the list is "79" and the message goes through
     * handler.sendMessage even when a callback exists; the callback only receives onRefresh on
     * head loads.
     */
    public final void postVideoPageResult(Handler handler, boolean fromHead, int code, Object data, int requestType,
            boolean fromCache, HomePageCallback callback) {
        if (handler != null) {
            handler.post(() -> {
                if (fromHead && callback != null) {
                    callback.onRefresh();
                }
                LoadResult result = parseMainPageResult("79", fromHead, data, code);
                Message msg = handler.obtainMessage();
                msg.what = 101;
                msg.obj = result;
                result.requestType = requestType;
                result.fromCache = fromCache;
                handler.sendMessage(msg);
            });
        }
    }

    /**
     * requestType goes both into the request and into its BraroRiaInfoCallback, and source is
     * passed as the request's last argument.
     */
    public void queryBraroRiaList(Handler handler, boolean fromHead, int page, int size, int requestType,
            int source, HomePageCallback callback) {
        BraroRiaListRequest request = new BraroRiaListRequest(fromHead, page, size, requestType,
                new BraroRiaInfoCallback(this, handler, fromHead, callback, requestType), source);
        HttpManager.getInstance().send(request);
    }

    public void queryNearbyVideoInfo(Handler handler, boolean fromHead, int page, int size, int count,
            int requestType, Location location, HomePageCallback callback) {
        LogHelper.d("VideoListDownload",
                CommonStrings.newBuilder("queryNearbyVideoInfo , thread = ").append(Thread.currentThread().getName())
                        .toString());
        double longitude;
        double latitude;
        // Without a location, 404.0 is sent for both longitude and latitude.
        if (location != null) {
            longitude = location.getLongitude();
            latitude = location.getLatitude();
        } else {
            longitude = 404.0;
            latitude = 404.0;
        }
        String locationInfo = " location = " + location + " longitude = " + longitude + " latitude = " + latitude;
        NearbyLiveRequest request = new NearbyLiveRequest(fromHead, page, size, longitude, latitude, count,
                new NearbyVideoInfoCallback(this, handler, fromHead, callback, requestType));
        HttpManager.getInstance().send(request);
    }

    public void queryHotNewLive(Handler handler, boolean fromHead, int page, HomePageCallback callback) {
        LogHelper.d("VideoListDownload",
                CommonStrings.newBuilder("queryHotNewLive , thread = ").append(Thread.currentThread().getName())
                        .toString());
        // The request takes only page; fromHead and callback ride on LiveQueryCallback.
        HotNewLiveRequest request = new HotNewLiveRequest(page, new LiveQueryCallback(this, handler, fromHead, callback));
        HttpManager.getInstance().send(request);
    }

    public LoadResult parseFeedList(int code, Object data, String type, boolean fromHead, int mode,
            boolean withPending) {
        return parseFeedListResult(code, data, type, fromHead, mode, false);
    }

    /**
     * Adds reply feeds as live short videos and users as user items to list type and stores
     * feedResult.extra on the manager; hasData turns true only when users were present, so a page
     * with feeds and no users reports no data.
     */
    public final LoadResult parseUserListResult(int code, Object data, String type, boolean fromHead) {
        if (code != 1) {
            LoadResult result = new LoadResult();
            result.data = null;
            return result;
        }
        LoadResult result = new LoadResult();
        result.data = data;
        result.code = code;
        if (data != null) {
            // Cached items are cleared as soon as data is non-null, before the cast, so a head
            // reply of the wrong type still empties the list.
            if (fromHead) {
                HomePageDataMgr mgr = HomePageDataMgr.Holder.INSTANCE;
                mgr.homePageCaches.remove(type);
                CommonStrings.clearPageEntry(mgr.liveRoomCaches, type, mgr, type, type);
            }
            try {
                // A data object that is not a FeedListResult, or null feeds or users, throws and
                // is caught, setting data to null with code left at 1.
                FeedListResult feedResult = (FeedListResult) data;
                List<FeedBO> feeds = feedResult.feeds;
                List<UserBO> users = feedResult.users;
                // hasNextPage and the extra info are taken before either list is read, so they are
                // set even when a later step throws.
                result.hasNextPage = feedResult.hasNext;
                HomePageDataMgr.Holder.INSTANCE.feedExtraInfo = feedResult.extra;
                if (!feeds.isEmpty()) {
                    for (FeedBO feed : feeds) {
                        HomePageDataMgr.Holder.INSTANCE.addLiveShortVideo(type, feed, false, -1);
                    }
                }
                if (!users.isEmpty()) {
                    for (UserBO user : users) {
                        HomePageDataMgr.Holder.INSTANCE.addUserItem(type, user);
                    }
                    result.hasData = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                result.data = null;
            }
        } else {
            result.code = 2;
        }
        notifyListeners(type);
        return result;
    }

    /**
     * PkListRequest carries pkType, page and size; the list type, fromHead and requestType are
     * given to PKVideoListCallback.
     */
    public void queryPkList(int pkType, Handler handler, boolean fromHead, int page, int size, String type,
            int requestType, HomePageCallback callback) {
        PkListRequest request = new PkListRequest(pkType, page, size,
                new PKVideoListCallback(this, handler, fromHead, callback, type, requestType));
        HttpManager.getInstance().send(request);
    }

    /**
     * Only code 1 with a JSONObject payload is parsed; anything else, null included, falls to the
     * empty result at the end with data null.
     */
    public final LoadResult parsePkListResult(String type, boolean fromHead, Object data, int code) {
        if (code == 1 && data instanceof JSONObject) {
            JSONObject json = (JSONObject) data;
            LoadResult result = new LoadResult();
            result.data = json;
            result.code = code;
            result.fromHead = fromHead;
            HomePageDataMgr.Holder.INSTANCE.getCacheState(type);
            if (json != null) {
                try {
                    JSONObject dataObj = json.optJSONObject("data");
                    // A missing data object makes dataObj null and throws NullPointerException,
                    // which is caught below with code 2.
                    LiveUtils.startTimer(dataObj.optLong("time"));
                    // Only the exact string "1" means more pages; an empty or any other value does
                    // not.
                    result.hasNextPage = dataObj.optString("next_page").equals("1");
                    JSONArray pkList = dataObj.optJSONArray("pklist");
                    if (fromHead) {
                        HomePageDataMgr.Holder.INSTANCE.removeCategory(type);
                    }
                    if (pkList != null && pkList.length() > 0) {
                        for (int i = 0; i < pkList.length(); i++) {
                            JSONObject pkObj = pkList.getJSONObject(i);
                            VideoDataInfo liveA;
                            if (pkObj.optJSONObject("a_live") != null) {
                                liveA = VideoDataInfo.fromJson(pkObj.optJSONObject("a_live"));
                            } else {
                                liveA = null;
                            }
                            VideoDataInfo liveB;
                            if (pkObj.optJSONObject("b_live") != null) {
                                liveB = VideoDataInfo.fromJson(pkObj.optJSONObject("b_live"));
                            } else {
                                liveB = null;
                            }
                            // Entries missing either side are skipped; both sides go into one pair
                            // item.
                            if (liveA != null && liveB != null) {
                                PkTeamData team = new PkTeamData();
                                team.leftTeam = pkObj.optInt("a_score");
                                team.rightTeam = pkObj.optInt("b_score");
                                team.stage = pkObj.optInt("is_pk");
                                // While stage is 0, message is the user id of the higher-scoring
                                // side, or empty on a tie; other stages leave message unset.
                                if (team.stage == 0) {
                                    if (team.leftTeam > team.rightTeam) {
                                        team.message = liveA.getUserId();
                                    } else if (team.leftTeam < team.rightTeam) {
                                        team.message = liveB.getUserId();
                                    } else {
                                        team.message = "";
                                    }
                                }
                                JSONArray supportA = pkObj.optJSONArray("a_support");
                                if (supportA != null) {
                                    for (int j = 0; j < supportA.length(); j++) {
                                        JSONObject supporter = supportA.optJSONObject(j);
                                        // A null supporter entry throws NullPointerException here,
                                        // caught below with code 2.
                                        team.leftMembers.add(supporter.optString("face"));
                                    }
                                }
                                JSONArray supportB = pkObj.optJSONArray("b_support");
                                if (supportB != null) {
                                    for (int j = 0; j < supportB.length(); j++) {
                                        JSONObject supporter = supportB.optJSONObject(j);
                                        team.rightMembers.add(supporter.optString("face"));
                                    }
                                }
                                // the side with the higher score comes first
                                VideoDataInfo leader;
                                VideoDataInfo other;
                                // Example: a_score 3 and b_score 5 call swapTeams and make the b
                                // side the leader; equal scores keep the a side first.
                                if (team.leftTeam < team.rightTeam) {
                                    team.swapTeams();
                                    leader = liveB;
                                    other = liveA;
                                } else {
                                    leader = liveA;
                                    other = liveB;
                                }
                                int sourceType;
                                // Source type is 105 for lists matching isType 69, 104 for 61 and
                                // 0 otherwise, and both sides get the same value.
                                if (NotiShowConfig.isType(type, 69)) {
                                    sourceType = 105;
                                } else if (NotiShowConfig.isType(type, 61)) {
                                    sourceType = 104;
                                } else {
                                    sourceType = 0;
                                }
                                leader.setSourceType(sourceType);
                                other.setSourceType(sourceType);
                                // Each pair is added to both the HOME_PAGE and LIVE_ROOM data of
                                // the manager under the same type.
                                HomePageDataMgr.Holder.INSTANCE.addPairItem(HomePageDataMgr.DataType.HOME_PAGE, type,
                                        leader, other, team);
                                HomePageDataMgr.Holder.INSTANCE.addPairItem(HomePageDataMgr.DataType.LIVE_ROOM, type,
                                        leader, other, team);
                            }
                        }
                        // endUpdate and reindexPairs run once after the whole list is added, not
                        // once per pair.
                        HomePageDataMgr.Holder.INSTANCE.endUpdate(type);
                        HomePageDataMgr.Holder.INSTANCE.reindexPairs(type);
                        result.hasData = true;
                    } else {
                        result.hasData = false;
                    }
                    int page = HomePageDataMgr.Holder.INSTANCE.getCacheState(type);
                    // As in the other parsers, the stored page advances only when pairs were
                    // present, e.g. 2 becomes 3.
                    int nextPage = result.hasData ? page + 1 : page;
                    HomePageDataMgr.Holder.INSTANCE.setCacheState(type, nextPage);
                } catch (JSONException e) {
                    e.printStackTrace();
                    result.code = 2;
                } catch (ClassCastException e) {
                    e.printStackTrace();
                    result.code = 2;
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    result.code = 2;
                }
            } else {
                result.code = 2;
            }
            if (result.hasData) {
                notifyListeners(type);
            }
            return result;
        }
        LoadResult result = new LoadResult();
        result.fromHead = fromHead;
        result.data = null;
        return result;
    }

    public void queryIndexVideo(Handler handler, boolean fromHead, int page, int size, HomePageCallback callback) {
        VideoIndexRequest request = new VideoIndexRequest(fromHead, page, size,
                new HomeShortVideoCallback(this, handler, fromHead, callback));
        HttpManager.getInstance().send(request);
    }

    public void queryVideoTab(Handler handler, boolean fromHead, int page, int size, int count, String type) {
        VideoTabRequest request = new VideoTabRequest(page, size, new VideoTabCallback(this, handler, type, fromHead),
                count);
        HttpManager.getInstance().send(request);
    }

    public void queryPkListV2(int pkType, Handler handler, boolean fromHead, int page, int size, String type,
            int requestType, HomePageCallback callback) {
        PkListV2Request request = new PkListV2Request(pkType, page, size,
                new NineVcallVideoListCallback(this, handler, callback, type, fromHead, requestType));
        HttpManager.getInstance().send(request);
    }

    /**
     * Sends a UidFollowsRequest with "8" and the cursor, then parses on the handler's thread into
     * list "36", as a head page when the cursor is "0"; message 103 is sent whether or not parsing
     * produced data.
     */
    public void querySocialIndex(Handler handler, String cursor) {
        UidFollowsRequest request = new UidFollowsRequest("8", cursor, new ResultCallback() {
            @Override
            public void onResult(int code, Object data) {
                Handler target = handler;
                if (target != null) {
                    target.post(new Runnable() {
                        @Override
                        public void run() {
                            LoadResult result = VideoListLoader.callParseUserListResult(VideoListLoader.this, code, data,
                                    String.valueOf(36), TextUtils.equals("0", cursor), 1);
                            if (result.data != null) {
                                Message msg = handler.obtainMessage();
                                msg.what = 103;
                                msg.obj = result;
                                handler.sendMessage(msg);
                            } else {
                                Message msg = handler.obtainMessage();
                                msg.what = 103;
                                msg.obj = result;
                                handler.sendMessage(msg);
                            }
                        }
                    });
                }
            }
        });
        HttpManager.getInstance().send(request);
    }

    /**
     * Parses an operation list: videos from data.video_info go into list type as in
     * parseMainPageResult, and on head pages game operations from banner_info are inserted among
     * them by their order.
     */
    public final LoadResult parseOperationVideoResult(String type, boolean fromHead, Object data, int code) {
        if (code != 1) {
            LoadResult result = new LoadResult();
            result.fromHead = fromHead;
            result.data = null;
            return result;
        }
        LoadResult result = new LoadResult();
        result.data = data;
        result.code = code;
        result.fromHead = fromHead;
        HomePageDataMgr.Holder.INSTANCE.getCacheState(type);
        if (data != null) {
            try {
                JSONObject dataObj = (JSONObject) ((JSONObject) data).get("data");
                long time = dataObj.optLong("time");
                String rid = dataObj.optString("rid");
                LiveUtils.startTimer(time);
                String nextPage = dataObj.optString("next_page");
                if (nextPage != null) {
                    result.hasNextPage = !TextUtils.equals("0", dataObj.optString("next_page"));
                } else {
                    result.hasNextPage = false;
                }
                ArrayList<GameOperationBo> operations = new ArrayList<>();
                // Operations are read only on head pages, so later pages add videos alone.
                if (fromHead) {
                    try {
                        JSONArray banners = (JSONArray) dataObj.opt("banner_info");
                        if (banners != null && banners.length() > 0) {
                            for (int i = 0; i < banners.length(); i++) {
                                GameOperationBo operation = GameOperationBo.fromJson(banners.optJSONObject(i));
                                if (operation != null) {
                                    operations.add(operation);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Head pages clear the list from both cache maps, its live key and its keys before
                // any video is added.
                if (fromHead) {
                    HomePageDataMgr mgr = HomePageDataMgr.Holder.INSTANCE;
                    mgr.homePageCaches.remove(type);
                    mgr.liveRoomCaches.remove(type);
                    mgr.removeLiveKey(type);
                    mgr.clearKeys(type);
                }
                // A video_info that is not an array throws ClassCastException here, caught below
                // with code 2 after the list was already cleared on a head page.
                JSONArray videos = (JSONArray) dataObj.opt("video_info");
                if (videos != null && videos.length() > 0) {
                    for (int i = 0; i < videos.length(); i++) {
                        VideoDataInfo info = VideoDataInfo.fromJson(videos.getJSONObject(i));
                        if (info != null) {
                            info.setExtraTitle(rid);
                            if (nextPage == null) {
                                result.hasNextPage = true;
                            }
                            if (info.isFlagX()) {
                                if (!fromHead) {
                                    HomePageDataMgr.Holder.INSTANCE.removeLastFlagged(type);
                                }
                                HomePageDataMgr.Holder.INSTANCE.indexOfVideo(HomePageDataMgr.DataType.HOME_PAGE, type, info);
                                if (!TextUtils.isEmpty(info.getVideoSource())) {
                                    DnsPrefetcher.getInstance().prefetch(Uri.parse(info.getVideoSource()), false);
                                }
                            } else {
                                HomePageDataMgr.Holder.INSTANCE.indexOfVideo(HomePageDataMgr.DataType.HOME_PAGE, type, info);
                            }
                        }
                    }
                    result.hasData = true;
                    if (!operations.isEmpty()) {
                        // each inserted operation moves the following positions down by one
                        int inserted = 0;
                        for (int i = 0; i < operations.size(); i++) {
                            // order is 1-based, and each successful insert shifts later ones by
                            // one: orders "2" and "5" give positions 1 and then 5 when the first
                            // insert succeeds, or 4 when it fails; order "0" gives -1 and is
                            // skipped.
                            int position = Integer.parseInt(operations.get(i).bannerItemData.order) - 1 + inserted;
                            if (position >= 0) {
                                GameOperationBo operation = operations.get(i);
                                if (operation != null
                                        && HomePageDataMgr.Holder.INSTANCE.insertGameOperation(type, operation, position)) {
                                    inserted++;
                                }
                            }
                        }
                    }
                }
                int page = HomePageDataMgr.Holder.INSTANCE.getCacheState(type);
                int nextPageIndex = result.hasData ? page + 1 : page;
                HomePageDataMgr.Holder.INSTANCE.setCacheState(type, nextPageIndex);
            } catch (Exception e) {
                e.printStackTrace();
                result.code = 2;
            }
        } else {
            result.code = 2;
        }
        if (result.hasData) {
            notifyListeners(type);
        }
        return result;
    }

    /**
     * The reply is parsed on the handler's thread; onRefresh is called before parsing for every
     * page, not only head pages, and message 111 goes to callback.onDataChanged when a callback
     * exists, otherwise to the handler.
     */
    public void queryTopicVideo(Handler handler, boolean fromHead, String topicId, int page, int size, String type,
            HomePageCallback callback) {
        ResultCallback resultCallback = new ResultCallback() {
            @Override
            public void onResult(int code, Object data) {
                Handler target = handler;
                if (target != null) {
                    target.post(() -> {
                        if (callback != null) {
                            callback.onRefresh();
                        }
                        LoadResult result = VideoListLoader.callParseTopicResult(VideoListLoader.this, type, fromHead,
                                data, code);
                        Message msg = target.obtainMessage();
                        msg.what = 111;
                        msg.obj = result;
                        if (callback != null) {
                            callback.onDataChanged(msg);
                        } else {
                            target.sendMessage(msg);
                        }
                    });
                }
            }
        };
        // TopicInfoRequest takes size first, then topicId and page.
        TopicInfoRequest request = new TopicInfoRequest(size, topicId, page, resultCallback);
        HttpManager.getInstance().send(request);
    }

    public void updateTypeStatus(String type, int status) {
        // FollowUnreadFlagRequest is sent with the type and status, and UnreadFlagCallback
        // receives the reply with this loader.
        FollowUnreadFlagRequest request = new FollowUnreadFlagRequest(type, status, new UnreadFlagCallback(this));
        HttpManager.getInstance().send(request);
    }

    /**
     * Loads a page of the girls list into list `type`; the result reaches the handler as message
     * 101. flag is the page the list was opened from.
     */
    public void loadRecommendedVideos(Handler handler, boolean fromHead, int page, int size, int flag, String type) {
        GirlsRequest request = new GirlsRequest(page, size, new VideoTabCallback(this, handler, type, fromHead), flag);
        HttpManager.getInstance().send(request);
    }

    public void queryPageConfig(Handler handler, int page, int size) {
        PageConfigRequest request = new PageConfigRequest(page, size, new PageConfigCallback(this, handler));
        HttpManager.getInstance().send(request);
    }

    /**
     * A null entry posts nothing; otherwise the preloaded code and data go through the same path
     * as a network reply.
     */
    public void onFollowPreloadReady(Handler handler, boolean fromHead, int requestType, HomePageCallback callback,
            PreloadEntry entry) {
        if (entry != null) {
            postFollowResult(handler, fromHead, entry.resultCode, entry.data, callback);
        }
    }

    /**
     * SocialIndexRequest feeds GameHubCallback, which gets this loader, the handler and the
     * callback.
     */
    public void queryGameHub(Handler handler, HomePageCallback callback) {
        SocialIndexRequest request = new SocialIndexRequest(new GameHubCallback(this, handler, callback));
        HttpManager.getInstance().send(request);
    }

    /**
     * Rebuilds the fixed list "71" from one reply: game beans, a multi-beam video group and
     * head-to-head pairs, each preceded by a TypeHolder card (1, 3 and 2); hasData turns true only
     * when head-to-head pairs exist, and listeners are notified on every call past the code check.
     */
    public final LoadResult parseGameHubResult(Object data, int code) {
        if (code != 1) {
            LoadResult result = new LoadResult();
            result.data = null;
            return result;
        }
        LoadResult result = new LoadResult();
        result.data = data;
        result.code = code;
        if (data != null && data instanceof JSONObject) {
            try {
                // The list is cleared with clearExceptBanner before data.data is read, so even a
                // reply without a data object empties it.
                HomePageDataMgr.Holder.INSTANCE.clearExceptBanner("71");
                JSONObject dataObj = ((JSONObject) data).optJSONObject("data");
                if (dataObj != null) {
                    JSONArray gameHub = dataObj.optJSONArray("gamehub");
                    // Game beans are skipped while AppSwitches reports the game hub disabled.
                    if (gameHub != null && !AppSwitches.INSTANCE.isGameHubDisabled()) {
                        ArrayList<GameBean> games = new ArrayList<>();
                        for (int i = 0; i < gameHub.length(); i++) {
                            games.add(GameBean.fromJson(gameHub.optJSONObject(i)));
                        }
                        if (games.size() > 0) {
                            HomePageDataMgr.Holder.INSTANCE.addCardItem("71", new TypeHolder(1));
                            GameBeanList gameList = new GameBeanList();
                            gameList.beans.addAll(games);
                            HomePageDataMgr.Holder.INSTANCE.addType1067Item("71", gameList);
                        }
                    }
                    JSONObject multiBeam = dataObj.optJSONObject("multi_beam");
                    if (multiBeam != null) {
                        JSONArray videos = multiBeam.optJSONArray("video_info");
                        if (videos != null && videos.length() > 0) {
                            HomePageDataMgr.Holder.INSTANCE.addCardItem("71", new TypeHolder(3));
                            int i = 0;
                            while (i < videos.length()) {
                                VideoDataInfo info = VideoDataInfo.fromJson(videos.optJSONObject(i));
                                // i is incremented before setPosition, so positions are 1-based:
                                // the first video gets 1, and every video gets source type 100.
                                i++;
                                info.setPosition(i);
                                info.setSourceType(100);
                                HomePageDataMgr.Holder.INSTANCE.indexOfVideo(HomePageDataMgr.DataType.HOME_PAGE, "71", info);
                            }
                        }
                    }
                    JSONObject headToHead = dataObj.optJSONObject("h2h");
                    if (headToHead != null) {
                        JSONArray pkList = headToHead.optJSONArray("pklist");
                        if (pkList != null && pkList.length() > 0) {
                            HomePageDataMgr.Holder.INSTANCE.addCardItem("71", new TypeHolder(2));
                            for (int i = 0; i < pkList.length(); i++) {
                                JSONObject pkObj = pkList.optJSONObject(i);
                                JSONObject liveAObj = pkObj.optJSONObject("a_live");
                                VideoDataInfo liveA;
                                if (liveAObj != null) {
                                    liveA = VideoDataInfo.fromJson(liveAObj);
                                } else {
                                    liveA = null;
                                }
                                JSONObject liveBObj = pkObj.optJSONObject("b_live");
                                VideoDataInfo liveB;
                                if (liveBObj != null) {
                                    liveB = VideoDataInfo.fromJson(liveBObj);
                                } else {
                                    liveB = null;
                                }
                                if (liveA != null && liveB != null) {
                                    PkTeamData team = new PkTeamData();
                                    team.leftTeam = pkObj.optInt("a_score");
                                    team.rightTeam = pkObj.optInt("b_score");
                                    team.stage = pkObj.optInt("is_pk");
                                    if (team.stage == 0) {
                                        if (team.leftTeam > team.rightTeam) {
                                            team.message = liveA.getUserId();
                                        } else if (team.leftTeam < team.rightTeam) {
                                            team.message = liveB.getUserId();
                                        } else {
                                            team.message = "";
                                        }
                                    }
                                    JSONArray supportA = pkObj.optJSONArray("a_support");
                                    if (supportA != null) {
                                        for (int j = 0; j < supportA.length(); j++) {
                                            JSONObject supporter = supportA.optJSONObject(j);
                                            team.leftMembers.add(supporter.optString("face"));
                                        }
                                    }
                                    JSONArray supportB = pkObj.optJSONArray("b_support");
                                    if (supportB != null) {
                                        for (int j = 0; j < supportB.length(); j++) {
                                            JSONObject supporter = supportB.optJSONObject(j);
                                            team.rightMembers.add(supporter.optString("face"));
                                        }
                                    }
                                    // the side with the higher score comes first
                                    VideoDataInfo leader;
                                    VideoDataInfo other;
                                    // Example: scores 2 and 7 become 7 and 2, the supporter face
                                    // lists swap with them, and the b side becomes the leader.
                                    if (team.leftTeam < team.rightTeam) {
                                        int score = team.leftTeam;
                                        team.leftTeam = team.rightTeam;
                                        team.rightTeam = score;
                                        ArrayList<String> faces = team.leftMembers;
                                        team.leftMembers = team.rightMembers;
                                        team.rightMembers = faces;
                                        leader = liveB;
                                        other = liveA;
                                    } else {
                                        leader = liveA;
                                        other = liveB;
                                    }
                                    // Both sides share the 1-based pair position and source type
                                    // 103.
                                    int position = i + 1;
                                    leader.setPosition(position);
                                    leader.setSourceType(103);
                                    other.setPosition(position);
                                    other.setSourceType(103);
                                    HomePageDataMgr.Holder.INSTANCE.addVideoPair(HomePageDataMgr.DataType.HOME_PAGE,
                                            "71", leader, other, team);
                                    HomePageDataMgr.Holder.INSTANCE.addVideoPair(HomePageDataMgr.DataType.LIVE_ROOM,
                                            "71", leader, other, team);
                                }
                            }
                            HomePageDataMgr.Holder.INSTANCE.endUpdate("71");
                            HomePageDataMgr.Holder.INSTANCE.reindexPairs("71");
                            result.hasData = true;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                result.code = 2;
            }
        } else {
            result.code = 2;
        }
        notifyListeners("71");
        return result;
    }

    public void queryWorldIndex(Handler handler, int page, boolean fromHead) {
        // The page size is fixed at 30 here; FlaggedResultCallback receives the reply with this
        // loader, the handler and fromHead.
        WorldIndexRequest request = new WorldIndexRequest(page, 30, new FlaggedResultCallback(this, handler, fromHead));
        HttpManager.getInstance().send(request);
    }

    public void queryCountryVideo(Handler handler, int page, String type, int size, int currentNum, int originalPage) {
        // currentNum and originalPage are passed on to the request; WorldRankListCallback gets the
        // list type.
        VideoListRequest request = new VideoListRequest(page, type, size, currentNum, originalPage,
                new WorldRankListCallback(this, handler, type));
        HttpManager.getInstance().send(request);
    }

    /**
     * Parses a country page into the LIVE_ROOM data of list type: video_list items get running
     * positions, global_video_list items follow a PageCursor(6) header added to list "106", and
     * the paging cursor from the reply is saved on CountryRepository.
     */
    public final LoadResult parseCountryVideoResult(String type, String key, Object data, int code) {
        if (code != 1) {
            LoadResult result = new LoadResult();
            result.data = null;
            return result;
        }
        LoadResult result = new LoadResult();
        result.data = data;
        result.code = code;
        if (data != null) {
            try {
                JSONObject dataObj = ((JSONObject) data).optJSONObject("data");
                // A reply without a data object adds nothing, leaves hasNextPage false and writes
                // neither the page counter nor the cursor.
                if (dataObj != null) {
                    JSONArray videos = dataObj.optJSONArray("video_list");
                    int page = HomePageDataMgr.Holder.INSTANCE.getCacheState(type);
                    // 30 items per page before the current one
                    int offset = page > 1 ? (page - 1) * 30 : 0;
                    if (videos != null && videos.length() > 0) {
                        for (int i = 0; i < videos.length(); i++) {
                            VideoDataInfo info = VideoDataInfo.fromJson(videos.getJSONObject(i));
                            if (info != null) {
                                // Example: stored page 2 gives offset 30, so the first video is
                                // position 31.
                                info.setPosition(i + 1 + offset);
                                HomePageDataMgr.Holder.INSTANCE.indexOfVideo(HomePageDataMgr.DataType.LIVE_ROOM, type, info);
                            }
                        }
                        result.hasData = true;
                    }
                    JSONArray globalVideos = dataObj.optJSONArray("global_video_list");
                    if (globalVideos != null && globalVideos.length() > 0) {
                        PageCursor header = new PageCursor(6);
                        HomeDataItem item = new HomeDataItem();
                        item.type = 1067;
                        item.payload = header;
                        // The header goes into list "106" while the global videos themselves are
                        // indexed into type, without positions; removeTrailingMarker("106") runs
                        // after them.
                        HomePageDataMgr.Holder.INSTANCE.addType1067Item("106", item.payload);
                        for (int i = 0; i < globalVideos.length(); i++) {
                            VideoDataInfo info = VideoDataInfo.fromJson(globalVideos.optJSONObject(i));
                            HomePageDataMgr.Holder.INSTANCE.indexOfVideo(HomePageDataMgr.DataType.LIVE_ROOM, type, info);
                        }
                        HomePageDataMgr.Holder.INSTANCE.removeTrailingMarker("106");
                        result.hasData = true;
                    }
                    // A fresh cursor replaces the repository's previous one on each reply that has
                    // a data object, holding key and the reply's current_num, supplement and
                    // original_page.
                    CountryRepository.PageCursor cursor = CountryRepository.getInstance().newCursor();
                    cursor.key = key;
                    cursor.currentNum = dataObj.optInt("current_num");
                    cursor.supplement = dataObj.optInt("supplement");
                    cursor.originalPage = dataObj.optInt("original_page");
                    CountryRepository.getInstance().cursor = cursor;
                    result.hasNextPage = dataObj.optInt("next_page") == 1;
                    // The counter advances when either list added videos.
                    int nextPage = result.hasData ? page + 1 : page;
                    HomePageDataMgr.Holder.INSTANCE.setCacheState(type, nextPage);
                }
            } catch (Exception e) {
                e.printStackTrace();
                result.code = 2;
            }
        } else {
            result.code = 2;
        }
        if (result.hasData) {
            notifyListeners(type);
        }
        return result;
    }

    /**
     * Reads everything from data.around; when that object is missing, nothing is added, paging
     * stays false and the page counter is not written.
     */
    public final LoadResult parseNearbyResult(String type, Object data, int code, boolean fromHead) {
        if (code != 1) {
            LoadResult result = new LoadResult();
            result.data = null;
            return result;
        }
        LoadResult result = new LoadResult();
        result.data = data;
        result.code = code;
        if (data != null) {
            try {
                JSONObject dataObj = ((JSONObject) data).optJSONObject("data");
                if (dataObj != null) {
                    JSONObject around = dataObj.optJSONObject("around");
                    if (around != null) {
                        String rid = around.optString("rid");
                        JSONArray videos = around.optJSONArray("video_info");
                        int page = HomePageDataMgr.Holder.INSTANCE.getCacheState(type);
                        // 30 items per page before the current one
                        int offset = page > 1 ? (page - 1) * 30 : 0;
                        if (videos != null && videos.length() > 0) {
                            // Only a head page that has videos clears list "75" and starts it with
                            // a PageCursor(3) header; the videos are indexed into type with source
                            // type 107 and running positions.
                            if (fromHead) {
                                HomePageDataMgr mgr = HomePageDataMgr.Holder.INSTANCE;
                                mgr.homePageCaches.remove("75");
                                mgr.liveRoomCaches.remove("75");
                                mgr.removeLiveKey("75");
                                mgr.clearKeys("75");
                                PageCursor header = new PageCursor(3);
                                HomeDataItem item = new HomeDataItem();
                                item.type = 1067;
                                item.payload = header;
                                HomePageDataMgr.Holder.INSTANCE.addGroupItem("75", item.payload);
                            }
                            for (int i = 0; i < videos.length(); i++) {
                                VideoDataInfo info = VideoDataInfo.fromJson(videos.getJSONObject(i));
                                if (info != null) {
                                    info.setExtraTitle(rid);
                                    info.setPosition(i + 1 + offset);
                                    info.setSourceType(107);
                                    HomePageDataMgr.Holder.INSTANCE.indexOfVideo(HomePageDataMgr.DataType.HOME_PAGE, type, info);
                                }
                            }
                            result.hasData = true;
                        }
                        // next_page is read from around, not from data, and only 1 means more.
                        result.hasNextPage = around.optInt("next_page") == 1;
                        int nextPage = result.hasData ? page + 1 : page;
                        HomePageDataMgr.Holder.INSTANCE.setCacheState(type, nextPage);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                result.code = 2;
            }
        } else {
            result.code = 2;
        }
        if (result.hasData) {
            notifyListeners(type);
        }
        return result;
    }

    public void queryTypedPage(String type, boolean fromHead, int page, int size, Handler handler,
            HomePageCallback callback) {
        // AudioGameListRequest carries page and size; the rest travels with
        // ConditionalVideoListCallback.
        AudioGameListRequest request = new AudioGameListRequest(page, size,
                new ConditionalVideoListCallback(this, handler, fromHead, callback, type));
        HttpManager.getInstance().send(request);
    }

    public final void postFollowResult(Handler handler, boolean fromHead, int code, Object data,
            HomePageCallback callback) {
        if (handler != null) {
            // A null handler drops the reply; otherwise LiveQueryTask runs on the handler's thread
            // with this loader, the reply data and code.
            handler.post(new LiveQueryTask(this, handler, fromHead, callback, data, code));
        }
    }

    /**
     * Empty body: calling this sends no request and posts no message, so a caller waiting on the
     * handler receives nothing; the same holds for the other empty query methods below.
     */
    public void queryTopicList(Handler handler, int page, String topicId, int size, String type) {}

    public void queryFollowList(Handler handler, int page, boolean fromHead, int size, int requestType) {}

    public void queryByKey(Handler handler, String key, int page) {}

    public void queryRecommend(Handler handler, boolean fromHead, int page, int size) {}

    public void queryProgramList(Handler handler, boolean fromHead, int page, int size, int requestType,
            int minNum, int maxNum) {}

    public void queryKeywordVideo(Handler handler, boolean fromHead, int page, int size, String keyword,
            String type, int requestType) {}

    public void queryShortVideo(Handler handler, boolean fromHead, int page, int size, String type, String feedId,
            FeedBO feed, boolean withPending) {}

    /**
     * Hook called by parseFeedListResult when a head page comes back empty; its body is empty
     * here.
     */
    public void onTypeCleared(String type) {}

    /**
     * Hook called by parseFeedListResult for mode 2 head replies whose code is 3001; its body is
     * empty here.
     */
    public void onFeedLimited(String type, int state) {}

    public void queryTypeVideo(String type, boolean fromHead, Handler handler, int page, int size, int requestType,
            int count) {}

    public void reset() {}

    public void queryMoreVideo(Handler handler, boolean fromHead, int page, int size) {}

    /**
     * Loads the next page of the hot-chat list (player source 37). No request for that list exists
     * in the code, so nothing is loaded.
     */
    public void loadHotChat() {}

    /**
     * Loads the next page of the for-you list (player source 58). No request for that list exists
     * in the code, so nothing is loaded.
     */
    public void loadForYou() {}

    /**
     * Hook called by parseMainPageResult before the videos of a matching head page are indexed;
     * its body is empty here.
     */
    public void prepareWaterfall(String type) {}

    /**
     * Hook called for mode 2 head replies whose code is 1; its body is empty here.
     */
    public void onFeedSuccess(String type, int state) {}

    public void clear() {}

    /**
     * Carries one parse outcome to the handler or callback as Message.obj; a result from an early
     * code check has code 0 and null data, and most JSON parsers set code 2 on a failed parse.
     */
    public static class LoadResult {
        public Object data;
        public int code;
        public boolean fromHead;
        /**
         * requestType and fromCache are filled in only by postNewVideoResult and
         * postVideoPageResult in this class.
         */
        public int requestType;
        /**
         * Stays false unless a parser reads a next-page flag that says more.
         */
        public boolean hasNextPage;
        public boolean fromCache;
        /**
         * Drives listener notification in most parsers; it turns true once the reply had items to
         * index, with the exceptions noted on each parser.
         */
        public boolean hasData = false;
    }
}
