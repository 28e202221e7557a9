/*
 * Stand-in for the backend's random PK paths (part of the backend HTTP API stand-in, see BackendStandIn): the
 * PK without a shared screen that two live hosts who ask for one are paired for.
 */
package backend;

import app.activity.watch.Label;

import com.app.game.pkgame_nonscreen.PKNonscreenEndMsgContent;
import com.app.game.pkgame_nonscreen.PKNonscreenRefreshMsgContent;
import com.app.game.pkgame_nonscreen.PKNonscreenStartMsgContent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The rules of the random PK: a live host asks for one (/simplePk/join, vid: the host's live) and is answered
 * the seconds to wait (waiting, which the app counts down); a host who asks while another waits is paired with
 * the one waiting longest, a second later (when both have their answer) each room is told the start
 * (PKNonscreenStartMsgContent: the PK's id and time, pk_time, and the other host with their live). A wait ends
 * when it runs out (the app then stops waiting) or the host withdraws (/simplePk/cancel). Each gift sent in
 * either room tells both rooms the scores (PKNonscreenRefreshMsgContent: each host's gold of the gifts sent in
 * their room since the start); at the end of the PK's time, or when a host ends it (/livePk/over, stop_status 2),
 * both rooms are told the result (PKNonscreenEndMsgContent: each host's score, win 1 for the higher one, the
 * diamonds the gifts brought and the three who sent the most). While it runs, a room of either host asked for
 * its layout (/tqavlive/getBeam, Room2Area) is answered the PK as beamOf gives it; a multi-guest room (Room2Area's)
 * is told, before the start, that its call type is the host alone (InteractSwitchVcallMsgContent, vtype 1, as the app
 * takes a PK's layout; its seated guests' calls ended first, as /tqavlive/enduser ends them) and, after the result,
 * that it is the seats again (vtype 8).
 */
public class SimplePkArea implements BackendStandIn.Area {
    private final BackendStandIn backend;
    /** The hosts waiting for a rival, first come first: {uid, vid, until (ms)}. */
    private final List<JSONObject> waiting = new ArrayList<>();
    /**
     * The running PKs: {id, a, b (host uids), a_vid, b_vid, pk_time (seconds), gifts (sentGifts size at the start),
     * start (ms)}.
     */
    private final List<JSONObject> running = new ArrayList<>();
    /** Tells the starts and the ends when they are due (made with the first pair). */
    private Timer timer;
    /** How long a host waits for a rival and a PK lasts (seconds); setTimes puts on others. */
    private int waitSeconds = 60;
    private int pkSeconds = 300;

    SimplePkArea(BackendStandIn backend) {
        this.backend = backend;
    }

    /** The random PK area of backend. */
    public static SimplePkArea of(BackendStandIn backend) {
        for (BackendStandIn.Area area : backend.areas) {
            if (area instanceof SimplePkArea) {
                return (SimplePkArea) area;
            }
        }
        return null;
    }

    /** Sets how long a host waits for a rival and a random PK lasts, in seconds (no screen of the app sets them). */
    public synchronized void setTimes(int waitSeconds, int pkSeconds) {
        this.waitSeconds = waitSeconds;
        this.pkSeconds = pkSeconds;
    }

    @Override
    public synchronized JSONObject answer(String path, Map<String, String> params) throws JSONException {
        String uid = backend.callerOf(params);
        switch (path) {
            case "/simplePk/join": {
                JSONObject room = backend.liveRooms.get(params.get("vid"));
                if (uid == null || room == null || !uid.equals(room.optString("userid")) || pkOf(uid) != null) {
                    return BackendStandIn.error(404, "no such live");
                }
                long now = System.currentTimeMillis();
                JSONObject rival = null;
                for (JSONObject wait : new ArrayList<>(waiting)) {
                    if (wait.getLong("until") < now || uid.equals(wait.getString("uid"))
                            || !backend.liveRooms.containsKey(wait.getString("vid"))) {
                        waiting.remove(wait);
                    } else if (rival == null) {
                        rival = wait;
                    }
                }
                if (rival == null) {
                    waiting.add(new JSONObject().put("uid", uid).put("vid", params.get("vid"))
                            .put("until", now + waitSeconds * 1000L));
                } else {
                    waiting.remove(rival);
                    final JSONObject pk = new JSONObject().put("id", rival.getString("vid") + "-" + params.get("vid"))
                            .put("a", rival.getString("uid")).put("a_vid", rival.getString("vid"))
                            .put("b", uid).put("b_vid", params.get("vid")).put("pk_time", pkSeconds);
                    running.add(pk);
                    later(1000L, () -> start(pk));
                }
                return BackendStandIn.ok(new JSONObject().put("waiting", waitSeconds));
            }
            case "/simplePk/cancel": {
                for (JSONObject wait : waiting) {
                    if (wait.getString("uid").equals(uid) && wait.getString("vid").equals(params.get("vid"))) {
                        waiting.remove(wait);
                        return BackendStandIn.ok(new JSONObject());
                    }
                }
                return BackendStandIn.error(404, "not waiting");
            }
            case "/livePk/over": {
                // A host's end of the running random PK (a screen PK's over is Room2Area's).
                JSONObject pk = pkOf(uid);
                if (pk == null) {
                    return null;
                }
                end(pk, 2);
                return BackendStandIn.ok(new JSONObject());
            }
            default:
                return null;
        }
    }

    /** Runs task on the timer after delay ms, holding the backend, then this area (as a request takes them). */
    private void later(long delay, Runnable task) {
        if (timer == null) {
            timer = new Timer("random-pk", true);
        }
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (backend) {
                    synchronized (SimplePkArea.this) {
                        task.run();
                    }
                }
            }
        }, delay);
    }

    /** Tells each room of pk its start, naming the other host, and puts the PK's end on the timer. */
    private void start(JSONObject pk) {
        if (!running.contains(pk)) {
            return;
        }
        try {
            pk.put("gifts", backend.sentGifts.size()).put("start", System.currentTimeMillis());
            for (String side : new String[]{"a", "b"}) {
                String other = "a".equals(side) ? "b" : "a";
                JSONObject user = backend.users.get(pk.getString(other));
                switchRoom(pk, side, 1);
                tell(pk, side, PKNonscreenStartMsgContent.class, new JSONObject().put("pk_id", pk.getString("id"))
                        .put("pk_time", pk.getInt("pk_time")).put("live_id", pk.getString(other + "_vid"))
                        .put("uid", pk.getString(other)).put("nickname", user.optString("nickname"))
                        .put("sex", String.valueOf(user.optInt("sex"))).put("face", user.optString("face"))
                        .put("back_url", "").put("strike", new JSONArray()));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        later(pk.optInt("pk_time") * 1000L, () -> {
            if (running.contains(pk)) {
                end(pk, 1);
            }
        });
    }

    /** A gift sent in room rid: while its host is in a random PK, both rooms are told the scores. */
    synchronized void onGift(String rid) throws JSONException {
        for (JSONObject pk : running) {
            if (pk.has("gifts") && (rid.equals(pk.getString("a_vid")) || rid.equals(pk.getString("b_vid")))) {
                JSONObject scores = new JSONObject().put("pk_id", pk.getString("id")).put("data", new JSONArray()
                        .put(new JSONObject().put("uid", pk.getString("a")).put("score", scoreOf(pk, "a")))
                        .put(new JSONObject().put("uid", pk.getString("b")).put("score", scoreOf(pk, "b"))));
                tell(pk, "a", PKNonscreenRefreshMsgContent.class, scores);
                tell(pk, "b", PKNonscreenRefreshMsgContent.class, scores);
            }
        }
    }

    /** Ends pk: both rooms are told its result (stop_status 1 at its time's end, 2 when a host ended it). */
    private void end(JSONObject pk, int stopStatus) {
        running.remove(pk);
        try {
            JSONArray users = new JSONArray();
            for (String side : new String[]{"a", "b"}) {
                int mine = scoreOf(pk, side);
                int other = scoreOf(pk, "a".equals(side) ? "b" : "a");
                JSONObject user = backend.users.get(pk.getString(side));
                users.put(new JSONObject().put("uid", pk.getString(side)).put("vid", pk.getString(side + "_vid"))
                        .put("nickname", user.optString("nickname")).put("face", user.optString("face"))
                        .put("score", mine).put("diamonds", mine).put("win", mine > other ? 1 : 0)
                        .put("support", topSenders(pk, side)));
            }
            JSONObject result = new JSONObject().put("pk_id", pk.getString("id")).put("stop_status", stopStatus)
                    .put("data", users);
            tell(pk, "a", PKNonscreenEndMsgContent.class, result);
            tell(pk, "b", PKNonscreenEndMsgContent.class, result);
            switchRoom(pk, "a", 8);
            switchRoom(pk, "b", 8);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Tells side's room of pk, while live, the message of type (its label) with content, in a layer message. */
    private void tell(JSONObject pk, String side, Class<?> type, JSONObject content) throws JSONException {
        String vid = pk.getString(side + "_vid");
        if (backend.liveRooms.containsKey(vid)) {
            Room2Area.of(backend).toRoom(vid, null, "app:normallayermsg", new JSONObject()
                    .put("type", type.getAnnotation(Label.class).value()).put("content", content.toString()));
        }
    }

    /**
     * Tells side's room of pk, while live and a multi-guest one, its call type vtype (app:interactswitchcontent), with
     * the sub type the room keeps; before the host alone (vtype 1), its host ends its seated guests' calls, as the
     * guests' apps leave the call on it.
     */
    private void switchRoom(JSONObject pk, String side, int vtype) throws JSONException {
        String vid = pk.getString(side + "_vid");
        if (backend.liveRooms.containsKey(vid) && Room2Area.of(backend).multiGuest(vid)) {
            if (vtype == 1) {
                Room2Area.of(backend).endCalls(vid, null, pk.getString(side));
            }
            Room2Area.of(backend).toRoom(vid, null, "app:interactswitchcontent", new JSONObject().put("vid", vid)
                    .put("roomid", vid).put("vtype", vtype).put("subtype", backend.liveRooms.get(vid).optInt("subtype")));
        }
    }

    /**
     * The layout's beaminfo of the rooms of the started random PK host uid is in, as PKGamePositionData reads a random
     * PK's (pkType 2): both hosts with their scores (score), the PK's time and its seconds left (ttl), no punishment and
     * no strike; null while uid is in none.
     */
    synchronized JSONObject beamOf(String uid) throws JSONException {
        JSONObject pk = pkOf(uid);
        if (pk == null || !pk.has("start")) {
            return null;
        }
        JSONArray score = new JSONArray();
        for (String side : new String[]{"a", "b"}) {
            JSONObject user = backend.users.get(pk.getString(side));
            score.put(new JSONObject().put("uid", pk.getString(side)).put("vid", pk.getString(side + "_vid"))
                    .put("nickname", user.optString("nickname")).put("face", user.optString("face"))
                    .put("score", scoreOf(pk, side)).put("winstreak", 0));
        }
        long ttl = pk.getInt("pk_time") - (System.currentTimeMillis() - pk.getLong("start")) / 1000;
        return new JSONObject().put("pkType", 2).put("score", score).put("pkid", pk.getString("id"))
                .put("pktime", pk.getInt("pk_time")).put("ttl", Math.max(0, ttl)).put("punishtime", 0)
                .put("punish_ttl", 0).put("strike", new JSONArray()).put("voice_mute", new JSONArray());
    }

    /** The running random PK host uid is in, or null. */
    private JSONObject pkOf(String uid) {
        for (JSONObject pk : running) {
            if (pk.optString("a").equals(uid) || pk.optString("b").equals(uid)) {
                return pk;
            }
        }
        return null;
    }

    /** Side's score in pk: the gold of the gifts sent in their room since the start. */
    private int scoreOf(JSONObject pk, String side) throws JSONException {
        return Room2Area.of(backend).scoreOf(pk.getString(side + "_vid"), pk.optInt("gifts", backend.sentGifts.size()));
    }

    /** The three who sent the most gold in side's room since pk's start, most first: {uid, face}. */
    private JSONArray topSenders(JSONObject pk, String side) throws JSONException {
        Map<String, Integer> sent = new HashMap<>();
        for (int i = pk.optInt("gifts", backend.sentGifts.size()); i < backend.sentGifts.size(); i++) {
            JSONObject gift = backend.sentGifts.get(i);
            if (gift.optString("rid").equals(pk.getString(side + "_vid"))) {
                sent.merge(gift.getString("uid"), gift.optInt("gold"), Integer::sum);
            }
        }
        List<Map.Entry<String, Integer>> senders = new ArrayList<>(sent.entrySet());
        senders.sort((x, y) -> y.getValue() - x.getValue());
        JSONArray top = new JSONArray();
        for (Map.Entry<String, Integer> sender : senders.subList(0, Math.min(3, senders.size()))) {
            top.put(new JSONObject().put("uid", sender.getKey()).put("face", backend.users.get(sender.getKey()).optString("face")));
        }
        return top;
    }
}
