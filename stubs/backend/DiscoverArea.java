/*
 * Stand-in for the discover area of the app's backend API (home lists, banners, topics, say hi, special
 * lists, the interest list, leaderboards, search, short videos, a video's feed, comments and likes): answers from
 * what BackendStandIn holds, in the fields the app's parsers read. Nothing here calls out.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The live rooms and users the stand-in holds, listed as each list asks and paged by the page index sent;
 * banners and topics, which no screen of the app creates, are put on by the public methods (for tests).
 */
public class DiscoverArea implements BackendStandIn.Area {

    /** The banner location of the home list (its banner request's location_id). */
    public static final int HOME_BANNER_LOCATION = 1;

    /** The greeting the recommendation page offers (its sayHi) and /sns/sayHi sends to the hosts picked. */
    static final String GREETING = "Hi!";

    private final BackendStandIn backend;
    /** Banners put on per location_id, in the form BannerItemData reads. */
    private final Map<Integer, List<JSONObject>> banners = new LinkedHashMap<>();
    /** Feature tags put on, in the form NavigationRequest reads. */
    private final JSONArray featureTags = new JSONArray();
    /** Topics put on (topicid -> topicid, topicname, desc, img, and the vids of the rooms under it). */
    private final Map<String, JSONObject> topics = new LinkedHashMap<>();
    /** The topics each user follows (uid -> topicids, in the order followed). */
    private final Map<String, Set<String>> topicFollows = new LinkedHashMap<>();

    DiscoverArea(BackendStandIn backend) {
        this.backend = backend;
    }

    /**
     * Puts a banner on at a location (HOME_BANNER_LOCATION for the home list): its id, title, link and picture
     * (an image file's bytes), which this server serves under /uploads/.
     */
    public synchronized void addBanner(int location, String id, String title, String url, byte[] picture) throws JSONException {
        if (!banners.containsKey(location)) {
            banners.put(location, new ArrayList<JSONObject>());
        }
        String img = "/uploads/banner_" + id + ".png";
        backend.uploads.put(img, picture);
        banners.get(location).add(new JSONObject().put("id", id).put("title", title).put("img", backend.baseUrl() + img).put("url", url)
                .put("type", "1").put("extra", "").put("order", String.valueOf(banners.get(location).size()))
                .put("bannertype", 0));
    }

    /**
     * Puts a feature tag on (/navigation): its type (the list a tap opens, e.g. 2 the countries, 5 and 6
     * the gender lists, 12 the world) and its name.
     */
    public synchronized void addFeatureTag(int type, String name) throws JSONException {
        featureTags.put(new JSONObject().put("type", type).put("name", name).put("area", "").put("icon", "")
                .put("navigation_id", String.valueOf(featureTags.length() + 1)));
    }

    /** Places a user in a country (ISO code), as the backend does from where the user signs in (for tests). */
    public void setCountry(String uid, String countryCode) throws JSONException {
        synchronized (backend) {
            backend.users.get(uid).put("countryCode", countryCode);
        }
    }

    /** Puts a topic on with its description and the live rooms (vids) under it. */
    public synchronized void addTopic(String id, String name, String desc, String... vids) throws JSONException {
        topics.put(id, new JSONObject().put("topicid", id).put("topicname", name).put("desc", desc).put("img", "")
                .put("vids", new JSONArray(vids)));
    }

    @Override
    public JSONObject answer(String path, Map<String, String> params) throws JSONException {
        synchronized (this) {
            switch (path) {
                case "/navigation":
                    return BackendStandIn.ok(featureTags);
                case "/banner/bannerToList":
                    return BackendStandIn.ok(bannersAt(params.get("location_id")));
                case "/topic/getTopic": {
                    JSONArray list = new JSONArray();
                    for (JSONObject topic : topics.values()) {
                        list.put(topicInfo(topic, params));
                    }
                    return BackendStandIn.ok(list);
                }
                case "/topic/subTopic": {
                    // SubscribeTopicRequest: type 1 follows the topic (topicid) for the caller, 0 unfollows it.
                    String uid = backend.callerOf(params);
                    if (!topics.containsKey(params.get("topicid")) || !backend.users.containsKey(uid)) {
                        return BackendStandIn.error(404, "no such topic");
                    }
                    if (!topicFollows.containsKey(uid)) {
                        topicFollows.put(uid, new LinkedHashSet<String>());
                    }
                    if ("1".equals(params.get("type"))) {
                        topicFollows.get(uid).add(params.get("topicid"));
                    } else {
                        topicFollows.get(uid).remove(params.get("topicid"));
                    }
                    return BackendStandIn.ok(new JSONObject());
                }
                case "/topic/getTopicSet": {
                    JSONArray docs = new JSONArray();
                    for (JSONObject topic : topics.values()) {
                        List<JSONObject> rooms = roomsOf(topic);
                        docs.put(new JSONObject().put("topicinfo", topicInfo(topic, params).put("num", rooms.size()))
                                .put("uinfo", covers(rooms)));
                    }
                    return BackendStandIn.ok(new JSONObject().put("image", "").put("shareurl", "").put("doclist", docs));
                }
                case "/topic/getTopicInfo": {
                    JSONObject topic = topics.get(params.get("topicid"));
                    if (topic == null) {
                        return BackendStandIn.error(404, "no such topic");
                    }
                    List<JSONObject> rooms = roomsOf(topic);
                    JSONObject page = roomPage(rooms, params, "page", "pageSize");
                    return BackendStandIn.ok(new JSONObject().put("topicInfo", topicInfo(topic, params).put("num", rooms.size())
                            .put("shareurl", "")).put("rid", "").put("videos", page.get("video_info"))
                            .put("uinfo", covers(rooms)).put("next_page", "0".equals(page.get("next_page")) ? 0 : 1));
                }
                case "/sayhi/randomMatching":
                    return BackendStandIn.ok(randomMatch(backend.callerOf(params)));
                case "/sns/getAnchorRecommend":
                    return BackendStandIn.ok(recommendedHosts(backend.callerOf(params)));
                case "/sns/sayHi":
                    return sayHi(backend.callerOf(params), params.get("uids"));
                case "/video/index": {
                    List<JSONObject> shortVideos = shortVideos();
                    int page = Math.max(intOf(params.get("page"), 1), 1);
                    int size = Math.max(intOf(params.get("pageSize"), 20), 1);
                    int from = Math.min((page - 1) * size, shortVideos.size());
                    int to = Math.min(from + size, shortVideos.size());
                    return BackendStandIn.ok(new JSONObject().put("list", new JSONArray(shortVideos.subList(from, to)))
                            .put("hasnext", to < shortVideos.size() ? "1" : "0"));
                }
                case "/feed/getinfo": {
                    // A video's feed (the replay and short-video players' FeedInfoRequest) with its comments.
                    JSONObject item = feedOf(params.get("feed_id"), params.get("sid"));
                    if (item == null) {
                        return BackendStandIn.error(404, "no such feed");
                    }
                    List<JSONObject> comments = commentsOn(item.getJSONObject("feed").getString("feed_id"));
                    return BackendStandIn.ok(new JSONObject().put("list", item.put("comment",
                            new JSONObject().put("count", comments.size()).put("list", new JSONArray(comments)))
                            .put("like", likesOf(item.getJSONObject("feed").getString("feed_id"), backend.callerOf(params)))));
                }
                case "/like/add": {
                    // otype 1 likes the video for the caller, 2 takes the like back.
                    JSONObject item = feedOf(params.get("feed_id"), params.get("sid"));
                    String uid = backend.callerOf(params);
                    if (item == null || !backend.users.containsKey(uid)) {
                        return BackendStandIn.error(500, "no such feed");
                    }
                    String feedId = item.getJSONObject("feed").getString("feed_id");
                    if (!videoLikes.containsKey(feedId)) {
                        videoLikes.put(feedId, new LinkedHashMap<String, Long>());
                    }
                    if ("1".equals(params.get("otype"))) {
                        videoLikes.get(feedId).put(uid, System.currentTimeMillis() / 1000L);
                    } else {
                        videoLikes.get(feedId).remove(uid);
                    }
                    return BackendStandIn.ok(new JSONObject());
                }
                case "/like/getlist": {
                    // The video's likers, newest first, page (from 1) of ten at a time, with their count as total.
                    JSONObject item = feedOf(params.get("feed_id"), params.get("sid"));
                    if (item == null) {
                        return BackendStandIn.error(404, "no such feed");
                    }
                    JSONArray likers = likesOf(item.getJSONObject("feed").getString("feed_id"), null).getJSONArray("list");
                    JSONArray page = new JSONArray();
                    int from = likers.length() - 1 - (Math.max(intOf(params.get("page"), 1), 1) - 1) * 10;
                    for (int i = from; i >= Math.max(from - 9, 0); i--) {
                        JSONObject user = backend.users.get(likers.getJSONObject(i).getString("uid"));
                        page.put(likers.getJSONObject(i).put("time", likers.getJSONObject(i).getLong("pubtime"))
                                .put("sex", user.optInt("sex")).put("level", user.optInt("level"))
                                .put("relation", backend.isFollowing(backend.callerOf(params), user.optString("uid")) ? 50001 : 50003));
                    }
                    return BackendStandIn.ok(new JSONObject().put("total", likers.length()).put("list", page));
                }
                case "/comment/add": {
                    JSONObject user = backend.users.get(backend.callerOf(params));
                    if (user == null || feedOf(params.get("feed_id"), params.get("sid")) == null) {
                        return BackendStandIn.error(500, "no such feed");
                    }
                    List<JSONObject> comments = commentsOn(params.get("feed_id"));
                    String cid = params.get("feed_id") + "-" + (++commentsMade);
                    JSONObject parent = new JSONObject().put("uid", "0").put("nickname", "");
                    for (JSONObject comment : comments) {
                        parent = comment.optString("comment_id").equals(params.get("pid")) ? comment : parent;
                    }
                    comments.add(new JSONObject().put("comment_id", cid).put("uid", user.optString("uid"))
                            .put("nickname", user.optString("nickname")).put("face", user.optString("face"))
                            .put("level", user.optInt("level")).put("puid", parent.optString("uid"))
                            .put("parentname", parent.optString("nickname"))
                            .put("content", params.get("content")).put("pubtime", System.currentTimeMillis() / 1000L)
                            .put("like_num", 0).put("is_like", 0)); // a new comment, liked by no one
                    return BackendStandIn.ok(new JSONObject().put("cid", cid));
                }
                case "/comment/del": {
                    // The caller's own comment, or any on the caller's video (a replay's feed id is its vid), leaves the video's comments.
                    JSONObject item = feedOf(params.get("feed_id"), params.get("feed_id"));
                    String uid = backend.callerOf(params);
                    for (JSONObject comment : commentsOn(params.get("feed_id"))) {
                        if (comment.optString("comment_id").equals(params.get("comment_id")) && (comment.optString("uid").equals(uid)
                                || item != null && item.getJSONObject("feed").optString("uid").equals(uid))) {
                            commentsOn(params.get("feed_id")).remove(comment);
                            return BackendStandIn.ok(new JSONObject());
                        }
                    }
                    return BackendStandIn.error(403, "no such comment of the caller's");
                }
                case "/comment/getList": {
                    // limit comments before cid (cid 0: the newest), newest first; is_black 1 when the video's owner blocks the caller.
                    List<JSONObject> comments = commentsOn(params.get("feed_id"));
                    int end = comments.size();
                    for (int i = 0; i < comments.size(); i++) {
                        end = comments.get(i).optString("comment_id").equals(params.get("cid")) ? i : end;
                    }
                    JSONArray page = new JSONArray();
                    for (int i = end - 1; i >= Math.max(end - intOf(params.get("limit"), 10), 0); i--) {
                        page.put(comments.get(i));
                    }
                    JSONObject item = feedOf(params.get("feed_id"), params.get("sid"));
                    boolean black = item != null && backend.im.blocks(item.getJSONObject("feed").optString("uid"), backend.callerOf(params));
                    return BackendStandIn.ok(new JSONObject().put("count", comments.size()).put("is_black", black ? 1 : 0).put("list", page));
                }
                case "/sayhi/waterfall":
                    return BackendStandIn.ok(waterfall(params));
                case "/live/boys":
                case "/live/girls":
                    // Hosts of sex 1 are men, of sex 0 women (as the app's search list shows them).
                    return BackendStandIn.ok(roomPage(roomsOfSex(path.endsWith("boys") ? 1 : 0), params, "page", "pagesize"));
                case "/live/recommend":
                    // The interest list (RecommendRequest): the live rooms, paged by page and pagesize.
                    return BackendStandIn.ok(roomPage(new ArrayList<>(backend.liveRooms.values()), params, "page", "pagesize"));
                case "/live/category": {
                    // The search page's interest section (CategoryRequest): a page of the live rooms under
                    // interests, with next_page 1 when more follow; its topic squares (top_square), each topic
                    // with its live rooms.
                    JSONObject page = roomPage(new ArrayList<>(backend.liveRooms.values()), params, "page", "pagesize");
                    JSONArray squares = new JSONArray();
                    for (JSONObject topic : topics.values()) {
                        squares.put(topicInfo(topic, params).put("video_list", new JSONArray(roomsOf(topic))));
                    }
                    return BackendStandIn.ok(new JSONObject().put("rid", "").put("top_square", squares).put("interests",
                            new JSONObject().put("video_list", page.get("video_info"))
                                    .put("next_page", "0".equals(page.get("next_page")) ? 0 : 1)));
                }
                case "/search/videoList": {
                    // The search page's video sections (VideoListRequest): a page of the game lives (game), of
                    // the women hosts' rooms (girls) and of the most watched rooms (hot_live).
                    return BackendStandIn.ok(new JSONObject().put("rid", "")
                            .put("game", roomPage(gameRooms(0), params, "page", "pagesize").get("video_info"))
                            .put("girls", roomPage(roomsOfSex(0), params, "page", "pagesize").get("video_info"))
                            .put("hot_live", roomPage(mostWatched(), params, "page", "pagesize").get("video_info")));
                }
                case "/search/gameTopic": {
                    // The search page's game topics (GameTopicRequest): each topic (under topic) with its
                    // game lives (video_list).
                    JSONArray squares = new JSONArray();
                    List<JSONObject> games = gameRooms(0);
                    for (JSONObject topic : topics.values()) {
                        List<JSONObject> rooms = roomsOf(topic);
                        rooms.retainAll(games);
                        squares.put(new JSONObject().put("topic", topicInfo(topic, params)).put("video_list", new JSONArray(rooms)));
                    }
                    return BackendStandIn.ok(new JSONObject().put("rid", "").put("top_square", squares));
                }
                case "/live/hotnew":
                    return BackendStandIn.ok(roomPage(mostWatched(), params, "page_index", "page_size"));
                case "/Index/world": {
                    // Paged by page_index and page_size (WorldIndexRequest); next_page 1 when more follow.
                    JSONObject around = roomPage(new ArrayList<>(backend.liveRooms.values()), params, "page_index", "page_size");
                    return BackendStandIn.ok(new JSONObject().put("around",
                            around.put("next_page", "0".equals(around.get("next_page")) ? 0 : 1)));
                }
                case "/CountryLive/getCountryVideoThree":
                    return BackendStandIn.ok(countries());
                case "/CountryLive/getCountryVideoList":
                    // Read as the home list is (UserListRequest's answer goes to parseMainPageResult).
                    return BackendStandIn.ok(roomPage(roomsOfCountry(params.get("country")), params, "page_index", "page_size"));
                case "/game/gVideoList":
                    // The game list (BraroRiaListRequest), paged by page_index and page_size.
                    return BackendStandIn.ok(roomPage(gameRooms(intOf(params.get("gtype"), 0)), params, "page_index", "page_size"));
                case "/Host/getTops":
                    return BackendStandIn.ok(tops(params.get("videoid"), backend.callerOf(params)));
                case "/search/searchkeyword":
                    return BackendStandIn.ok(search(params));
                default:
                    return null;
            }
        }
    }

    /**
     * Where each user's home list pages start (userid -> page_index -> the index of its first room): the app
     * asks its first page and the next ones in other sizes (16, then 30), so a page starts where the page
     * before it ended.
     */
    private final Map<String, Map<Integer, Integer>> homePageStarts = new LinkedHashMap<>();

    /**
     * The home list (/cheezlive/index, /live/homepageNew): one page of the rooms, of the size asked, from where
     * the user's page before it ended; with the home banners.
     */
    synchronized JSONObject homeList(Map<String, String> params) throws JSONException {
        int page = Math.max(intOf(params.get("page_index"), 1), 1);
        int size = Math.max(intOf(params.get("page_size"), 20), 1);
        String user = String.valueOf(params.get("userid"));
        if (!homePageStarts.containsKey(user)) {
            homePageStarts.put(user, new LinkedHashMap<Integer, Integer>());
        }
        Map<Integer, Integer> starts = homePageStarts.get(user);
        int from = page == 1 || !starts.containsKey(page) ? (page - 1) * size : starts.get(page);
        starts.put(page + 1, from + size);
        JSONObject data = roomsFrom(new ArrayList<>(backend.liveRooms.values()), from, size, page);
        JSONArray home = bannersAt(String.valueOf(HOME_BANNER_LOCATION));
        if (home.length() > 0) {
            data.put("second_banner_info", new JSONObject().put("location", "0").put("banner", home));
        }
        return BackendStandIn.ok(data);
    }

    /** The banners put on at a location. */
    private JSONArray bannersAt(String location) {
        List<JSONObject> list = location == null ? null : banners.get(Integer.valueOf(location));
        return new JSONArray(list == null ? new ArrayList<JSONObject>() : list);
    }

    /** A topic as the topic requests read it (without the rooms under it), isfollow 1 when the caller follows it. */
    private JSONObject topicInfo(JSONObject topic, Map<String, String> params) throws JSONException {
        Set<String> followed = topicFollows.get(backend.callerOf(params));
        return new JSONObject().put("topicid", topic.optString("topicid")).put("topicname", topic.optString("topicname"))
                .put("desc", topic.optString("desc")).put("img", topic.optString("img"))
                .put("isfollow", followed != null && followed.contains(topic.optString("topicid")) ? 1 : 0);
    }

    /**
     * Page pageKey (counted from 1) of pageSizeKey rooms (20 when not sent), in video_info, with next_page the
     * next page's index or "0" on the last page, and the time.
     */
    static JSONObject roomPage(List<JSONObject> rooms, Map<String, String> params, String pageKey, String sizeKey)
            throws JSONException {
        int page = Math.max(intOf(params.get(pageKey), 1), 1);
        int size = Math.max(intOf(params.get(sizeKey), 20), 1);
        return roomsFrom(rooms, (page - 1) * size, size, page);
    }

    /** Page page: size rooms from index start, in the form of roomPage. */
    static JSONObject roomsFrom(List<JSONObject> rooms, int start, int size, int page) throws JSONException {
        int from = Math.min(start, rooms.size());
        int to = Math.min(from + size, rooms.size());
        return new JSONObject().put("video_info", new JSONArray(rooms.subList(from, to)))
                .put("next_page", to < rooms.size() ? String.valueOf(page + 1) : "0")
                .put("time", System.currentTimeMillis() / 1000L).put("rid", "");
    }

    /** An int parameter, or the default when it is missing or not a number. */
    static int intOf(String value, int otherwise) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** The users to say hi to: every held user but the caller, with the live room each one hosts, paged. */
    private JSONObject waterfall(Map<String, String> params) throws JSONException {
        String me = backend.callerOf(params);
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject user : backend.users.values()) {
            String uid = user.optString("uid");
            if (uid.equals(me)) {
                continue;
            }
            JSONObject item = new JSONObject().put("uid", uid).put("nickname", user.optString("nickname"))
                    .put("big_face", user.optString("face")).put("countryCode", user.optString("countryCode"))
                    .put("desc", user.optString("usign")).put("kid", list.size() + 1).put("is_online", onlineOf(uid));
            JSONObject room = roomOf(uid);
            if (room != null) {
                item.put("vid", room.optString("vid")).put("live_extension", room);
            }
            list.add(item);
        }
        int page = Math.max(intOf(params.get("page"), 1), 1);
        int size = Math.max(intOf(params.get("page_size"), 30), 1);
        int from = Math.min((page - 1) * size, list.size());
        int to = Math.min(from + size, list.size());
        return new JSONObject().put("waterfall", new JSONArray(list.subList(from, to)))
                .put("last_page", to < list.size() ? 0 : 1);
    }

    /** The live rooms under a topic (those of its vids still live). */
    private List<JSONObject> roomsOf(JSONObject topic) {
        List<JSONObject> list = new ArrayList<>();
        JSONArray vids = topic.optJSONArray("vids");
        for (int i = 0; i < vids.length(); i++) {
            if (backend.liveRooms.containsKey(vids.optString(i))) {
                list.add(backend.liveRooms.get(vids.optString(i)));
            }
        }
        return list;
    }

    /** The rooms' covers, as the topic answers list them (uinfo[].smallcover). */
    private static JSONArray covers(List<JSONObject> rooms) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject room : rooms) {
            list.put(new JSONObject().put("smallcover", room.optString("image_url")));
        }
        return list;
    }

    /** Whether a user is online: signed in or hosting a live room (for tests). */
    public boolean isOnline(String uid) {
        synchronized (backend) {
            return backend.uidByToken.containsValue(uid) || roomOf(uid) != null;
        }
    }

    /** A user's is_online as the app's lists draw it: 0 while hosting a live on the air, 1 when signed in, else 2 (no mark). */
    int onlineOf(String uid) {
        return roomOf(uid) != null ? 0 : isOnline(uid) ? 1 : 2;
    }

    /**
     * The short videos published (kept by SettingsArea's rule of /video/publishV2, the app's publish
     * request), newest first, as the feed items (feed{...}) the app's feed parser reads.
     */
    private List<JSONObject> shortVideos() throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (BackendStandIn.Area area : backend.areas) {
            if (area instanceof SettingsArea) {
                for (JSONObject video : ((SettingsArea) area).shortVideos) {
                    JSONObject user = backend.users.get(video.optString("uid"));
                    list.add(new JSONObject().put("feed", new JSONObject().put("feed_id", video.optString("feed_id"))
                            .put("type", "SHORT_VIDEO").put("uid", video.optString("uid"))
                            .put("nickname", user == null ? "" : user.optString("nickname"))
                            .put("face", user == null ? "" : user.optString("face")).put("text", video.optString("title"))
                            .put("path", video.optString("video_url")).put("videocapture", video.optString("image_url"))
                            .put("width", video.optInt("width")).put("height", video.optInt("height"))
                            .put("videolength", video.optInt("duration")).put("tag_name", video.optString("tag_name"))
                            .put("at_user", video.optString("at_user")).put("watchnumber", 0)
                            .put("shareurl", "https://www.videoapp.example/media/shortvideo/?feedid=" + video.optString("feed_id"))
                            .put("add_time", video.optLong("create_time"))));
                }
            }
        }
        return list;
    }

    /**
     * A published short video's details by its feed id (/live/queryinfo, the player's ask for a video
     * known by its id alone), as a played-back video (status 1) with its author's account; an error
     * when no such video is held.
     */
    synchronized JSONObject shortVideoInfo(String feedId) throws JSONException {
        for (JSONObject item : shortVideos()) {
            JSONObject feed = item.getJSONObject("feed");
            if (feed.optString("feed_id").equals(feedId)) {
                JSONObject video = new JSONObject().put("vid", feedId).put("status", 1).put("userid", feed.optString("uid"))
                        .put("uname", feed.optString("nickname")).put("uface", feed.optString("face"))
                        .put("title", feed.optString("text")).put("videosource", feed.optString("path"))
                        .put("videocapture", feed.optString("videocapture")).put("videolength", feed.optInt("videolength"))
                        .put("vtime", feed.optLong("add_time")).put("shareurl", feed.optString("shareurl"));
                return BackendStandIn.ok(new JSONObject().put("video_info", video)
                        .put("user_info", backend.users.get(feed.optString("uid"))));
            }
        }
        return new JSONObject().put("status", 500).put("msg", "no such video");
    }

    /** The comments on each video's feed (feed_id -> comments, oldest first), in the form the app's comment parser reads. */
    private final Map<String, List<JSONObject>> videoComments = new LinkedHashMap<>();

    /** The comments on a video's feed, made on first use. */
    private List<JSONObject> commentsOn(String feedId) {
        if (!videoComments.containsKey(feedId)) {
            videoComments.put(feedId, new ArrayList<JSONObject>());
        }
        return videoComments.get(feedId);
    }

    /** How many comments were made on the videos, which numbers each new one. */
    private int commentsMade;

    /** The likes on each video's feed (feed_id -> uid -> when, in seconds), as sent to /like/add. */
    private final Map<String, Map<String, Long>> videoLikes = new LinkedHashMap<>();

    /** A video's likes as the feed's parser reads them: count, is_like (1 when me likes it) and the likers. */
    private JSONObject likesOf(String feedId, String me) throws JSONException {
        Map<String, Long> likes = videoLikes.containsKey(feedId) ? videoLikes.get(feedId) : new LinkedHashMap<String, Long>();
        JSONArray list = new JSONArray();
        for (Map.Entry<String, Long> like : likes.entrySet()) {
            JSONObject user = backend.users.get(like.getKey());
            list.put(new JSONObject().put("uid", like.getKey()).put("nickname", user.optString("nickname"))
                    .put("face", user.optString("face")).put("pubtime", like.getValue()).put("is_verified", user.optInt("is_verified")));
        }
        return new JSONObject().put("count", likes.size()).put("is_like", likes.containsKey(me) ? 1 : 0).put("list", list);
    }

    /**
     * A video as a feed item (feed{...}): the published short video with this feed id, else the replay (an ended
     * live) whose vid is sid, its feed id the vid; null when neither is held.
     */
    private JSONObject feedOf(String feedId, String sid) throws JSONException {
        for (JSONObject item : shortVideos()) {
            if (item.getJSONObject("feed").optString("feed_id").equals(feedId)) {
                return item;
            }
        }
        JSONObject room = backend.roomOf(sid);
        if (room == null || room.optInt("status") != 1) {
            return null;
        }
        JSONObject user = backend.users.get(room.optString("userid"));
        return new JSONObject().put("feed", new JSONObject().put("feed_id", sid).put("sid", sid).put("type", "REPLAY")
                .put("uid", room.optString("userid")).put("nickname", room.optString("uname"))
                .put("face", user == null ? "" : user.optString("face")).put("text", room.optString("title"))
                .put("path", room.optString("videosource")).put("videocapture", room.optString("image_url"))
                .put("shareurl", room.optString("shareurl")));
    }

    /** How many random matches each caller was given. */
    private final Map<String, Integer> matchesBy = new LinkedHashMap<>();

    /**
     * A random match: the next of the other users online (signed in or hosting a room) in turn, with err 0,
     * the matches made so far (num) of all who are online (total_num); err 2 and num 0 when no one else is.
     */
    private JSONObject randomMatch(String me) throws JSONException {
        List<String> online = new ArrayList<>();
        for (String uid : backend.users.keySet()) {
            if (!uid.equals(me) && isOnline(uid)) {
                online.add(uid);
            }
        }
        JSONObject data = new JSONObject().put("total_num", online.size()).put("share_num", 0).put("total_share_num", 0);
        if (online.isEmpty()) {
            return data.put("err", 2).put("num", 0);
        }
        int made = matchesBy.containsKey(me) ? matchesBy.get(me) : 0;
        matchesBy.put(me, made + 1);
        JSONObject user = backend.users.get(online.get(made % online.size()));
        return data.put("err", 0).put("num", made + 1).put("uid", user.optString("uid"))
                .put("nickname", user.optString("nickname")).put("face", user.optString("face")).put("b_type", 0);
    }

    /** The hosts of live rooms the caller does not follow (nor is), as the recommendation page reads them. */
    private JSONObject recommendedHosts(String me) throws JSONException {
        JSONArray anchors = new JSONArray();
        for (JSONObject room : backend.liveRooms.values()) {
            JSONObject host = backend.users.get(room.optString("userid"));
            if (host != null && !host.optString("uid").equals(me) && !backend.isFollowing(me, host.optString("uid"))) {
                anchors.put(new JSONObject().put("uid", host.optString("uid")).put("nickname", host.optString("nickname"))
                        .put("face", host.optString("face")).put("big_face", host.optString("face"))
                        .put("short_id", host.optString("short_id")).put("countryCode", host.optString("countryCode"))
                        .put("uname", host.optString("nickname")).put("anchor_level", 0).put("liveStatus", "1"));
            }
        }
        return new JSONObject().put("recommend_anchors", anchors).put("sayHi", GREETING).put("timestamp", System.currentTimeMillis() / 1000L);
    }

    /**
     * Say hi from the recommendation page (SayHiRequest): each of the users in uids (a comma list) gets the
     * caller's greeting (a guest's too, known by its tuid), a letter of type 2 with the recommendations'
     * greeting, over the chat server; status 200 once sent, 500 when no caller is named.
     */
    private JSONObject sayHi(String me, String uids) throws JSONException {
        if (me == null || me.isEmpty()) {
            return BackendStandIn.error(500, "no caller");
        }
        for (String uid : String.valueOf(uids).split(",")) {
            if (backend.users.containsKey(uid) && !uid.equals(me)) {
                JSONObject letter = new JSONObject().put("sid", me).put("rid", uid).put("type", 2)
                        .put("content", GREETING).put("time", System.currentTimeMillis());
                backend.letters.add(letter);
                backend.im.chat.deliverLetter(letter, new java.util.HashMap<String, String>());
            }
        }
        return BackendStandIn.ok(new JSONObject());
    }

    /** The rooms whose host is of this sex. */
    private List<JSONObject> roomsOfSex(int sex) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject room : backend.liveRooms.values()) {
            JSONObject host = backend.users.get(room.optString("userid"));
            if (host != null && host.optInt("sex") == sex) {
                list.add(room);
            }
        }
        return list;
    }

    /** The rooms, most watched first. */
    private List<JSONObject> mostWatched() {
        List<JSONObject> list = new ArrayList<>(backend.liveRooms.values());
        list.sort((a, b) -> b.optInt("watchnumber") - a.optInt("watchnumber"));
        return list;
    }

    /** A room's country: its own countryCode, else its host's. */
    private String countryOf(JSONObject room) {
        JSONObject host = backend.users.get(room.optString("userid"));
        return !room.optString("countryCode").isEmpty() || host == null ? room.optString("countryCode") : host.optString("countryCode");
    }

    /** The rooms of a country (countryCode). */
    private List<JSONObject> roomsOfCountry(String country) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject room : backend.liveRooms.values()) {
            if (countryOf(room).equalsIgnoreCase(country == null ? "" : country)) {
                list.add(room);
            }
        }
        return list;
    }

    /** The countries that have rooms (of hosts placed in one), each with its count and rooms (GlobalListNewActivity's list). */
    private JSONObject countries() throws JSONException {
        Map<String, JSONArray> byCountry = new LinkedHashMap<>();
        for (JSONObject room : backend.liveRooms.values()) {
            String code = countryOf(room);
            if (code.isEmpty()) {
                continue;
            }
            if (!byCountry.containsKey(code)) {
                byCountry.put(code, new JSONArray());
            }
            byCountry.get(code).put(room);
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<String, JSONArray> country : byCountry.entrySet()) {
            list.put(new JSONObject().put("countryName", country.getKey()).put("countryCode", country.getKey())
                    .put("countryNum", country.getValue().length()).put("list", country.getValue()));
        }
        return new JSONObject().put("video_info", list).put("rid", "").put("next_page", 0);
    }

    /**
     * The game lives (on the air with the vtype of a PC live, 2, or a game live, 10): all of them for type 0
     * (the list's all-types tab), else those of this game type.
     */
    private List<JSONObject> gameRooms(int gtype) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject room : backend.liveRooms.values()) {
            boolean game = room.optInt("vtype") == 2 || room.optInt("vtype") == 10;
            if (game && (gtype == 0 || room.optInt("gtype") == gtype)) {
                list.add(room);
            }
        }
        return list;
    }

    /**
     * Search type 1: the users whose nickname or live room's title holds the keyword (any case), each with
     * the vid of the room it hosts in is_live; paged by page and pagesize.
     */
    private JSONObject search(Map<String, String> params) throws JSONException {
        String keyword = params.containsKey("keyword") ? java.net.URLDecoder.decode(params.get("keyword")).trim() : "";
        String word = keyword.toLowerCase(java.util.Locale.ROOT);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject user : backend.users.values()) {
            JSONObject room = roomOf(user.optString("uid"));
            if (!word.isEmpty() && (user.optString("nickname").toLowerCase(java.util.Locale.ROOT).contains(word)
                    || room != null && room.optString("title").toLowerCase(java.util.Locale.ROOT).contains(word))) {
                found.add(new JSONObject().put("user_id", user.optString("uid")).put("nickname", user.optString("nickname"))
                        .put("face", user.optString("face")).put("praise", 0).put("sex", user.optInt("sex"))
                        .put("level", user.optInt("level")).put("is_followed",
                                backend.isFollowing(backend.callerOf(params), user.optString("uid")) ? 1 : 0)
                        .put("is_live", room == null ? "" : room.optString("vid")));
            }
        }
        int page = Math.max(intOf(params.get("page"), 1), 1);
        int size = Math.max(intOf(params.get("pagesize"), 20), 1);
        int from = Math.min((page - 1) * size, found.size());
        int to = Math.min(from + size, found.size());
        return new JSONObject().put("type", intOf(params.get("type"), 1)).put("keyword", keyword)
                .put("next_page", to < found.size() ? 1 : 0).put("description", "")
                .put("data_info", new JSONArray(found.subList(from, to))).put("location", new JSONArray());
    }

    /** A room's leaderboard: its senders by the gold of the gifts they sent there, and the caller's rank. */
    private JSONObject tops(String vid, String me) throws JSONException {
        Map<String, Integer> goldBySender = new LinkedHashMap<>();
        for (JSONObject gift : backend.sentGifts) {
            if (gift.optString("rid").equals(vid)) {
                String uid = gift.optString("uid");
                goldBySender.put(uid, (goldBySender.containsKey(uid) ? goldBySender.get(uid) : 0) + gift.optInt("gold"));
            }
        }
        List<Map.Entry<String, Integer>> ranked = new ArrayList<>(goldBySender.entrySet());
        ranked.sort((a, b) -> b.getValue() - a.getValue());
        JSONArray list = new JSONArray();
        String myRank = "0";
        for (int i = 0; i < ranked.size(); i++) {
            JSONObject user = backend.users.get(ranked.get(i).getKey());
            list.put(new JSONObject().put("rank", i + 1).put("uid", ranked.get(i).getKey())
                    .put("nickname", user == null ? "" : user.optString("nickname")).put("face", user == null ? "" : user.optString("face"))
                    .put("level", user == null ? 0 : user.optInt("level")).put("anchor_level", 0)
                    .put("diamond_num", ranked.get(i).getValue()));
            myRank = ranked.get(i).getKey().equals(me) ? String.valueOf(i + 1) : myRank;
        }
        return new JSONObject().put("rank_list", list).put("box_list", new JSONArray())
                .put("pos_info", new JSONObject().put("rank", myRank).put("rank_info", ""));
    }

    /** The live room a user hosts, or null. */
    JSONObject roomOf(String uid) {
        for (JSONObject room : backend.liveRooms.values()) {
            if (room.optString("userid").equals(uid)) {
                return room;
            }
        }
        return null;
    }
}
