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
 * profiles are answered from the accounts; a live created with /cheezlive/createvideo is listed by the
 * home list (/cheezlive/index, /live/homepageNew) until its host closes it (/cheezlive/hostend; its
 * title comes with /live/updateinfo); a picture posted to /vhome/upposter becomes the account's face,
 * served from /uploads/; /batch/call runs each child call;
 * follows sent to /follow/following and /follow/unfollowing are held per caller and answered in the
 * counts, the relation of a profile and the following/follower lists;
 * every other path stores what was posted under its path and answers an empty data object.
 */
public class BackendStandIn extends NanoHTTPD {

    private final Map<String, JSONObject> users = new LinkedHashMap<>();
    private final Map<String, String> uidByToken = new HashMap<>();
    private final Map<String, String> uidByVisitorPwd = new HashMap<>();
    private final Map<String, JSONObject> liveRooms = new LinkedHashMap<>();
    /** Files posted in a multipart body (by part name, until used) and the pictures served (by path). */
    private final Map<String, byte[]> uploads = new java.util.concurrent.ConcurrentHashMap<>();
    /** Who each user follows (uid -> followed uids), as sent to /follow/following and /follow/unfollowing. */
    private final Map<String, java.util.Set<String>> follows = new HashMap<>();
    /** The parameters last posted to each path that has no rule of its own. */
    public final Map<String, Map<String, String>> posted = new HashMap<>();
    private int nextUid = 100001;
    private int nextVid = 1;

    public BackendStandIn() {
        super("127.0.0.1", 0);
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

    /** The JSON answer to one API call. */
    synchronized JSONObject answer(String path, Map<String, String> params) throws JSONException {
        JSONObject data = new JSONObject();
        switch (path) {
            case "/dns/v2/index":
                data.put("control", new JSONObject().put("reset", 0).put("version", 1)).put("common", new JSONArray());
                break;
            case "/sns/deviceLogin": {
                String pwd = params.get("pwd");
                String uid = pwd == null ? null : uidByVisitorPwd.get(pwd);
                if (uid == null) {
                    uid = String.valueOf(nextUid++);
                    pwd = UUID.randomUUID().toString().replace("-", "");
                    uidByVisitorPwd.put(pwd, uid);
                    users.put(uid, new JSONObject().put("uid", uid).put("nickname", "Guest " + uid).put("sex", 0)
                            .put("level", 1).put("gold", 0).put("face", "").put("short_id", uid));
                }
                String token = UUID.randomUUID().toString().replace("-", "");
                uidByToken.put(token, uid);
                data.put("token", token).put("access_token", token).put("pwd", pwd).put("user", userOf(uid));
                break;
            }
            case "/sns/checkList":
                // The sign-in options for the caller's country: the one sign-in served here, the visitor
                // login (type 301, /sns/deviceLogin); no customer-service groups are held.
                data.put("countryCode", params.containsKey("countryCode") ? params.get("countryCode") : "")
                        .put("service_group", new JSONObject().toString()).put("showbig", new JSONArray().put(301));
                break;
            case "/cheezvhome/getprofile": {
                String uid = params.containsKey("userid") && !params.get("userid").isEmpty()
                        ? params.get("userid") : params.get("tuid");
                if (!users.containsKey(uid)) {
                    return new JSONObject().put("status", 500).put("msg", "no such user");
                }
                data.put("user", userOf(uid));
                relation(data.getJSONObject("user"), callerOf(params), uid);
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
                        .put("userid", uid).put("uname", user.optString("nickname"))
                        .put("watchnumber", 0).put("image_url", "").put("countryCode", "")
                        // The host's stream on the FLV CDN, in the form app.live.mix.MultiPlayManager builds.
                        .put("videosource", "http://flv-cdn.example/yolo/" + uid + ".flv"));
                // The host pushes the stream to the same FLV CDN name the audience plays (recorder stand-in).
                data.put("vid", vid).put("shareurl", "").put("pushurlmore", "rtmp://flv-cdn.example/yolo/" + uid);
                break;
            }
            case "/live/updateinfo":
            case "/cheezlive/hostend": {
                JSONObject room = liveRooms.get(params.containsKey("videoid") ? params.get("videoid") : params.get("vid"));
                if (room != null && room.optString("userid").equals(uidByToken.get(params.get("token")))) {
                    if (path.equals("/cheezlive/hostend")) {
                        liveRooms.remove(room.optString("vid"));
                    } else if (params.containsKey("title")) {
                        room.put("title", java.net.URLDecoder.decode(params.get("title")));
                    }
                }
                break;
            }
            case "/cheezlive/index":
            case "/live/homepageNew":
                data.put("video_info", new JSONArray(new ArrayList<>(liveRooms.values())))
                        .put("next_page", "0").put("time", System.currentTimeMillis() / 1000L);
                break;
            case "/live/queryinfo": {
                // A room's details with its host's account.
                JSONObject room = liveRooms.get(params.get("videoid"));
                if (room == null) {
                    return new JSONObject().put("status", 500).put("msg", "no such video");
                }
                data.put("video_info", room).put("user_info", users.get(room.optString("userid")));
                break;
            }
            case "/serverapi/getimtoken": {
                String uid = uidByToken.get(params.get("token"));
                data.put("token", uid == null ? "" : "im-" + uid);
                break;
            }
            case "/follow/following":
            case "/follow/unfollowing":
                follow(path.endsWith("/following"), params);
                break;
            case "/cheezfollow/getFollowingListShip":
                return new JSONObject().put("status", 200).put("data", followingOf(params.get("tuid")));
            case "/cheezfollow/getFollowerListShip":
                return new JSONObject().put("status", 200).put("data", followersOf(params.get("tuid")));
            case "/vhome/upposter":
                upposter(params, data);
                break;
            case "/converse/pushConverseData":
                if (!pushLetter(params, data)) {
                    return new JSONObject().put("status", 500).put("msg", "no such user");
                }
                break;
            case "/batch/call":
                data.put("content", batch(params.get("p")));
                break;
            default:
                posted.put(path, params);
                break;
        }
        return new JSONObject().put("status", 200).put("data", data);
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
        data.put("code", "200").put("time", time);
        return true;
    }

    /** A picture posted as "poster" becomes the account's face, served from this server under /uploads/. */
    private void upposter(Map<String, String> params, JSONObject data) throws JSONException {
        String uid = uidByToken.get(params.get("token"));
        byte[] poster = uploads.remove("poster");
        if (uid == null || poster == null) {
            return;
        }
        String name = "/uploads/face_" + uid + "_" + System.nanoTime() + ".jpg";
        uploads.put(name, poster);
        users.get(uid).put("face", baseUrl() + name);
        data.put("face", baseUrl() + name).put("big_face", baseUrl() + name);
    }

    private JSONObject userOf(String uid) throws JSONException {
        int followers = 0;
        for (java.util.Set<String> followed : follows.values()) {
            followers += followed.contains(uid) ? 1 : 0;
        }
        JSONObject countInfo = new JSONObject().put("follower_count", followers)
                .put("following_count", follows.containsKey(uid) ? follows.get(uid).size() : 0)
                .put("video_count", 0).put("replay_count", 0).put("friends_count", 0);
        return new JSONObject().put("user_info", users.get(uid)).put("count_info", countInfo);
    }

    /** The calling user: the one the token was given to, else the tuid sent. */
    private String callerOf(Map<String, String> params) {
        return uidByToken.containsKey(params.get("token")) ? uidByToken.get(params.get("token")) : params.get("tuid");
    }

    /** A followed user's profile carries is_relation 50001, which AccountInfo.isBannedCodeA reads as followed. */
    private void relation(JSONObject user, String viewer, String uid) throws JSONException {
        if (isFollowing(viewer, uid)) {
            user.put("user_info", new JSONObject(users.get(uid).toString()).put("is_relation", 50001));
        }
    }

    /** The caller follows or unfollows open_id. */
    private void follow(boolean on, Map<String, String> params) {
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
        } else {
            follows.get(uid).remove(target);
        }
    }

    /** The accounts uid follows, as the follow list parses them (user_info fields). */
    private JSONArray followingOf(String uid) throws JSONException {
        JSONArray list = new JSONArray();
        if (uid != null && follows.containsKey(uid)) {
            for (String target : follows.get(uid)) {
                list.put(users.get(target));
            }
        }
        return list;
    }

    /** The accounts that follow uid, in the same form. */
    private JSONArray followersOf(String uid) {
        JSONArray list = new JSONArray();
        for (Map.Entry<String, java.util.Set<String>> e : follows.entrySet()) {
            if (e.getValue().contains(uid) && users.containsKey(e.getKey())) {
                list.put(users.get(e.getKey()));
            }
        }
        return list;
    }

    /** Whether follower follows target (for tests). */
    public synchronized boolean isFollowing(String follower, String target) {
        return follows.containsKey(follower) && follows.get(follower).contains(target);
    }

    /** Runs each child of a batched call: [{"rid":..,"api":..,"body":{..}}] -> {rid: {error_code, data}}. */
    private JSONObject batch(String calls) throws JSONException {
        JSONObject content = new JSONObject();
        JSONArray list = new JSONArray(calls == null ? "[]" : calls);
        for (int i = 0; i < list.length(); i++) {
            JSONObject call = list.getJSONObject(i);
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
