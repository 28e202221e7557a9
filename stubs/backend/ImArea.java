/*
 * Part of the backend stand-in (stubs/backend): the rules of the chat paths, private letters and groups.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The chat area: the chat server (ChatServerStandIn, on the chat hosts) that carries letters and group
 * messages to the users' apps; the friends to start a chat with (mutual follows); each user's block list
 * (/converse/setHostidBlack, delHostidBlack, getHostidBlacklist), whose messages to the user are not
 * delivered; the users muted in a host's rooms (/manager/gagList, from the mutes made through
 * /manager/gag in RoomArea); groups (/igrp/...): the caller's quota (as a test sets it), creating one
 * with members, listing the caller's groups, a group's details and members, adding members within the
 * member limit (a user's join too), making and taking back admins within the admin limit
 * (/igrp/1/grp/post/manageadm), leaving and removing (/family/quit's uidtodel, by the caller or one who
 * outranks that member; the member's /family/delete; the owner's own quit ends the group for all); a group
 * message goes to the group's members through the chat server.
 */
public class ImArea implements BackendStandIn.Area {
    private final BackendStandIn backend;
    /** The chat server the chat hosts are mapped to. */
    final ChatServerStandIn chat;
    /** Whom each user blocked (uid -> blocked uids). */
    private final Map<String, Set<String>> blocked = new HashMap<>();
    /** The groups by gid: gid, name, desc, uidowner, avatar, mbrlmt; their members (owner first). */
    private final Map<String, JSONObject> groups = new LinkedHashMap<>();
    private final Map<String, Set<String>> members = new HashMap<>();
    /** Each group's admins (gid -> uids). */
    private final Map<String, Set<String>> admins = new HashMap<>();
    /** How many groups were created (the next gid's number). */
    private int groupsCreated;
    /** How many groups a user may own, how many members and how many admins a group may hold (0: none). */
    private int groupQuota;
    private int memberLimit;
    private int adminLimit;

    ImArea(BackendStandIn backend) {
        this.backend = backend;
        this.chat = new ChatServerStandIn(backend, new ChatServerStandIn.Groups() {
            @Override
            public Collection<String> membersOf(String gid) {
                return members.get(gid);
            }
        });
    }

    /** Sets how many groups each user may own, how many members and how many admins a group may hold (for tests). */
    public void setGroupQuota(int groups, int membersPerGroup, int adminsPerGroup) {
        synchronized (backend) {
            groupQuota = groups;
            memberLimit = membersPerGroup;
            adminLimit = adminsPerGroup;
        }
    }

    /** The system account sends uid a system letter with this text over the chat server (for tests). */
    public void sendSystemLetter(String uid, String text) throws JSONException {
        synchronized (backend) {
            chat.deliverSystemLetter(uid, text);
        }
    }

    /** Whether uid blocked target (whose messages to uid are then not delivered). */
    boolean blocks(String uid, String target) {
        return blocked.containsKey(uid) && blocked.get(uid).contains(target);
    }

    @Override
    public JSONObject answer(String path, Map<String, String> params) throws JSONException {
        if (path.startsWith("/igrp/") || path.equals("/family/quit") || path.equals("/family/delete")) {
            return group(path, params);
        }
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
            case "/manager/gagList": {
                // The users muted in hostid's rooms, as FamilyMember.fromJson reads them.
                JSONArray list = new JSONArray();
                Map<String, JSONObject> muted = RoomArea.of(backend).mutedIn(params.get("hostid"));
                for (String target : muted.keySet()) {
                    JSONObject user = backend.users.get(target);
                    JSONObject by = backend.users.get(muted.get(target).getString("gaguid"));
                list.put(new JSONObject().put("gagtime", muted.get(target).getString("gagtime")).put("uid", target)
                            .put("nickname", user.optString("nickname")).put("face", user.optString("face"))
                            .put("level", user.optInt("level")).put("isSuper", 0)
                            .put("gagname", by == null ? "" : by.optString("nickname")));
                }
                return BackendStandIn.ok(pageOf(list, params.get("page"), params.get("pagesize")));
            }
            default:
                return chat.answer(path, params);
        }
    }

    /**
     * The users uid follows who follow uid back, as FriendListRequest parses them (ship 1: followed; is_online as
     * DiscoverArea.onlineOf tells it; vid: the live the friend hosts on the air, else empty).
     */
    private JSONArray friendsOf(String uid) throws JSONException {
        JSONArray list = new JSONArray();
        if (uid != null && backend.follows.containsKey(uid)) {
            for (String target : backend.follows.get(uid)) {
                if (backend.isFollowing(target, uid)) {
                    JSONObject user = backend.users.get(target);
                    JSONObject live = backend.discover.roomOf(target);
                    list.put(new JSONObject().put("uid", target).put("nickname", user.optString("nickname"))
                            .put("face", user.optString("face")).put("sex", String.valueOf(user.optInt("sex")))
                            .put("level", user.optInt("level")).put("is_verified", 0).put("relation", 1)
                            .put("ship", 1).put("is_online", backend.discover.onlineOf(target)).put("is_story_ring", 0)
                            .put("vid", live == null ? "" : live.optString("vid"))
                            .put("worn_badge", ""));
                }
            }
        }
        return list;
    }

    /** The group rules; uid is the caller, gid the group. */
    private JSONObject group(String path, Map<String, String> params) throws JSONException {
        String uid = params.get("uid");
        JSONObject group = groups.get(params.get("gid"));
        Set<String> in = group == null ? null : members.get(group.getString("gid"));
        switch (path) {
            case "/igrp/1/grp/get/quota": {
                int used = owned(uid);
                return BackendStandIn.ok(new JSONObject().put("action", used < groupQuota ? 1 : 0).put("quota", groupQuota)
                        .put("used", used).put("mbrlmt", memberLimit).put("activity", "").put("canBuyQuota", 0)
                        .put("levelmark", 0).put("freeUpdateGrpLmtcnt", 0));
            }
            case "/igrp/1/grp/get/list": {
                JSONArray list = new JSONArray();
                for (JSONObject g : groups.values()) {
                    if (members.get(g.getString("gid")).contains(uid)) {
                        list.put(detail(g, uid));
                    }
                }
                return BackendStandIn.ok(new JSONObject().put("isshowoff", 0).put("grps", list));
            }
            case "/igrp/1/grp/post/create": {
                if (!backend.users.containsKey(uid) || owned(uid) >= groupQuota) {
                    return BackendStandIn.error(432, "no group quota");
                }
                List<String> invited = uids(params.get("mbrs"));
                if (invited.size() + 1 > memberLimit) {
                    return BackendStandIn.error(403, "too many members");
                }
                String gid = "g-" + (++groupsCreated);
                JSONObject created = new JSONObject().put("gid", gid).put("name", params.get("name"))
                        .put("desc", params.get("desc")).put("uidowner", uid).put("avatar", "").put("invitepolicy", 0);
                groups.put(gid, created);
                members.put(gid, new LinkedHashSet<String>());
                admins.put(gid, new LinkedHashSet<String>());
                members.get(gid).add(uid);
                members.get(gid).addAll(invited);
                return BackendStandIn.ok(detail(created, uid));
            }
            case "/igrp/1/grp/get/basicinfo":
                return group == null ? BackendStandIn.error(404, "no such group") : BackendStandIn.ok(detail(group, uid));
            case "/igrp/2/grp/post/addmbrreq": {
                if (group == null) {
                    return BackendStandIn.error(404, "no such group");
                }
                List<String> added = uids(params.get("uidtoadd"));
                added.removeAll(in);
                if (in.size() + added.size() > memberLimit) {
                    return BackendStandIn.error(403, "too many members");
                }
                in.addAll(added);
                return BackendStandIn.ok(detail(group, uid));
            }
            case "/igrp/1/grp/get/members": {
                // Page cur (from 1) of the members, owner first, as GroupRequests' member parser reads them.
                if (group == null) {
                    return BackendStandIn.error(404, "no such group");
                }
                JSONArray users = new JSONArray();
                for (String member : in) {
                    JSONObject user = backend.users.get(member);
                    users.put(new JSONObject().put("uid", member).put("name", user.optString("nickname"))
                            .put("avatar", user.optString("face")).put("level", user.optInt("level"))
                            .put("sex", user.optInt("sex")).put("is_verified", 0)
                            .put("role", roleOf(group, member))
                            .put("relation", backend.isFollowing(uid, member) ? 50001 : 50003).put("worn_badge", ""));
                }
                int page = params.containsKey("cur") ? Integer.parseInt(params.get("cur")) : 1;
                return BackendStandIn.ok(new JSONObject().put("Users", pageOf(users, String.valueOf(page), "20"))
                        .put("cur", page).put("finalpage", page * 20 >= users.length()));
            }
            case "/igrp/1/grp/post/manageadm": {
                // opinion 1 makes uidadm an admin, 0 takes it back, by one who outranks uidadm; 405 past the admin limit.
                String target = params.get("uidadm");
                int role = group == null ? -1 : roleOf(group, target);
                if (role < 1 || roleOf(group, uid) < 0 || roleOf(group, uid) >= role) {
                    return BackendStandIn.error(404, "not a member");
                }
                Set<String> held = admins.get(group.getString("gid"));
                if ("1".equals(params.get("opinion"))) {
                    if (!held.contains(target) && held.size() >= adminLimit) {
                        return BackendStandIn.error(405, "admin limit");
                    }
                    held.add(target);
                } else {
                    held.remove(target);
                }
                return BackendStandIn.ok(new JSONObject());
            }
            case "/family/quit":
            case "/family/delete": {
                // The member who goes: uidtodel (one's own quit, or Remove member by one who outranks the member), else the caller.
                String gone = params.containsKey("uidtodel") ? params.get("uidtodel") : uid;
                if (group == null || !in.contains(gone) || !gone.equals(uid) && (roleOf(group, uid) < 0
                        || roleOf(group, uid) >= roleOf(group, gone))) {
                    return BackendStandIn.error(404, "not a member");
                }
                in.remove(gone);
                admins.get(group.getString("gid")).remove(gone);
                if (path.equals("/family/quit") && gone.equals(group.getString("uidowner"))) {
                    // The owner's own quit ends the group for all its members.
                    groups.remove(group.getString("gid"));
                    members.remove(group.getString("gid"));
                    admins.remove(group.getString("gid"));
                }
                return BackendStandIn.ok(new JSONObject());
            }
            default:
                return null;
        }
    }

    /** How many groups uid owns. */
    private int owned(String uid) {
        int count = 0;
        for (JSONObject g : groups.values()) {
            count += g.optString("uidowner").equals(uid) ? 1 : 0;
        }
        return count;
    }

    /** uid's role in the group: 0 owner, 1 admin, 2 member, -1 not a member. */
    private int roleOf(JSONObject group, String uid) throws JSONException {
        String gid = group.getString("gid");
        return group.getString("uidowner").equals(uid) ? 0 : admins.get(gid).contains(uid) ? 1
                : members.get(gid).contains(uid) ? 2 : -1;
    }

    /** A group as GroupDetailBo.fromJson reads it, for uid (role and myrole as roleOf tells them). */
    private JSONObject detail(JSONObject group, String uid) throws JSONException {
        Set<String> in = members.get(group.getString("gid"));
        int role = roleOf(group, uid);
        return new JSONObject(group.toString()).put("role", role).put("myrole", role).put("mbrcnt", in.size())
                .put("mbrlmt", memberLimit).put("type", 0);
    }

    /** The page page_index (from 1) of page_size entries of a list; the whole list without page_index. */
    static JSONArray page(JSONArray list, Map<String, String> params) throws JSONException {
        return pageOf(list, params.get("page_index"), params.get("page_size"));
    }

    /** The page index (from 1) of size entries of a list; the whole list without an index. */
    static JSONArray pageOf(JSONArray list, String index, String size) throws JSONException {
        if (index == null) {
            return list;
        }
        int count = size != null ? Integer.parseInt(size) : list.length();
        JSONArray page = new JSONArray();
        for (int i = (Integer.parseInt(index) - 1) * count; i >= 0 && i < list.length() && page.length() < count; i++) {
            page.put(list.get(i));
        }
        return page;
    }

    /** The uids of a list the app sends as ["a","b"] (or one uid). */
    private static List<String> uids(String list) {
        List<String> result = new ArrayList<>();
        for (String uid : (list == null ? "" : list.replace("[", "").replace("]", "").replace("\"", "")).split(",")) {
            if (!uid.trim().isEmpty()) {
                result.add(uid.trim());
            }
        }
        return result;
    }
}
