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

    /** The set held for key in map, made on first use. */
    private static Set<String> setOf(Map<String, Set<String>> map, String key) {
        if (!map.containsKey(key)) {
            map.put(key, new LinkedHashSet<String>());
        }
        return map.get(key);
    }
}
