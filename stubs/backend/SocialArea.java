/*
 * Part of the backend stand-in (stubs/backend): the rules of the social paths (profile edits, visits,
 * a user's moments and gift wall, badges, fan clubs and guardians).
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The social area: /vhome/editprofile keeps the fields the caller sent (nickname, sex, birthday, usign,
 * emojilist, user_tags) on the caller's account, which the profile then answers, a changed birthday with
 * the time it may change again (oldbri, nextedittime) and a changed gender marked (oldeditsex); /vhome/usertagslist
 * lists the tags put on offer; /feed-app/v1/user/feedlist lists a user's moments; /cheezgift/wall the
 * gifts a user received (in the user's rooms or chats) with their top senders; the profiles a user
 * opened (/cheezvhome/getprofile) are the visitors list of the user visited
 * (/Statistics/getvisitormsglist) and the visitor's footprints (/voice/selfFoot); /Badge/getList
 * lists the badges a user was given; the fan clubs tests open are answered by /welviLio/info (a
 * host's club with its members), joined for their price by /welviLio/join (renew 1: the membership renews
 * itself, until /welviLio/exit) and listed per member by /welviLio/mineJoinList; the guards tests give are
 * listed per host (/newGuard/rankList) and per guard (/newGuard/guardingList), with the terms tests put on
 * sale (/newGuard/chageStageV2), bought for
 * their price in gold (/newGuard/purchaseV2), no longer renewing themselves (/newGuard/unRenew) and hidden or
 * shown in the host's list (/newGuard/stealth); a room's link sent to be shortened (/short_link/s1/link/create,
 * /link/create) is kept as the caller's share of the room's host, whose shares list
 * (/Statistics/getsharemsglist) lists the sharers; a user's posters: pictures posted to /vhome/upposter
 * with uptype 2 (BackendStandIn) and videos to /vhome/upvideoposter, answered in the profile's and the
 * uploads' extinfo, until deleted (/vhome/delposter, extid).
 */
public class SocialArea implements BackendStandIn.Area {
    private final BackendStandIn backend;
    /** The profile tags on offer (put on by tests), in the order added. */
    final List<String> userTags = new ArrayList<>();

    SocialArea(BackendStandIn backend) {
        this.backend = backend;
    }

    /** The social area of a backend stand-in. */
    public static SocialArea of(BackendStandIn backend) {
        for (BackendStandIn.Area area : backend.areas) {
            if (area instanceof SocialArea) {
                return (SocialArea) area;
            }
        }
        return null;
    }

    /** Profile visits, oldest first: visitor, visited, time (seconds). */
    final List<JSONObject> visits = new ArrayList<>();

    /** Shares of a user's rooms, oldest first, in the form of visits: visitor (who shared), visited (the host), time. */
    final List<JSONObject> shares = new ArrayList<>();

    /** Keeps a visit of visitor to uid's profile (one a pair, the latest). */
    void visited(String visitor, String uid) throws JSONException {
        kept(visits, visitor, uid);
    }

    /** Keeps visitor's visit (or share) of uid in the list (one a pair, the latest). */
    private void kept(List<JSONObject> visits, String visitor, String uid) throws JSONException {
        if (visitor == null || visitor.equals(uid) || !backend.users.containsKey(visitor)) {
            return;
        }
        for (java.util.Iterator<JSONObject> it = visits.iterator(); it.hasNext(); ) {
            JSONObject visit = it.next();
            if (visit.optString("visitor").equals(visitor) && visit.optString("visited").equals(uid)) {
                it.remove();
            }
        }
        visits.add(new JSONObject().put("visitor", visitor).put("visited", uid).put("time", System.currentTimeMillis() / 1000L));
    }

    /**
     * The visitors of uid's profile (visitors true) or the profiles uid visited, newest first, as one
     * page; relation 50001 when uid follows the user. The same for shares of uid's rooms.
     */
    private JSONArray visitList(List<JSONObject> visits, String uid, boolean visitors, boolean firstPage) throws JSONException {
        JSONArray list = new JSONArray();
        for (int i = visits.size() - 1; firstPage && i >= 0; i--) {
            JSONObject visit = visits.get(i);
            if (visit.optString(visitors ? "visited" : "visitor").equals(uid)) {
                String other = visit.optString(visitors ? "visitor" : "visited");
                JSONObject user = backend.users.get(other);
                JSONObject item = new JSONObject().put("uid", other).put("sex", String.valueOf(user.opt("sex")))
                        .put("is_verified", 0).put("level", user.optInt("level"))
                        .put("relation", backend.isFollowing(uid, other) ? 50001 : 0);
                if (visitors) {
                    item.put("nickname", user.optString("nickname")).put("face", user.optString("face"))
                            .put("follower_count", backend.userOf(other).getJSONObject("count_info").optInt("follower_count"));
                } else {
                    item.put("name", user.optString("nickname")).put("logo", user.optString("face"))
                            .put("time", visit.optLong("time"));
                }
                list.put(item);
            }
        }
        return list;
    }

    /** Each user's posters, in their order: id, type (1 picture, 2 video), poster_url, poster_cover. */
    final Map<String, List<JSONObject>> posters = new HashMap<>();
    private int nextPosterId = 1;

    /** Adds a poster (type 1 picture, 2 video) at the end of uid's posters. */
    void addPoster(String uid, int type, String url, String cover) throws JSONException {
        if (!posters.containsKey(uid)) {
            posters.put(uid, new ArrayList<JSONObject>());
        }
        posters.get(uid).add(new JSONObject().put("id", "p" + nextPosterId++).put("type", type)
                .put("poster_url", url).put("poster_cover", cover));
    }

    /** uid's posters as a profile's extinfo (AccountInfo.parsePosterList): listids in their order, info[]. */
    JSONObject extinfo(String uid) throws JSONException {
        List<JSONObject> held = posters.containsKey(uid) ? posters.get(uid) : new ArrayList<JSONObject>();
        StringBuilder ids = new StringBuilder();
        for (JSONObject poster : held) {
            ids.append(ids.length() == 0 ? "" : ",").append(poster.optString("id"));
        }
        return new JSONObject().put("listids", ids.toString()).put("info", new JSONArray(held));
    }

    /** A poster upload's answer: the caller's face and big face (unchanged) and posters. */
    JSONObject posterAnswer(String uid) throws JSONException {
        String face = backend.users.get(uid).optString("face");
        return new JSONObject().put("face", face).put("big_face", face).put("extinfo", extinfo(uid));
    }

    /** The badges each user holds (uid -> badges: badgeid, badgename, badge_url, badge_dis, honor). */
    final Map<String, List<JSONObject>> badges = new HashMap<>();

    /** Gives a user a badge, an honour badge or an activity badge (for tests: no screen awards one). */
    public synchronized void giveBadge(String uid, String badgeId, String name, String description, boolean honor)
            throws JSONException {
        if (!badges.containsKey(uid)) {
            badges.put(uid, new ArrayList<JSONObject>());
        }
        badges.get(uid).add(new JSONObject().put("badgeid", badgeId).put("badgename", name).put("badge_dis", description)
                .put("badge_url", "").put("get_badge_url", "").put("adorn_badge_url", "")
                .put("badge_get_ways", new JSONArray()).put("has_get", 1).put("is_dress", 0).put("honor", honor));
    }

    /** The badge wall of uid (BadgeRepository.parseProfile's form): name, count, honour and activity badges. */
    private JSONObject badgeWall(String uid) throws JSONException {
        JSONArray honors = new JSONArray();
        JSONArray activities = new JSONArray();
        List<JSONObject> held = badges.containsKey(uid) ? badges.get(uid) : new ArrayList<JSONObject>();
        for (JSONObject badge : held) {
            (badge.optBoolean("honor") ? honors : activities).put(badge);
        }
        JSONObject user = backend.users.get(uid);
        return new JSONObject().put("nickname", user == null ? "" : user.optString("nickname"))
                .put("badgecount", held.size()).put("badge_url", "").put("honorlist", honors).put("activitylist", activities);
    }

    /** The hosts' fan clubs (host uid -> groupID, groupName, joinPrice), as a test opens them. */
    final Map<String, JSONObject> fanClubs = new LinkedHashMap<>();
    /** The members of each fan club (groupID -> member uid -> joined at, seconds), first joined first. */
    final Map<String, Map<String, Long>> fanClubMembers = new HashMap<>();
    /** The memberships that renew themselves (groupID + ">" + member uid). */
    final Set<String> fanClubRenewing = new HashSet<>();
    /** How long a membership lasts, in seconds (30 days). */
    static final long FAN_CLUB_TERM = 30L * 24 * 3600;

    /** Opens a host's fan club at a price in gold (for tests: no screen opens one). */
    public synchronized void openFanClub(String hostUid, String name, int joinPrice) throws JSONException {
        fanClubs.put(hostUid, new JSONObject().put("groupID", "fc-" + hostUid).put("groupName", name).put("joinPrice", joinPrice));
        fanClubMembers.put("fc-" + hostUid, new LinkedHashMap<String, Long>());
    }

    /** The fan club of host as WelviLioInfoParser reads it, seen by viewer (joinState, isFollow). */
    private JSONObject fanClubInfo(String host, String viewer) throws JSONException {
        JSONObject club = fanClubs.get(host);
        JSONObject user = backend.users.get(host);
        JSONObject info = new JSONObject().put("userID", host).put("groupAvatar", user == null ? "" : user.optString("face"));
        if (club == null) {
            return info.put("fansCount", 0).put("joinState", 0);
        }
        Map<String, Long> members = fanClubMembers.get(club.optString("groupID"));
        JSONArray fans = new JSONArray();
        for (String member : members.keySet()) {
            JSONObject fan = backend.users.get(member);
            fans.put(new JSONObject().put("uid", member).put("name", fan.optString("nickname")).put("avatar", fan.optString("face"))
                    .put("closeValue", 0).put("isFollow", backend.isFollowing(viewer, member) ? 1 : 0));
        }
        long now = System.currentTimeMillis() / 1000L;
        Long joined = viewer == null ? null : members.get(viewer);
        return info.put("groupID", club.optString("groupID")).put("groupName", club.optString("groupName"))
                .put("joinPrice", club.optInt("joinPrice")).put("fansCount", members.size())
                .put("joinState", joined == null ? 0 : 1).put("expirationDate", joined == null ? 0 : joined + FAN_CLUB_TERM)
                .put("leftTime", joined == null ? 0 : Math.max(0, joined + FAN_CLUB_TERM - now))
                .put("intimateRanking", joined == null ? 0 : new ArrayList<>(members.keySet()).indexOf(viewer) + 1)
                .put("isshowoff", 1).put("renew", fanClubRenewing.contains(club.optString("groupID") + ">" + viewer) ? 1 : 0)
                .put("fansInfo", fans);
    }

    /** The caller joins host's fan club for its price in gold: state 1 and the gold left. */
    private JSONObject joinFanClub(String uid, String host, boolean renew) throws JSONException {
        JSONObject club = fanClubs.get(host);
        JSONObject user = backend.users.get(uid);
        if (club == null || user == null) {
            return BackendStandIn.error(500, "no such fan club");
        }
        if (user.optInt("gold") < club.optInt("joinPrice")) {
            return BackendStandIn.error(402, "not enough coins");
        }
        user.put("gold", user.optInt("gold") - club.optInt("joinPrice"));
        long now = System.currentTimeMillis() / 1000L;
        fanClubMembers.get(club.optString("groupID")).put(uid, now);
        if (renew) {
            fanClubRenewing.add(club.optString("groupID") + ">" + uid);
        }
        return BackendStandIn.ok(new JSONObject().put("state", 1).put("leftCoin", user.optInt("gold"))
                .put("expirationDate", now + FAN_CLUB_TERM));
    }

    /** Who guards each host (host uid -> guardian uid -> guarded until, seconds), first guard first. */
    final Map<String, Map<String, Long>> guards = new LinkedHashMap<>();

    /** Makes guardian a guard of host for some days (for tests: guarding is bought on a web page). */
    public synchronized void giveGuard(String guardian, String host, int days) {
        if (!guards.containsKey(host)) {
            guards.put(host, new LinkedHashMap<String, Long>());
        }
        guards.get(host).put(guardian, System.currentTimeMillis() / 1000L + days * 24L * 3600);
    }

    /** The guard terms on sale, in the order offered: type, stageId, stage (its name), days, price, discountPrice, selfSelect. */
    final List<JSONObject> guardStages = new ArrayList<>();
    /** The term each guard last bought (host + ">" + guardian -> the term, with renew 1 when it renews itself). */
    final Map<String, JSONObject> guardsBought = new HashMap<>();
    /** The gold each guard paid for the host's terms (host + ">" + guardian -> the sum of the prices paid). */
    final Map<String, Integer> guardsPaid = new HashMap<>();
    /** The guards hidden in their host's guardian list (host + ">" + guardian), as each guard last set it. */
    final Set<String> stealthGuards = new HashSet<>();

    /**
     * Puts a guard term on sale (for tests): type 1 angel, 2 super, 3 knight, for days at a price in gold
     * (discountPrice 0: none); every term may renew itself (selfSelect 0). Answers the term's stageId.
     */
    public synchronized String offerGuardStage(int type, String name, int days, int price, int discountPrice) throws JSONException {
        guardStages.add(new JSONObject().put("type", type).put("stageId", String.valueOf(guardStages.size() + 1))
                .put("stage", name).put("days", days).put("price", price).put("discountPrice", discountPrice).put("selfSelect", 0));
        return String.valueOf(guardStages.size());
    }

    /**
     * The terms on sale to guardian for host, as StageChangeRequest reads them: the guard held (currentStageID,
     * currentStage, currentType, renew, leftTime, leftDay; 0 when none), showBuy (1 when terms are on sale),
     * exchangeDay, and chageStage[] with each type's terms (list[]).
     */
    private JSONObject guardStagesFor(String guardian, String host) throws JSONException {
        Long until = guards.containsKey(host) ? guards.get(host).get(guardian) : null;
        long left = until == null ? 0 : Math.max(0, until - System.currentTimeMillis() / 1000L);
        JSONObject bought = left > 0 ? guardsBought.get(host + ">" + guardian) : null;
        Map<Integer, JSONArray> byType = new LinkedHashMap<>();
        for (JSONObject stage : guardStages) {
            if (!byType.containsKey(stage.optInt("type"))) {
                byType.put(stage.optInt("type"), new JSONArray());
            }
            byType.get(stage.optInt("type")).put(stage);
        }
        JSONArray groups = new JSONArray();
        for (Map.Entry<Integer, JSONArray> group : byType.entrySet()) {
            groups.put(new JSONObject().put("type", group.getKey()).put("list", group.getValue()));
        }
        return new JSONObject().put("currentStageID", bought == null ? "0" : bought.optString("stageId"))
                .put("currentStage", bought == null ? "" : bought.optString("stage"))
                .put("currentType", left == 0 ? 0 : bought == null ? 1 : bought.optInt("type"))
                .put("renew", String.valueOf(bought == null ? 0 : bought.optInt("renew")))
                .put("showBuy", guardStages.isEmpty() ? "0" : "1").put("leftTime", String.valueOf(left))
                .put("leftDay", String.valueOf(left / (24 * 3600))).put("exchangeDay", "0").put("chageStage", groups);
    }

    /**
     * The caller buys the term stageID of host's guard (renew 1: it renews itself) for its price in gold (the
     * discount price when there is one): the guard lasts the term's days longer (from now when none is held);
     * state 1 and the gold left, or state 0 with the gold unchanged when too few.
     */
    private JSONObject buyGuard(String uid, Map<String, String> params) throws JSONException {
        JSONObject user = backend.users.get(uid);
        String host = params.get("userID");
        JSONObject stage = null;
        for (JSONObject offered : guardStages) {
            stage = offered.optString("stageId").equals(params.get("stageID")) ? offered : stage;
        }
        if (user == null || stage == null || !backend.users.containsKey(host)) {
            return BackendStandIn.error(500, "no such guard term");
        }
        int price = stage.optInt("discountPrice") > 0 ? stage.optInt("discountPrice") : stage.optInt("price");
        if (user.optInt("gold") < price) {
            return BackendStandIn.ok(new JSONObject().put("state", 0).put("leftCoin", user.optInt("gold")));
        }
        user.put("gold", user.optInt("gold") - price);
        long now = System.currentTimeMillis() / 1000L;
        if (!guards.containsKey(host)) {
            guards.put(host, new LinkedHashMap<String, Long>());
        }
        Long until = guards.get(host).get(uid);
        guards.get(host).put(uid, Math.max(now, until == null ? 0 : until) + stage.optInt("days") * 24L * 3600);
        guardsBought.put(host + ">" + uid, new JSONObject(stage.toString()).put("renew", "1".equals(params.get("renew")) ? 1 : 0));
        Integer paid = guardsPaid.get(host + ">" + uid);
        guardsPaid.put(host + ">" + uid, (paid == null ? 0 : paid) + price);
        return BackendStandIn.ok(new JSONObject().put("state", 1).put("leftCoin", user.optInt("gold")));
    }

    /**
     * The guards of host (rank list) or the hosts guardian guards (guarding list), as GuardInfos reads
     * them: fansInfo[] with userID, name, avatar, level, leftTime (seconds), rank, type (of the term bought;
     * 1 for a guard given), renew (1: it renews itself), showBuy (1: terms are on sale), relation (1: viewer
     * follows the user), contribution (the gold the guard paid for the host's terms), stealth (1: the guard is
     * hidden in the host's guardian list).
     */
    private JSONObject guardList(String uid, boolean guardsOfHost, String viewer, boolean firstPage) throws JSONException {
        JSONArray list = new JSONArray();
        long now = System.currentTimeMillis() / 1000L;
        for (Map.Entry<String, Map<String, Long>> host : guards.entrySet()) {
            for (Map.Entry<String, Long> guard : host.getValue().entrySet()) {
                boolean listed = guardsOfHost ? host.getKey().equals(uid) : guard.getKey().equals(uid);
                if (firstPage && listed && guard.getValue() > now) {
                    String other = guardsOfHost ? guard.getKey() : host.getKey();
                    JSONObject user = backend.users.get(other);
                    JSONObject bought = guardsBought.get(host.getKey() + ">" + guard.getKey());
                    Integer paid = guardsPaid.get(host.getKey() + ">" + guard.getKey());
                    list.put(new JSONObject().put("userID", other).put("name", user.optString("nickname"))
                            .put("avatar", user.optString("face")).put("level", user.optInt("level"))
                            .put("leftTime", guard.getValue() - now).put("rank", list.length() + 1)
                            .put("type", bought == null ? 1 : bought.optInt("type")).put("renew", bought == null ? 0 : bought.optInt("renew"))
                            .put("showBuy", guardStages.isEmpty() ? 0 : 1).put("relation", backend.isFollowing(viewer, other) ? 1 : 0)
                            .put("contribution", paid == null ? 0 : paid)
                            .put("stealth", stealthGuards.contains(host.getKey() + ">" + guard.getKey()) ? 1 : 0));
                }
            }
        }
        return new JSONObject().put("totalFans", list.length()).put("countdown", 0).put("sleeptime", 0)
                .put("isshowoff", 1).put("fansInfo", list);
    }

    /** Whether a paged call asks for its first page (all that is held fits on it): page 0 or 1, or none. */
    private static boolean firstPage(Map<String, String> params, String key) {
        return !params.containsKey(key) || params.get(key).isEmpty() || Integer.parseInt(params.get(key)) <= 1;
    }

    /** Offers a profile tag (for tests). */
    public synchronized void addUserTag(String tag) {
        userTags.add(tag);
    }

    /** Who got a gift: the host of the room it was sent in, or the user it was sent to in a chat. */
    private String receiverOf(JSONObject sent) {
        String rid = sent.optString("rid");
        JSONObject room = backend.roomOf(rid);
        return room != null ? room.optString("userid") : rid;
    }

    /**
     * The gift wall of uid: one entry a gift received (giftId, giftName, giftImage, giftGold) with the
     * sender who sent most of it (uid, nickname, face); total is how many gifts were received.
     */
    private JSONObject giftWall(String uid) throws JSONException {
        Map<String, Map<String, Integer>> countBySenderByGift = new LinkedHashMap<>();
        int total = 0;
        for (JSONObject sent : backend.sentGifts) {
            if (receiverOf(sent).equals(uid)) {
                if (!countBySenderByGift.containsKey(sent.optString("giftId"))) {
                    countBySenderByGift.put(sent.optString("giftId"), new LinkedHashMap<String, Integer>());
                }
                Map<String, Integer> senders = countBySenderByGift.get(sent.optString("giftId"));
                Integer count = senders.get(sent.optString("uid"));
                senders.put(sent.optString("uid"), (count == null ? 0 : count) + sent.optInt("count"));
                total += sent.optInt("count");
            }
        }
        JSONArray wall = new JSONArray();
        for (Map.Entry<String, Map<String, Integer>> entry : countBySenderByGift.entrySet()) {
            String top = null;
            for (Map.Entry<String, Integer> sender : entry.getValue().entrySet()) {
                top = top == null || sender.getValue() > entry.getValue().get(top) ? sender.getKey() : top;
            }
            JSONObject gift = new JSONObject();
            for (JSONObject offered : backend.gifts) {
                gift = offered.optString("id").equals(entry.getKey()) ? offered : gift;
            }
            JSONObject sender = backend.users.get(top);
            wall.put(new JSONObject().put("giftId", entry.getKey()).put("giftName", gift.optString("name"))
                    .put("giftImage", gift.optString("image")).put("giftGold", gift.optString("gold"))
                    .put("uid", top).put("nickname", sender.optString("nickname")).put("face", sender.optString("face")));
        }
        return new JSONObject().put("total", String.valueOf(total)).put("wall", wall);
    }

    /** A copy of the account as answered: oldbri 1 while its birthday may not change again (before nextedittime). */
    JSONObject answered(JSONObject user) throws JSONException {
        return user == null ? null : new JSONObject(user.toString())
                .put("oldbri", user.optLong("nextedittime") > System.currentTimeMillis() / 1000 ? 1 : 0);
    }

    @Override
    public synchronized JSONObject answer(String path, Map<String, String> params) throws JSONException {
        String uid = backend.callerOf(params);
        switch (path) {
            case "/vhome/editprofile": {
                JSONObject user = backend.users.get(uid);
                if (user == null) {
                    return BackendStandIn.error(402, "token error");
                }
                // A birthday other than the one held (none reads in the app as 1989-03-06) may be changed again a
                // year on (nextedittime in seconds; oldbri until then, see answered); a gender other than the one
                // held (none reads in the app as -1) is changed for good (oldeditsex).
                if (params.containsKey("birthday") && !params.get("birthday").equals(user.optString("birthday", "1989-03-06"))) {
                    user.put("nextedittime", System.currentTimeMillis() / 1000 + 365L * 24 * 3600);
                }
                if (params.containsKey("sex") && !params.get("sex").equals(user.optString("sex", "-1"))) {
                    user.put("oldeditsex", 1);
                }
                for (String key : new String[]{"nickname", "sex", "birthday", "usign"}) {
                    if (params.containsKey(key)) {
                        user.put(key, params.get(key));
                    }
                }
                for (String key : new String[]{"emojilist", "user_tags"}) {
                    if (params.containsKey(key)) {
                        user.put(key, new JSONArray(params.get(key)));
                    }
                }
                return BackendStandIn.ok(new JSONObject().put("user", answered(user)));
            }
            case "/vhome/usertagslist":
                return BackendStandIn.ok(new JSONObject().put("list", new JSONArray(userTags)));
            case "/feed-app/v1/user/feedlist": {
                // The moments of user_id, newest first, as one last page.
                JSONArray list = new JSONArray();
                for (JSONObject moment : backend.moments) {
                    if (moment.optString("user_id").equals(params.get("user_id"))) {
                        list.put(moment);
                    }
                }
                return new JSONObject().put("status", 200).put("has_more", 0).put("last_id", "").put("data", list);
            }
            case "/Statistics/getvisitormsglist":
                return BackendStandIn.ok(visitList(visits, uid, true, firstPage(params, "page")));
            case "/voice/selfFoot":
                return new JSONObject().put("status", "200").put("data", visitList(visits, uid, false, firstPage(params, "page_index")));
            case "/Statistics/getsharemsglist":
                return BackendStandIn.ok(visitList(shares, uid, true, firstPage(params, "page")));
            case "/short_link/s1/link/create":
            case "/link/create": {
                // A room's link shared: kept as the caller's share of the room's host; no short link is made.
                java.util.regex.Matcher videoid = java.util.regex.Pattern.compile("[?&]videoid=([^&]+)")
                        .matcher(params.containsKey("url") ? params.get("url") : "");
                String vid = videoid.find() ? videoid.group(1) : null;
                JSONObject room = vid == null ? null : backend.roomOf(vid);
                if (room != null) {
                    kept(shares, uid, room.optString("userid"));
                }
                return BackendStandIn.ok(new JSONObject());
            }
            case "/vhome/upvideoposter": {
                // A video poster (uptype 2) joins the caller's posters: its video and cover URLs as uploaded.
                if (!backend.users.containsKey(uid)) {
                    return BackendStandIn.error(402, "token error");
                }
                addPoster(uid, 2, params.get("videoUrl"), params.get("coverUrl"));
                return BackendStandIn.ok(posterAnswer(uid));
            }
            case "/vhome/delposter": {
                // The caller's poster extid leaves the caller's posters; answered with those left.
                if (!backend.users.containsKey(uid)) {
                    return BackendStandIn.error(402, "token error");
                }
                List<JSONObject> held = posters.containsKey(uid) ? posters.get(uid) : new ArrayList<JSONObject>();
                for (int i = 0; i < held.size(); i++) {
                    if (held.get(i).optString("id").equals(params.get("extid"))) {
                        held.remove(i);
                        break;
                    }
                }
                return BackendStandIn.ok(posterAnswer(uid));
            }
            case "/welviLio/info":
                return BackendStandIn.ok(fanClubInfo(params.get("userID"), uid));
            case "/welviLio/join":
                return joinFanClub(uid, params.get("anchorID"), "1".equals(params.get("renew")));
            case "/welviLio/exit":
                // The caller's membership of groupID no longer renews itself: state 1 (0 when it did not renew).
                return BackendStandIn.ok(new JSONObject().put("state", fanClubRenewing.remove(params.get("groupID") + ">" + uid) ? 1 : 0));
            case "/welviLio/mineJoinList": {
                JSONArray list = new JSONArray();
                String member = params.containsKey("uid") ? params.get("uid") : uid;
                for (String host : fanClubs.keySet()) {
                    if (firstPage(params, "page")) {
                        if (fanClubMembers.get(fanClubs.get(host).optString("groupID")).containsKey(member)) {
                            list.put(fanClubInfo(host, member));
                        }
                    }
                }
                return BackendStandIn.ok(list);
            }
            case "/newGuard/rankList":
                return BackendStandIn.ok(guardList(params.get("userID"), true, uid, firstPage(params, "page")));
            case "/newGuard/guardingList":
                return BackendStandIn.ok(guardList(uid, false, uid, firstPage(params, "page")));
            case "/newGuard/chageStageV2":
                return BackendStandIn.ok(guardStagesFor(uid, params.get("userID")));
            case "/newGuard/purchaseV2":
                return buyGuard(uid, params);
            case "/newGuard/unRenew": {
                // The caller's guard of userID no longer renews itself: state 1 (0 when the caller bought none, nothing
                // changed) and showBuy (1: terms are on sale).
                JSONObject bought = guardsBought.get(params.get("userID") + ">" + uid);
                if (bought != null) {
                    bought.put("renew", 0);
                }
                return BackendStandIn.ok(new JSONObject().put("state", bought == null ? 0 : 1)
                        .put("showBuy", guardStages.isEmpty() ? 0 : 1));
            }
            case "/newGuard/stealth": {
                // The caller's guard of userID is hidden (status 1) or shown (0) in the host's guardian list;
                // the status kept is answered.
                String guard = params.get("userID") + ">" + uid;
                if ("1".equals(params.get("status"))) {
                    stealthGuards.add(guard);
                } else {
                    stealthGuards.remove(guard);
                }
                return BackendStandIn.ok(new JSONObject().put("status", stealthGuards.contains(guard) ? 1 : 0));
            }
            case "/Badge/getList":
                return BackendStandIn.ok(badgeWall(params.containsKey("uid") ? params.get("uid") : uid));
            case "/cheezgift/wall":
                return BackendStandIn.ok(giftWall(params.get("userid")));
            default:
                return null;
        }
    }
}
