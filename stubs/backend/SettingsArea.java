/*
 * Stand-in for the backend's settings paths (part of the backend stand-in, see BackendStandIn): the
 * notification switches kept per user, the rich-user reminder list, privacy switches and lists, blocks.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Notification switches: /converse/setUserMessageOff and .../setUserMessageOn turn a type off or on for
 * hostid (type 1 all letters, 4 letters from users not followed, 6 followed hosts' live alerts; type 2 one
 * user's letters, with rid), and /converse/getHostidOffOnlist answers useroff (type 1) and followoff
 * (type 4). Rich users: /BigR/lists lists the users who sent gifts in the caller's rooms with the gold
 * they spent (contribution) and the reminder state set for them with /BigR/notice.
 * Privacy: /UserPrivacy/setInvisibleStatus keeps a user's unShowTime and invisible flags, answered by
 * /UserPrivacy/invisibleInfo (with the fans and friends counts); /UserPrivacy/userList lists the user's
 * friends (mutual follows) or fans, each with invisible 1 when hidden from them, which
 * /UserPrivacy/setUserInvisibleBlack flips (optype is the current value).
 * Blocks: /converse/setHostidBlack adds blackuid to hostid's block list, /converse/delHostidBlack takes
 * it off (data.status 1 when done, 0 otherwise), /converse/getHostidBlacklist lists it.
 * Moments (kept by BackendStandIn): /feed-app/v1/feed/like and .../feed/dislike keep the caller's like of a
 * moment, .../comment/like and .../comment/dislike of a comment, and count them in its like_count (data.is_like is
 * the new state); .../comment/list lists a moment's comments with the caller's likes (is_like); .../feed/delete
 * and .../comment/delete take the caller's own moment (with its comments) or comment away; .../comment/reply keeps a
 * reply to a comment, listed by .../comment/replylist; .../notice/list lists the comments others left on the
 * caller's moments and the replies others left on the caller's comments, newest first, which
 * .../notice/read marks read; .../feed/hotlist lists all moments, .../feed/followlist those of the authors the caller
 * follows, .../user/feedlist user_id's, and .../feed/detail answers feed_id's, each with the caller's like (is_liked)
 * and follow of its author (user.is_follow).
 * Short videos: /video/getTokenV2 gives upload tokens for the video and its cover; the VOD upload API
 * (/v3/index.php on the upload host) keeps the files sent with them under /uploads/; /video/publishV2 keeps
 * the caller's published video (title, video_url, image_url, size, duration, ...) in shortVideos, newest
 * first, which the discover area's list rules read, and answers its feed_id with its picture (url) and
 * video (video_source).
 * Appeals: /sns/userAppeal keeps what was sent (uid, email, appeal, looktext, type, score) and answers its
 * appealid.
 */
class SettingsArea implements BackendStandIn.Area {
    private final BackendStandIn backend;
    /** The switch types each user turned off (uid -> types, "2:rid" for one user's letters). */
    private final Map<String, Set<String>> offTypes = new HashMap<>();
    /** The reminder state each user set for a rich user (uid -> target uid -> remindstate). */
    private final Map<String, Map<String, Integer>> reminders = new HashMap<>();

    /** Each user's privacy flags (uid -> field (unShowTime, invisible) -> status). */
    private final Map<String, Map<String, Integer>> privacy = new HashMap<>();
    /** The users each user is hidden from (uid -> target uids). */
    private final Map<String, Set<String>> hiddenFrom = new HashMap<>();
    /** Each user's block list (uid -> blocked uids, in the order blocked). */
    private final Map<String, Set<String>> blocks = new HashMap<>();

    /** Appeals sent with /sns/userAppeal, oldest first, each with its appealid. */
    final java.util.List<JSONObject> appeals = new java.util.ArrayList<>();

    /** Who liked each moment and comment (feed_id or comment_id -> uids). */
    private final Map<String, Set<String>> likes = new HashMap<>();
    /** Replies to each comment (comment_id -> replies, oldest first), in the form CommentReplayInfo parses. */
    private final Map<String, java.util.List<JSONObject>> replies = new HashMap<>();
    /** The notices each user has read (uid -> notice ids). */
    private final Map<String, Set<String>> readNotices = new HashMap<>();

    /**
     * Short videos published with /video/publishV2, newest first: feed_id, uid (the publisher), the
     * parameters sent (title, video_url, image_url, width, height, duration, ...) and create_time.
     */
    final java.util.List<JSONObject> shortVideos = new java.util.ArrayList<>();

    /** The vid each upload token given by /video/getTokenV2 uploads to (token -> vid). */
    private final Map<String, String> uploadVids = new HashMap<>();

    SettingsArea(BackendStandIn backend) {
        this.backend = backend;
    }

    @Override
    public JSONObject answer(String path, Map<String, String> params) throws JSONException {
        switch (path) {
            case "/converse/setUserMessageOff":
            case "/converse/setUserMessageOn": {
                String type = "2".equals(params.get("type")) ? "2:" + params.get("rid") : params.get("type");
                if (path.endsWith("Off")) {
                    setOf(offTypes, params.get("hostid")).add(type);
                } else {
                    setOf(offTypes, params.get("hostid")).remove(type);
                }
                return BackendStandIn.ok(new JSONObject().put("code", "200"));
            }
            case "/converse/getHostidOffOnlist": {
                Set<String> off = setOf(offTypes, params.get("hostid"));
                return BackendStandIn.ok(new JSONObject().put("useroff", off.contains("1") ? 1 : 0)
                        .put("followoff", off.contains("4") ? 1 : 0));
            }
            case "/BigR/lists":
                return BackendStandIn.ok(new JSONObject().put("userlist", richUsers(backend.callerOf(params)))
                        .put("nextpage", 0));
            case "/BigR/notice": {
                String uid = backend.callerOf(params);
                if (!reminders.containsKey(uid)) {
                    reminders.put(uid, new HashMap<String, Integer>());
                }
                int state = Integer.parseInt(params.get("remindstate"));
                reminders.get(uid).put(params.get("targetid"), state);
                return BackendStandIn.ok(new JSONObject().put("remindstate", state));
            }
            case "/UserPrivacy/setInvisibleStatus": {
                if (!privacy.containsKey(params.get("uid"))) {
                    privacy.put(params.get("uid"), new HashMap<String, Integer>());
                }
                privacy.get(params.get("uid")).put(params.get("field"), Integer.parseInt(params.get("status")));
                return BackendStandIn.ok(new JSONObject());
            }
            case "/UserPrivacy/invisibleInfo": {
                String uid = params.get("uid");
                Map<String, Integer> flags = privacy.containsKey(uid) ? privacy.get(uid) : new HashMap<String, Integer>();
                return BackendStandIn.ok(new JSONObject()
                        .put("unShowTime", flags.containsKey("unShowTime") ? flags.get("unShowTime") : 0)
                        .put("invisible", flags.containsKey("invisible") ? flags.get("invisible") : 0)
                        .put("fans", privacyList(uid, "fans").length()).put("friends", privacyList(uid, "friends").length()));
            }
            case "/UserPrivacy/userList":
                return BackendStandIn.ok("1".equals(params.get("page")) ? privacyList(params.get("uid"), params.get("type"))
                        : new JSONArray());
            case "/UserPrivacy/setUserInvisibleBlack":
                if ("0".equals(params.get("optype"))) {
                    setOf(hiddenFrom, params.get("uid")).add(params.get("target_uid"));
                } else {
                    setOf(hiddenFrom, params.get("uid")).remove(params.get("target_uid"));
                }
                return BackendStandIn.ok(new JSONObject());
            case "/converse/setHostidBlack":
            case "/converse/delHostidBlack": {
                Set<String> blocked = setOf(blocks, params.get("hostid"));
                boolean done = path.endsWith("setHostidBlack")
                        ? backend.users.containsKey(params.get("blackuid")) && blocked.add(params.get("blackuid"))
                        : blocked.remove(params.get("blackuid"));
                return BackendStandIn.ok(new JSONObject().put("status", done ? 1 : 0));
            }
            case "/converse/getHostidBlacklist": {
                JSONArray list = new JSONArray();
                if ("1".equals(params.get("page"))) {
                    for (String uid : setOf(blocks, params.get("hostid"))) {
                        JSONObject user = backend.users.get(uid);
                        list.put(new JSONObject().put("uid", uid).put("face", user.optString("face"))
                                .put("nickname", user.optString("nickname")).put("level", user.optInt("level")));
                    }
                }
                return BackendStandIn.ok(list);
            }
            case "/feed-app/v1/feed/like":
            case "/feed-app/v1/feed/dislike":
            case "/feed-app/v1/comment/like":
            case "/feed-app/v1/comment/dislike": {
                boolean ofComment = path.contains("/comment/");
                JSONObject liked = ofComment ? comment(params.get("comment_id")) : backend.moment(params.get("feed_id"));
                String uid = backend.callerOf(params);
                if (liked == null || !backend.users.containsKey(uid)) {
                    return new JSONObject().put("status", 400).put("code", 40004).put("msg", "no such feed");
                }
                Set<String> likers = setOf(likes, liked.optString(ofComment ? "comment_id" : "feed_id"));
                boolean like = path.endsWith("/like");
                if (like) {
                    likers.add(uid);
                } else {
                    likers.remove(uid);
                }
                liked.put("like_count", String.valueOf(likers.size()));
                return BackendStandIn.ok(new JSONObject().put("is_like", like ? 1 : 0));
            }
            case "/feed-app/v1/comment/list": {
                java.util.List<JSONObject> comments = backend.comments.get(params.get("feed_id"));
                JSONArray list = new JSONArray();
                for (JSONObject comment : comments == null ? new java.util.ArrayList<JSONObject>() : comments) {
                    list.put(new JSONObject(comment.toString()).put("is_like",
                            setOf(likes, comment.optString("comment_id")).contains(backend.callerOf(params)) ? 1 : 0));
                }
                return new JSONObject().put("status", 200).put("has_more", 0).put("last_id", "").put("data", list);
            }
            case "/feed-app/v1/comment/delete": {
                JSONObject comment = comment(params.get("comment_id"));
                if (comment == null || !comment.getJSONObject("user").optString("uid").equals(backend.callerOf(params))) {
                    return BackendStandIn.error(500, "no such comment");
                }
                for (Map.Entry<String, java.util.List<JSONObject>> moment : backend.comments.entrySet()) {
                    if (moment.getValue().remove(comment)) {
                        backend.moment(moment.getKey()).put("comment_count", String.valueOf(moment.getValue().size()));
                    }
                }
                return BackendStandIn.ok(new JSONObject());
            }
            case "/feed-app/v1/feed/delete": {
                JSONObject moment = backend.moment(params.get("feed_id"));
                if (moment == null || !moment.optString("user_id").equals(backend.callerOf(params))) {
                    return BackendStandIn.error(500, "no such feed");
                }
                backend.moments.remove(moment);
                backend.comments.remove(moment.optString("feed_id"));
                return BackendStandIn.ok(new JSONObject());
            }
            case "/feed-app/v1/comment/reply": {
                JSONObject comment = comment(params.get("comment_id"));
                String uid = backend.callerOf(params);
                if (comment == null || !backend.users.containsKey(uid)) {
                    return new JSONObject().put("status", 500).put("msg", "no such comment");
                }
                java.util.List<JSONObject> list = replies.get(params.get("comment_id"));
                if (list == null) {
                    list = new java.util.ArrayList<>();
                    replies.put(params.get("comment_id"), list);
                }
                JSONObject user = backend.users.get(uid);
                JSONObject reply = new JSONObject().put("comment_id", params.get("comment_id"))
                        .put("reply_id", params.get("comment_id") + "-" + (list.size() + 1)).put("type", 0)
                        .put("create_time", System.currentTimeMillis() / 1000L)
                        .put("content", new JSONObject().put("text", params.get("text")))
                        .put("user", new JSONObject().put("uid", uid).put("short_id", user.optString("short_id"))
                                .put("nickname", user.optString("nickname")).put("face", user.optString("face")));
                list.add(reply);
                comment.put("reply_list", new JSONObject().put("data", new JSONArray(list)).put("has_more", 0));
                return BackendStandIn.ok(reply);
            }
            case "/feed-app/v1/comment/replylist": {
                java.util.List<JSONObject> list = replies.get(params.get("comment_id"));
                return new JSONObject().put("status", 200).put("has_more", 0).put("last_id", "")
                        .put("data", new JSONArray(list == null ? new java.util.ArrayList<JSONObject>() : list));
            }
            case "/feed-app/v1/notice/list":
                return new JSONObject().put("status", 200).put("has_more", 0).put("last_id", "")
                        .put("data", notices(backend.callerOf(params)));
            case "/feed-app/v1/notice/read": {
                JSONArray all = notices(backend.callerOf(params));
                java.util.List<String> ids = java.util.Arrays.asList(String.valueOf(params.get("notice_ids")).split(","));
                for (int i = 0; i < all.length(); i++) {
                    String id = all.getJSONObject(i).getString("id");
                    if ("1".equals(params.get("is_all")) || ids.contains(id)) {
                        setOf(readNotices, backend.callerOf(params)).add(id);
                    }
                }
                return BackendStandIn.ok(new JSONObject());
            }
            case "/feed-app/v1/feed/hotlist":
            case "/feed-app/v1/feed/followlist":
            case "/feed-app/v1/user/feedlist": {
                String caller = backend.callerOf(params);
                JSONArray list = new JSONArray();
                for (JSONObject moment : backend.moments) {
                    String author = moment.optString("user_id");
                    if (path.endsWith("/hotlist") || (path.endsWith("/followlist")
                            ? caller == null || backend.isFollowing(caller, author) : author.equals(params.get("user_id")))) {
                        list.put(seenBy(moment, caller));
                    }
                }
                return new JSONObject().put("status", 200).put("has_more", 0).put("last_id", "").put("data", list);
            }
            case "/feed-app/v1/feed/detail": {
                JSONObject moment = backend.moment(params.get("feed_id"));
                return new JSONObject().put("status", moment == null ? 404 : 200)
                        .put("data", moment == null ? null : seenBy(moment, backend.callerOf(params)));
            }
            case "/video/getTokenV2":
                return uploadTokens(params);
            case "/v3/index.php":
                return vodUpload(params);
            case "/video/publishV2": {
                String uid = backend.callerOf(params);
                if (!backend.users.containsKey(uid)) {
                    return BackendStandIn.error(402, "token error");
                }
                JSONObject video = new JSONObject(params).put("feed_id", "sv" + (shortVideos.size() + 1)).put("uid", uid)
                        .put("create_time", System.currentTimeMillis() / 1000L);
                shortVideos.add(0, video);
                return BackendStandIn.ok(new JSONObject().put("feed_id", video.getString("feed_id"))
                        .put("url", video.optString("image_url")).put("video_source", video.optString("video_url")));
            }
            case "/sns/userAppeal": {
                JSONObject appeal = new JSONObject(params).put("appealid", String.valueOf(appeals.size() + 1));
                appeals.add(appeal);
                return BackendStandIn.ok(new JSONObject().put("appealid", appeal.getString("appealid"))
                        .put("lasttime", System.currentTimeMillis() / 1000L));
            }
            default:
                return null;
        }
    }

    /**
     * A copy of the moment as the caller sees it: is_liked 1 when the caller likes it, user.is_follow 1 when the caller
     * follows its author.
     */
    private JSONObject seenBy(JSONObject moment, String caller) throws JSONException {
        JSONObject copy = new JSONObject(moment.toString())
                .put("is_liked", setOf(likes, moment.optString("feed_id")).contains(caller) ? 1 : 0);
        copy.getJSONObject("user").put("is_follow", backend.isFollowing(caller, moment.optString("user_id")) ? 1 : 0);
        return copy;
    }

    /**
     * Upload tokens for a signed-in caller: one for the video and one for its cover image (filetype
     * "video,image"), each with its token, vid and the URL its file is served from once uploaded.
     */
    private JSONObject uploadTokens(Map<String, String> params) throws JSONException {
        if (!backend.users.containsKey(backend.callerOf(params))) {
            return BackendStandIn.error(402, "token error");
        }
        JSONObject data = new JSONObject();
        for (String[] part : new String[][] {{"video", "mp4"}, {"image", "jpg"}}) {
            String vid = "sv_" + part[0] + (uploadVids.size() + 1);
            String token = java.util.UUID.randomUUID().toString().replace("-", "");
            uploadVids.put(token, vid);
            data.put(part[0], new JSONObject().put("token", token).put("vid", vid)
                    .put("url", backend.baseUrl() + "/uploads/" + vid + "." + part[1]));
        }
        return BackendStandIn.ok(data);
    }

    /**
     * The VOD upload API on the upload host (Action, signature = an upload token): InitUploadUGC answers
     * the URLs the video (FileType) and its cover (CoverImgType) will be served from; UploadFile keeps the
     * file sent (the request's body) there, under /uploads/. An unknown token is refused (status 403).
     */
    private JSONObject vodUpload(Map<String, String> params) throws JSONException {
        String vid = uploadVids.get(params.get("signature"));
        if (vid == null) {
            return BackendStandIn.error(403, "no such upload token");
        }
        String base = backend.baseUrl() + "/uploads/" + vid + ".";
        if ("InitUploadUGC".equals(params.get("Action"))) {
            JSONObject data = new JSONObject().put("video", new JSONObject().put("url", base + params.get("FileType")));
            if (params.containsKey("CoverImgType")) {
                data.put("cover", new JSONObject().put("url", base + params.get("CoverImgType")));
            }
            return BackendStandIn.ok(data);
        }
        if ("UploadFile".equals(params.get("Action")) && backend.uploads.containsKey("content")) {
            backend.uploads.put("/uploads/" + vid + "." + params.get("FileType"), backend.uploads.remove("content"));
            return BackendStandIn.ok(new JSONObject().put("url", base + params.get("FileType")));
        }
        return BackendStandIn.error(400, "no such action");
    }

    /** The users who sent gifts in uid's rooms, most gold first: uid, face, nickname, contribution, remindstate. */
    private JSONArray richUsers(String uid) throws JSONException {
        Map<String, Integer> gold = new LinkedHashMap<>();
        for (JSONObject gift : backend.sentGifts) {
            JSONObject room = backend.liveRooms.get(gift.optString("rid"));
            if (room != null && room.optString("userid").equals(uid)) {
                Integer sum = gold.get(gift.optString("uid"));
                gold.put(gift.optString("uid"), (sum == null ? 0 : sum) + gift.optInt("gold"));
            }
        }
        java.util.List<Map.Entry<String, Integer>> senders = new java.util.ArrayList<>(gold.entrySet());
        java.util.Collections.sort(senders, (a, b) -> b.getValue() - a.getValue());
        Map<String, Integer> states = reminders.containsKey(uid) ? reminders.get(uid) : new HashMap<String, Integer>();
        JSONArray list = new JSONArray();
        for (Map.Entry<String, Integer> sender : senders) {
            JSONObject user = backend.users.get(sender.getKey());
            list.put(new JSONObject().put("uid", sender.getKey()).put("face", user.optString("face"))
                    .put("nickname", user.optString("nickname")).put("contribution", sender.getValue())
                    .put("remindstate", states.containsKey(sender.getKey()) ? states.get(sender.getKey()) : 0));
        }
        return list;
    }

    /** uid's friends (users followed both ways) or fans (followers), with invisible 1 when hidden from them. */
    private JSONArray privacyList(String uid, String type) throws JSONException {
        JSONArray list = new JSONArray();
        for (Map.Entry<String, Set<String>> follow : backend.follows.entrySet()) {
            String other = follow.getKey();
            boolean fan = follow.getValue().contains(uid) && backend.users.containsKey(other);
            if (fan && ("fans".equals(type) || backend.isFollowing(uid, other))) {
                list.put(new JSONObject(backend.users.get(other).toString())
                        .put("invisible", setOf(hiddenFrom, uid).contains(other) ? 1 : 0));
            }
        }
        return list;
    }

    /** The stored comment with this comment_id, or null. */
    private JSONObject comment(String commentId) {
        for (java.util.List<JSONObject> list : backend.comments.values()) {
            for (JSONObject comment : list) {
                if (comment.optString("comment_id").equals(commentId)) {
                    return comment;
                }
            }
        }
        return null;
    }

    /**
     * uid's notices, newest first: a comment another user left on uid's moment (obj_id the moment) or a
     * reply another user left on uid's comment (obj_id the comment's moment), in DynamicNoticeInfo's form.
     */
    private JSONArray notices(String uid) throws JSONException {
        java.util.List<JSONObject> list = new java.util.ArrayList<>();
        for (JSONObject moment : backend.moments) {
            String feedId = moment.optString("feed_id");
            java.util.List<JSONObject> comments = backend.comments.get(feedId);
            for (JSONObject comment : comments == null ? new java.util.ArrayList<JSONObject>() : comments) {
                String author = comment.getJSONObject("user").optString("uid");
                if (moment.optString("user_id").equals(uid) && !author.equals(uid)) {
                    list.add(notice(uid, comment.optString("comment_id"), feedId, comment));
                }
                java.util.List<JSONObject> answers = replies.get(comment.optString("comment_id"));
                for (JSONObject reply : answers == null ? new java.util.ArrayList<JSONObject>() : answers) {
                    if (author.equals(uid) && !reply.getJSONObject("user").optString("uid").equals(uid)) {
                        list.add(notice(uid, reply.optString("reply_id"), feedId, reply));
                    }
                }
            }
        }
        java.util.Collections.sort(list, (a, b) -> Long.compare(b.optLong("created_at"), a.optLong("created_at")));
        return new JSONArray(list);
    }

    /** One notice of a comment or reply (its id, text, sender and time) on the moment feedId. */
    private JSONObject notice(String uid, String id, String feedId, JSONObject item) throws JSONException {
        JSONObject sender = item.getJSONObject("user");
        return new JSONObject().put("id", id).put("obj_id", feedId).put("obj_type", "feed")
                .put("text", item.getJSONObject("content").optString("text")).put("sender", sender)
                .put("sender_uid", sender.optString("uid")).put("created_at", item.optLong("create_time"))
                .put("updated_at", String.valueOf(item.optLong("create_time")))
                .put("is_read", setOf(readNotices, uid).contains(id) ? 1 : 0);
    }

    /** The set held for key in map, made on first use. */
    private static Set<String> setOf(Map<String, Set<String>> map, String key) {
        if (!map.containsKey(key)) {
            map.put(key, new LinkedHashSet<String>());
        }
        return map.get(key);
    }
}
