/*
 * Stand-in for the backend's live-room paths (part of the backend HTTP API stand-in, see BackendStandIn):
 * a live's status, replays of ended lives, 1:1 chat gifts, reports, the room's mutes and the hosts'
 * treasure boxes and coin drops.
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
 * The rules of the live-room area: a live's status (/live/getVideoStatus) is 1 once its host ended it (or a
 * short video's), 2 for an id not held;
 * a host's ended lives are its replays (/live/getreplayvideos); a gift sent in a 1:1 chat (/cheezgift/send)
 * is paid like a room gift and goes to its receiver as a gift letter; reports (/feedback/send,
 * /feedback/privReport) are kept; a room's host or one of the host's admins mutes a viewer in the room
 * (/manager/gag, optype 1 mutes, 2 lifts; 2 without a room, or with the host's uid for the room, lifts the
 * host's mute in all its rooms, each room told), which the room's chat status (/message/videocount) tells
 * the viewer: forbid when the host muted, forbid_admin when an admin did, and isAdmin for the host's admins;
 * the room hears of a mute at once (app:adminforbidmsgcontent over the chat server). The admin status
 * (/manager/getAdminStatus) is 200 for one of host_id's admins, else 403. The host and its admins keep the
 * host's quick messages: /manager/addQuickText adds text, /manager/rmQuickText removes the ids given (id,
 * comma-separated) and /manager/getQuickText lists them (id, text) for host_id.
 * A host sends a treasure box from the host's bag to the room (/bag/sendTreasurebox): its message goes to
 * the room's viewers over the chat server, and the first viewer who opens it (/redPacket/grab) gets its coins.
 * A host's coin drop (/redPacket/coinSend) takes its coins from the host's gold and goes to the room as a box
 * of as many shares as the host chose, each opener getting an even part of the coins left.
 * A gift recorded in a live room is told to the room's chat room as the server's gift message (tellRoomGift).
 */
public class RoomArea implements BackendStandIn.Area {
    private final BackendStandIn backend;

    /** The admins each host made (host uid -> uids); the host's screen for it is not in the app. */
    private final Map<String, Set<String>> admins = new HashMap<>();
    /** Who muted whom in each room (vid -> muted uid -> gaguid: who muted, gagtime: when, host: the room's host). */
    private final Map<String, Map<String, JSONObject>> mutes = new HashMap<>();
    /** Each host's quick messages, oldest first (host uid -> id, text), and the last id given. */
    private final Map<String, List<JSONObject>> quickTexts = new HashMap<>();
    private int quickTextIds;

    /** The treasure boxes in each host's bag, not yet sent (uid -> boxes: title, coins, color, image). */
    private final Map<String, List<JSONObject>> bags = new HashMap<>();
    /** The boxes sent to rooms (packetId -> box: title, coins, shares, vid, the coins left and who opened it). */
    private final Map<String, JSONObject> sentBoxes = new HashMap<>();

    RoomArea(BackendStandIn backend) {
        this.backend = backend;
    }

    /** The room area of a stand-in. */
    public static RoomArea of(BackendStandIn backend) {
        for (BackendStandIn.Area area : backend.areas) {
            if (area instanceof RoomArea) {
                return (RoomArea) area;
            }
        }
        return null;
    }

    /** The host makes uid one of the host's room admins (for tests). */
    public synchronized void makeAdmin(String hostUid, String uid) {
        if (!admins.containsKey(hostUid)) {
            admins.put(hostUid, new HashSet<String>());
        }
        admins.get(hostUid).add(uid);
    }

    /** Whether uid is one of host's room admins. */
    private boolean isAdmin(String host, String uid) {
        return admins.containsKey(host) && admins.get(host).contains(uid);
    }

    /**
     * Puts a treasure box holding coins in a host's bag, with its button color (RRGGBB) and image (for tests;
     * no screen of the app fills a bag).
     */
    public synchronized void addTreasureBox(String hostUid, String title, int coins, String color, String image)
            throws JSONException {
        if (!bags.containsKey(hostUid)) {
            bags.put(hostUid, new ArrayList<JSONObject>());
        }
        bags.get(hostUid).add(new JSONObject().put("title", title).put("coins", coins).put("color", color)
                .put("image", image));
    }

    /**
     * The caller, host of live room vid, sends the first box of the bag to the room: its viewers get the
     * box's message over the chat server; status 1 with the boxes left (count), or status 0 with none.
     */
    private synchronized JSONObject sendTreasureBox(Map<String, String> params) throws JSONException {
        JSONObject room = backend.liveRooms.get(params.get("vid"));
        String caller = backend.callerOf(params);
        if (room == null || caller == null || !caller.equals(room.optString("userid"))) {
            return BackendStandIn.error(403, "not the room's host");
        }
        List<JSONObject> bag = bags.get(caller);
        if (bag == null || bag.isEmpty()) {
            return BackendStandIn.ok(new JSONObject().put("status", 0).put("count", 0));
        }
        toRoom(params.get("vid"), caller, bag.remove(0).put("shares", 1));
        return BackendStandIn.ok(new JSONObject().put("status", 1).put("count", bag.size()));
    }

    /**
     * Puts box (title, coins, shares, color, image) from host caller in live room vid: its viewers get the
     * box's message over the chat server, and it opens (/redPacket/grab) as its shares last.
     */
    private void toRoom(String vid, String caller, JSONObject box) throws JSONException {
        box.put("vid", vid).put("sender", caller).put("openedBy", new JSONArray()).put("left", box.getInt("coins"));
        String packetId = "box" + (sentBoxes.size() + 1);
        sentBoxes.put(packetId, box);
        JSONObject host = backend.users.get(caller);
        JSONObject message = new JSONObject().put("packetId", packetId).put("vId", vid)
                .put("treasureTitle", box.getString("title")).put("senderUid", caller)
                .put("senderNickName", host.optString("nickname")).put("sceneType", 1)
                .put("styleConfig", new JSONObject().put("robImg", box.getString("image"))
                        .put("resultImg", box.getString("image")).put("buttonColor", box.getString("color")));
        JSONObject layer = new JSONObject().put("type", "liveme:treasureboxmsgcontent").put("content", message.toString());
        Room2Area.of(backend).toRoom(vid, null, "app:highlayermsg", layer);
    }

    /** The button colour of a coin drop's box in the room (the host's coin drop has no style of its own). */
    private static final String COIN_DROP_COLOR = "FFB300";

    /**
     * The caller, host of live room vid, drops coin_number of the host's gold in coin_share_number shares
     * titled coin_desc (/redPacket/coinSend): the gold is taken and the drop is put in the room as a box
     * with the host's picture, answered cstatus 1 with the gold left (remainGold); too little gold, or no
     * coins or shares, is answered cstatus 0.
     */
    private synchronized JSONObject coinSend(Map<String, String> params) throws JSONException {
        JSONObject room = backend.liveRooms.get(params.get("vid"));
        String caller = backend.callerOf(params);
        if (room == null || caller == null || !caller.equals(room.optString("userid"))) {
            return BackendStandIn.error(403, "not the room's host");
        }
        JSONObject host = backend.users.get(caller);
        int gold = host.optInt("gold");
        int coins = DiscoverArea.intOf(params.get("coin_number"), 0);
        int shares = DiscoverArea.intOf(params.get("coin_share_number"), 0);
        if (coins <= 0 || shares <= 0 || coins > gold) {
            return BackendStandIn.ok(new JSONObject().put("cstatus", 0).put("remainGold", gold));
        }
        host.put("gold", gold - coins);
        toRoom(params.get("vid"), caller, new JSONObject().put("title", String.valueOf(params.get("coin_desc")))
                .put("coins", coins).put("shares", shares).put("color", COIN_DROP_COLOR).put("image", host.optString("face")));
        return BackendStandIn.ok(new JSONObject().put("cstatus", 1).put("remainGold", gold - coins));
    }

    /**
     * The caller opens box redPacketId: each of its first openers, as many as its shares, gets an even part
     * of the coins left (status 1, type 1, amount, title), anyone later or again finds it empty (status 0,
     * amount 0). A 1:1 chat's red packet reads the same box as grabType (1 got, 0 empty), gold (the box's
     * coins), remainGold (the caller's) and sponsor_info (its host).
     */
    private synchronized JSONObject grab(Map<String, String> params) throws JSONException {
        JSONObject box = sentBoxes.get(params.get("redPacketId"));
        String caller = backend.callerOf(params);
        if (box == null || caller == null) {
            return BackendStandIn.error(404, "no such box");
        }
        JSONArray openedBy = box.getJSONArray("openedBy");
        int sharesLeft = box.getInt("shares") - openedBy.length();
        int coins = sharesLeft <= 0 || openedBy.toString().contains("\"" + caller + "\"") ? 0 : box.getInt("left") / sharesLeft;
        if (coins > 0) {
            openedBy.put(caller);
            box.put("left", box.getInt("left") - coins);
            backend.giveGold(caller, coins);
        }
        JSONObject sender = backend.users.get(box.getString("sender"));
        return BackendStandIn.ok(new JSONObject().put("status", coins > 0 ? 1 : 0).put("type", 1)
                .put("amount", coins).put("title", box.getString("title")).put("desc", "")
                .put("grabType", coins > 0 ? 1 : 0).put("gold", box.getInt("coins")).put("remainGold", coins)
                .put("sponsor_info", new JSONObject().put("uid", sender.optString("uid"))
                        .put("nickname", sender.optString("nickname")).put("face", sender.optString("face"))));
    }

    /**
     * A gift uid gave in live room vid (recorded at /giftV2/sendGift) is told to the room's chat room as the
     * server tells it: from "1", a GiftMsgContent (app:giftmsgcontent) with the giver (uid, name, logo), the
     * room's host as receiver (rUid, rName), the gift (gift_id, its name as showContent) and giftcount.
     */
    void tellRoomGift(String uid, String vid, JSONObject gift, int count) throws JSONException {
        JSONObject room = backend.liveRooms.get(vid);
        if (room == null) {
            return;
        }
        JSONObject giver = backend.users.get(uid);
        JSONObject host = backend.users.get(room.optString("userid"));
        JSONObject content = new JSONObject().put("uid", uid).put("name", giver.optString("nickname"))
                .put("logo", giver.optString("face")).put("rUid", room.optString("userid"))
                .put("rName", host == null ? "" : host.optString("nickname")).put("gift_id", gift.optString("id"))
                .put("showContent", gift.optString("name")).put("giftcount", count);
        backend.im.chat.tellRoom(vid, "app:giftmsgcontent", content);
    }

    /**
     * A gift paid in a 1:1 chat (sent, as recorded by sendGift: uid, rid, giftId, gold, remain) goes to its
     * receiver rid as the gift letter (type 24) over the chat server: its content names the gift, its extra
     * holds the giver's gold left (restCoin), the letter's expiry a day on (expire), the gold paid as the
     * experience added (addExg) and the gift (giftInfo: id, name, gold).
     */
    private void giftLetter(JSONObject sent) throws JSONException {
        JSONObject gift = backend.giftOf(sent.getString("giftId"));
        long time = System.currentTimeMillis();
        JSONObject extra = new JSONObject().put("restCoin", sent.getInt("remain"))
                .put("expire", String.valueOf(time + 24 * 60 * 60 * 1000L))
                .put("addExg", String.valueOf(sent.getInt("gold")))
                .put("giftInfo", new JSONObject().put("id", gift.optString("id")).put("name", gift.optString("name"))
                        .put("gold", String.valueOf(gift.optInt("gold"))));
        backend.im.chat.deliverLetter(new JSONObject().put("sid", sent.getString("uid")).put("rid", sent.getString("rid"))
                .put("type", 24).put("content", "[" + gift.optString("name") + "]").put("extra", extra.toString())
                .put("time", time), new HashMap<String, String>());
    }

    /** The caller's chat status in room videoid: muted by the host (forbid) or an admin, and admin. */
    void chatStatus(Map<String, String> params, JSONObject data) throws JSONException {
        JSONObject room = backend.liveRooms.get(params.get("videoid"));
        String uid = backend.callerOf(params);
        if (room == null || uid == null) {
            return;
        }
        String host = room.optString("userid");
        Map<String, JSONObject> muted = mutes.get(params.get("videoid"));
        String by = muted == null || !muted.containsKey(uid) ? null : muted.get(uid).getString("gaguid");
        data.put("forbid", host.equals(by) ? 1 : 0).put("forbid_admin", by != null && !host.equals(by) ? 1 : 0)
                .put("isAdmin", isAdmin(host, uid) ? 1 : 0);
    }

    /**
     * The users muted in host's rooms, each once (uid -> gaguid: who muted, gagtime: when, as the date
     * and time the mute list shows), as the mute list (/manager/gagList) lists them.
     */
    Map<String, JSONObject> mutedIn(String host) {
        Map<String, JSONObject> muted = new LinkedHashMap<>();
        for (Map<String, JSONObject> room : mutes.values()) {
            for (Map.Entry<String, JSONObject> mute : room.entrySet()) {
                if (mute.getValue().optString("host").equals(host)) {
                    muted.put(mute.getKey(), mute.getValue());
                }
            }
        }
        return muted;
    }

    /**
     * The caller, the room's host or one of the host's admins, mutes (optype 1) or lets speak (2) userid;
     * the room's members get the admin mute message over the chat server. A take-back from a mute list,
     * with no room (the Messages side's list: the caller's rooms) or with a host's uid for vid (the room's
     * list), lets userid speak in all that host's rooms, each room told.
     */
    private JSONObject gag(Map<String, String> params) throws JSONException {
        JSONObject room = backend.liveRooms.get(params.get("vid"));
        String caller = backend.callerOf(params);
        String vid = params.get("vid") == null ? "" : params.get("vid");
        if (room == null && caller != null && "2".equals(params.get("optype")) && (vid.isEmpty() || backend.users.containsKey(vid))) {
            String host = vid.isEmpty() ? caller : vid;
            if (!host.equals(caller) && !isAdmin(host, caller)) {
                return BackendStandIn.error(403, "not an admin");
            }
            boolean lifted = false;
            for (Map.Entry<String, Map<String, JSONObject>> muted : mutes.entrySet()) {
                JSONObject mute = muted.getValue().get(params.get("userid"));
                if (mute != null && host.equals(mute.optString("host"))) {
                    muted.getValue().remove(params.get("userid"));
                    tellMute(muted.getKey(), host, caller, params.get("userid"), 2);
                    lifted = true;
                }
            }
            return lifted ? BackendStandIn.ok(new JSONObject()) : BackendStandIn.error(404, "not muted");
        }
        if (room == null || caller == null) {
            return BackendStandIn.error(500, "no such video");
        }
        String host = room.optString("userid");
        if (!host.equals(caller) && !isAdmin(host, caller)) {
            return BackendStandIn.error(403, "not an admin");
        }
        if (!mutes.containsKey(params.get("vid"))) {
            mutes.put(params.get("vid"), new LinkedHashMap<String, JSONObject>());
        }
        if ("1".equals(params.get("optype"))) {
            mutes.get(params.get("vid")).put(params.get("userid"), new JSONObject().put("gaguid", caller)
                    .put("gagtime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.US)
                    .format(new java.util.Date())).put("host", host));
        } else {
            mutes.get(params.get("vid")).remove(params.get("userid"));
        }
        tellMute(params.get("vid"), host, caller, params.get("userid"), "1".equals(params.get("optype")) ? 1 : 2);
        return BackendStandIn.ok(new JSONObject());
    }

    /**
     * The host's quick messages (host_id): the host or one of its admins adds text (/manager/addQuickText)
     * or removes the ids given, comma-separated (/manager/rmQuickText); /manager/getQuickText lists them.
     */
    private synchronized JSONObject quickText(String path, Map<String, String> params) throws JSONException {
        String host = params.get("host_id");
        String caller = backend.callerOf(params);
        if (!quickTexts.containsKey(host)) {
            quickTexts.put(host, new ArrayList<JSONObject>());
        }
        List<JSONObject> texts = quickTexts.get(host);
        if (path.endsWith("getQuickText")) {
            return BackendStandIn.ok(new JSONArray(texts));
        }
        if (caller == null || !caller.equals(host) && !isAdmin(host, caller)) {
            return BackendStandIn.error(403, "not an admin");
        }
        if (path.endsWith("addQuickText")) {
            texts.add(new JSONObject().put("id", String.valueOf(++quickTextIds)).put("text", params.get("text")));
        } else {
            List<String> ids = java.util.Arrays.asList(String.valueOf(params.get("id")).split(","));
            for (int i = texts.size() - 1; i >= 0; i--) {
                if (ids.contains(texts.get(i).getString("id"))) {
                    texts.remove(i);
                }
            }
        }
        return BackendStandIn.ok(new JSONObject());
    }

    /** Tells room vid (of host) that caller muted (optype 1) or let speak (2) userid: the admin mute message. */
    private void tellMute(String vid, String host, String caller, String userid, int optype) throws JSONException {
        JSONObject muted = backend.users.get(userid);
        Room2Area.of(backend).toRoom(vid, null, "app:adminforbidmsgcontent", new JSONObject().put("adminuid", caller)
                .put("adminnickname", backend.users.get(caller).optString("nickname")).put("commonuid", userid)
                .put("commonnickname", muted == null ? "" : muted.optString("nickname")).put("videoid", vid)
                .put("optype", optype).put("isanchor", host.equals(caller) ? 1 : 0));
    }

    @Override
    public JSONObject answer(String path, Map<String, String> params) throws JSONException {
        switch (path) {
            case "/live/getVideoStatus":
                return videoStatus(params.get("videoid"));
            case "/live/getreplayvideos":
                return BackendStandIn.ok(new JSONObject().put("time", System.currentTimeMillis() / 1000L)
                        .put("video_info", replaysOf(params.get("userid"))));
            case "/cheezgift/send": {
                JSONObject data = new JSONObject();
                backend.sendGift(params, data);
                if (data.optInt("status") == 1 && backend.users.containsKey(params.get("rid"))) {
                    giftLetter(backend.sentGifts.get(backend.sentGifts.size() - 1));
                }
                return BackendStandIn.ok(data);
            }
            case "/manager/gag":
                return gag(params);
            case "/manager/getAdminStatus":
                return isAdmin(params.get("host_id"), backend.callerOf(params)) ? BackendStandIn.ok(new JSONObject())
                        : BackendStandIn.error(403, "not an admin");
            case "/manager/getQuickText":
            case "/manager/addQuickText":
            case "/manager/rmQuickText":
                return quickText(path, params);
            case "/bag/sendTreasurebox":
                return sendTreasureBox(params);
            case "/redPacket/coinSend":
                return coinSend(params);
            case "/redPacket/grab":
                return grab(params);
            case "/feedback/send":
            case "/feedback/privReport":
                backend.reports.add(new JSONObject(params).put("path", path));
                return BackendStandIn.ok(new JSONObject());
            default:
                return null;
        }
    }

    /**
     * The status of live videoid as the room's poll reads it (data, a number): 0 while its host is live,
     * 1 once the host ended it (/cheezlive/hostend) and for a published short video (played back, as
     * /live/queryinfo answers it), 2 (removed) when neither is held.
     */
    private JSONObject videoStatus(String vid) throws JSONException {
        if (backend.liveRooms.containsKey(vid)) {
            return BackendStandIn.ok(0);
        }
        boolean held = backend.roomOf(vid) != null || backend.discover.shortVideoInfo(vid).optInt("status") == 200;
        return BackendStandIn.ok(held ? 1 : 2);
    }

    /** The ended lives of a host, newest first, as room objects with status 1 (a replay), with the time and length kept at their end. */
    private JSONArray replaysOf(String uid) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject room : backend.endedRooms) {
            if (room.optString("userid").equals(uid)) {
                list.add(0, room);
            }
        }
        return new JSONArray(list);
    }
}
