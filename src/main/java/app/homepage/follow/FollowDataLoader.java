/*
 * Gathers follow-page sections, delivered through resultCallback, into a map keyed by section id.
 * Once the pending counter drops to zero, it builds one flat list of display items and hands it to
 * the FollowListener. A combined JSON response stored as section "11" is split by the parse
 * methods into short-video ("0"), followed-video ("1"), recommended-video ("8") and followed-topic
 * ("4") sections before assembly. The list order is fixed: the empty-state card or short videos,
 * then topics, followed videos, recommendations, and finally live subscriptions ("5"). This class
 * does not clear items, so each assembly round appends to the same list.
 */
package app.homepage.follow;

import android.os.Handler;
import android.text.TextUtils;

import app.feed.UidFollowsRequest;
import app.feed.VideoListLoader;
import app.api.UserSession;
import app.homepage.datasource.FollowListener;
import app.homepage.datasource.HomePageSource;
import app.homepage.datasource.LoadCallback;
import app.follow.model.FollowBatchResult;
import app.user.topic.model.TopicInfo;
import topic.request.TopicFollowListRequest;
import app.homepage.tab.HomePageCallback;
import app.homepage.data.HomeDataItem;
import app.dynamic.request.FeedListResult;

import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.CommonsSDK;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FollowDataLoader {
    /**
     * A LinkedHashMap keeps sections in insertion order. Putting a section under an existing id
     * replaces the earlier one.
     */
    public LinkedHashMap<String, FollowBatchResult> sections = new LinkedHashMap<>();

    /**
     * The output list passed to the listener; this class only ever appends to it.
     */
    public ArrayList<HomeDataItem> items = new ArrayList<>();

    public FollowListener callback;

    public List<HomePageSource> loaders = new ArrayList<>();

    public LoadCallback resultCallback;
    public HomePageCallback finishCallback;

    public long startTime, endTime;
    /**
     * Set from the followed-video section's selected flag, meaning another page exists. It stays
     * unchanged when that section is missing or empty.
     */
    public boolean hasNext;
    /**
     * Counts outstanding section results, so it must hold the number of expected results. The list
     * is built only when a result brings it to exactly zero.
     */
    public int pendingRequests;
    /**
     * Set by any result that arrives with shouldCache true, and not reset here. It is passed to
     * the listener as the second argument.
     */
    public boolean hasNewFeed;

    public Handler handler;

    /**
     * The handler is only stored. resultCallback is built once and works directly on this loader's
     * fields.
     */
    public FollowDataLoader(Handler callback) {
        handler = callback;
        resultCallback = new LoadCallback() {
            @Override
            public void onResult(boolean refresh, FollowBatchResult r, boolean shouldCache) {
                // A null result returns before the decrement, so it is not counted toward reaching
                // zero.
                if (r == null) {
                    return;
                }
                if (shouldCache) {
                    hasNewFeed = true;
                }
                pendingRequests--;
                // Non-refresh results are counted but not stored in sections.
                if (refresh) {
                    sections.put(r.id, r);
                }
                // Example: with pendingRequests at 3, the third non-null result brings it to 0 and
                // starts assembly.
                if (pendingRequests == 0) {
                    // finishCallback is notified before the list is built.
                    if (finishCallback != null) {
                        finishCallback.onRefresh();
                    }
                    // section "11" carries the combined response of all follow-page sections
                    FollowBatchResult batchResult = sections.remove("11");
                    if (batchResult != null) {
                        // Only type 1 with String data is parsed. Removing "11" keeps the raw
                        // response out of the map, and the parsed sections are added with put,
                        // replacing any sections with the same id. An exception skips the
                        // remaining parse calls, but assembly below still runs with whatever is
                        // stored.
                        if (batchResult.type == 1) {
                            if (batchResult.data instanceof String) {
                                try {
                                    JSONObject json = new JSONObject((String) batchResult.data);
                                    int status = json.optInt("status");
                                    // Parsing requires a top-level status of 200. The
                                    // followed-video and recommended-video objects then check
                                    // their own status as well.
                                    if (status == 200) {
                                        JSONObject data = json.optJSONObject("data");
                                        if (data != null) {
                                            JSONObject shortVideo = data.optJSONObject("shortVideos");
                                            parseShortVideos(shortVideo);
                                            JSONObject objLive = data.optJSONObject("myfollowedvideos");
                                            parseFollowedVideos(objLive);
                                            JSONObject recommendLive = data.optJSONObject("recommend");
                                            parseRecommendVideos(recommendLive);
                                            JSONObject myfollowedTopics = data.optJSONObject("myfollowedTopics");
                                            parseFollowedTopics(myfollowedTopics);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    endTime = System.currentTimeMillis();
                    String loadTimeStr = "" + (endTime - startTime);

                    // topicNum is the size of the topic list that parseFollowedTopics stores as
                    // the payload of the section's single item. It is 0 when that section is
                    // missing or empty.
                    FollowBatchResult topicSection = sections.get("4");
                    int topicNum = 0;
                    if (topicSection != null) {
                        if (topicSection.items.size() > 0) {
                            HomeDataItem homeDataItem = topicSection.items.get(0);
                            if (homeDataItem != null && homeDataItem.payload != null) {
                                ArrayList<TopicInfo> data = (ArrayList<TopicInfo>) homeDataItem.payload;
                                topicNum = data.size();
                            }
                        }
                    }

                    FollowBatchResult shortSection = sections.get("0");
                    // Guests, a missing short-video section, or an account following nobody take
                    // the empty-state branch. Otherwise, short-video items are added only when the
                    // parsed feed has users.
                    if (UserSession.instance.isGuest() || shortSection == null ||
                            UserSession.instance.getAccount().following <= 0) {
                        FollowBatchResult myfollowedvideos = sections.get("1");
                        int length = 0;
                        if (myfollowedvideos != null) {
                            length = myfollowedvideos.items.size();
                        }
                        // The empty-state card (type 1063, payload id "10") is added only outside
                        // simple and audit mode, and only when there are no followed videos, no
                        // follows and no topics. A negative following count enters this branch but
                        // adds no card.
                        if (!CommonsSDK.isSimpleMode()
                                && !CommonsSDK.isAuditMode()
                                && length == 0 && UserSession.instance.getAccount().following == 0 && topicNum == 0) {
                            HomeDataItem item = new HomeDataItem();
                            item.type = 1063;
                            FollowBatchResult emptyPayload = new FollowBatchResult();
                            emptyPayload.id = "10";
                            item.payload = emptyPayload;
                            items.add(item);
                        }
                    } else if (shortSection.items.size() > 0) {
                        HomeDataItem m = shortSection.items.get(0);
                        if (m != null && m.payload != null && m.payload instanceof FeedListResult) {
                            FeedListResult f = (FeedListResult) m.payload;
                            if (f.users != null && f.users.size() > 0) {
                                items.addAll(shortSection.items);
                            }
                        }
                    }

                    if (topicNum > 0) {
                        // topicSection is non-null here, because topicNum stays 0 without it.
                        if (topicSection.items.size() > 0) {

                            HomeDataItem homeDataItem = topicSection.items.get(0);
                            if (homeDataItem != null && homeDataItem.payload != null) {
                                ArrayList<TopicInfo> data = (ArrayList<TopicInfo>) homeDataItem.payload;
                                ArrayList<HomeDataItem> addList = new ArrayList<>();
                                ArrayList<TopicInfo> infos = new ArrayList<>();
                                // Topics with at least three items get their own type-1048 card,
                                // and the rest share one grouped type-1051 card. With three topics
                                // or fewer, every qualifying topic gets a card; with more, only
                                // the first two qualifying topics do. Example: five topics with
                                // item counts 4, 1, 5, 3 and 2 give cards for the first and third,
                                // and the other three are grouped.
                                if (topicNum <= 3) {
                                    for (int i = 0; i < topicNum; i++) {
                                        TopicInfo mTopicInfo = data.get(i);
                                        HomeDataItem topicHomeDataItem = new HomeDataItem();
                                        topicHomeDataItem.type = 1048;
                                        topicHomeDataItem.payload = mTopicInfo;
                                        if (mTopicInfo.items.size() >= 3) {
                                            addList.add(topicHomeDataItem);
                                        } else {
                                            infos.add(mTopicInfo);
                                        }
                                    }
                                } else {
                                    int activeNum = 0;
                                    for (int i = 0; i < topicNum; i++) {
                                        TopicInfo mTopicInfo = data.get(i);
                                        HomeDataItem topicHomeDataItem = new HomeDataItem();
                                        topicHomeDataItem.type = 1048;
                                        topicHomeDataItem.payload = mTopicInfo;
                                        if (mTopicInfo.items.size() >= 3) {
                                            if (activeNum < 2) {
                                                addList.add(topicHomeDataItem);
                                                activeNum++;
                                            } else {
                                                infos.add(mTopicInfo);
                                            }
                                        } else {
                                            infos.add(mTopicInfo);
                                        }
                                    }
                                }
                                // Individual topic cards are placed before the grouped card.
                                if (addList.size() > 0) {
                                    items.addAll(addList);
                                }
                                if (infos.size() > 0) {
                                    HomeDataItem topicHomeDataItem = new HomeDataItem();
                                    topicHomeDataItem.type = 1051;
                                    topicHomeDataItem.payload = infos;
                                    items.add(topicHomeDataItem);
                                }
                            }
                        }
                    }

                    // Followed videos get a type-1049 header with payload id "6", followed by
                    // their items.
                    FollowBatchResult myfollowedvideos = sections.get("1");

                    if (myfollowedvideos != null && myfollowedvideos.items.size() > 0) {
                        HomeDataItem header = new HomeDataItem();
                        header.type = 1049;
                        FollowBatchResult headerPayload = new FollowBatchResult();
                        headerPayload.id = "6";
                        header.payload = headerPayload;
                        items.add(header);
                        items.addAll(myfollowedvideos.items);
                        hasNext = myfollowedvideos.selected;
                    }

                    FollowBatchResult recommendLive = sections.get("8");

                    // Recommendations (header id "9") appear when followed videos are missing,
                    // fewer than 10, or the user is a guest. Example: a signed-in user with 4
                    // followed videos sees both blocks, but with 10 followed videos sees no
                    // recommendations.
                    if ((myfollowedvideos == null || myfollowedvideos.items.size() < 10 || UserSession.instance.isGuest())
                            && recommendLive != null && recommendLive.items.size() > 0) {
                        HomeDataItem header = new HomeDataItem();
                        header.type = 1049;
                        FollowBatchResult headerPayload = new FollowBatchResult();
                        headerPayload.id = "9";
                        header.payload = headerPayload;
                        items.add(header);
                        items.addAll(recommendLive.items);
                    }

                    FollowBatchResult mLiveSubscribeSection = sections.get("5");
                    boolean liveSubscribeNext = false;
                    if (mLiveSubscribeSection != null) {
                        liveSubscribeNext = mLiveSubscribeSection.selected;
                    }
                    // The live-subscribe section is dropped for guests, when it is missing, or
                    // when followed videos are present and have a next page. Otherwise it is shown
                    // under header id "7" if it has items.
                    if (UserSession.instance.isGuest()
                            || mLiveSubscribeSection == null
                            || ((myfollowedvideos == null || myfollowedvideos.selected)
                                    && (myfollowedvideos != null && !myfollowedvideos.items.isEmpty()))) {
                        sections.remove("5");
                    } else {
                        if (mLiveSubscribeSection.items.size() > 0) {
                            HomeDataItem header = new HomeDataItem();
                            header.type = 1049;
                            FollowBatchResult headerPayload = new FollowBatchResult();
                            headerPayload.id = "7";
                            header.payload = headerPayload;
                            items.add(header);
                            items.addAll(mLiveSubscribeSection.items);
                        }
                    }

                    // The listener receives the list object that this loader keeps appending to,
                    // along with hasNewFeed.
                    if (FollowDataLoader.this.callback != null) {
                        FollowDataLoader.this.callback.onDataRequestResult(items, hasNewFeed);
                    }
                }
            }
        };
    }

    /**
     * Builds section "4" with one item whose payload is the whole topic list. An empty list adds
     * nothing, so any existing section "4" is left in place. Exceptions are not caught here and
     * reach the caller's try block.
     */
    public final void parseFollowedTopics(JSONObject myfollowedTopics) {
        if (myfollowedTopics == null) {
            return;
        }
        List<TopicInfo> infos = TopicFollowListRequest.parseFollowList(myfollowedTopics);
        if (!infos.isEmpty()) {
            FollowBatchResult section = new FollowBatchResult();
            section.id = "4";
            HomeDataItem item = new HomeDataItem();
            item.type = 1048;
            item.payload = infos;
            section.type = 1;
            section.items.add(item);
            sections.put(section.id, section);
        }
    }
    
    /**
     * Builds section "1" with one type-1 item per parsed video, each tagged with the response's
     * rid. The section's selected flag means more pages exist.
     */
    public final void parseFollowedVideos(JSONObject objLive) {
        if (objLive == null) {
            return;
        }
        try {
            int status = objLive.optInt("status");
            if (status == 200) {
                JSONObject data = objLive.optJSONObject("data");
                if (data != null) {
                    FollowBatchResult section = new FollowBatchResult();
                    section.id = "1";
                    section.type = 1;

                    String rid = data.optString("rid");
                    String nextPage = data.optString("next_page");
                    // selected is true for any next_page value other than "0", including a missing
                    // key.
                    section.selected = nextPage != null ? !TextUtils.equals("0",
                            data.optString("next_page")) : false;
                    JSONArray datas = data.optJSONArray("video_info");
                    if (datas != null && datas.length() > 0) {
                        // The array returned by dedupeVideos replaces the raw list before parsing.
                        datas = VideoListLoader.dedupeVideos(datas);
                        for (int l = 0; l < datas.length(); l++) {
                            // getJSONObject throws on a non-object element. The catch below then
                            // drops the whole section, because put has not run yet.
                            JSONObject videoObject = datas.getJSONObject(l);
                            VideoDataInfo info = VideoDataInfo.fromJson(videoObject);
                            if (info != null) {
                                info.setRid(rid);
                                HomeDataItem item = new HomeDataItem();
                                item.type = 1;
                                item.videos.add(info);
                                section.items.add(item);
                                if (nextPage == null) {
                                    section.selected = true;
                                }
                            }
                        }
                        // The section is stored whenever the array was non-empty, even if no entry
                        // parsed, so section "1" can end up with no items.
                        sections.put(section.id, section);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds section "8" from the recommend object, with one type-1 item per video, marked as
     * recommended and given rank 1. There is no dedupe step here, and optJSONObject yields null
     * for a non-object element instead of throwing.
     */
    public final void parseRecommendVideos(JSONObject recommendLive) {
        if (recommendLive == null) {
            return;
        }
        try {
            int status = recommendLive.optInt("status");
            if (status == 200) {
                JSONObject data = recommendLive.optJSONObject("data");
                if (data != null) {
                    FollowBatchResult section = new FollowBatchResult();
                    section.id = "8";
                    section.type = 1;
                    String rid = data.optString("rid");
                    JSONArray datas = data.optJSONArray("video_info");
                    if (datas != null && datas.length() > 0) {
                        for (int i = 0; i < datas.length(); i++) {
                            JSONObject videoObject = datas.optJSONObject(i);
                            VideoDataInfo info = VideoDataInfo.fromJson(videoObject);
                            if (info != null) {
                                info.setRid(rid);
                                info.setRecommend(true);
                                HomeDataItem item = new HomeDataItem();
                                item.type = 1;
                                item.rank = 1;
                                item.videos.add(info);
                                section.items.add(item);
                            }
                        }
                        sections.put(section.id, section);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds section "0" with one type-1031 item holding the parsed feed. Nothing is added when
     * short video is disabled, the object is missing, or parsing returns null.
     */
    public final void parseShortVideos(JSONObject json) {
        if (!CommonsSDK.isShortVideoEnabled()) {
            return;
        }
        if (json == null) {
            return;
        }
        FeedListResult data = UidFollowsRequest.parseFollows(json, "0");
        if (data != null) {
            FollowBatchResult section = new FollowBatchResult();
            section.id = "0";
            HomeDataItem item = new HomeDataItem();
            item.type = 1031;
            item.payload = data;
            section.type = 1;
            section.items.add(item);
            sections.put(section.id, section);
        }
    }
}
