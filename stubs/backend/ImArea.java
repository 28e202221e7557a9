/*
 * Part of the backend stand-in (stubs/backend): the rules of the chat paths, private letters and groups.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The chat area: the chat server (ChatServerStandIn, on the chat hosts) that carries letters and group
 * messages to the users' apps; the friends to start a chat with (mutual follows); each user's block list
 * (/converse/setHostidBlack, delHostidBlack, getHostidBlacklist).
 */
class ImArea implements BackendStandIn.Area {
    private final BackendStandIn backend;
    /** The chat server the chat hosts are mapped to. */
    final ChatServerStandIn chat;
    /** Whom each user blocked (uid -> blocked uids). */
    private final Map<String, Set<String>> blocked = new HashMap<>();

    ImArea(BackendStandIn backend) {
        this.backend = backend;
        this.chat = new ChatServerStandIn(backend, new ChatServerStandIn.Groups() {
            @Override
            public Collection<String> membersOf(String gid) {
                return null;
            }
        });
    }

    @Override
    public JSONObject answer(String path, Map<String, String> params) throws JSONException {
        switch (path) {
            case "/cheezfollow/getFriendListShip":
                return BackendStandIn.ok(friendsOf(backend.callerOf(params)));
            case "/converse/setHostidBlack":
            case "/converse/delHostidBlack": {
                String uid = backend.callerOf(params);
                String target = params.get("blackuid");
                if (uid == null || !backend.users.containsKey(target)) {
                    return BackendStandIn.ok(new JSONObject().put("status", 0));
                }
                if (!blocked.containsKey(uid)) {
                    blocked.put(uid, new LinkedHashSet<String>());
                }
                if (path.endsWith("setHostidBlack")) {
                    blocked.get(uid).add(target);
                } else {
                    blocked.get(uid).remove(target);
                }
                return BackendStandIn.ok(new JSONObject().put("status", 1));
            }
            case "/converse/getHostidBlacklist": {
                JSONArray list = new JSONArray();
                String uid = params.containsKey("hostid") ? params.get("hostid") : backend.callerOf(params);
                for (String target : blocked.containsKey(uid) ? blocked.get(uid) : new LinkedHashSet<String>()) {
                    JSONObject user = backend.users.get(target);
                    list.put(new JSONObject().put("uid", target).put("nickname", user.optString("nickname"))
                            .put("face", user.optString("face")).put("level", user.optInt("level")));
                }
                return BackendStandIn.ok(list);
            }
            default:
                return chat.answer(path, params);
        }
    }

    /** The users uid follows who follow uid back, as FriendListRequest parses them (ship 1: followed). */
    private JSONArray friendsOf(String uid) throws JSONException {
        JSONArray list = new JSONArray();
        if (uid != null && backend.follows.containsKey(uid)) {
            for (String target : backend.follows.get(uid)) {
                if (backend.isFollowing(target, uid)) {
                    JSONObject user = backend.users.get(target);
                    list.put(new JSONObject().put("uid", target).put("nickname", user.optString("nickname"))
                            .put("face", user.optString("face")).put("sex", String.valueOf(user.optInt("sex")))
                            .put("level", user.optInt("level")).put("is_verified", 0).put("relation", 1)
                            .put("ship", 1).put("is_online", 0).put("is_story_ring", 0).put("vid", "")
                            .put("worn_badge", ""));
                }
            }
        }
        return list;
    }
}
