/*
 * Runs one search-page refresh round. pullToRefresh2 resets the shared state and sends five
 * requests under one batch tag, each with a callback that posts its result to the given Handler.
 * Each callback sets its own queryStatus slot, calls the matching parse method, and then calls
 * checkAllQueriesFinished. The parse methods wrap responses in HomeDataItem rows and store them in
 * resultMap under fixed int keys, while interest videos go to interestList. Once all five slots
 * are true, the rows are joined in key order with the interest rows last, written into the page
 * cache under key "50", and the listener is told.
 */
package app.search.data;

import android.os.Handler;

import app.homepage.tab.HomePageDataCache;
import app.homepage.data.HomeDataItem;
import app.feed.HttpMsgBatcher;
import app.api.SessionManager;
import app.live.request.NavigationRequest;
import topic.request.TopicListRequest;
import app.log2.CommonStrings;
import app.search.callback.SearchListener;
import app.search.model.CountryList;
import app.search.model.SearchPageState;
import app.search.model.SearchResultGroup;
import app.core.discover.request.CategoryRequest;
import app.search.request.GameTopicRequest;
import app.search.request.VideoListRequest;
import app.share.ShareSwitches;
import com.app.common.http.HttpManager;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.VideoDataInfo;
import com.app.search.fragment.SearchDataFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchDataManager {
    /**
     * Smallest number of videos a group must hold to be shown: 1 when ShareSwitches.enabled,
     * otherwise 4. Being static final, it is fixed once when the class is initialised, so later
     * changes to the switch have no effect on it.
     */
    public static final int MIN_ITEM_COUNT = (ShareSwitches.enabled ? 1 : 4);
    /**
     * Assigned at the end of pullToRefresh2 and read only in checkAllQueriesFinished; when it is
     * null there, rows are still merged into resultList but the page cache is not rewritten.
     */
    public SearchListener listener;
    /**
     * Rows per page section, keyed 1 tag list, 2 topic flow, 4 game videos, 5 girls videos, 6
     * hot_live videos, 7 topic-interest groups, 8 game-topic groups. As a TreeMap it iterates keys
     * in ascending order, and that order becomes the order of sections on the page.
     */
    public TreeMap<Integer, ArrayList<HomeDataItem>> resultMap;
    /**
     * Merged rows for the page, filled only when every query has reported; pullToRefresh2 clears
     * it at the start of each round.
     */
    public ArrayList<HomeDataItem> resultList;
    /**
     * Interest videos of the round, headed by one 1043 page-state row whenever at least one video
     * was kept; merged after all resultMap sections.
     */
    public ArrayList<HomeDataItem> interestList;
    // One flag per query: tag list, video list, topic interest, game topic, topic flow
    public boolean[] queryStatus;
    /**
     * Set when a round starts; queryEndTime is set when its last query reports.
     */
    public long queryStartTime;
    public long queryEndTime;
    /**
     * True when the interests object carries next_page equal to 1. It is not reset by
     * pullToRefresh2, so a round whose interest response lacks that object keeps the previous
     * round's value.
     */
    public boolean hasNextPage;

    
    /**
     * Keeps the tag list only when the status is 1 and the result is a NavigationResult (the
     * instanceof test also rejects null). The result is wrapped unchanged as a single 1060 row
     * under key 1; in any other case key 1 stays absent for the round.
     */
    public final void parseTagListResult2(final int statusCode, final Object result) {
        CommonStrings.newBuilderIntStr("SearchDataManager :: parseTagListResult() params: result = [", statusCode, "]");
        if (statusCode == 1 && result != null && result instanceof NavigationRequest.NavigationResult) {
            final NavigationRequest.NavigationResult tagListResult = (NavigationRequest.NavigationResult)result;

            final HomeDataItem tagListItem = new HomeDataItem();
            tagListItem.type = 1060;
            tagListItem.payload = tagListResult;

            final ArrayList<HomeDataItem> tagListList = new ArrayList<HomeDataItem>();
            tagListList.add(tagListItem);
            this.resultMap.put(1, tagListList);
        }
    }
    
    /**
     * Five status slots, one for each request sent by pullToRefresh2; the maps and lists are
     * created once and reused across rounds.
     */
    public SearchDataManager() {
        this.queryStatus = new boolean[5];
        this.resultMap = new TreeMap<Integer, ArrayList<HomeDataItem>>();
        this.resultList = new ArrayList<HomeDataItem>();
        this.interestList = new ArrayList<HomeDataItem>();
    }
    
    /**
     * Starts a new round. The order matters: flags and lists are cleared before any request is
     * sent, so a response from this round never merges with stale rows or sees old true flags. The
     * listener is only stored after sending, which relies on responses being run later through the
     * handler.
     */
    public void pullToRefresh2(final Handler handler, final SearchListener listener) {
        final String refreshLog = "SearchDataManager :: pullToRefresh() params: handler = [" + handler + "], listener = [" + listener + "]";
        // If any flag stayed true from the last round, checkAllQueriesFinished could fire before
        // this round's five responses are in.
        for (int i = 0; i < this.queryStatus.length; ++i) {
            this.queryStatus[i] = false;
        }
        this.resultList.clear();
        this.resultMap.clear();
        this.interestList.clear();
        this.queryStartTime = System.currentTimeMillis();
        // Cache state of page "50" starts at 1 each round; parseTopicInterestResult2 raises it by
        // one when the interests object reports another page.
        HomePageDataMgr.Holder.INSTANCE.setCacheState("50", 1);
        // The tag is this object's hashCode as text; it is registered with the batcher before the
        // sends, set on each of the five requests, and removed after them.
        String tag = hashCode() + "";
        HttpMsgBatcher.instance.createBatch(tag);
        SessionManager.BaseSessionMsg request = new NavigationRequest(new TagListCallback(this, handler));
        request.tag2 = tag;
        HttpManager.getInstance().send(request);
        final String videoListLog = "SearchDataManager :: querySearchVideoList() params: handler = [" + handler + "]";
        request = new VideoListRequest(new VideoListCallback(this, handler), 1);
        request.tag2 = tag;
        HttpManager.getInstance().send(request);
        final String topicInterestLog = "SearchDataManager :: querySearchTopicInterest() params: handler = [" + handler + "], pageIndex = [1], pageSize = [9], requestType = [0]";
        // Per the log text above, these arguments are page 1, page size 9 and request type 0.
        request = new CategoryRequest(1, 9, 0, new TopicInterestCallback(this, handler), 1);
        request.tag2 = tag;
        HttpManager.getInstance().send(request);
        final String gameTopicLog = "SearchDataManager :: querySearchGameTopic() params: handler = [" + handler + "]";
        request = new GameTopicRequest(new GameTopicCallback(this, handler));
        request.tag2 = tag;
        HttpManager.getInstance().send(request);
        final String topicFlowLog = "SearchDataManager :: querySearchTopicFlow() params: handler = [" + handler + "]";
        request = new TopicListRequest(102, new TopicFlowCallback(this, handler));
        request.tag2 = tag;
        HttpManager.getInstance().send(request);
        HttpMsgBatcher.instance.removeBatch(tag);
        // Callbacks read this field only when the last of the five responses has been parsed.
        this.listener = listener;
    }
    
    /**
     * Expects a HomeDataItem as result and re-wraps its payload in a new 1050 row. The row is
     * stored under key 2 only when that payload is a List with at least one element; a null or
     * empty payload leaves the key absent.
     */
    public final void parseTopicFlowResult2(final int statusCode, final Object result) {
        CommonStrings.newBuilderIntStr("SearchDataManager :: parseTopicFlowResult() params: result = [", statusCode, "]");
        if (statusCode == 1 && result != null) {
            final HomeDataItem item = new HomeDataItem();
            item.type = 1050;
            item.payload = ((HomeDataItem)result).payload;
            if (item.payload instanceof List && ((List)item.payload).size() > 0) {
                final ArrayList<HomeDataItem> list = new ArrayList<HomeDataItem>();
                list.add(item);
                this.resultMap.put(2, list);
            }
        }
    }
    
    /**
     * Builds two sections from the response's data object. Each top_square entry becomes a type-4
     * SearchResultGroup, and groups with enough videos are stored as 1042 rows under key 7. The
     * interests.video_list entries, deduplicated by vid, go to interestList behind a page-state
     * row, and interests.next_page sets hasNextPage and steps the cache state of page "50".
     */
    public final void parseTopicInterestResult2(final int statusCode, final Object result) {
        CommonStrings.newBuilderIntStr("SearchDataManager :: parseTopicInterestResult() params: result = [", statusCode, "]");
        if (statusCode == 1 && result != null) {
            final JSONObject dataBase = ((JSONObject)result).optJSONObject("data");
            final ArrayList<HomeDataItem> resultList = new ArrayList<HomeDataItem>();
            final ArrayList<HomeDataItem> listTopic = new ArrayList<HomeDataItem>();
            final ArrayList<SearchResultGroup> arrayList = new ArrayList<SearchResultGroup>();
            if (dataBase != null) {
                final JSONArray optJSONArray = dataBase.optJSONArray("top_square");
                // The response's rid is set as extra title on every parsed video, so each video
                // carries the id of the response it came from.
                final String optString = dataBase.optString("rid");
                if (optJSONArray != null) {
                    for (int i = 0; i < optJSONArray.length(); ++i) {
                        // A null array entry is skipped, so its group is never kept.
                        final SearchResultGroup searchResultGroup = new SearchResultGroup(4);
                        final JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                        if (optJSONObject != null) {
                            // Keyword is "#" followed by topicname, for example topicname "cats"
                            // gives "#cats"; position holds topicid, or 0 when absent.
                            searchResultGroup.keyword = CommonStrings.newBuilder("#").append(optJSONObject.optString("topicname")).toString();
                            searchResultGroup.position = optJSONObject.optInt("topicid", 0);
                            final JSONArray optJSONArray2 = optJSONObject.optJSONArray("video_list");
                            final ArrayList<HomeDataItem> videoList = new ArrayList<HomeDataItem>();
                            if (optJSONArray2 != null) {
                                // Videos inside one topic are not deduplicated by vid, unlike the
                                // interest videos further down.
                                for (int j = 0; j < optJSONArray2.length(); ++j) {
                                    final HomeDataItem homeDataItem = new HomeDataItem();
                                    homeDataItem.type = 1;
                                    final VideoDataInfo info = VideoDataInfo.fromJson(optJSONArray2.optJSONObject(j));
                                    info.setExtraTitle(optString);
                                    homeDataItem.videos.add(info);
                                    videoList.add(homeDataItem);
                                }
                            }
                            searchResultGroup.items = videoList;
                            // Smaller groups are dropped whole: with the switch off, a topic with
                            // 3 videos is left out while one with 4 is kept.
                            if (videoList.size() >= SearchDataManager.MIN_ITEM_COUNT) {
                                arrayList.add(searchResultGroup);
                            }
                        }
                    }
                }
            }
            // Each kept group becomes one 1042 row, in the order of the top_square array.
            for (int j = 0; j < arrayList.size(); ++j) {
                final SearchResultGroup searchResultGroup2 = arrayList.get(j);
                final HomeDataItem item = new HomeDataItem();
                item.type = 1042;
                item.payload = searchResultGroup2;
                resultList.add(item);
                listTopic.add(item);
            }
            // Key 7 is only set when at least one group passed the size check, so an empty section
            // never reaches the cache.
            if (!listTopic.isEmpty()) {
                this.resultMap.put(7, listTopic);
            }
            final ArrayList<HomeDataItem> list = new ArrayList<HomeDataItem>();
            if (dataBase != null) {
                final JSONObject optJSONObject2 = dataBase.optJSONObject("interests");
                final String optString2 = dataBase.optString("rid");
                if (optJSONObject2 != null) {
                    final JSONArray optJSONArray3 = optJSONObject2.optJSONArray("video_list");
                    if (optJSONArray3 != null) {
                        // Only the first video for each vid is kept; later entries with the same
                        // vid are skipped before their extra title is set.
                        final List<String> seenVids = new ArrayList<String>();
                        for (int k = 0; k < optJSONArray3.length(); ++k) {
                            final JSONObject optJSONObject3 = optJSONArray3.optJSONObject(k);
                            if (optJSONObject3 != null) {
                                final HomeDataItem item2 = new HomeDataItem();
                                item2.type = 1;
                                final VideoDataInfo info2 = VideoDataInfo.fromJson(optJSONObject3);
                                if (!seenVids.contains(info2.getVid())) {
                                    seenVids.add(info2.getVid());
                                    info2.setExtraTitle(optString2);
                                    item2.videos.add(info2);
                                    list.add(item2);
                                }
                            }
                        }
                    }
                    // The state is read and written only when the interests object exists. For
                    // example, state 1 with next_page 1 becomes 2, and with next_page 0 or absent
                    // stays 1.
                    final int cacheState = HomePageDataMgr.Holder.INSTANCE.getCacheState("50");
                    this.hasNextPage = (optJSONObject2.optInt("next_page", 0) == 1);
                    int cacheState2;
                    if (this.hasNextPage) {
                        cacheState2 = cacheState + 1;
                    }
                    else {
                        cacheState2 = cacheState;
                    }
                    HomePageDataMgr.Holder.INSTANCE.setCacheState("50", cacheState2);
                }
            }
            // The 1043 row, holding a SearchPageState with pageIndex 2, is added only when at
            // least one interest video was kept, so no header appears without videos.
            if (!list.isEmpty()) {
                final SearchPageState searchPageState = new SearchPageState();
                searchPageState.pageIndex = 2;
                final HomeDataItem homeDataItem2 = new HomeDataItem();
                homeDataItem2.type = 1043;
                homeDataItem2.payload = searchPageState;
                resultList.add(homeDataItem2);
                this.interestList.add(homeDataItem2);
            }
            resultList.addAll(list);
            // Appended rather than replaced, so this relies on pullToRefresh2 having cleared
            // interestList at the start of the round.
            this.interestList.addAll(list);
            final String sizeLog = "SearchDataManager :: parseTopicInterestResult() params: topicList.size = [" + arrayList.size() + "], interestList.size = [" + list.size() + "]";
        }
    }
    
    /**
     * Parses three arrays of the data object, game, girls and hot_live, into SearchResultGroup
     * types 1, 2 and 3. Each array is deduplicated by vid on its own, so the same vid may still
     * appear in two groups. A group holding at least MIN_ITEM_COUNT videos is stored as a single
     * row, 1039, 1040 or 1041, under key 4, 5 or 6.
     */
    public final void parseVideoListResult2(final int statusCode, final Object result) {
        CommonStrings.newBuilderIntStr("SearchDataManager :: parseVideoListResult() params: result = [", statusCode, "]");
        if (statusCode == 1 && result != null) {
            final JSONObject jsonObject = (JSONObject)result;
            final JSONObject dataBase = jsonObject.optJSONObject("data");
            ArrayList<HomeDataItem> items;
            final ArrayList<HomeDataItem> listTopic = new ArrayList<HomeDataItem>();
            final SearchResultGroup searchResultGroup = new SearchResultGroup(1);
            if (dataBase != null) {
                final JSONArray optJSONArray = dataBase.optJSONArray("game");
                // The rid is copied onto each kept video as its extra title.
                final String optString = dataBase.optString("rid");
                if (optJSONArray != null) {
                    items = new ArrayList<HomeDataItem>();
                    final List<String> list = new ArrayList<String>();
                    for (int i = 0; i < optJSONArray.length(); ++i) {
                        final JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                        if (optJSONObject != null) {
                            final HomeDataItem homeDataItem = new HomeDataItem();
                            homeDataItem.type = 1;
                            final VideoDataInfo info = VideoDataInfo.fromJson(optJSONObject);
                            // A repeated vid within the game array is skipped, so the first entry
                            // for that vid wins.
                            if (!list.contains(info.getVid())) {
                                list.add(info.getVid());
                                info.setExtraTitle(optString);
                                homeDataItem.videos.add(info);
                                items.add(homeDataItem);
                            }
                        }
                    }
                    searchResultGroup.items = items;
                }
            }
            // When data or the game array is missing, items is never assigned here and keeps
            // whatever the SearchResultGroup constructor set.
            if (searchResultGroup.items.size() >= SearchDataManager.MIN_ITEM_COUNT) {
                final HomeDataItem gameItem = new HomeDataItem();
                gameItem.type = 1039;
                gameItem.payload = searchResultGroup;
                listTopic.add(gameItem);
                final ArrayList<HomeDataItem> gameItems = new ArrayList<HomeDataItem>();
                gameItems.add(gameItem);
                this.resultMap.put(4, gameItems);
            }
            // Same steps as the game group, reading the girls array into a type-2 group stored
            // under key 5.
            final SearchResultGroup searchResultGroup2 = new SearchResultGroup(2);
            if (dataBase != null) {
                final JSONArray optJSONArray2 = dataBase.optJSONArray("girls");
                final String optString2 = dataBase.optString("rid");
                if (optJSONArray2 != null) {
                    items = new ArrayList<HomeDataItem>();
                    final List<String> seenVids = new ArrayList<String>();
                    for (int j = 0; j < optJSONArray2.length(); ++j) {
                        final JSONObject optJSONObject2 = optJSONArray2.optJSONObject(j);
                        if (optJSONObject2 != null) {
                            final HomeDataItem homeDataItem2 = new HomeDataItem();
                            homeDataItem2.type = 1;
                            final VideoDataInfo info2 = VideoDataInfo.fromJson(optJSONObject2);
                            // The girls array gets its own seen list, so a vid already taken into
                            // the game group is kept again here.
                            if (!seenVids.contains(info2.getVid())) {
                                seenVids.add(info2.getVid());
                                info2.setExtraTitle(optString2);
                                homeDataItem2.videos.add(info2);
                                items.add(homeDataItem2);
                            }
                        }
                    }
                    searchResultGroup2.items = items;
                }
            }
            if (searchResultGroup2.items.size() >= SearchDataManager.MIN_ITEM_COUNT) {
                final HomeDataItem hotnessItem = new HomeDataItem();
                hotnessItem.type = 1040;
                hotnessItem.payload = searchResultGroup2;
                listTopic.add(hotnessItem);
                final ArrayList<HomeDataItem> hotnessItems = new ArrayList<HomeDataItem>();
                hotnessItems.add(hotnessItem);
                this.resultMap.put(5, hotnessItems);
            }
            // Same steps again for the hot_live array, giving a type-3 group stored under key 6.
            final SearchResultGroup searchResultGroup3 = new SearchResultGroup(3);
            if (dataBase != null) {
                final JSONArray optJSONArray3 = dataBase.optJSONArray("hot_live");
                final String optString3 = dataBase.optString("rid");
                if (optJSONArray3 != null) {
                    items = new ArrayList<HomeDataItem>();
                    final List<String> seenVids = new ArrayList<String>();
                    for (int k = 0; k < optJSONArray3.length(); ++k) {
                        final JSONObject optJSONObject3 = optJSONArray3.optJSONObject(k);
                        if (optJSONObject3 != null) {
                            final HomeDataItem homeDataItem3 = new HomeDataItem();
                            homeDataItem3.type = 1;
                            final VideoDataInfo info3 = VideoDataInfo.fromJson(optJSONObject3);
                            if (!seenVids.contains(info3.getVid())) {
                                seenVids.add(info3.getVid());
                                info3.setExtraTitle(optString3);
                                homeDataItem3.videos.add(info3);
                                items.add(homeDataItem3);
                            }
                        }
                    }
                    searchResultGroup3.items = items;
                }
            }
            // As with the other two groups, a group below MIN_ITEM_COUNT leaves its key absent for
            // the round.
            if (searchResultGroup3.items.size() >= SearchDataManager.MIN_ITEM_COUNT) {
                final HomeDataItem broadcasterItem = new HomeDataItem();
                broadcasterItem.type = 1041;
                broadcasterItem.payload = searchResultGroup3;
                listTopic.add(broadcasterItem);
                final ArrayList<HomeDataItem> broadcasterItems = new ArrayList<HomeDataItem>();
                broadcasterItems.add(broadcasterItem);
                this.resultMap.put(6, broadcasterItems);
            }
            final String sizeLog = CommonStrings.newBuilder("SearchDataManager :: parseVideoListResult() params: searchGameResult.mVideoList.size() = [").append(searchResultGroup.items.size()).append("], searchHotnessResult.mVideoList.size() = [").append(searchResultGroup2.items.size()).append("]], searchHighBroadcasterResult.mVideoList.size() = [").append(searchResultGroup3.items.size()).append("]").toString();
        }
    }
    
    /**
     * Same shape as the topic part of parseTopicInterestResult2, but each entry's topicid and
     * topicname come from a nested topic object, groups are type 5, rows are 1045 and the section
     * is stored under key 8.
     */
    public final void parseGameTopicResult2(final int statusCode, final Object result) {
        CommonStrings.newBuilderIntStr("SearchDataManager :: parseGameTopicResult() params: result = [", statusCode, "]");
        if (statusCode == 1 && result != null) {
            final JSONObject dataBase = ((JSONObject)result).optJSONObject("data");
            final ArrayList<HomeDataItem> resultList = new ArrayList<HomeDataItem>();
            final ArrayList<HomeDataItem> listTopic = new ArrayList<HomeDataItem>();
            final ArrayList<SearchResultGroup> arrayList = new ArrayList<SearchResultGroup>();
            if (dataBase != null) {
                final JSONArray optJSONArray = dataBase.optJSONArray("top_square");
                final String optString = dataBase.optString("rid");
                if (optJSONArray != null) {
                    for (int i = 0; i < optJSONArray.length(); ++i) {
                        final SearchResultGroup searchResultGroup = new SearchResultGroup(5);
                        final JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                        if (optJSONObject != null) {
                            final JSONObject optJSONObject2 = optJSONObject.optJSONObject("topic");
                            // Without a topic object the group keeps its default keyword and
                            // position, yet it is still kept when it has enough videos.
                            if (optJSONObject2 != null) {
                                searchResultGroup.position = optJSONObject2.optInt("topicid", 0);
                                searchResultGroup.keyword = CommonStrings.newBuilder("#").append(optJSONObject2.optString("topicname")).toString();
                            }
                            final JSONArray optJSONArray2 = optJSONObject.optJSONArray("video_list");
                            final ArrayList<HomeDataItem> videoList = new ArrayList<HomeDataItem>();
                            if (optJSONArray2 != null) {
                                // Videos within a topic are not deduplicated by vid here either.
                                for (int j = 0; j < optJSONArray2.length(); ++j) {
                                    final HomeDataItem homeDataItem = new HomeDataItem();
                                    homeDataItem.type = 1;
                                    final VideoDataInfo info = VideoDataInfo.fromJson(optJSONArray2.optJSONObject(j));
                                    info.setExtraTitle(optString);
                                    homeDataItem.videos.add(info);
                                    videoList.add(homeDataItem);
                                }
                            }
                            searchResultGroup.items = videoList;
                            if (videoList.size() >= SearchDataManager.MIN_ITEM_COUNT) {
                                arrayList.add(searchResultGroup);
                            }
                        }
                    }
                }
            }
            for (int j = 0; j < arrayList.size(); ++j) {
                final SearchResultGroup searchResultGroup2 = arrayList.get(j);
                final HomeDataItem item = new HomeDataItem();
                item.type = 1045;
                item.payload = searchResultGroup2;
                resultList.add(item);
                listTopic.add(item);
            }
            // Key 8 is left absent when no group reached MIN_ITEM_COUNT.
            if (!listTopic.isEmpty()) {
                this.resultMap.put(8, listTopic);
            }

            String sizeLog = CommonStrings.newBuilder("SearchDataManager :: parseGameTopicResult() params: topicList.size = [").append(arrayList.size()).append("]").toString();
        }
    }
    
    /**
     * Called after each of the five responses. It does nothing until every queryStatus slot is
     * true, so only the last response of a round triggers the merge and the cache write.
     */
    public static void checkAllQueriesFinished(final SearchDataManager searchDataManager) {
        boolean allFinished = true;
        // The scan stops at the first false slot; for example, with slot 2 still false it never
        // looks at slots 3 and 4.
        for (int i = 0; i < searchDataManager.queryStatus.length; ++i) {
            final String statusLog = CommonStrings.newBuilderIntStr("SearchDataManager :: isAllQueryFinished() mQueryStatus[", i, "] = ").append(searchDataManager.queryStatus[i]).toString();
            if (!searchDataManager.queryStatus[i]) {
                allFinished = false;
                break;
            }
        }
        if (allFinished) {
            searchDataManager.queryEndTime = System.currentTimeMillis();
            final String durationLog = "" + (searchDataManager.queryEndTime - searchDataManager.queryStartTime);

            // Ascending key order places sections as 1, 2, 4, 5, 6, 7, 8, skipping any key a parse
            // method did not set.
            for (final Integer key : searchDataManager.resultMap.keySet()) {
                final ArrayList<HomeDataItem> arrayList = searchDataManager.resultMap.get(key);
                if (arrayList != null && !arrayList.isEmpty()) {
                    searchDataManager.resultList.addAll(arrayList);
                }
            }
            // Interest rows always come after every keyed section, so the paged interest videos
            // end the list.
            if (!searchDataManager.interestList.isEmpty()) {
                searchDataManager.resultList.addAll(searchDataManager.interestList);
            }
            final SearchListener listener = searchDataManager.listener;
            if (listener != null) {
                final ArrayList<HomeDataItem> resultList = searchDataManager.resultList;
                CommonStrings.newBuilder("SearchDataFragment :: onSearchDataResult() params: list.size = [").append(resultList.size()).append("]").toString();
                // Clearing the old list must not change the cached page state
                final int cacheState = HomePageDataMgr.Holder.INSTANCE.getCacheState("50");
                HomePageDataMgr.Holder.INSTANCE.clearExceptBanner("50");
                HomePageDataMgr.Holder.INSTANCE.setCacheState("50", cacheState);
                final ArrayList<HomeDataItem> items = new ArrayList<HomeDataItem>();
                items.addAll(resultList);
                // Each row is routed by its type to a HomePageDataCache method under key "50";
                // null rows and rows of any other type are skipped.
                for (int i = 0; i < items.size(); ++i) {
                    final HomeDataItem item = items.get(i);
                    if (item != null) {
                        final int type = item.type;
                        if (type == 1060) {
                            HomePageDataCache.getInstance().addRawItem("50", item.payload);
                        } else if (type == 1038) {
                            HomePageDataCache.getInstance().addFollowItem("50", (CountryList) item.payload);
                        } else if (type == 1039) {
                            HomePageDataCache.getInstance().addVideoItem("50", (SearchResultGroup) item.payload);
                        } else if (type == 1040) {
                            HomePageDataCache.getInstance().addLiveRoomC("50", (SearchResultGroup) item.payload);
                        } else if (type == 1041) {
                            HomePageDataCache.getInstance().addLiveRoomB("50", (SearchResultGroup) item.payload);
                        } else if (type == 1042) {
                            HomePageDataCache.getInstance().addLiveRoomD("50", (SearchResultGroup) item.payload);
                        } else if (type == 1045) {
                            HomePageDataCache.getInstance().addLiveRoomA("50", (SearchResultGroup) item.payload);
                        } else if (type == 1043) {
                            HomePageDataCache.getInstance().addNoticeItem("50", (SearchPageState) item.payload);
                        } else if (type == 1) {
                            // Top-level type 1 rows come only from interestList; topic and group
                            // videos stay inside their group payloads.
                            HomePageDataCache.getInstance().addHomePageVideo("50", item);
                        } else if (type == 1050) {
                            HomePageDataCache.getInstance().addPendingItem("50", item);
                        }
                    }
                }
                // hasMore mirrors the next_page flag from the interest response; the fragment's
                // listener redraws the list and its empty view.
                listener.onQueryFinished(true, searchDataManager.hasNextPage);
            }
        }
    }
}
