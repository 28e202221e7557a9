/*
 * Stand-in for the app's backend HTTP API (the *.example hosts): serves it on loopback with in-memory
 * state, in the format the request classes parse ({"status":200,"data":{...}}). Nothing here calls out.
 * The app reaches it through its own host mapping (HostMappingCache), pointed at this server's address.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import fi.iki.elonen.NanoHTTPD;

/**
 * Guests get an account from /sns/deviceLogin (the same one again for the same visitor password);
 * profiles are answered from the accounts; a live created with /cheezlive/createvideo (carrying its host's
 * name and face as held then, uname and uface) is listed by the
 * home list (/cheezlive/index, /live/homepageNew) until its host closes it (/cheezlive/hostend; its
 * title comes with /live/updateinfo); a picture posted to /vhome/upposter becomes the account's face
 * (or, with uptype 2, a poster), served from /uploads/; /batch/call runs each child call;
 * follows sent to /follow/following and /follow/unfollowing are held per caller (a first follow is told to the
 * followed user over the chat server) and answered in the
 * counts, the relation of a profile, the following/follower lists and their search by name (/follow/query)
 * and the recommended list of those the user doesn't follow yet (/follow/getRecommendFollowList);
 * gifts put on offer are listed by /giftV2/liveGiftList and sent with /giftV2/sendGift for the sender's gold;
 * a visitor sign-in ends the account's earlier sessions, whose calls then answer 201 (signed in elsewhere);
 * a banned account's and an expired session's calls answer 444 and 410 (AccountsArea);
 * /Upload/getuploadurllist gives a signed-in caller an upload URL per file type asked (/Upload/getuploadurl one),
 * where a file PUT is kept and served from the link answered with it (cdnurl);
 * moments sent to /feed-app/v1/feed/add (with their pictures' links, pics) are kept, each with its share (link, text,
 * picture), for SettingsArea to list and answer; a
 * video moment (video_url, video_cover_url, video_duration) is kept as one (type 2); comments are kept per moment
 * (comment/add; SettingsArea lists, likes and deletes them) and counted for the author by notice/status;
 * every other path stores what was posted under its path and answers an empty data object.
 */
public class BackendStandIn extends NanoHTTPD {

    final Map<String, JSONObject> users = new LinkedHashMap<>();
    final Map<String, String> uidByToken = new HashMap<>();
    private final Map<String, String> uidByVisitorPwd = new HashMap<>();
    final Map<String, JSONObject> liveRooms = new LinkedHashMap<>();
    /** Files posted in a multipart body (by part name, until used) and the pictures served (by path). */
    final Map<String, byte[]> uploads = new java.util.concurrent.ConcurrentHashMap<>();
    /** Who each user follows (uid -> followed uids), as sent to /follow/following and /follow/unfollowing. */
    final Map<String, java.util.Set<String>> follows = new HashMap<>();
    /** The follows told to the followed user (follower + ">" + followed): each pair's first follow only. */
    private final java.util.Set<String> toldFollows = new java.util.HashSet<>();
    /** The viewers who asked a room's viewer count (vid -> uids), as sent to /message/videocount. */
    final Map<String, java.util.Set<String>> roomViewers = new HashMap<>();
    /** Lives their hosts ended (/cheezlive/hostend), oldest first: the hosts' replays. */
    final List<JSONObject> endedRooms = new ArrayList<>();
    /** Reports sent (/feedback/send, /feedback/privReport), oldest first: the fields posted and the path. */
    public final List<JSONObject> reports = new ArrayList<>();
    /** The parameters last posted to each path that has no rule of its own, and to /serverapi/getimtoken. */
    public final Map<String, Map<String, String>> posted = new HashMap<>();
    int nextUid = 100001;
    private int nextVid = 1;

    /**
     * The rules of one area of the API (home lists, social, money, ...), each in a class of its own in this
     * package: answers a path with the whole JSON answer, or null when the path is not its own.
     */
    interface Area {
        JSONObject answer(String path, Map<String, String> params) throws JSONException;
    }

    /** The session refresh and the host-check plan. */
    private final BackgroundArea background = new BackgroundArea(this);

    /** Puts an app host on the host-check plan with the hosts that serve it (for tests). */
    public void addHostPlan(String host, String... replacements) throws JSONException {
        background.addHostPlan(host, replacements);
    }

    /** The areas asked in turn for a path that the rules of this class do not answer. */
    final List<Area> areas = new ArrayList<>();

    /** The chat paths, letters and groups, with the chat server stand-in. */
    public final ImArea im;

    /** The discover area (home lists, banners, topics, say hi, special lists, ranks, search, short videos). */
    public final DiscoverArea discover = new DiscoverArea(this);

    public BackendStandIn() {
        super("127.0.0.1", 0);
        areas.add(background);
        areas.add(im = new ImArea(this));
        areas.add(new HostArea(this));
        areas.add(discover);
        areas.add(new SettingsArea(this));
        areas.add(new MoneyArea(this));
        areas.add(new AccountsArea(this));
        areas.add(new RoomArea(this));
        areas.add(new SocialArea(this));
        areas.add(new SimplePkArea(this));
        areas.add(new Room2Area(this));
    }

    /** The usual answer: status 200 with the data. */
    static JSONObject ok(Object data) throws JSONException {
        return new JSONObject().put("status", 200).put("data", data);
    }

    /** An error answer with its status and message. */
    static JSONObject error(int status, String msg) throws JSONException {
        return new JSONObject().put("status", status).put("msg", msg);
    }

    /** The base URL the app's hosts are mapped to, e.g. http://127.0.0.1:40123. */
    public String baseUrl() {
        return "http://127.0.0.1:" + getListeningPort();
    }

    @Override
    public Response serve(IHTTPSession session) {
        Map<String, String> params = new HashMap<>();
        Map<String, String> files = new HashMap<>();
        try {
            session.parseBody(files);
            String target = putTargets.get(session.getUri());
            if (Method.PUT.equals(session.getMethod()) && target != null && files.containsKey("content")) {
                // A file PUT to the upload URL it was given is served from its link from now on.
                uploads.put(target, java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(files.get("content"))));
                putTargets.remove(session.getUri());
                return newFixedLengthResponse(Response.Status.OK, MIME_PLAINTEXT, "");
            }
            for (Map.Entry<String, String> file : files.entrySet()) {
                uploads.put(file.getKey(), java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(file.getValue())));
            }
        } catch (Exception e) {
            return newFixedLengthResponse(Response.Status.BAD_REQUEST, MIME_PLAINTEXT, String.valueOf(e));
        }
        for (Map.Entry<String, List<String>> e : session.getParameters().entrySet()) {
            params.put(e.getKey(), e.getValue().isEmpty() ? "" : e.getValue().get(0));
        }
        String path = session.getUri();
        if (path.endsWith("/ping")) {
            return newFixedLengthResponse(Response.Status.OK, MIME_PLAINTEXT, "pong");
        }
        if (path.startsWith("/uploads/") && uploads.containsKey(path)) {
            byte[] image = uploads.get(path);
            return newFixedLengthResponse(Response.Status.OK, "image/jpeg", new java.io.ByteArrayInputStream(image), image.length);
        }
        try {
            return newFixedLengthResponse(Response.Status.OK, "application/json", answer(path, params).toString());
        } catch (JSONException e) {
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, String.valueOf(e));
        }
    }

    /** Tokens of sessions a later sign-in to the same account ended: their calls answer 201. */
    private final java.util.Set<String> endedTokens = new java.util.HashSet<>();

    /** One session per account: a new sign-in ends the account's earlier sessions. */
    void endSessionsOf(String uid) {
        for (java.util.Iterator<Map.Entry<String, String>> it = uidByToken.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, String> session = it.next();
            if (session.getValue().equals(uid)) {
                endedTokens.add(session.getKey());
                it.remove();
            }
        }
    }

    /** The JSON answer to one API call. */
    synchronized JSONObject answer(String path, Map<String, String> params) throws JSONException {
        if (endedTokens.contains(params.get("token"))) {
            return new JSONObject().put("status", 201).put("msg", "logged in elsewhere");
        }
        JSONObject barred = AccountsArea.of(this).barred(params.get("token"));
        if (barred != null) {
            return barred;
        }
        JSONObject data = new JSONObject();
        switch (path) {
            case "/sns/deviceLogin": {
                if (params.containsKey("sso_token")) return AccountsArea.of(this).answer(path, params);
                String pwd = params.get("pwd");
                String uid = pwd == null ? null : uidByVisitorPwd.get(pwd);
                if (uid == null) {
                    uid = String.valueOf(nextUid++);
                    pwd = UUID.randomUUID().toString().replace("-", "");
                    uidByVisitorPwd.put(pwd, uid);
                    users.put(uid, new JSONObject().put("uid", uid).put("nickname", "Guest " + uid).put("sex", 0)
                            .put("level", 1).put("gold", 0).put("face", "").put("short_id", uid));
                }
                endSessionsOf(uid);
                String token = UUID.randomUUID().toString().replace("-", "");
                uidByToken.put(token, uid);
                data.put("token", token).put("access_token", token).put("pwd", pwd).put("user", userOf(uid));
                break;
            }
            case "/sns/checkList":
                // The sign-in options for the caller's country: the visitor login (type 301, /sns/deviceLogin)
                // big, and the channels the login gateway (AccountsArea) serves small; no customer-service
                // groups are held.
                data.put("countryCode", params.containsKey("countryCode") ? params.get("countryCode") : "")
                        .put("service_group", new JSONObject().toString()).put("showbig", new JSONArray().put(301))
                        .put("showsmall", new JSONArray(AccountsArea.of(this).gateway.channels));
                break;
            case "/cheezvhome/getprofile": {
                String uid = params.containsKey("userid") && !params.get("userid").isEmpty()
                        ? params.get("userid") : params.get("tuid");
                if (!users.containsKey(uid)) {
                    return new JSONObject().put("status", 500).put("msg", "no such user");
                }
                data.put("user", userOf(uid));
                relation(data.getJSONObject("user"), callerOf(params), uid);
                SocialArea.of(this).visited(callerOf(params), uid);
                break;
            }
            case "/cheezlive/createvideo": {
                String uid = uidByToken.get(params.get("token"));
                if (uid == null) {
                    return new JSONObject().put("status", 402).put("msg", "token error");
                }
                String vid = String.valueOf(nextVid++);
                JSONObject user = users.get(uid);
                liveRooms.put(vid, new JSONObject().put("vid", vid).put("status", 0)
                        .put("title", params.containsKey("title") ? params.get("title") : "")
                        .put("userid", uid).put("uname", user.optString("nickname")).put("uface", user.optString("face"))
                        .put("watchnumber", 0).put("image_url", "").put("countryCode", "")
                        // The host's stream on the FLV CDN, in the form app.live.mix.MultiPlayManager builds.
                        .put("videosource", "http://flv-cdn.example/yolo/" + uid + ".flv")
                        // The room's web link on the app's web host, which the app's link filter and H5TransActivity take.
                        .put("shareurl", "https://www.videoapp.example/media/play/?videoid=" + vid)
                        // The call type and room game type the host sets (Room2Area's games change the latter). A live
                        // the app's Go live asks for (CreateVideoRequest: its form empty) goes on the nine-seat line (4),
                        // the line of the seat mode the prepare screen starts with (NINE_MODE); else the built-in push line (0).
                        .put("isTCLine", params.containsKey("isTCLine") ? params.get("isTCLine") : "".equals(params.get("form")) ? "4" : "0")
                        .put("game_type", params.containsKey("game_type") ? params.get("game_type") : "0")
                        // The room's chat system the host sets (3: its chat on the app's own IM); unset, the room has none (the app reads 1).
                        .putOpt("chatSystem", params.get("chatSystem")));
                // The host pushes the stream to the same FLV CDN name the audience plays (recorder stand-in),
                // on the line the room keeps.
                data.put("vid", vid).put("shareurl", liveRooms.get(vid).getString("shareurl")).put("pushurlmore", "rtmp://flv-cdn.example/yolo/" + uid)
                        .put("isTCLine", liveRooms.get(vid).getString("isTCLine"));
                break;
            }
            case "/live/updateinfo":
            case "/cheezlive/hostend": {
                JSONObject room = liveRooms.get(params.containsKey("videoid") ? params.get("videoid") : params.get("vid"));
                if (room != null && room.optString("userid").equals(uidByToken.get(params.get("token")))) {
                    if (path.equals("/cheezlive/hostend")) {
                        HostArea.of(this).liveEnded(room, data);
                        endedRooms.add(liveRooms.remove(room.optString("vid")).put("status", 1));
                    } else if (params.containsKey("title")) {
                        room.put("title", java.net.URLDecoder.decode(params.get("title")));
                    }
                }
                break;
            }
            case "/cheezlive/index":
            case "/live/homepageNew":
                return discover.homeList(params);
            case "/live/queryinfo": {
                // A room's details (on the air, or ended: a replay, status 1) with its host's account.
                JSONObject room = roomOf(params.get("videoid"));
                if (room == null) {
                    return discover.shortVideoInfo(params.get("videoid"));
                }
                data.put("video_info", room).put("user_info", users.get(room.optString("userid")));
                break;
            }
            case "/serverapi/getimtoken": {
                posted.put(path, params);
                String uid = uidByToken.get(params.get("token"));
                data.put("token", uid == null ? "" : "im-" + uid).put("userId", uid).put("code", uid == null ? 401 : 200);
                break;
            }
            case "/follow/following":
            case "/follow/unfollowing":
                follow(path.endsWith("/following"), params);
                break;
            case "/cheezfollow/getFollowingListShip":
                return new JSONObject().put("status", 200).put("data", ImArea.page(followingOf(params.get("tuid"), callerOf(params)), params));
            case "/cheezfollow/getFollowerListShip":
                return new JSONObject().put("status", 200).put("data", ImArea.page(followersOf(params.get("tuid"), callerOf(params)), params));
            case "/follow/query":
                return followQuery(params);
            case "/follow/getRecommendFollowList":
                data.put("recommendList", ImArea.pageOf(recommendedFor(params.get("uid")), params.get("page_index"), null));
                break;
            case "/vhome/upposter":
                upposter(params, data);
                break;
            case "/converse/pushConverseData":
                if (!pushLetter(params, data)) {
                    return new JSONObject().put("status", 500).put("msg", "no such user");
                }
                break;
            case "/user/optionalInfoV2":
                // The daily discount the money area holds (MoneyArea.setDailyDiscount), inactive when none.
                data.put("dailyDiscountData", MoneyArea.of(this).dailyDiscount());
                break;
            case "/payx/v1/create":
                if (!createOrder(params, data)) {
                    return new JSONObject().put("status", 500).put("msg", "no such product");
                }
                break;
            case "/com/lists":
            case "/com/listsV2":
                productList(params, data);
                break;
            case "/batch/call":
                data.put("content", batch(params.get("p")));
                break;
            case "/Upload/getuploadurllist":
                return uploadUrls(params);
            case "/Upload/getuploadurl":
                return uploadUrl(params);
            case "/feed-app/v1/feed/add":
                return addMoment(params);
            case "/feed-app/v1/comment/add":
                return addComment(params);
            case "/feed-app/v1/notice/status":
                data.put("new_num", String.valueOf(commentsByOthersFor(callerOf(params))));
                break;
            case "/giftV2/liveGiftList":
                giftList(params, data);
                break;
            case "/message/videocount":
                data.put("nowusercount", viewerCount(params));
                RoomArea.of(this).chatStatus(params, data);
                break;
            case "/giftV2/sendGift":
                sendGift(params, data);
                break;
            default:
                for (Area area : areas) {
                    JSONObject answer = area.answer(path, params);
                    if (answer != null) {
                        return answer;
                    }
                }
                posted.put(path, params);
                break;
        }
        return new JSONObject().put("status", 200).put("data", data);
    }

    /** The gifts on offer (id, name, gold price), in the order added. */
    final List<JSONObject> gifts = new ArrayList<>();
    /** Gifts sent, oldest first: uid (sender), rid (room), giftId, count, gold (spent), remain. */
    public final List<JSONObject> sentGifts = new ArrayList<>();

    /** Puts a gift on offer at a price in gold (for tests). */
    public synchronized void addGift(String id, String name, int gold) throws JSONException {
        gifts.add(new JSONObject().put("id", id).put("name", name).put("gold", gold));
    }

    /** Adds gold to an account (for tests; the app only buys gold, which is not served here). */
    public synchronized void giveGold(String uid, int gold) throws JSONException {
        JSONObject user = users.get(uid);
        user.put("gold", user.optInt("gold") + gold);
    }

    /** The gifts on offer: one tab holding them all for scene 1 (GiftListRequest), else the plain list. */
    private void giftList(Map<String, String> params, JSONObject data) throws JSONException {
        JSONArray list = new JSONArray(gifts.toString());
        if ("1".equals(params.get("sceneType"))) {
            list = new JSONArray().put(new JSONObject().put("tabID", 1).put("tabType", 1).put("tabTitle", "Gifts")
                    .put("isDefault", 1).put("giftList", list));
        }
        data.put("dataList", list);
    }

    /**
     * A gift sent by the caller to room rid: its price times send_num is taken from the caller's gold;
     * status 1 with the gold left (remainValue), or status 0 (too few coins) with the gold unchanged.
     */
    void sendGift(Map<String, String> params, JSONObject data) throws JSONException {
        String uid = uidByToken.get(params.get("token"));
        JSONObject gift = giftOf(params.get("giftId"));
        if (uid == null || gift == null) {
            data.put("status", 2);
            return;
        }
        int count = params.containsKey("send_num") ? Integer.parseInt(params.get("send_num")) : 1;
        int cost = gift.optInt("gold") * Math.max(count, 1);
        JSONObject user = users.get(uid);
        int gold = user.optInt("gold");
        if (gold < cost) {
            data.put("status", 0).put("remainValue", gold);
            return;
        }
        user.put("gold", gold - cost);
        sentGifts.add(new JSONObject().put("uid", uid).put("rid", params.get("rid")).put("giftId", gift.optString("id"))
                .put("count", count).put("gold", cost).put("remain", gold - cost));
        RoomArea.of(this).tellRoomGift(uid, params.get("rid"), gift, count);
        Room2Area.of(this).onGift(params.get("rid"));
        data.put("status", 1).put("remainValue", gold - cost).put("send_num", count)
                .put("orderID", String.valueOf(sentGifts.size()));
    }

    /** The upload URLs given out and not used yet (path of the PUT -> path the file is served from). */
    private final Map<String, String> putTargets = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * Upload URLs for a signed-in caller's files, one per file type asked (filetype, comma-separated), in that
     * order: where the file is PUT (puturl) and the link it is served from once there (cdnurl).
     */
    private JSONObject uploadUrls(Map<String, String> params) throws JSONException {
        String uid = callerOf(params);
        if (uid == null || !users.containsKey(uid)) {
            return error(402, "token error");
        }
        JSONArray urls = new JSONArray();
        for (String type : String.valueOf(params.get("filetype")).split(",")) {
            String name = UUID.randomUUID().toString().replace("-", "");
            putTargets.put("/Upload/put/" + name, "/uploads/file_" + uid + "_" + name + "." + type);
            urls.put(new JSONObject().put("puturl", baseUrl() + "/Upload/put/" + name)
                    .put("cdnurl", baseUrl() + putTargets.get("/Upload/put/" + name)));
        }
        return ok(new JSONObject().put("urllist", urls));
    }

    /** One upload URL for a signed-in caller's file of the type asked (filetype): its puturl and cdnurl, as above. */
    private JSONObject uploadUrl(Map<String, String> params) throws JSONException {
        JSONObject answer = uploadUrls(params);
        return answer.has("data") ? ok(answer.getJSONObject("data").getJSONArray("urllist").getJSONObject(0)) : answer;
    }

    /** Moments published with /feed-app/v1/feed/add, newest first, in the form DynamicBean parses. */
    public final List<JSONObject> moments = new ArrayList<>();
    /** The ids the next moment and comment get (ids stay unique when some are deleted). */
    private int nextFeedId = 1;
    private int nextCommentId = 1;

    /**
     * Keeps the caller's moment (its text, pictures or video) and answers it as the new feed item, with what a share
     * of it carries (share: its link, text, picture and the text for a group chat).
     */
    private JSONObject addMoment(Map<String, String> params) throws JSONException {
        String uid = callerOf(params);
        if (uid == null || !users.containsKey(uid)) {
            return new JSONObject().put("status", 402).put("msg", "token error");
        }
        JSONObject content = new JSONObject().put("text", params.containsKey("text") ? params.get("text") : "");
        if (params.containsKey("pics") && new JSONArray(params.get("pics")).length() > 0) {
            content.put("pic", new JSONArray(params.get("pics")));
        }
        if (params.containsKey("video_url")) {
            content.put("video", new JSONObject().put("video_url", params.get("video_url"))
                    .put("cover_url", params.get("video_cover_url")).put("duration", params.get("video_duration")));
        }
        JSONObject user = users.get(uid);
        String feedId = String.valueOf(nextFeedId++);
        String text = user.optString("nickname") + "'s moment"
                + (content.getString("text").isEmpty() ? "" : ": " + content.getString("text"));
        String picture = content.has("pic") ? content.getJSONArray("pic").getJSONObject(0).optString("pic_url")
                : content.has("video") ? content.getJSONObject("video").optString("cover_url") : user.optString("face");
        JSONObject moment = new JSONObject().put("feed_id", feedId).put("user_id", uid)
                .put("content", content).put("type", content.has("video") ? 2 : content.has("pic") ? 1 : 0)
                .put("create_time", System.currentTimeMillis() / 1000L).put("area", params.get("area"))
                .put("like_count", "0").put("comment_count", "0").put("share_count", "0").put("is_liked", 0)
                .put("share", new JSONObject().put("share_url", "https://www.videoapp.example/feed/?feed_id=" + feedId)
                        .put("text", text).put("image_url", picture).put("inner_text", text))
                .put("user", new JSONObject().put("uid", uid).put("short_id", user.optString("short_id"))
                        .put("nickname", user.optString("nickname")).put("face", user.optString("face")));
        moments.add(0, moment);
        return new JSONObject().put("status", 200).put("data", moment);
    }

    /** Comments on each moment (by feed_id), newest first, in the form CommentBean parses. */
    final Map<String, List<JSONObject>> comments = new HashMap<>();

    /** The stored moment with this feed_id, or null. */
    JSONObject moment(String feedId) {
        for (JSONObject moment : moments) {
            if (moment.optString("feed_id").equals(feedId)) {
                return moment;
            }
        }
        return null;
    }

    /** Keeps the caller's comment on a moment, counts it there and answers it. */
    private JSONObject addComment(Map<String, String> params) throws JSONException {
        String uid = callerOf(params);
        JSONObject moment = moment(params.get("feed_id"));
        if (uid == null || !users.containsKey(uid) || moment == null) {
            return new JSONObject().put("status", 500).put("msg", "no such feed");
        }
        JSONObject user = users.get(uid);
        List<JSONObject> list = comments.get(moment.optString("feed_id"));
        if (list == null) {
            list = new ArrayList<>();
            comments.put(moment.optString("feed_id"), list);
        }
        JSONObject comment = new JSONObject().put("comment_id", moment.optString("feed_id") + "-" + nextCommentId++)
                .put("create_time", System.currentTimeMillis() / 1000L).put("like_count", "0").put("is_like", 0)
                .put("type", 0).put("content", new JSONObject().put("text", params.get("text")))
                .put("reply_list", new JSONObject().put("data", new JSONArray()).put("has_more", 0))
                .put("user", new JSONObject().put("uid", uid).put("short_id", user.optString("short_id"))
                        .put("nickname", user.optString("nickname")).put("face", user.optString("face")));
        list.add(0, comment);
        moment.put("comment_count", String.valueOf(list.size()));
        return new JSONObject().put("status", 200).put("data", comment);
    }

    /** How many comments others left on uid's moments (the notice count). */
    private int commentsByOthersFor(String uid) {
        int count = 0;
        for (JSONObject moment : moments) {
            if (moment.optString("user_id").equals(uid) && comments.containsKey(moment.optString("feed_id"))) {
                for (JSONObject comment : comments.get(moment.optString("feed_id"))) {
                    count += comment.optJSONObject("user").optString("uid").equals(uid) ? 0 : 1;
                }
            }
        }
        return count;
    }

    /** Coin products on sale, as a test stores them: product_id, money, gold, moneydesc. */
    public final List<JSONObject> products = new ArrayList<>();

    /** Orders made by /payx/v1/create, by order id: order_id, product_id, host_id (as sent), paid. */
    public final Map<String, JSONObject> orders = new LinkedHashMap<>();

    /** Opens an unpaid order for a stored product; the order id is also the payload the store flow carries. */
    private boolean createOrder(Map<String, String> params, JSONObject data) throws JSONException {
        for (JSONObject product : products) {
            if (product.optString("product_id").equals(params.get("product_id"))) {
                String id = "order-" + (orders.size() + 1);
                orders.put(id, new JSONObject().put("order_id", id).put("product_id", params.get("product_id"))
                        .put("host_id", params.get("host_id")).put("paid", false));
                data.put("order_id", id).put("payload", id).put("sku_details", product);
                return true;
            }
        }
        return false;
    }

    /** The product list (OrderListRequest's form): the stored products and the caller's coin balance. */
    private void productList(Map<String, String> params, JSONObject data) throws JSONException {
        JSONObject user = users.get(callerOf(params));
        data.put("gold", user == null ? 0 : user.optLong("gold")).put("list", new JSONArray(products));
    }

    /** Letters sent between users, oldest first: sid (sender), rid (receiver), type, content, time. */
    public final List<JSONObject> letters = new ArrayList<>();

    /** Keeps a letter from sid to rid; its answer code "200" is what ConversePushRequest reads as delivered. */
    private boolean pushLetter(Map<String, String> params, JSONObject data) throws JSONException {
        String sid = params.get("sid");
        String rid = params.get("rid");
        if (!users.containsKey(sid) || !users.containsKey(rid)) {
            return false;
        }
        long time = System.currentTimeMillis();
        letters.add(new JSONObject().put("sid", sid).put("rid", rid).put("type", params.get("type"))
                .put("content", params.get("content")).put("time", time));
        im.chat.deliverLetter(letters.get(letters.size() - 1), params);
        data.put("code", "200").put("time", time);
        return true;
    }

    /**
     * A picture posted as "poster", served from this server under /uploads/, becomes the account's face, or
     * with uptype 2 a poster of the account (SocialArea); answered with the face and the posters.
     */
    private void upposter(Map<String, String> params, JSONObject data) throws JSONException {
        String uid = uidByToken.get(params.get("token"));
        byte[] poster = uploads.remove("poster");
        if (uid == null || poster == null) {
            return;
        }
        String name = "/uploads/face_" + uid + "_" + System.nanoTime() + ".jpg";
        uploads.put(name, poster);
        if ("2".equals(params.get("uptype"))) {
            SocialArea.of(this).addPoster(uid, 1, baseUrl() + name, baseUrl() + name);
        } else {
            users.get(uid).put("face", baseUrl() + name);
        }
        JSONObject answer = SocialArea.of(this).posterAnswer(uid);
        data.put("face", answer.get("face")).put("big_face", answer.get("big_face")).put("extinfo", answer.get("extinfo"));
    }

    JSONObject userOf(String uid) throws JSONException {
        int followers = 0;
        int friends = 0;
        for (Map.Entry<String, java.util.Set<String>> followed : follows.entrySet()) {
            followers += followed.getValue().contains(uid) ? 1 : 0;
            friends += followed.getValue().contains(uid) && isFollowing(uid, followed.getKey()) ? 1 : 0;
        }
        JSONObject countInfo = new JSONObject().put("follower_count", followers)
                .put("following_count", follows.containsKey(uid) ? follows.get(uid).size() : 0)
                .put("video_count", 0).put("replay_count", 0).put("friends_count", friends);
        return new JSONObject().put("user_info", SocialArea.of(this).answered(users.get(uid))).put("count_info", countInfo)
                .put("extinfo", SocialArea.of(this).extinfo(uid));
    }

    /** Counts the caller among the viewers of the room (videoid) and answers how many there are. */
    private int viewerCount(Map<String, String> params) {
        java.util.Set<String> viewers = roomViewers.get(params.get("videoid"));
        if (viewers == null) {
            viewers = new java.util.HashSet<>();
            roomViewers.put(params.get("videoid"), viewers);
        }
        if (callerOf(params) != null) {
            viewers.add(callerOf(params));
        }
        return viewers.size();
    }

    /** The gift on offer with this id (the last one put on), or null. */
    JSONObject giftOf(String id) {
        JSONObject gift = null;
        for (JSONObject g : gifts) {
            gift = g.optString("id").equals(id) ? g : gift;
        }
        return gift;
    }

    /** The room of live vid, on the air or ended, or null. */
    JSONObject roomOf(String vid) {
        JSONObject room = liveRooms.get(vid);
        for (JSONObject ended : endedRooms) {
            room = room == null && ended.optString("vid").equals(vid) ? ended : room;
        }
        return room;
    }

    /** The calling user: the one the token was given to, else the tuid sent. */
    String callerOf(Map<String, String> params) {
        return uidByToken.containsKey(params.get("token")) ? uidByToken.get(params.get("token")) : params.get("tuid");
    }

    /** A followed user's profile carries is_relation 50001, which AccountInfo.isBannedCodeA reads as followed. */
    private void relation(JSONObject user, String viewer, String uid) throws JSONException {
        if (isFollowing(viewer, uid)) {
            user.put("user_info", new JSONObject(users.get(uid).toString()).put("is_relation", 50001));
        }
    }

    /**
     * The caller follows or unfollows open_id. A first follow is told to the followed user over the chat server
     * (app:userfirstfollowmsg: the follower's name, face and uid, is_story_ring 1 while the follower is on the air).
     */
    private void follow(boolean on, Map<String, String> params) throws JSONException {
        String uid = callerOf(params);
        String target = params.get("open_id");
        if (uid == null || !users.containsKey(target)) {
            return;
        }
        if (!follows.containsKey(uid)) {
            follows.put(uid, new java.util.LinkedHashSet<String>());
        }
        if (on) {
            follows.get(uid).add(target);
            if (users.containsKey(uid) && toldFollows.add(uid + ">" + target)) {
                JSONObject follower = users.get(uid);
                im.chat.deliverPrivate(uid, target, new JSONObject().put("uname", follower.optString("nickname"))
                        .put("face", follower.optString("face")).put("sid", uid)
                        .put("is_story_ring", discover.roomOf(uid) != null ? 1 : 0).toString(), "app:userfirstfollowmsg");
            }
        } else {
            follows.get(uid).remove(target);
        }
    }

    /**
     * An account as the follow lists parse it (user_info fields; ship 1 when viewer follows it; is_live 1 while
     * it hosts a live on the air).
     */
    private JSONObject listed(String uid, String viewer) throws JSONException {
        return new JSONObject(users.get(uid).toString()).put("ship", isFollowing(viewer, uid) ? 1 : 0)
                .put("is_live", discover.roomOf(uid) != null ? 1 : 0);
    }

    /** The accounts uid follows, as the follow list parses them. */
    private JSONArray followingOf(String uid, String viewer) throws JSONException {
        JSONArray list = new JSONArray();
        if (uid != null && follows.containsKey(uid)) {
            for (String target : follows.get(uid)) {
                list.put(listed(target, viewer));
            }
        }
        return list;
    }

    /** The accounts that follow uid, in the same form. */
    private JSONArray followersOf(String uid, String viewer) throws JSONException {
        JSONArray list = new JSONArray();
        for (Map.Entry<String, java.util.Set<String>> e : follows.entrySet()) {
            if (e.getValue().contains(uid) && users.containsKey(e.getKey())) {
                list.put(listed(e.getKey(), viewer));
            }
        }
        return list;
    }

    /** The accounts uid doesn't follow yet (but uid), in the same form: the recommended list. */
    private JSONArray recommendedFor(String uid) throws JSONException {
        JSONArray list = new JSONArray();
        for (String other : users.keySet()) {
            if (!other.equals(uid) && !isFollowing(uid, other)) {
                list.put(listed(other, uid));
            }
        }
        return list;
    }

    /**
     * The search of tuid's following, followers or friends (type following, follower, friend): those whose
     * name holds the keyword (sent URL-encoded), a page at a time, as FollowQueryRequest parses them
     * (is_followed 1 when the caller follows them; is_live the vid of the live each hosts on the air, else empty),
     * the keyword echoed.
     */
    private JSONObject followQuery(Map<String, String> params) throws JSONException {
        String uid = params.get("tuid");
        String keyword = java.net.URLDecoder.decode(params.containsKey("keyword") ? params.get("keyword") : "");
        JSONArray list = "follower".equals(params.get("type")) ? followersOf(uid, callerOf(params)) : followingOf(uid, callerOf(params));
        JSONArray found = new JSONArray();
        for (int i = 0; i < list.length(); i++) {
            JSONObject user = list.getJSONObject(i);
            String other = user.getString("uid");
            if (user.optString("nickname").toLowerCase().contains(keyword.toLowerCase())
                    && (!"friend".equals(params.get("type")) || isFollowing(other, uid))) {
                found.put(new JSONObject().put("user_id", other).put("nickname", user.optString("nickname"))
                        .put("face", user.optString("face")).put("sex", user.optInt("sex")).put("level", user.optInt("level"))
                        .put("follower_count", userOf(other).getJSONObject("count_info").getInt("follower_count"))
                        .put("is_followed", user.getInt("ship"))
                        .put("is_live", discover.roomOf(other) == null ? "" : discover.roomOf(other).optString("vid")));
            }
        }
        return ok(new JSONObject().put("keyword", keyword).put("data_info", ImArea.pageOf(found, params.get("page"), params.get("pagesize"))));
    }

    /** Whether follower follows target (for tests). */
    public synchronized boolean isFollowing(String follower, String target) {
        return follows.containsKey(follower) && follows.get(follower).contains(target);
    }

    /** The paths of the calls that each /batch/call carried, in the order received. */
    public final List<List<String>> batches = new ArrayList<>();

    /** Runs each child of a batched call: [{"rid":..,"api":..,"body":{..}}] -> {rid: {error_code, data}}. */
    private JSONObject batch(String calls) throws JSONException {
        JSONObject content = new JSONObject();
        JSONArray list = new JSONArray(calls == null ? "[]" : calls);
        List<String> apis = new ArrayList<>();
        batches.add(apis);
        for (int i = 0; i < list.length(); i++) {
            JSONObject call = list.getJSONObject(i);
            apis.add(call.optString("api"));
            Map<String, String> body = new HashMap<>();
            JSONObject json = call.optJSONObject("body");
            if (json != null) {
                for (java.util.Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    body.put(key, json.optString(key));
                }
            }
            content.put(call.optString("rid"),
                    new JSONObject().put("error_code", 0).put("data", answer(call.optString("api"), body)));
        }
        return content;
    }
}
