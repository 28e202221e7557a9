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
 * home list (/cheezlive/index, /live/homepageNew) until it is closed; /batch/call runs each child call;
 * every other path stores what was posted under its path and answers an empty data object.
 */
public class BackendStandIn extends NanoHTTPD {

    private final Map<String, JSONObject> users = new LinkedHashMap<>();
    private final Map<String, String> uidByToken = new HashMap<>();
    private final Map<String, String> uidByVisitorPwd = new HashMap<>();
    private final Map<String, JSONObject> liveRooms = new LinkedHashMap<>();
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
        try {
            session.parseBody(new HashMap<String, String>());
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
                // The sign-in options for the caller's country; no customer-service groups are held.
                data.put("countryCode", params.containsKey("countryCode") ? params.get("countryCode") : "")
                        .put("service_group", new JSONObject().toString());
                break;
            case "/cheezvhome/getprofile": {
                String uid = params.containsKey("userid") && !params.get("userid").isEmpty()
                        ? params.get("userid") : params.get("tuid");
                if (!users.containsKey(uid)) {
                    return new JSONObject().put("status", 500).put("msg", "no such user");
                }
                data.put("user", userOf(uid));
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
                        .put("watchnumber", 0).put("image_url", "").put("countryCode", ""));
                data.put("vid", vid).put("shareurl", "").put("pushurlmore", new JSONArray());
                break;
            }
            case "/cheezlive/index":
            case "/live/homepageNew":
                data.put("video_info", new JSONArray(new ArrayList<>(liveRooms.values())))
                        .put("next_page", "0").put("time", System.currentTimeMillis() / 1000L);
                break;
            case "/serverapi/getimtoken": {
                String uid = uidByToken.get(params.get("token"));
                data.put("token", uid == null ? "" : "im-" + uid);
                break;
            }
            case "/batch/call":
                data.put("content", batch(params.get("p")));
                break;
            default:
                posted.put(path, params);
                break;
        }
        return new JSONObject().put("status", 200).put("data", data);
    }

    private JSONObject userOf(String uid) throws JSONException {
        JSONObject countInfo = new JSONObject().put("follower_count", 0).put("following_count", 0)
                .put("video_count", 0).put("replay_count", 0).put("friends_count", 0);
        return new JSONObject().put("user_info", users.get(uid)).put("count_info", countInfo);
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
