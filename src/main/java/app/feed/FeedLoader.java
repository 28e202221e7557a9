/*
 * Sends feed requests, mostly through HttpManager, each with a callback that keeps the Handler and
 * the parse parameters. The callback posts a runnable to that Handler, which calls a parse method
 * on this loader and sends the LoadResult as a Message. parseHomePage and parseInterestPage write
 * pages into HomePageDataMgr under a cache key and advance that key's cache state. The marker
 * methods append items of fixed types to the key's KeyIndexMap in HomePageDataCache.
 */
package app.feed;

import android.os.Handler;

import app.core.discover.request.CategoryRequest;
import app.core.discover.request.RecommendRequest;
import app.dynamic.feed.presenter.FollowRequests;
import app.country.data.FeedItem;
import app.country.request.FeedResponse;
import app.country.request.UserListRequest;
import app.live.request.BoysRequest;
import app.braroria.BraroRiaListRequest;
import app.homepage.tab.HomePageDataCache;
import app.homepage.data.HomeDataItem;
import app.homepage.data.KeyIndexMap;
import com.app.common.http.HttpManager;
import com.app.dynamic.presenter.bo.FeedBO;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.VideoDataInfo;
import com.joyinme.cheezlive.R;
import app.image.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedLoader extends VideoListLoader {
  @Override
  public void queryProgramList(
      final Handler handler, final boolean isRefresh, final int bs, final int bss,
      final int requestType, final int gameType, final int key) {
    // The PageCallback gets gameType for its cache key and requestType as the pageType copied onto
    // the result; bs and bss go only to the request.
    BraroRiaListRequest request = new BraroRiaListRequest(isRefresh, bs, bss, gameType, new PageCallback(this, handler, gameType, isRefresh, requestType), key);
    HttpManager.getInstance().send(request);
  }

  @Override
  public void queryTopicList(
      final Handler handler, final int kind, final String keyword, final int extra, final String tag) {
    // The keyword is passed first and kind second. kind also reaches FeedCallback as requestType,
    // where 1 means refresh, and extra becomes its pageType.
    FollowRequests.Holder.INSTANCE.loadUserDynamics(keyword, kind, new FeedCallback(this, handler, tag, kind, extra));
  }

  /**
   * Any code other than 1 returns at once with no data and fromHead set, touching no cache and
   * notifying no listener. With code 1 and null data the result gets code 2. A failed cast of data
   * to FeedPayload is caught and only clears data, leaving code 1.
   */
  public final LoadResult parseHomePage(String key, boolean refresh, Object data, int code) {
    if (code != 1) {
      LoadResult result = new LoadResult();
      result.fromHead = refresh;
      result.data = null;
      return result;
    }
    LoadResult result = new LoadResult();
    result.data = data;
    result.code = code;
    result.fromHead = refresh;
    HomePageDataMgr dataMgr = HomePageDataMgr.Holder.INSTANCE;
    dataMgr.getCacheState(key);
    if (data != null) {
      try {
        // A refresh drops the key's error items before the new page is added.
        if (refresh) {
          HomePageDataMgr.Holder.INSTANCE.removeErrorItems(key);
        }
        FeedResponse.FeedPayload payload = (FeedResponse.FeedPayload)data;
        List<FeedItem> dataArr = payload.videos;
        // A non-empty page removes the last flagged entry, appends every non-null country as its
        // header and rooms, and raises the cache state by one, e.g. 2 becomes 3.
        if (dataArr != null && !dataArr.isEmpty()) {
          HomePageDataMgr.Holder.INSTANCE.removeLastFlagged(key);
          int dataSize = dataArr.size();
          for (int i = 0; i < dataSize; i++) {
            FeedItem item = dataArr.get(i);
            if (item != null) {
              HomePageDataMgr.Holder.INSTANCE.addFeedItemGroup(key, item);
            }
          }
          result.hasData = true;
          // Only nextPage 1 reports another page.
          result.hasNextPage = payload.nextPage == 1;
          int cacheState = HomePageDataMgr.Holder.INSTANCE.getCacheState(key);
          ++cacheState;
          HomePageDataMgr.Holder.INSTANCE.setCacheState(key, cacheState);
        } else {
          // On an empty page the cache state is kept, and the last flagged entry is removed only
          // when nextPage is 0.
          int cacheState = payload.nextPage;
          if (cacheState == 0) {
            HomePageDataMgr.Holder.INSTANCE.removeLastFlagged(key);
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
        result.data = null;
      }
    } else {
      result.code = 2;
    }
    // Reached on every code-1 call, so listeners of the key also hear about empty, null or failed
    // pages.
    VideoListLoader.notifyListeners(key);
    return result;
  }

  /**
   * Reads data.rid as the extra title for every video in data.interests.video_list and indexes
   * each video under key in the HOME_PAGE cache. A code other than 1 returns right away with no
   * data. A missing data or interests object throws NullPointerException, which is caught as code
   * 2.
   */
  public final LoadResult parseInterestPage(String key, boolean needRefresh, Object data, int code) {
    if (code != 1) {
      LoadResult r = new LoadResult();
      r.fromHead = needRefresh;
      r.data = null;
      return r;
    }
    LoadResult r = new LoadResult();
    r.data = data;
    r.code = code;
    r.fromHead = needRefresh;
    if (data != null) {
      try {
        JSONObject json = (JSONObject) data;
        JSONObject temp = json.optJSONObject("data");
        JSONObject interests = temp.optJSONObject("interests");
        String title = temp.optString("rid");
        JSONArray dataArr = interests.optJSONArray("video_list");
        // A refresh clears every cache of the key first, so the page replaces what was there. This
        // happens even when video_list is empty or missing.
        if (needRefresh) {
          HomePageDataMgr dataMgr = HomePageDataMgr.Holder.INSTANCE;
          dataMgr.homePageCaches.remove(key);
          dataMgr.liveRoomCaches.remove(key);
          dataMgr.removeLiveKey(key);
          dataMgr.clearKeys(key);
        }
        if (dataArr != null && dataArr.length() > 0) {
          int dataSize = dataArr.length();
          for (int i = 0; i < dataSize; i++) {
            // A non-object entry throws here, and the catch sets code 2 after the earlier videos
            // have already been indexed.
            JSONObject videoData = dataArr.getJSONObject(i);
            VideoDataInfo video = VideoDataInfo.fromJson(videoData);
            video.setExtraTitle(title);
            HomePageDataMgr.Holder.INSTANCE.indexOfVideo(HomePageDataMgr.DataType.HOME_PAGE, key, video);
          }
          r.hasData = true;
        }
        r.hasNextPage = interests.optInt("next_page") == 1;
        // The state is written back even when unchanged: 3 stays 3 on an empty page and becomes 4
        // when videos were added.
        int scrollPos = HomePageDataMgr.Holder.INSTANCE.getCacheState(key);
        if (r.hasData)
          ++scrollPos;
        HomePageDataMgr.Holder.INSTANCE.setCacheState(key, scrollPos);
      } catch (Exception e) {
        e.printStackTrace();
        r.code = 2;
      }
    } else {
      r.code = 2;
    }
    // Listeners are told only when at least one video was indexed.
    if (r.hasData) {
      VideoListLoader.notifyListeners(key);
    }
    return r;
  }

  @Override
  public void queryKeywordVideo(
      final Handler handler, final boolean isRefresh, final int bs, final int pageSize, final String what, final String query, final int tagType) {
    UserListRequest request = new UserListRequest(isRefresh, bs, pageSize, what, query, new VideoCallback(this, handler, isRefresh), tagType);
    HttpManager.getInstance().send(request);
  }

  @Override
  public void onFeedLimited(String cacheKey, int pos) {
    HomePageDataCache hpc = HomePageDataCache.getInstance();
    KeyIndexMap indexMap = hpc.pageMap.get(cacheKey);
    // The key's KeyIndexMap is created and registered on first use. The same step opens
    // onFeedSuccess, onTypeCleared and prepareWaterfall.
    if (indexMap == null) {
      indexMap = new KeyIndexMap(cacheKey);
      hpc.pageMap.put(cacheKey, indexMap);
    }
    List<HomeDataItem> list = indexMap.list;
    ArrayList dataArr = (ArrayList)list;
    // add a type 1011 item unless one is already at pos
    if (pos < dataArr.size() && ((HomeDataItem) dataArr.get(pos)).type == 1011) {
      return;
    }
    HomeDataItem item = new HomeDataItem();
    item.type = 1011;
    dataArr.add(item);
  }

  @Override
  public void onFeedSuccess(String cacheKey, int pos) {
    HomePageDataCache hpc = HomePageDataCache.getInstance();
    KeyIndexMap indexMap = hpc.pageMap.get(cacheKey);
    if (indexMap == null) {
      indexMap = new KeyIndexMap(cacheKey);
      hpc.pageMap.put(cacheKey, indexMap);
    }
    List<HomeDataItem> list = indexMap.list;
    ArrayList dataArr = (ArrayList)list;
    // add a type 1010 item unless one is already at pos
    if (pos < dataArr.size() && ((HomeDataItem) dataArr.get(pos)).type == 1010) {
      return;
    } else {
      HomeDataItem item = new HomeDataItem();
      item.type = 1010;
      dataArr.add(item);
    }
  }

  @Override
  public void queryRecommend(final Handler handler, final boolean isRefresh, final int bs, int bss) {
    RecommendRequest request = new RecommendRequest(bs, bss, new InterestCallback(this, handler, isRefresh), 1);
    HttpManager.getInstance().send(request);
  }

  @Override
  public void queryMoreVideo(
      final Handler handler, final boolean isRefresh, int bs, int bss) {
    BoysRequest request = new BoysRequest(bs, bss, new TagCallback(this, handler, isRefresh));
    HttpManager.getInstance().send(request);
  }

  @Override
  public void queryByKey(final Handler handler, final String tag, final int bs) {
    // Page size is fixed at 20. bs is also handed to TopicCallback, where a value of 1 counts as a
    // refresh.
    UserVideoListRequest request = new UserVideoListRequest(tag, bs, 20, new TopicCallback(this, handler, tag, bs));
    HttpManager.getInstance().send(request);
  }

  @Override
  public void queryFollowList(final Handler handler, final int pageType, final boolean isRefresh, final int query, final int requestWhat) {
    // The two int arguments swap roles: requestWhat goes to FeedResponse, while query becomes the
    // message code of the reply.
    FeedResponse request = new FeedResponse(pageType, new RefreshCallback(this, handler, isRefresh, query), requestWhat);
    HttpManager.getInstance().send(request);
  }

  @Override
  public void queryTypeVideo(String key, final boolean isRefresh, final Handler handler, final int pageType, final int bs, final int bss, final int what) {
    // pageType, not what, is the message code of the reply. what goes to CategoryRequest with bs,
    // bss and a fixed 1.
    CategoryRequest request = new CategoryRequest(bs, bss, 1, new CategoryCallback(this, handler, key, isRefresh, pageType), what);
    HttpManager.getInstance().send(request);
  }

  @Override
  public void onTypeCleared(String key) {
    HomePageDataCache hpc = HomePageDataCache.getInstance();
    KeyIndexMap indexMap = hpc.pageMap.get(key);
    if (indexMap == null) {
      indexMap = new KeyIndexMap(key);
      hpc.pageMap.put(key, indexMap);
    }
    List<HomeDataItem> list = indexMap.list;
    int list3Size = list.size();
    // add a type 1016 item unless the last item already is one
    if (list3Size > 0 && list.get(list3Size - 1).type == 1016) {
      return;
    } else {
      HomeDataItem item = new HomeDataItem();
      item.type = 1016;
      list.add(item);
    }
  }

  @Override
  public void prepareWaterfall(String key) {
    HomePageDataCache hpc = HomePageDataCache.getInstance();
    String title = AppUtils.getResources2().getString(R.string.playground_item_video_title);
    KeyIndexMap indexMap = hpc.pageMap.get(key);
    if (indexMap == null) {
      indexMap = new KeyIndexMap(key);
      hpc.pageMap.put(key, indexMap);
    }
    List<HomeDataItem> items = indexMap.list;
    HomeDataItem item = new HomeDataItem();
    item.type = 1057;
    item.payload = title;
    items.add(item);
  }

  @Override
  public void queryShortVideo(
      final Handler handler, final boolean refreshStatus, final int bs, final int bss, final String gameType, final String optional, final FeedBO feed, final boolean optionalFlag) {
    // mPendingFeed is replaced on every call, and a refresh also resets mIsConsumed to false
    // before the request is sent.
    mPendingFeed = feed;
    if (refreshStatus)
      mIsConsumed = false;
    // optional becomes the DetailCallback tag, which DetailRunnable uses as the parse key; the
    // reply arrives as message 337.
    ActionVideoListRequest request = new ActionVideoListRequest(refreshStatus, bs, bss, gameType, new DetailCallback(this, handler, optional, refreshStatus, optionalFlag));
    HttpManager.getInstance().send(request);
  }

  /**
   * Used by CategoryRunnable; only delegates to parseInterestPage with the arguments reordered.
   */
  public static LoadResult handleInterests(FeedLoader feedLoader, String cacheKey, boolean refresh, Object data, int errorCode) {
    return feedLoader.parseInterestPage(cacheKey, refresh, data, errorCode);
  }

  public static LoadResult parseHomeData(FeedLoader feedLoader, String tag, boolean isRefresh, Object data, int errorCode) {
    return feedLoader.parseHomePage(tag, isRefresh, data, errorCode);
  }
}
